/*
 * Process-wide setup and preference helpers. onCreate creates the analytics tracker, registers a
 * BatteryLevelReceiver for battery changes, initialises ChargingManager with a JSON lockscreen
 * config, subscribes to ConfigLoader's result, and starts BatteryMonitorService. The static get
 * and put helpers all use one private preferences file. Receivers, services and activities share
 * values such as "last_time", "p1" and "theme" through it.
 */
package com.zalrazo.battery;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldato.lockscreen.ChargingManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zalrazo.battery.api.ConfigLoader;

public class BatteryApplication extends Application {

  private static final String TAG = BatteryApplication.class.getSimpleName();


  /**
   * Static fields filled in onCreate; they stay null until the application has been created.
   */
  public static GoogleAnalytics analytics;
  public static Tracker defaultTracker;
  public  BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
  public static String openVideoKey = "is_open_video";

  /**
   * Missing keys read as 0, which BatteryMonitorReceiver treats as "never set".
   */
  public static long getLongPref(String key, Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    return sp.getLong(key, 0);
  }

  public static void saveThemeMode(int mode,Context context){
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    // commit() writes synchronously; the battery receivers choose mode 0, 1 or 2 from the current
    // level.
    sp.edit().putInt("theme", mode).commit();
  }

  public static void putBooleanPref(String key, boolean value,
      Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    sp.edit().putBoolean(key, value).commit();
  }

  public static float getFloatPref(String key, Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    return sp.getFloat(key, 0f);
  }

  public static void putLongPref(String key, long value, Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    sp.edit().putLong(key, value).commit();
  }

  public static void putFloatPref(String key, float value, Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    sp.edit().putFloat(key, value).commit();
  }

  public static boolean getBooleanPref(String key, Context context) {
    SharedPreferences sp = context.getSharedPreferences("wtf", MODE_PRIVATE);
    return sp.getBoolean(key, false);
  }

  @Override public void onCreate() {
    super.onCreate();

    analytics = GoogleAnalytics.getInstance(this);
    analytics.setLocalDispatchPeriod(10);
    defaultTracker = analytics.newTracker("UA-00000000-0");
    defaultTracker.enableExceptionReporting(true);
    defaultTracker.enableAdvertisingIdCollection(true);
    defaultTracker.enableAutoActivityTracking(true);

    // The battery broadcast is sticky, so registration also delivers the latest battery state
    // right away, and the theme mode is set at start-up.
    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    ChargingManager manager = ChargingManager.getInstance(this);
    String config = "{" + "\"lockscreen\":[" + "{\"pid\":\"YOUR_PID\",\"fbids\":[\""
        + "YOUR_FB_PLACEMENT_ID" + "\"]}]}";
    manager.init(config);

    // The loaded value goes to onChargingChanged through ChargingStateConsumer; any error is only
    // logged by ErrorLogConsumer.
    new ConfigLoader().loadConfig()
        .subscribe(ChargingStateConsumer.create(this),ErrorLogConsumer.getInstance());

    startService(new Intent(this,BatteryMonitorService.class));
  }

   final void onChargingChanged(Boolean on) {
     // Only true is stored; false leaves "is_open_video" at its previous value.
     if (on){
       Log.d("cccc", "true");
       putBooleanPref(openVideoKey,true,this);
     }else {
       Log.d("cccc", "false");
     }
  }

  static void logError(Throwable t) {
    Log.d(TAG, "" + t.getMessage());
  }
}
