/*
 * Tests the jobs that Android starts without the user: the monitor service, the boot receiver and
 * the accessibility service. A fresh monitor service is started before each test, and battery
 * broadcasts then drive its drain-rate prefs, the theme, and its reports to a local VendorServer.
 * Each broadcast is followed by 40 ms of looper time so that receivers and posted work can run.
 * The tests move last_time and last_push_time into the past through BatteryApplication to fake
 * elapsed time.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.battery;
import static com.zalrazo.battery.Android.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import vendor.VendorServer;

/** The jobs that run when Android starts them: the monitor service, the boot receiver, accessibility. */
@RunWith(ProgramRunner.class)
public class BackgroundJobsTest {
  /**
   * The p1 that a reset baseline holds; the tests only check that a reset brings p1 back to it.
   */
  private static final long DEFAULT_P1 = 879328L;
  private final Application app = RuntimeEnvironment.getApplication();

  @Before public void startTheMonitorService() {
    // Runs onCreate, then onStartCommand with no flags and start id 1.
    Robolectric.buildService(BatteryMonitorService.class).create().startCommand(0, 1);
  }

  private void discharge(int level) throws InterruptedException {
    send(battery(level, 100, 300, false));
  }

  private void send(Intent intent) throws InterruptedException {
    app.sendBroadcast(intent);
    // Lets the main looper deliver the broadcast and run the work it posts before anything is
    // asserted.
    Android.pass(40);
  }

  private long pref(String key) {
    return BatteryApplication.getLongPref(key, app);
  }

  @Test public void theDrainRateMovesThroughItsStagesInOrder() throws Exception {
    // The first reading only sets the baseline level, and p1 keeps its default.
    discharge(80);
    assertEquals(80f, BatteryApplication.getFloatPref("last_percent", app), 0.001);
    assertEquals(DEFAULT_P1, pref("p1"));

    // One point lost in ten minutes: stage 1, ten minutes a point.
    BatteryApplication.putLongPref("last_time", System.currentTimeMillis() - 600_000, app);
    discharge(79);
    assertEquals(1, pref("isStore"));
    // A second's tolerance covers the time between writing last_time and handling the broadcast.
    assertEquals(600_000, pref("p1"), 1000);
    // Four points before stage 2: out of order, nothing moves.
    discharge(76);
    assertEquals(1, pref("isStore"));
    assertEquals(600_000, pref("p1"), 1000);
    // Two points in ten hours: stage 2, the rate capped.
    BatteryApplication.putLongPref("last_time", System.currentTimeMillis() - 36_000_000, app);
    discharge(78);
    assertEquals(2, pref("isStore"));
    // The capped rate equals the default p1.
    assertEquals(DEFAULT_P1, pref("p1"));

    // With the stage forced to 4 and 25 minutes gone, the next drop closes the cycle: isStore is 0
    // again, p1 takes a new rate, and the baseline moves to the new level and time.
    BatteryApplication.putLongPref("isStore", 4, app);
    BatteryApplication.putLongPref("last_time", System.currentTimeMillis() - 1_500_000, app);
    discharge(75);
    assertEquals(0, pref("isStore"));
    assertEquals(300_000, pref("p1"), 1000);
    assertEquals(75f, BatteryApplication.getFloatPref("last_percent", app), 0.001);
    assertEquals(System.currentTimeMillis(), pref("last_time"), 1000);
  }

  @Test public void chargingResetsTheBaseline() throws Exception {
    BatteryApplication.putLongPref("p1", 500_000, app);
    send(battery(60, 100, 300, true));
    assertEquals(DEFAULT_P1, pref("p1"));
    assertEquals(60f, BatteryApplication.getFloatPref("last_percent", app), 0.001);
    assertEquals(System.currentTimeMillis(), pref("last_time"), 1000);
  }

  @Test public void reportsAtMostEveryTwelveHours() throws Exception {
    VendorServer server = VendorServer.start();
    Android.pass(500); // a report that an earlier test's service still sends
    // Counts are taken relative to this point because the server may already hold reports from
    // earlier tests.
    int before = server.reports.size();
    discharge(50);
    assertTrue(settle(() -> server.reports.size() == before + 1));
    // Each report is JSON with one ChargingCount entry, a 36-character user id, this package, a
    // time array and a model id.
    assertTrue(server.reports.get(before).matches(
        "\\{\"data\":\\[\\[\\d+,\"ChargingCount\",\"chargingCount\",\"count\",null,null]],"
            + "\"user_id\":\"[0-9a-f-]{36}\",\"pid\":\"com.zalrazo.battery\",\"time\":\\[\\d+],"
            + "\"model_id\":\"[^\"]+\"}"));

    // Screen on, a further drop and half a second bring no new report, because the last one went
    // out less than twelve hours ago.
    send(new Intent(Intent.ACTION_SCREEN_ON));
    discharge(49);
    Android.pass(500);
    assertEquals(before + 1, server.reports.size());

    // Moving the last push back twelve hours lets the next trigger, the screen going off here,
    // send again.
    BatteryApplication.putLongPref("last_push_time", System.currentTimeMillis() - 12 * 3_600_000L, app);
    send(new Intent(Intent.ACTION_SCREEN_OFF));
    assertTrue(settle(() -> server.reports.size() == before + 2));
  }

  @Test public void theThemeFollowsTheLevel() throws Exception {
    // Pairs of level and expected theme: 10 gives 2, 20 gives 1 and 21 gives 0, so both sides of
    // the step at 20 and 21 are covered.
    int[][] levelAndTheme = {{10, 2}, {20, 1}, {21, 0}};
    for (int[] pair : levelAndTheme) {
      discharge(pair[0]);
      // The theme is stored in the wtf preferences; -1 would mean it was never written.
      assertEquals(pair[1], app.getSharedPreferences("wtf", Context.MODE_PRIVATE).getInt("theme", -1));
    }
  }

  @Test public void bootStartsTheServiceAndResetsTheBaseline() throws Exception {
    // Clears the services started so far, so the next started service can only be the one that the
    // boot broadcast started.
    shadowOf(app).clearStartedServices();
    BatteryApplication.putLongPref("p1", 500_000, app);
    send(new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertEquals(BatteryMonitorService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals(DEFAULT_P1, pref("p1"));
    assertEquals(System.currentTimeMillis(), pref("last_time"), 1000);
  }

  @Test public void theAccessibilityServiceIsBindableAndLogsEachEvent() {
    // Resolves the accessibility service that the manifest declares for this package; Android
    // binds such a service only if it requires BIND_ACCESSIBILITY_SERVICE.
    ResolveInfo declared = app.getPackageManager().resolveService(
        new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
    assertEquals(android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.serviceInfo.permission);

    BatteryAccessibilityService service = Robolectric.buildService(BatteryAccessibilityService.class).create().get();
    service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
    // ShadowLog keeps the service's log lines by tag, so the message proves the event reached the
    // service.
    assertTrue(ShadowLog.getLogsForTag("BatteryAccessibilityService").stream()
        .anyMatch(log -> log.msg.equals("onAccessibilityEvent")));
  }
}
