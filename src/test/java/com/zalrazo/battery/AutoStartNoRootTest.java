/*
 * Checks the auto-start manager when root is refused. With one boot app installed, flipping its
 * switch must show the dialog fragment tagged "warning". Agreeing must then start a view of the
 * site and close the dialog.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.installBootApp;
import static com.zalrazo.battery.Android.settle;
import static com.zalrazo.battery.Android.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Runs with a su that refuses root first on the PATH (pom.xml). */
@RunWith(ProgramRunner.class)
public class AutoStartNoRootTest {

  @Test public void warnsWithoutRootAndAgreeingOpensTheSite() throws Exception {
    installBootApp("mail", true);
    AutoStartActivity activity = AutoStartTest.openFromMainScreen("1");
    ListView list = activity.findViewById(R.id.lv_auto_start);
    // Two children: the header and the one app's row, which is the child at index 1.
    assertTrue(settle(() -> list.getChildCount() == 2));

    tap(list.getChildAt(1).findViewById(R.id.switch1));
    // The array lets the lambda, which can only capture effectively final locals, hand the
    // fragment out.
    DialogFragment[] warning = new DialogFragment[1];
    // The fragment is added, and its dialog made, some time after the tap, so the test waits frame
    // by frame for both.
    assertTrue(settle(() -> (warning[0] = (DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("warning")) != null && warning[0].getDialog() != null));
    Dialog dialog = warning[0].getDialog();
    assertTrue(dialog.isShowing());

    tap(dialog.findViewById(R.id.ripple_agree));
    // The agree tap both starts the site and closes the dialog, so both are checked after that one
    // tap.
    Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, site.getAction());
    assertEquals("https://www.vendor.example/", site.getDataString());
    assertFalse(dialog.isShowing());
  }
}
