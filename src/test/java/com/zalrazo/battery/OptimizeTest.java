/*
 * Checks the optimizing flow against faked system services. Before each test, three packages are
 * installed, and processes and daily foreground times are registered for them and for the program
 * itself. The tests then read the loader's ranked list, walk from the main screen's optimize
 * button into OptimizeActivity, and build OptimizeActivity directly. The tests that build it
 * directly first write a "have_later" time, the preference that the scan test waits to see set.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrazo.battery.model.AppItem;
import com.zalrazo.battery.utils.ProgressItemsLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * ProgramRunner starts the VendorServer once for the JVM, before Robolectric creates the
 * application.
 */
@RunWith(ProgramRunner.class)
public class OptimizeTest {
  /**
   * Set before each test from that test's application.
   */
  private Application app;

  /** Three running apps besides this one, used 60, 30 and 10 minutes today. */
  @Before public void runApps() {
    app = RuntimeEnvironment.getApplication();
    List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    // The fourth package is the program's own: the loop gives it a process and usage, but installs
    // only the first three.
    String[] packages = {"com.example.mail", "com.example.game", "com.example.news", app.getPackageName()};
    // Foreground minutes by index: mail 30, game 60, news 10, the program 5.
    long[] minutes = {30, 60, 10, 5};
    for (int i = 0; i < packages.length; i++) {
      if (i < 3) {
        install(packages[i]);
      }
      ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
      process.processName = packages[i];
      process.pkgList = new String[] {packages[i]};
      processes.add(process);
      // Each record spans the last hour (3,600,000 ms) up to now. Foreground time is minutes times
      // 60,000 ms, so game's 60 minutes fill the whole hour.
      long now = System.currentTimeMillis();
      shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
          UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packages[i])
              .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now)
              .setTotalTimeInForeground(minutes[i] * 60_000).build());
    }
    // The list replaces the processes the shadow held, so exactly these four run.
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
  }

  private void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    // Dropping the first 12 characters, "com.example.", leaves labels such as "mail".
    info.applicationInfo.nonLocalizedLabel = packageName.substring(12);
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  @Test public void listsTheRunningAppsByShareAboveTheThreshold() {
    ProgressItemsLoader loader = new ProgressItemsLoader(app);
    // With a threshold of 15, news (10) and the program (5) fall out, and the two that are left
    // come highest score first.
    loader.setThreshold(15);
    List items = loader.loadItems();

    assertEquals(2, items.size());
    assertEquals("com.example.game", ((AppItem) items.get(0)).packageName);
    // Each asserted score equals that app's foreground minutes.
    assertEquals(60.0, ((AppItem) items.get(0)).getScore(), 0.001);
    assertEquals("com.example.mail", ((AppItem) items.get(1)).packageName);
    assertEquals(30.0, ((AppItem) items.get(1)).getScore(), 0.001);
  }

  @Test public void stopsEachAppThenCountsUpTheSavedTime() throws Exception {
    MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    // Sticky, so receivers registered later still get level 38 of 100, which is asserted below as
    // "38%".
    app.sendStickyBroadcast(Android.battery(38, 100, 315, false));
    Android.tap(main.findViewById(R.id.optimize_ripple));
    Intent[] started = new Intent[1];
    // The tap starts OptimizeActivity through an intent; the one-element array carries that intent
    // out of the lambda.
    assertTrue(settle(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
    OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class, started[0]).setup().get();
    ListView list = activity.findViewById(R.id.lv_optimize_progress);
    // All three installed apps get a row here, news included.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("38%", ((TextView) activity.findViewById(R.id.tv_battery_power_percent)).getText().toString());

    // The scan counts as done once "have_later" holds a non-zero time.
    assertTrue(settle(() -> BatteryApplication.getLongPref("have_later", app) != 0));
    // Saved time grows by 15 minutes per stopped app: 3 × 900,000 ms = 2,700,000 ms.
    assertEquals(3 * AlarmManager.INTERVAL_FIFTEEN_MINUTES, BatteryApplication.getLongPref("save_power_time", app));
    // The shadow keeps the last package passed to killBackgroundProcesses, so news has to be the
    // last one stopped.
    assertEquals("com.example.news",
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    // 33414464 ms (9 h 16 min) and 45 minutes saved count up to 10:01.
    assertTrue(settle(() -> digit(activity, R.id.tv_hour_ten).contains("1")
        && digit(activity, R.id.tv_hour_one).contains("0") && digit(activity, R.id.tv_minute_ten).contains("0")));
  }

  @Test public void showsTheOptimumStateWithinAMinute() {
    // Written 30 seconds ago, inside the minute that the test's name speaks of.
    BatteryApplication.putLongPref("have_later", System.currentTimeMillis() - 30_000, app);
    OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OptimizeActivity.class)).setup().get();
    assertEquals(app.getString(R.string.optimum_state_str),
        ((TextView) activity.findViewById(R.id.tv_battery_status_is_good)).getText().toString());
  }

  @Test public void eachResultToggleSwitchesItsOwnRadio() {
    BatteryApplication.putLongPref("have_later", System.currentTimeMillis(), app);
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Both radios start on, so each click must turn off only its own radio.
    wifi.setWifiEnabled(true);
    BluetoothAdapter.getDefaultAdapter().enable();
    OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OptimizeActivity.class)).setup().get();

    ((ToggleButton) activity.findViewById(R.id.toggle_wifi)).performClick();
    assertFalse(wifi.isWifiEnabled());
    assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    ((ToggleButton) activity.findViewById(R.id.toggle_blue)).performClick();
    assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    assertFalse(wifi.isWifiEnabled());
  }

  @Test public void withoutBluetoothTheResultToggleStaysOff() {
    // With this, Robolectric's BluetoothAdapter.getDefaultAdapter() returns null.
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    BatteryApplication.putLongPref("have_later", System.currentTimeMillis(), app);
    OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class, new Intent(app, OptimizeActivity.class)).setup().get();
    ToggleButton toggle = activity.findViewById(R.id.toggle_blue);
    assertFalse(toggle.isChecked());
    // With no adapter, a click must not leave the toggle on.
    toggle.performClick();
    assertFalse(toggle.isChecked());
  }

  /** The texts that a digit of the result screen's remaining time holds. */
  private static String digit(OptimizeActivity activity, int id) {
    TextSwitcher switcher = activity.findViewById(id);
    // Both children of the switcher are read, since the digit can sit in either one while it
    // animates. Adding "" turns the two CharSequences into one String.
    return ((TextView) switcher.getChildAt(0)).getText() + "" + ((TextView) switcher.getChildAt(1)).getText();
  }
}
