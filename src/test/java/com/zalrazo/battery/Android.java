package com.zalrazo.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * What Android does around the program in the tests: the battery broadcast, and letting the main
 * looper and the background work run.
 */
final class Android {
  private Android() {
  }

  static Intent battery(int level, int scale, int tenthsOfCelsius, boolean charging) {
    return new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, scale)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfCelsius)
        .putExtra(BatteryManager.EXTRA_STATUS, charging
            ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  static boolean settle(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return true;
      }
      if (System.currentTimeMillis() > end) {
        return false;
      }
      Thread.sleep(20);
    }
  }
}
