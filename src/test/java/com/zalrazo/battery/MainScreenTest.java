/*
 * Tests the main screen in Robolectric. It checks the battery figures drawn from a sticky battery
 * broadcast, the Wi-Fi and Bluetooth toggles, the lock screen opened on the first launch, and that
 * a recreated screen still opens its screens. Radio states are set through the shadowed system
 * services before the activity is built, and the toggles are checked against them.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.battery;
import static com.zalrazo.battery.Android.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daldato.lockscreen.ChargingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(ProgramRunner.class)
public class MainScreenTest {

  @Test public void showsTheBatteryAndTheRadios() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    BluetoothAdapter.getDefaultAdapter().disable();

    MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    // Android hands a sticky broadcast to a new receiver after the current message, once the
    // screen is up; Robolectric would hand it over inside registerReceiver.
    app.sendStickyBroadcast(battery(58, 100, 315, false));
    TextView percent = activity.findViewById(R.id.tv_percent);
    // The result of settle is not asserted; the assertion below reports the actual text if it
    // never arrives.
    settle(() -> "58".equals(percent.getText().toString()));

    assertEquals("58", percent.getText().toString());
    ImageView battery = activity.findViewById(R.id.iv_battery_power);
    // A ClipDrawable's level runs from 0 to 10000, so 58 percent gives 5800.
    assertEquals(5800, ((ClipDrawable) battery.getDrawable()).getLevel());
    // 315 tenths is 31.5 °C, and 31.5 × 9/5 + 32 gives 88.7 °F.
    assertEquals("88.7 ℉", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
    // formatTime drops the seconds, so any remaining time from 51,000 to 51,059 seconds shows as
    // 14 h 10 min.
    assertEquals("Remaining time: 14 h 10 min",
        ((TextView) activity.findViewById(R.id.tv_left_time)).getText().toString());
    assertTrue(((ToggleButton) activity.findViewById(R.id.toggle_wifi)).isChecked());
    assertFalse(((ToggleButton) activity.findViewById(R.id.toggle_blue)).isChecked());
  }

  @Test public void theFirstLaunchOpensTheLockScreenAndBackCloses() {
    ChargingManager lockScreen = ChargingManager.getInstance(RuntimeEnvironment.getApplication());
    lockScreen.setOpen(false);
    MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    // With the flag cleared, this first launch turns the lock screen on.
    assertTrue(lockScreen.isOpen());
    // True means the back key was consumed, and the screen finishes.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(activity.isFinishing());

    lockScreen.setOpen(false);
    Robolectric.buildActivity(MainUiActivity.class).setup();
    // A second launch leaves the cleared flag off, so only the first launch opens the lock screen.
    assertFalse(lockScreen.isOpen());
  }

  @Test public void theTogglesSwitchTheRadios() {
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(true);
    BluetoothAdapter.getDefaultAdapter().disable();
    MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();

    // The click flips the toggle, and Wi-Fi, which was on, must now be off.
    activity.findViewById(R.id.toggle_wifi).performClick();
    assertFalse(wifi.isWifiEnabled());
    activity.findViewById(R.id.toggle_blue).performClick();
    assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
  }

  @Test public void withoutBluetoothTheToggleStaysOff() {
    // The shadow reports no Bluetooth hardware, so a click must not leave the toggle checked.
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    MainUiActivity activity = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    ToggleButton toggle = activity.findViewById(R.id.toggle_blue);
    assertFalse(toggle.isChecked());
    toggle.performClick();
    assertFalse(toggle.isChecked());
  }

  /** A rotation: the screen made anew keeps its one fragment and opens Optimize and auto-start. */
  @Test public void aRecreatedScreenStillOpensItsScreens() {
    ActivityController<MainUiActivity> controller = Robolectric.buildActivity(MainUiActivity.class).setup();
    // recreate runs the save-and-restore cycle of a configuration change on a new instance, so
    // get() is called only after it.
    controller.recreate();
    MainUiActivity activity = controller.get();
    // A single fragment shows that the restored fragment was reused and no second one was added on
    // top.
    assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    // Both entries must still start their screens after the restore.
    Android.tap(activity.findViewById(R.id.optimize_ripple));
    assertEquals(OptimizeActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    Android.tap(activity.findViewById(R.id.manager_auto_start_ripple));
    assertEquals(AutoStartActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
