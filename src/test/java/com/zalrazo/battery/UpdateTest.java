/*
 * Drives the update check of MainUiActivity against VendorServer. Launching the activity should
 * show an update dialog when the server offers a release, and OK downloads the served file and
 * starts an install request. The server is shared by the whole JVM, so a test may change its
 * release record, file or break point, and @After puts them back from what @Before kept.
 * Background work is waited for through Android.settle or Android.pass.
 */
package com.zalrazo.battery;

import static com.zalrazo.battery.Android.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zalrazo.battery.utils.ApkUpdater;
import com.zalrazo.battery.view.PercentProgress;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vendor.VendorServer;

/** The update check of the main screen, the dialog and the download, against the vendor's stand-in. */
@RunWith(ProgramRunner.class)
public class UpdateTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private VendorServer server;
  private Map<String, Object> release;
  private byte[] file;

  @Before public void keepTheRelease() throws Exception {
    server = VendorServer.start();
    // A copy, because tests edit or clear the server's own map. For the file, the reference is
    // enough, since tests assign a new array rather than writing into the old one.
    release = new HashMap<>(server.release);
    file = server.file;
    // Set before each test, because noStorageIsSaid marks the storage as removed.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The download's path is fixed when ApkUpdater is loaded, in the first test's storage.
    new File((String) ReflectionHelpers.getStaticField(ApkUpdater.class, "apkPath")).getParentFile().mkdirs();
  }

  @After public void restoreTheRelease() {
    // putAll puts back every original key, even after release.clear().
    server.release.putAll(release);
    server.file = file;
    server.breakAfter = -1;
  }

  /**
   * The result of settle is ignored: with no dialog in time this returns null, and the caller's
   * click fails.
   */
  private Dialog launch() throws Exception {
    Robolectric.buildActivity(MainUiActivity.class).setup();
    settle(() -> ShadowDialog.getLatestDialog() != null);
    return ShadowDialog.getLatestDialog();
  }

  private Intent installRequest() throws Exception {
    Intent[] started = new Intent[1];
    // Null when no activity was started in time.
    settle(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
    return started[0];
  }

  @Test public void aNewerVersionShowsItsNotesAndOkInstallsTheDownload() throws Exception {
    Dialog dialog = launch();
    assertEquals("Version 2.0: optimizes faster.",
        ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
    dialog.findViewById(R.id.btn_ok).performClick();

    Intent install = installRequest();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The saved file holds all 65,536 bytes that the server serves.
    assertEquals(server.file.length, new File(install.getData().getPath()).length());
    // The dialog's progress bar ends at 100.
    assertEquals(100, ((PercentProgress) dialog.findViewById(R.id.custom_view_progress)).getProgress());
  }

  @Test public void cancelClosesTheDialog() throws Exception {
    Dialog dialog = launch();
    dialog.findViewById(R.id.btn_cancel).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test public void theSameVersionOrNoAnswerShowsNoDialog() throws Exception {
    // First a record with version 1, then an empty record, which the server answers with 404;
    // neither launch may leave a dialog.
    server.release.put("version", 1);
    Robolectric.buildActivity(MainUiActivity.class).setup();
    Android.pass(1000);
    server.release.clear();
    Robolectric.buildActivity(MainUiActivity.class).setup();
    Android.pass(1000);
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void aFileThatFailsItsMd5IsCalledDamaged() throws Exception {
    Dialog dialog = launch();
    // The record's MD5 was taken from the old file when the dialog came up, so the 1000 zero bytes
    // downloaded now don't match it.
    server.file = new byte[1000];
    dialog.findViewById(R.id.btn_ok).performClick();
    assertTrue(settle(() -> app.getString(R.string.the_file_damage).equals(ShadowToast.getTextOfLatestToast())));
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test public void aBrokenDownloadResumesTheNextTime() throws Exception {
    // The first download breaks off after 10,000 bytes. The break is used up then, so the second
    // download is whole.
    server.breakAfter = 10_000;
    launch().findViewById(R.id.btn_ok).performClick();
    // "brockPoint" in "downShared" marks the broken download.
    assertTrue(settle(() -> app.getSharedPreferences("downShared", 0).getBoolean("brockPoint", false)));

    launch().findViewById(R.id.btn_ok).performClick();
    Intent install = installRequest();
    // If the second request carries a Range from byte 10,000, the server answers 206 with the
    // remaining 55,536 bytes. Either way, the file must end up at full length.
    assertEquals(server.file.length, new File(install.getData().getPath()).length());
    // The mark is cleared once the download completes.
    assertFalse(app.getSharedPreferences("downShared", 0).getBoolean("brockPoint", true));
  }

  @Test public void noStorageIsSaid() throws Exception {
    // Overrides, for this test only, the mounted state set in @Before.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    launch().findViewById(R.id.btn_ok).performClick();
    assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
  }
}
