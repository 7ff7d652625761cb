/*
 * Long-running service that registers BatteryMonitorReceiver for battery and screen broadcasts
 * from onCreate until onDestroy. The receiver calls reportBatteryInfo on each broadcast and writes
 * batteryPercent. reportBatteryInfo uploads a payload and tracks an analytics event at most once
 * per pushIntervalMs, timed by the "last_push_time" preference.
 */
package com.zalrazo.battery;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.zalrazo.battery.model.ReportBuilder;
import com.zalrazo.battery.model.ReportPayload;
import com.zalrazo.battery.update.PushInfoUploader;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.DeviceIdProvider;

public class BatteryMonitorService extends Service {

  public static final String TAG = BatteryMonitorService.class.getSimpleName();
  /**
   * Half a day: 43,200,000 ms, which is 12 hours.
   */
  public static long pushIntervalMs = AlarmManager.INTERVAL_HALF_DAY;
  /**
   * Written by the receiver; holds 0..100 during its discharge arithmetic and a fraction after it.
   */
  public float batteryPercent;
  public BroadcastReceiver batteryReceiver = new BatteryMonitorReceiver(this);

  public BatteryMonitorService() {
  }

  /**
   * Returns null, so the service can be started but not bound.
   */
  @Override public IBinder onBind(Intent intent) {

    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    Log.d(TAG, "onCreate");
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(batteryReceiver, filter);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
    unregisterReceiver(batteryReceiver);

  }

  public void reportBatteryInfo() {
    Log.d(TAG, "sendInfoToUts");
    long lastTime = BatteryApplication.getLongPref("last_push_time", this);
    long current = System.currentTimeMillis();
    // The payload is built on every call, but only sent when the interval check below passes.
    ReportPayload raw = new ReportBuilder(DeviceIdProvider.getDeviceId(this)).withPid("ChargingCount")
        .withVersion("chargingCount")
        .withChannel("count")
        .addTime()
        .withNetwork(null)
        .withLanguage(null)
        .build();
    // A stored 0 means no push yet. The time is saved before uploading, so the next push waits a
    // full interval even if this upload fails.
    if (lastTime == 0 || (current - lastTime) >= pushIntervalMs) {
      BatteryApplication.putLongPref("last_push_time", System.currentTimeMillis(), this);
      new PushInfoUploader().upload(raw);
      AnalyticsTracker.getInstance(this).trackAutoRunning();
    }
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand");
    // START_STICKY asks the system to recreate the service after it is killed.
    return START_STICKY;
  }
}
