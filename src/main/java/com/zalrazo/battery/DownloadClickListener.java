/*
 * Click listener that captures the update dialog's views and the AppInfo when the dialog is built.
 * On click it hands them, with the clicked view, to MainUiActivity.onDownloadClicked, which
 * switches the dialog to its downloading state and starts the APK download.
 */
package com.zalrazo.battery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.view.PercentProgress;

final class DownloadClickListener implements View.OnClickListener{
  private final MainUiActivity activity;
  private final LinearLayout layout;
  private final PercentProgress progress;
  private final TextView updateContentView;
  private final TextView downloadingView;
  private final AppInfo info;

  /**
   * Private constructor; instances come only from create, which returns them as a plain
   * View.OnClickListener.
   */
  private DownloadClickListener(MainUiActivity activity, LinearLayout layout, PercentProgress progress, TextView updateContentView, TextView downloadingView, AppInfo info) {
    this.activity = activity;
    this.layout = layout;
    this.progress = progress;
    this.updateContentView = updateContentView;
    this.downloadingView = downloadingView;
    this.info = info;
  }

  public static View.OnClickListener create(MainUiActivity activity, LinearLayout layout, PercentProgress progress, TextView updateContentView, TextView downloadingView, AppInfo info){
    return  new DownloadClickListener(activity, layout, progress, updateContentView, downloadingView, info );
  }

  @Override
  public void onClick(View v) {
    activity.onDownloadClicked(layout,progress,updateContentView,downloadingView,info,v);
  }
}
