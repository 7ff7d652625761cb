package com.zalrazo.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Android does around the program in the tests: the battery broadcast, and letting the main
 * looper and the background work run.
 */
final class Android {
  private Android() {
  }

  /**
   * The level is out of scale; the temperature is in tenths of a degree Celsius, e.g. 315 is 31.5
   * °C.
   */
  static Intent battery(int level, int scale, int tenthsOfCelsius, boolean charging) {
    return new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, scale)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfCelsius)
        .putExtra(BatteryManager.EXTRA_STATUS, charging
            ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
  }

  /**
   * Installs an app, 2 MB in size, whose boot receiver com.example.NAME/.BootReceiver is on or off.
   */
  static ComponentName installBootApp(String name, boolean on) throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    PackageInfo info = new PackageInfo();
    info.packageName = "com.example." + name;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    info.applicationInfo.nonLocalizedLabel = name;
    File apk = new File(context.getCacheDir(), name + ".apk");
    try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
      // setLength makes the file 2 MiB without writing data, so the app's size reads as 2.0.
      file.setLength(2 * 1024 * 1024);
    }
    info.applicationInfo.sourceDir = apk.getPath();
    PackageManager packageManager = context.getPackageManager();
    shadowOf(packageManager).installPackage(info);
    ComponentName component = new ComponentName(info.packageName, info.packageName + ".BootReceiver");
    shadowOf(packageManager).addReceiverIfNotPresent(component);
    // Without this filter, queryBroadcastReceivers for BOOT_COMPLETED would not return the
    // receiver.
    shadowOf(packageManager).addIntentFilterForReceiver(component, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    if (!on) {
      // An explicit DISABLED state, so getAutoStartMap puts the app under CLOSE.
      packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    }
    return component;
  }

  /**
   * A finger's tap in the middle of the view, then the view drawn frame by frame for half a second,
   * as the screen would draw it (a ripple ends in its drawing).
   */
  static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // The UP comes 50 ms after the DOWN: a short tap, not a long press.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    // 50 frames of 10 ms each make 500 ms.
    for (int i = 0; i < 50; i++) {
      frame(10);
    }
  }

  /**
   * The main looper's clock goes on by the frame's time, then every window is drawn, as the screen
   * draws it (view animations and ripples move on in their drawing).
   */
  static void frame(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
    for (String name : windows.getViewRootNames()) {
      // A 1x1 bitmap is enough, since drawing is done for its effect on animations, not for the
      // pixels.
      windows.getRootView(name).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
  }

  /**
   * Runs the main looper, its clock going with the time, until the condition holds; for at most
   * ten seconds.
   */
  static boolean settle(BooleanSupplier done) throws InterruptedException {
    // 500 rounds of a 20 ms frame plus a 20 ms sleep: the looper clock moves at most 10 s.
    for (int i = 0; i < 500; i++) {
      frame(20);
      if (done.getAsBoolean()) {
        return true;
      }
      // A real sleep gives background threads time; the looper's clock does not move them.
      Thread.sleep(20);
    }
    return false;
  }

  /** Lets the program run for the given time, the main looper's clock going with it. */
  static void pass(long ms) throws InterruptedException {
    // Rounds up to whole 20 ms steps, e.g. 40 gives two steps and 50 gives three.
    for (long time = 0; time < ms; time += 20) {
      frame(20);
      Thread.sleep(20);
    }
  }
}
