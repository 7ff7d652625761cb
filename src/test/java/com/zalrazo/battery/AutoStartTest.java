/*
 * Tests the auto-start manager in Robolectric. Fake apps with boot receivers are installed, and
 * the main screen's count is awaited before its entry is tapped. The manager is then built from
 * the recorded intent. The tests check that the list groups apps under an on header and an off
 * header, that a switch runs pm through the root shell, that loading still ends when the screen is
 * destroyed halfway, and that Shell reads long output.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.installBootApp;
import static com.zalrazo.battery.Android.settle;
import static com.zalrazo.battery.Android.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrazo.battery.utils.Shell;
import com.zalrazo.battery.view.MySliderButton;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(ProgramRunner.class)
public class AutoStartTest {

  /** The auto-start manager as the main screen opens it; the main screen's count on the way. */
  static AutoStartActivity openFromMainScreen(String count) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    TextView countText = main.findViewById(R.id.tv_auto_start_count);
    // The main screen fills in the count later, so settle waits for the expected text before the
    // tap.
    assertTrue(settle(() -> count.equals(countText.getText().toString())));
    tap(main.findViewById(R.id.manager_auto_start_ripple));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(AutoStartActivity.class.getName(), intent.getComponent().getClassName());
    // Robolectric only records the started intent; building the activity from it stands in for the
    // launch.
    return Robolectric.buildActivity(AutoStartActivity.class, intent).setup().get();
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test public void groupsTheBootAppsIntoOnAndOff() throws Exception {
    installBootApp("mail", true);
    installBootApp("game", false);
    installBootApp("news", true);
    AutoStartActivity activity = openFromMainScreen("2");
    ListView list = activity.findViewById(R.id.lv_auto_start);
    // Three apps give five rows: a header, the two apps that are on, a second header and the app
    // that is off.
    assertTrue(settle(() -> list.getAdapter().getCount() == 5));

    assertEquals("Start at boot", text(list.getAdapter().getView(0, null, list), R.id.header));
    View row = list.getAdapter().getView(1, null, list);
    // The two apps that are on may come in either order.
    assertTrue(text(row, R.id.tv_name).matches("mail|news"));
    // installBootApp makes each apk exactly 2 MB, so the weight is 2.0.
    assertEquals("2.0 M", text(row, R.id.tv_app_size));
    assertTrue(((MySliderButton) row.findViewById(R.id.switch1)).getChecked());
    assertEquals("Do not start at boot", text(list.getAdapter().getView(3, null, list), R.id.header));
    row = list.getAdapter().getView(4, null, list);
    assertEquals("game", text(row, R.id.tv_name));
    assertFalse(((MySliderButton) row.findViewById(R.id.switch1)).getChecked());
  }

  @Test public void saysSoWhenNoAppStartsAtBoot() throws Exception {
    AutoStartActivity activity = openFromMainScreen("0");
    assertTrue(settle(() -> activity.findViewById(R.id.tv_no_app_need_manager).getVisibility() == View.VISIBLE));
    assertEquals(0, ((ListView) activity.findViewById(R.id.lv_auto_start)).getAdapter().getCount());
  }

  @Test public void aSwitchTurnsTheBootReceiverOffAsRoot() throws Exception {
    // A log left by an earlier run is deleted, so that a log existing afterwards shows this tap
    // caused it.
    File log = new File("target/pm.log");
    log.delete();
    installBootApp("mail", true);
    AutoStartActivity activity = openFromMainScreen("1");
    ListView list = activity.findViewById(R.id.lv_auto_start);
    // The rows must be laid out as views before the switch can be tapped.
    assertTrue(settle(() -> list.getChildCount() == 2));

    tap(list.getChildAt(1).findViewById(R.id.switch1));
    assertTrue(settle(() -> log.exists()));
    // The command names the receiver in the short form, package then .BootReceiver, that
    // flattenToShortString gives.
    assertEquals("pm disable com.example.mail/.BootReceiver", Files.readAllLines(log.toPath()).get(0));
  }

  /** The user leaves while the apps load: the package manager, held busy, answers only after. */
  @Test public void theLoadingEndsAfterTheUserLeft() throws Exception {
    installBootApp("mail", true);
    // The lock is private and static in the shadow, so reflection is needed to hold it while the
    // activity is built and destroyed.
    Field lock = ShadowPackageManager.class.getDeclaredField("lock");
    lock.setAccessible(true);
    ListView list;
    synchronized (lock.get(null)) {
      ActivityController<AutoStartActivity> controller = Robolectric.buildActivity(AutoStartActivity.class).setup();
      list = controller.get().findViewById(R.id.lv_auto_start);
      controller.pause().stop().destroy();
    }
    // Once the lock is released, the load still completes and fills the destroyed screen's adapter
    // with one header and one app.
    assertTrue(settle(() -> list.getAdapter().getCount() == 2));
  }

  @Test public void theShellReadsAnOutputLongerThanItsPipe() throws Exception {
    // The call runs on another thread with a ten-second limit, so an output that blocked once its
    // pipe filled fails the test instead of hanging it.
    String output = CompletableFuture.supplyAsync(() -> Shell.execute("seq 100000", false, true, 0))
        .get(10, TimeUnit.SECONDS).successMsg;
    // seq prints one number a line and the output arrives with the line breaks gone, so 1 to 10
    // read 12345678910.
    assertTrue(output.startsWith("12345678910"));
    assertTrue(output.endsWith("99999100000"));
  }
}
