/*
 * Main screen that hosts BatteryInfoFragment and answers its callbacks. createFragment also starts
 * an update check and the monitor service, and on first start-up only it switches on
 * ChargingManager. showOptimizeScreen and onAutoStartRequested log a click, then open
 * OptimizeActivity or AutoStartActivity. onUpdateFound shows a dialog whose buttons route through
 * DialogDismissListener and DownloadClickListener back into dismissDialog and onDownloadClicked.
 */
package com.zalrazo.battery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lockscreen.ChargingManager;
import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.update.UpdateListener;
import com.zalrazo.battery.update.UpdatePresenter;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.ApkUpdater;
import com.zalrazo.battery.utils.DensityUtils;
import com.zalrazo.battery.view.PercentProgress;
import com.zalrazo.battery.view2.BatteryInfoFragment;
import com.zalrazo.battery.view2.MainUiCallback;
import com.zalrazo.battery.view2.Marker;

public class MainUiActivity extends BaseActivity implements Marker,MainUiCallback,UpdateListener {

  private AnalyticsTracker eventLogger;
  private ChargingManager chargingManager;

  /**
   * Switches the update dialog to its downloading state: hides the buttons and release notes and
   * shows the progress view and label. It then starts ApkUpdater with the download URL and MD5,
   * passing it the progress view.
   */
  final void onDownloadClicked(LinearLayout layout, PercentProgress pb, TextView tvUpdateContent, TextView tvDownloading, AppInfo info, View view){
      layout.setVisibility(View.INVISIBLE);
      pb.setVisibility(View.VISIBLE);
      tvUpdateContent.setVisibility(View.INVISIBLE);
      tvDownloading.setVisibility(View.VISIBLE);
      ApkUpdater updateManager = new ApkUpdater(getApplicationContext(), info.getDownload_url(), info.getMd5(), pb);
      updateManager.startUpdate();
  }

  static void dismissDialog(Dialog dialog , View view){
      dialog.dismiss();
  }

  /**
   * Runs only on the first start-up. It enables debug logging, passes a null settings page and
   * switches the charging screen on; the log line shows the state before the change.
   */
  private void initChargingManager() {
    chargingManager = ChargingManager.getInstance(this);
    ChargingManager.setDebug(true);
    chargingManager.setSettingPager(null);
    Log.d("mChargingMgr", "" + chargingManager.isOpen());
    chargingManager.setOpen(true);
  }



  @Override
  public void showOptimizeScreen(double batteryPercent,String lessTime, double totalTimeSec) {
    if (null == eventLogger) {
      eventLogger = AnalyticsTracker.getInstance(this);
    }
    eventLogger.trackButtonClick(R.string.optimize_str, R.string.optimize_str);
    Intent intent = new Intent(this, OptimizeActivity.class);
    // These extra keys are the ones OptimizeActivity reads when building its fragment.
    intent.putExtra("lessTime_key", lessTime);
    intent.putExtra("total_time_sec", totalTimeSec);
    intent.putExtra("battery_percent_key", batteryPercent);
    // SINGLE_TOP avoids a second copy when OptimizeActivity is already at the top of the task.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }
  @Override
  public void onUpdateFound(AppInfo appInfo) {
    // Builds the update prompt: release notes go in the text view, Cancel dismisses, and OK starts
    // the download in place. Touches outside do not close it, and the window is 300 by 350 dp on a
    // transparent background.
    final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = LayoutInflater.from(this).inflate(R.layout.progress, null);
    Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    Button btnOk = (Button) view.findViewById(R.id.btn_ok);
    TextView tvUpdateContent = (TextView) view.findViewById(R.id.tv_update_content);
    TextView tvDownloading = (TextView) view.findViewById(R.id.tv_downing);
    PercentProgress progressBar = (PercentProgress) view.findViewById(R.id.custom_view_progress);
    LinearLayout downloadLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
    tvUpdateContent.setText(appInfo.getRelease_node());
    btnCancel.setOnClickListener(DialogDismissListener.create(dialog));
    btnOk.setOnClickListener(DownloadClickListener.create(this, downloadLayout, progressBar, tvUpdateContent, tvDownloading, appInfo));
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setLayout(DensityUtils.dpToPx(this, 300), DensityUtils.dpToPx(this, 350));
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  /**
   * BaseActivity calls createFragment during onCreate, and only when no fragment was restored; so
   * the click handlers fetch the tracker again when it is unset.
   */
  @Override public Fragment createFragment() {
    eventLogger = AnalyticsTracker.getInstance(this);
    // This activity is passed as both arguments and implements UpdateListener, the interface that
    // declares onUpdateFound.
    new UpdatePresenter(this,this).checkUpdate();
    // BatteryApplication starts this service too; starting a running service only delivers another
    // onStartCommand.
    startService(new Intent(this,BatteryMonitorService.class));
    // The flag defaults to false, so this branch runs on the first start-up, and the flag is set
    // before initChargingManager.
    if (!BatteryApplication.getBooleanPref("is_first_startup", this)) {
      BatteryApplication.putBooleanPref("is_first_startup", true, this);
      initChargingManager();
    }
    return BatteryInfoFragment.newInstance(0, "");
  }

  @Override public void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getText(R.string.title));
    setSupportActionBar(toolbar);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Inflates menu_main; returning true shows it.
    inflater.inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.about) {
      Intent it = new Intent(this, AboutActivity.class);
      startActivity(it);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Back finishes the activity and is consumed; every other key returns false without the
   * superclass handler.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return false;
  }

  @Override public void onAutoStartRequested() {
    if (null == eventLogger) {
      eventLogger = AnalyticsTracker.getInstance(this);
    }
    eventLogger.trackButtonClick(R.string.manager_str, R.string.auto_start_manager);
    Intent intent = new Intent();
    intent.setClass(this, AutoStartActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

}
