/*
 * Horizontal, bottom-aligned layout that, once inflated from XML, inflates a clock layout into
 * itself. It then hands the TextClock it contains a listener that stores the latest locale and
 * time zone id it is told about.
 */
package com.lanvavik.battery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lanvavik.battery.R;

import java.util.Locale;

public class ClockView extends LinearLayout {
  public TextClock clock;
  public TextClock.TimeChangeListener timeChangeListener;

  public ClockView(Context context) {
    super(context);
    init();
  }

  public ClockView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.BOTTOM);
    // LinearLayout skips onDraw while this flag is set; clearing it lets the view draw.
    setWillNotDraw(false);

    timeChangeListener = new TextClock.TimeChangeListener() {

      private Locale locale;
      private String timeZoneId;

      @Override
      public final void onLocaleChanged(final Locale newLocale) {
        locale = newLocale;
      }

      @Override
      public final void onTimeZoneChanged(String newTimeZoneId) {
        timeZoneId = newTimeZoneId;
      }
    };
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // onFinishInflate runs only when this view comes from XML, so one built in code with the
    // one-argument constructor never gets its clock and clock stays null.
    inflate(getContext(), R.layout.v_clockview_l, this);
    clock = (TextClock) findViewById(R.id.v_clockview_textclock);
    clock.setOnTimeChangeListener(timeChangeListener);
  }
}
