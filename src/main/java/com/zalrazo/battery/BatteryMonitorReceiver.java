/*
 * Receiver owned by BatteryMonitorService that tracks how fast the battery drains while unplugged.
 * Each broadcast first lets the service decide whether to send its periodic report. Battery
 * broadcasts then update the service's batteryPercent and the shared preferences "last_time",
 * "last_percent", "p1" and "isStore", and finally save a theme mode from the level. Charging
 * resets the baseline, and discharge steps are measured from it.
 */
package com.zalrazo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalrazo.battery.utils.BatteryUtils;

class BatteryMonitorReceiver extends BroadcastReceiver {

  /**
   * Service whose batteryPercent field this receiver writes; the service also registers and
   * unregisters it.
   */
  final BatteryMonitorService service;

  BatteryMonitorReceiver(BatteryMonitorService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    // Runs for screen on and off broadcasts as well, since the service registers this receiver for
    // all three actions; the report itself is throttled inside reportBatteryInfo.
    service.reportBatteryInfo();

    // 统计
    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

      // Scaled to 0..100 for the drop arithmetic below, then scaled back to a fraction before the
      // theme thresholds.
      service.batteryPercent = (float) BatteryUtils.getBatteryLevel(intent) * 100;

      // While charging, the baseline restarts at the current time and level, and p1 returns to its
      // 879328 ceiling.
      if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING) {
        BatteryApplication.putLongPref("last_time", System.currentTimeMillis(), context.getApplicationContext());
        BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
        BatteryApplication.putFloatPref("last_percent", service.batteryPercent, context.getApplicationContext());
      } else {
        long last_time = BatteryApplication.getLongPref("last_time", context.getApplicationContext());

        // First discharge reading with no stored baseline: one is stored now so later drops have a
        // starting point.
        if (last_time == 0) {
          BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
          BatteryApplication.putLongPref("last_time", System.currentTimeMillis(), context.getApplicationContext());
          BatteryApplication.putFloatPref("last_percent", service.batteryPercent, context.getApplicationContext());
        }
        // Whole percent points lost since the baseline, truncated: 80.0 then 77.4 gives 2.6, so
        // step is 2.
        int step= (int)(BatteryApplication.getFloatPref("last_percent", context.getApplicationContext())-service.batteryPercent);
        // isStore walks through 0, 1, 2, 3 and 4 as the drop reaches 1 to 5 points, so each point
        // level updates p1 once. p1 is the elapsed milliseconds divided by the points lost, capped
        // at 879328; for example, 600000 ms over a 2-point drop stores 300000.
        switch (step) {
          case 1:if (BatteryApplication.getLongPref("isStore", context.getApplicationContext()) == 0) {
            BatteryApplication.putLongPref("isStore", 1, context.getApplicationContext());
            BatteryApplication.putLongPref("save_power_time", 0, context.getApplicationContext());
            long l= (System.currentTimeMillis() - last_time)/step;
            if (l<=879328L) {
               BatteryApplication.putLongPref("p1", l, context.getApplicationContext());
            }else {
               BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            }
          }
            break;
          case 2:   if (BatteryApplication.getLongPref("isStore", context.getApplicationContext()) == 1) {
            BatteryApplication.putLongPref("save_power_time", 0, context.getApplicationContext());
            BatteryApplication.putLongPref("isStore", 2, context.getApplicationContext());
            long l= (System.currentTimeMillis()-last_time)/step;
            if (l<=879328L) {
              BatteryApplication.putLongPref("p1", l, context.getApplicationContext());
            }else {
              BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            }
          }
            break;
          case 3:    if (BatteryApplication.getLongPref("isStore", context.getApplicationContext()) == 2) {
            BatteryApplication.putLongPref("save_power_time", 0, context.getApplicationContext());
            BatteryApplication.putLongPref("isStore", 3, context.getApplicationContext());
            long l= (System.currentTimeMillis()-last_time)/step;
            if (l<=879328L) {
              BatteryApplication.putLongPref("p1", l, context.getApplicationContext());
            }else {
              BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            }
          }
            break;
          case 4:   if (BatteryApplication.getLongPref("isStore", context.getApplicationContext()) == 3) {
            BatteryApplication.putLongPref("save_power_time", 0, context.getApplicationContext());
            BatteryApplication.putLongPref("isStore", 4, context.getApplicationContext());
            long l= (System.currentTimeMillis()-last_time)/step;
            if (l<=879328L) {
              BatteryApplication.putLongPref("p1", l, context.getApplicationContext());
            }else {
              BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            }
          }
            break;
          // At five points the cycle closes: isStore returns to 0 and the baseline moves to now
          // and the current level, so the next drop is measured afresh. l still uses the old
          // last_time held in the local variable.
          case 5:  if (BatteryApplication.getLongPref("isStore", context.getApplicationContext()) == 4) {
            BatteryApplication.putLongPref("save_power_time", 0, context.getApplicationContext());
            BatteryApplication.putLongPref("isStore", 0, context.getApplicationContext());
            BatteryApplication.putFloatPref("last_percent", service.batteryPercent, context.getApplicationContext());
            BatteryApplication.putLongPref("last_time", System.currentTimeMillis(), context.getApplicationContext());

            long l= (System.currentTimeMillis()-last_time)/step;
            if (l<=879328L) {
              BatteryApplication.putLongPref("p1", l, context.getApplicationContext());
            }else {
              BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            }
          }
            break;
          // No drop yet (step 0), a rise, or a drop of more than 5 points resets p1 to the
          // ceiling.
          default: BatteryApplication.putLongPref("p1", 879328L, context.getApplicationContext());
            break;

        }
        
      }
      // Back to a fraction so the thresholds match BatteryLevelReceiver: 0.1 or below is mode 2,
      // up to 0.2 is mode 1, and above that is mode 0.
      service.batteryPercent = service.batteryPercent / 100;
      if (service.batteryPercent <= 0.1f) {
        BatteryApplication.saveThemeMode(2, context.getApplicationContext());
      } else if (service.batteryPercent > 0.1f && service.batteryPercent <= 0.2f) {
        BatteryApplication.saveThemeMode(1, context.getApplicationContext());
      } else if (service.batteryPercent > 0.2f) {
        BatteryApplication.saveThemeMode(0, context.getApplicationContext());
      }
    }
  }
}
