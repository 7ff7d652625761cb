/*
 * Opens About from the main screen's menu in Robolectric, which records a started activity instead
 * of launching it, so the test builds AboutActivity itself from the recorded intent. It then
 * checks the version text, that tapping each of the two rows starts an activity for a web address,
 * and that the up arrow shows with the main screen as its parent.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ProgramRunner.class)
public class AboutTest {

  @Test public void theMenuOpensAboutWithTheVersionAndItsLinks() {
    Application app = RuntimeEnvironment.getApplication();
    MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
    // clickMenuItem is true only when the activity handled the item.
    assertTrue(shadowOf(main).clickMenuItem(R.id.about));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.tv_app_verison)).getText().toString());

    // getNextStartedActivity takes the intent off the recorded list, so each check must follow its
    // own tap, in this order.
    tap(about.findViewById(R.id.rv_kingo_root));
    assertEquals("https://www.vendor.example/", shadowOf(app).getNextStartedActivity().getDataString());
    tap(about.findViewById(R.id.rv_kingo_donate));
    assertEquals("https://www.vendor.example/thank-you.htm", shadowOf(app).getNextStartedActivity().getDataString());

    // The up arrow shows, and leads to the main screen (Robolectric carries out no navigation up).
    assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    // NavUtils reads the parent that the manifest declares for AboutActivity.
    assertEquals(MainUiActivity.class.getName(), NavUtils.getParentActivityIntent(about).getComponent().getClassName());
  }
}
