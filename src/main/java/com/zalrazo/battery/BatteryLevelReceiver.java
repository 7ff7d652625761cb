/*
 * Keeps the stored theme mode in step with the battery level. It reads the level fraction from
 * each ACTION_BATTERY_CHANGED broadcast and saves mode 2, 1 or 0.
 */
package com.zalrazo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrazo.battery.utils.BatteryUtils;

class BatteryLevelReceiver extends BroadcastReceiver {
  final BatteryApplication application;

  BatteryLevelReceiver(BatteryApplication application) {
    this.application = application;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
      float percent = (float) BatteryUtils.getBatteryLevel(intent);
      // The level is compared as a fraction: 0.08 gives mode 2, 0.15 gives mode 1 and 0.5 gives
      // mode 0, while exactly 0.2 still gives mode 1.
      if (percent <= 0.1f) {
        BatteryApplication.saveThemeMode(2,context.getApplicationContext());
      } else if (percent > 0.1f && percent <= 0.2f) {
        BatteryApplication.saveThemeMode(1,context.getApplicationContext());
      } else if (percent > 0.2f) {
        BatteryApplication.saveThemeMode(0,context.getApplicationContext());
      }
    }
  }
}
