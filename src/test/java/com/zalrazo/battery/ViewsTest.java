/*
 * Draws the program's own views into real bitmaps with Robolectric's native graphics and checks
 * chosen pixels, and feeds the slider synthetic touch sequences. The draw helper lays a view out
 * inside a FrameLayout at an exact size, so a view's size in a test is the size the test passes.
 * The last tests cover a line view and the query that RequestParams builds for the device.
 */
package com.zalrazo.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.lockscreen.net.RequestParams;
import com.lanvavik.battery.widget.CircularLineView;
import com.zalrazo.battery.view.BatteryBoxView;
import com.zalrazo.battery.view.BatteryCircleView;
import com.zalrazo.battery.view.MySliderButton;
import com.zalrazo.battery.view.PercentProgress;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The program's own views, drawn for real, and the kept pieces of other components. */
@RunWith(ProgramRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
  /**
   * A new blank activity for each test, since JUnit makes a new instance per test method; it
   * supplies the context and the colour resources.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /** The view in a parent that lays it out, drawn once as the screen would draw it. */
  private static Bitmap draw(View view, int width, int height) {
    // EXACTLY specs on both axes fix the size, so a call with 100 and 40 lays the view out at 100
    // × 40 px.
    FrameLayout parent = new FrameLayout(view.getContext());
    parent.addView(view, width, height);
    parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    parent.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Drawing the parent runs its child-drawing path over the view, rather than calling the view's
    // draw directly.
    parent.draw(new Canvas(bitmap));
    return bitmap;
  }

  private MySliderButton slider(List<Boolean> changes) {
    // A track 100 px wide and 20 px high under a 40 px thumb, matching the 100 × 40 area it is
    // drawn in.
    AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sliderWidth, "100px")
        .addAttribute(R.attr.trackHeight, "20px").addAttribute(R.attr.thumbSize, "40px").build();
    MySliderButton slider = new MySliderButton(activity, attrs);
    slider.setOnChangedListener((button, checked) -> changes.add(checked));
    // Drawn once so that the slider has a layout and a size before the touches arrive.
    draw(slider, 100, 40);
    return slider;
  }

  /**
   * Each touch is a down, a move to upX and, after heldMs, an up, all at y = 20, the middle of the
   * 40 px height. The up's event time is heldMs after the down's.
   */
  private static void touch(View view, float downX, float upX, long heldMs) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, 20, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, upX, 20, 0));
    SystemClock.sleep(heldMs);
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + heldMs, MotionEvent.ACTION_UP, upX, 20, 0));
  }

  @Test public void aTapTurnsTheSliderAndTellsItsListener() {
    List<Boolean> changes = new ArrayList<>();
    MySliderButton slider = slider(changes);
    // A tap in place at 10 turns it on; the tap from 80 to 75 then turns it back off.
    touch(slider, 10, 10, 100);
    assertTrue(slider.getChecked());
    touch(slider, 80, 75, 100);
    assertFalse(slider.getChecked());
    assertEquals(List.of(true, false), changes);
  }

  @Test public void aDragOrALongPressEndsOnTheSideOfTheMiddle() {
    List<Boolean> changes = new ArrayList<>();
    MySliderButton slider = slider(changes);
    // The middle of a 100 px track under a 40 px thumb is at 30 px.
    touch(slider, 5, 45, 100);
    // The drag from 5 ends at 45, right of the middle, so the slider is on.
    assertTrue(slider.getChecked());
    // The drag from 50 ends at 25, left of the middle, so the slider is off.
    touch(slider, 50, 25, 100);
    assertFalse(slider.getChecked());
    // Held 600 ms at 60, right of the middle, it ends on again.
    touch(slider, 60, 60, 600);
    assertTrue(slider.getChecked());
    // The listener heard each of the three changes once, in order.
    assertEquals(List.of(true, false, true), changes);
  }

  @Test public void setCheckedAfterATouchMovesTheThumb() throws InterruptedException {
    MySliderButton slider = slider(new ArrayList<>());
    touch(slider, 10, 10, 100);
    // The thumb's slide to the right runs on a thread of its own.
    Thread.sleep(400);
    // The 400 ms let that slide finish, so setChecked(false) acts on a thumb that has already
    // reached the right.
    slider.setChecked(false);
    Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
    // Drawn straight onto a fresh 100 × 40 bitmap; at x 20, mid height, the pixel must show the
    // grey colour resource.
    slider.draw(new Canvas(bitmap));
    assertEquals(activity.getColor(R.color.about_toast_grey_bg), bitmap.getPixel(20, 20));
  }

  @Test public void theBoxLevelAttributeSetsTheImageLevel() {
    BatteryBoxView box = new BatteryBoxView(activity,
        Robolectric.buildAttributeSet().addAttribute(R.attr.batteryLevel, "5000").build());
    // The drawable's level of 5000 comes from the attribute set.
    assertEquals(5000, ((ImageView) box.findViewById(R.id.kingo_battery_box)).getDrawable().getLevel());
  }

  @Test public void theCircleDrawsItsProgressInItsColors() {
    BatteryCircleView circle = new BatteryCircleView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.arcStrokeWidth, "10px").addAttribute(R.attr.circleStrokeWidth, "10px")
        .addAttribute(R.attr.circleColor, "#0000FF").addAttribute(R.attr.progressColor, "#FF0000").build());
    circle.setProgress(25);
    // (82, 18) lies 32 px right of and 32 px above the centre (50, 50), about 45 px out, so it is
    // 45° clockwise from the top, inside the quarter. (5, 50) sits within the 10 px stroke at the
    // left edge.
    Bitmap bitmap = draw(circle, 100, 100);
    // A quarter, clockwise from the top: the right side is progress, the left is the bare circle.
    assertEquals(Color.RED, bitmap.getPixel(82, 18));
    assertEquals(Color.BLUE, bitmap.getPixel(5, 50));
  }

  /** The hardware renderer records each view on a canvas of its own. */
  @Test public void theRingsDrawOnACanvasOfTheirOwn() {
    // Null attributes leave every ring setting at its default.
    BatteryCircleView circle = new BatteryCircleView(activity, null);
    circle.setProgress(50);
    Bitmap bitmap = draw(circle, 100, 100);
    // A second draw straight onto a plain Canvas. The test has no assertion: it passes if neither
    // view throws.
    circle.draw(new Canvas(bitmap));
    PercentProgress progress = new PercentProgress(activity, null);
    progress.setProgress(50);
    draw(progress, 100, 100);
    progress.draw(new Canvas(bitmap));
  }

  @Test public void theLineViewShowsItsCircles() {
    // The centre pixel of a 90 × 30 line view must be white.
    assertEquals(Color.WHITE, draw(new CircularLineView(activity), 90, 30).getPixel(45, 15));
  }

  @Test public void theQueryHoldsTheDeviceWithoutEmptyValues() {
    String query = RequestParams.buildQuery(RuntimeEnvironment.getApplication());
    List<String> keys = new ArrayList<>();
    for (String pair : query.split("&")) {
      // Limit 2 keeps any '=' inside a value whole; a pair without '=' fails the test with an
      // index exception.
      String[] keyAndValue = pair.split("=", 2);
      assertFalse(pair, keyAndValue[1].isEmpty());
      keys.add(keyAndValue[0]);
    }
    assertTrue(query.contains("pkg=com.zalrazo.battery"));
    assertTrue(query.contains("vn=lockscreen_pub"));
    // All nine of these keys must be present.
    assertTrue(keys.containsAll(List.of("h", "w", "v", "model", "sdk", "dpi", "tk", "lc", "locale")));
    // No "op" key may appear at all, not even one with a value.
    assertFalse(keys.contains("op"));
  }
}
