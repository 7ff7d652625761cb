/*
 * Checks what the application's start leaves behind: the tracker, the first started service, the
 * theme chosen from a battery broadcast, and the video flag written from the remote config that
 * VendorServer answers. The second test flips that config value on the shared server and restores
 * it afterwards.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.battery;
import static com.zalrazo.battery.Android.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.zalrazo.battery.api.ConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import vendor.VendorServer;

/** What BatteryApplication.onCreate sets up, as Robolectric starts the program from the manifest. */
@RunWith(ProgramRunner.class)
public class StartUpTest {

  @Test public void setsUpAnalyticsThemeConfigAndTheMonitorService() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertNotNull(BatteryApplication.defaultTracker);
    // The monitor service is the first service the start asked for.
    assertEquals(BatteryMonitorService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());

    app.sendBroadcast(battery(15, 100, 300, false));
    // A level of 15 of 100 has to set theme 1 in the "wtf" preferences.
    assertTrue(settle(() -> app.getSharedPreferences("wtf", Context.MODE_PRIVATE).getInt("theme", -1) == 1));
    // The remote config answers enableChargingAds true.
    assertTrue(settle(() -> BatteryApplication.getBooleanPref(BatteryApplication.openVideoKey, app)));
  }

  @Test public void aConfigOfFalseLeavesTheVideoFlagUnset() throws Exception {
    BatteryApplication app = (BatteryApplication) RuntimeEnvironment.getApplication();
    // The program's own load at its start answers true first, so that it can't land after ours.
    assertTrue(settle(() -> BatteryApplication.getBooleanPref(BatteryApplication.openVideoKey, app)));
    // Returns the server the runner already started, so the change reaches the program's requests.
    VendorServer server = VendorServer.start();
    server.config.put("battery.enableChargingAds", false);
    try {
      // Clearing the preferences removes the true flag, so only this load could set it again.
      app.getSharedPreferences("wtf", Context.MODE_PRIVATE).edit().clear().commit();
      new ConfigLoader().loadConfig().subscribe(ChargingStateConsumer.create(app), ErrorLogConsumer.getInstance());
      Android.pass(2000);
      assertFalse(BatteryApplication.getBooleanPref(BatteryApplication.openVideoKey, app));
    } finally {
      // Reset even on failure, because the other tests in the same JVM expect true.
      server.config.put("battery.enableChargingAds", true);
    }
  }
}
