/*
 * Runs the program the way a device would start it, then reports what ends up on screen. After the
 * launch and the battery broadcast, a five-second loop alternates between running the main
 * looper's pending work and draining the services the program asked to start, creating each
 * service class once. Only then are the texts printed and the picture taken. If a dialog is
 * showing, its texts follow the screen's and it is drawn centred over the screen.
 */
package com.zalrazo.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): Android's part of starting the program, in Robolectric. The
 * application from the manifest is up; this launches the launcher activity, sends the battery
 * broadcast given by -Dlevel, -Dscale, -Dtemperature (tenths of °C) and -Dcharging, creates the
 * services that the program started, lets the main looper and the background work settle, then
 * prints the screen's texts and writes a screenshot.
 */
@RunWith(ProgramRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    // Unset properties fall back to level 42 of 100 at 31.5 °C, not charging. Boolean.getBoolean
    // is true only for "true".
    app.sendStickyBroadcast(Android.battery(Integer.getInteger("level", 42),
        Integer.getInteger("scale", 100), Integer.getInteger("temperature", 315),
        Boolean.getBoolean("charging")));

    Set<String> created = new HashSet<>();
    // The loop always runs the full five seconds, sleeping 20 ms between rounds, because a started
    // service can post more work or start others later.
    for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent started;
      while ((started = shadowOf(app).getNextStartedService()) != null) {
        Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        // A repeated start of a class that is already created is skipped, so each class is created
        // once. The start id is the count so far, 1 for the first service.
        if (created.add(type.getName())) {
          Robolectric.buildService(type, started).create().startCommand(0, created.size());
        }
      }
    }

    View screen = activity.getWindow().getDecorView();
    System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    printTexts(screen);
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(shot);
    screen.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View window = dialog.getWindow().getDecorView();
      System.out.println("Dialog:");
      printTexts(window);
      // Centres the dialog: on a 1080 px wide screen, a 900 px wide dialog is shifted right by 90
      // px.
      canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
      window.draw(canvas);
    }
    File file = new File("target/screen.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality of 100 has no effect.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file);
  }

  private static void printTexts(View view) {
    // isShown is false when the view or any ancestor is hidden, and returning here skips the whole
    // subtree as well.
    if (!view.isShown()) {
      return;
    }
    // Empty texts are left out; each printed text is indented by two spaces.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
