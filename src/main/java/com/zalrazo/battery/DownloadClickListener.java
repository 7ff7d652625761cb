package com.zalrazo.battery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.view.PercentProgress;

/**
 * OK handler for the update dialog. It carries the dialog views and the update info into
 * MainUiActivity.onDownloadClicked.
 */
final class DownloadClickListener implements View.OnClickListener{
  private final MainUiActivity activity;
  private final LinearLayout layout;
  private final PercentProgress progress;
  private final TextView titleView;
  private final TextView contentView;
  private final AppInfo info;

  private DownloadClickListener(MainUiActivity activity, LinearLayout layout, PercentProgress progress, TextView titleView, TextView contentView, AppInfo info) {
    this.activity = activity;
    this.layout = layout;
    this.progress = progress;
    this.titleView = titleView;
    this.contentView = contentView;
    this.info = info;
  }

  public static View.OnClickListener create(MainUiActivity activity, LinearLayout layout, PercentProgress progress, TextView titleView, TextView contentView, AppInfo info){
    return  new DownloadClickListener(activity, layout, progress, titleView, contentView, info );
  }

  @Override
  public void onClick(View v) {
    // The field names do not follow the argument order: titleView is passed as tvUpdateContent and
    // contentView as tvDownloading. Check that order before renaming the fields.
    activity.onDownloadClicked(layout,progress,titleView,contentView,info,v);
  }
}
