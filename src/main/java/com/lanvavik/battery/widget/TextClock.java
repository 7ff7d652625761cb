/*
 * Text view that shows the current time with a 12- or 24-hour pattern chosen from the system
 * setting, in a fixed zone or the default one. Attaching registers a receiver for time ticks, time
 * changes and zone changes, plus an observer on system settings. Detaching unregisters both, and
 * the registered flag keeps these calls paired. When the pattern has seconds, a handler runnable
 * also repeats on each whole second. A cached SimpleDateFormat is dropped when the pattern or
 * locale changes, and a listener hears about locale and zone changes.
 */
package com.lanvavik.battery.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.lanvavik.battery.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TextClock extends TextView {

  public static final CharSequence DEFAULT_FORMAT_12_HOUR = "h:mm a";
  public static final CharSequence DEFAULT_FORMAT_24_HOUR = "H:mm";
  private CharSequence format12Hour;
  private CharSequence format24Hour;
  @ViewDebug.ExportedProperty
  private CharSequence format;
  /**
   * Fixed zone id from XML or setTimeZone; when null, the clock follows the default zone and
   * zone-change broadcasts apply the new zone.
   */
  private String timeZone;

  private boolean registered;
  @ViewDebug.ExportedProperty
  private boolean hasSeconds = false;
  private Locale locale;
  private Date time;
  private SimpleDateFormat formatter;
  private String timeZoneId;
  private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
    @Override
    public final void onChange(final boolean selfChange) {
      refreshFormat(true);
      updateText();
    }
  };
  private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      // The broadcast zone is applied only when no fixed zone is set, but every broadcast
      // refreshes the text.
      if (TextClock.this.timeZone == null && Intent.ACTION_TIMEZONE_CHANGED
          .equals(intent.getAction())) {
        final String tz = intent.getStringExtra("time-zone");
        applyTimeZone(tz);
      }
      updateText();
    }
  };
  private final Runnable tickRunnable = new Runnable() {
    @Override
    public final void run() {
      // 每秒刷新一次, 对齐到下一个整秒
      updateText();
      final long now = SystemClock.uptimeMillis();
      // Example: at uptime 12345 ms, next is 12345 + 655 = 13000, so each tick lands on a whole
      // second of uptime and errors do not add up.
      final long next = now + (1000 - now % 1000);
      getHandler().postAtTime(tickRunnable, next);
    }
  };
  private TimeChangeListener listener;

  public TextClock(Context context) {
    super(context);
    init();
  }

  public TextClock(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextClock(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.TextClock, defStyleAttr, 0);
    try {
      format12Hour = typedArray.getText(R.styleable.TextClock_format12Hour);
      format24Hour = typedArray.getText(R.styleable.TextClock_format24Hour);
      timeZone = typedArray.getString(R.styleable.TextClock_timeZone);
    } finally {
      typedArray.recycle();
    }
    init();
  }

  private void init() {
    // Each missing pattern falls back to its default, so a 24-hour pattern set in XML with no
    // 12-hour one still leaves h:mm a for 12-hour use.
    if (format12Hour == null || format24Hour == null) {
      if (format12Hour == null) {
        format12Hour = DEFAULT_FORMAT_12_HOUR;
      }
      if (format24Hour == null) {
        format24Hour = DEFAULT_FORMAT_24_HOUR;
      }
    }

    try {
      // The 12/24-hour choice; setFormat12Hour/setFormat24Hour make it again.
      boolean format24 = DateFormat.is24HourFormat(getContext());
      format = format24 ? format24Hour : format12Hour;
    } catch (Exception e) {
      // 读取失败时使用24小时制
      format = format24Hour;
      e.printStackTrace();
    }

    // Date object reused by updateText, which sets its time before each format.
    time = new Date();
    // Passing false works out hasSeconds without touching the ticking, since nothing is registered
    // during construction.
    refreshFormat(false);
    // The formatter and listener are still null here, so this only records the zone id;
    // getFormatter applies it when it builds the formatter.
    applyTimeZone(timeZone);
  }

  private void applyTimeZone(String timeZoneId) {
    this.timeZoneId = timeZoneId;
    if (formatter != null) {
      formatter.setTimeZone(timeZoneId != null
          ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
    }
    if (listener != null) {
      listener.onTimeZoneChanged(timeZoneId);
    }
  }

  @ViewDebug.ExportedProperty
  public CharSequence getFormat12Hour() {
    return format12Hour;
  }

  public void setFormat12Hour(CharSequence format12Hour) {
    this.format12Hour = format12Hour;
    // Recomputes which pattern is active and clears the formatter so getFormatter rebuilds it.
    // refreshFormat(true) then starts or stops per-second ticking if seconds appeared or vanished.
    format = DateFormat.is24HourFormat(getContext()) ? format24Hour : format12Hour;
    formatter = null;
    refreshFormat(true);
    updateText();
  }

  @ViewDebug.ExportedProperty
  public CharSequence getFormat24Hour() {
    return format24Hour;
  }

  public void setFormat24Hour(CharSequence format24Hour) {
    this.format24Hour = format24Hour;
    format = DateFormat.is24HourFormat(getContext()) ? format24Hour : format12Hour;
    formatter = null;
    refreshFormat(true);
    updateText();
  }

  public String getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
    // A non-null id fixes the zone; null returns to the default zone and lets broadcasts change it
    // again.
    applyTimeZone(timeZone);
    updateText();
  }

  public CharSequence getFormat() {
    return format;
  }

  /**
   * Drops the cached formatter when the locale has changed and works out whether
   * {@link #format} shows seconds (an 's' outside quoted text).
   *
   * @param letWidgetKnow If true and the clock is registered, starts or stops the per-second
   * ticking when the presence of seconds has changed.
   */
  private void refreshFormat(boolean letWidgetKnow) {
    boolean hadSeconds = hasSeconds;

    // The configuration locale is read on every call, so a locale change is noticed at the next
    // refresh, for example one triggered by the settings observer.
    final Locale newLocale = getContext().getResources().getConfiguration().locale;
    if (locale == null || !newLocale.equals(locale)) {
      locale = newLocale;
      // Reset formatter when locale changes
      formatter = null;
      if (listener != null) {
        listener.onLocaleChanged(locale);
      }
    }

    boolean hasSeconds = false;
    if (format != null) {
      final int length = format.length();
      int step;
      // Example: for "h:mm 'sec' a" the quote at index 5 starts quoted text that is skipped with
      // step 5, so its s does not count and there are no seconds. For "H:mm:ss" an s is found at
      // index 5.
      for (int i = 0; i < length; i += step) {
        char c = format.charAt(i);
        if (c == '\'') {
          // Two quotes in a row stand for a literal quote and are skipped together.
          if (i + 1 < length && format.charAt(i + 1) == '\'') {
            // escaped quote
            step = 2;
          } else {
            // skip the quoted text
            int j = i + 1;
            step = 1;
            while (j < length) {
              if (format.charAt(j) == '\'') {
                step++;
                if (j + 1 < length && format.charAt(j + 1) == '\'') {
                  j++;
                  continue;
                }
                break;
              }
              j++;
              step++;
            }
          }
        } else if (c == 's') {
          hasSeconds = true;
          break;
        } else {
          step = 1;
        }
      }
    }

    this.hasSeconds = hasSeconds;

    // Ticking changes only when the seconds flag flips while registered. Gaining seconds runs the
    // runnable once, and it then reschedules itself every second; losing them removes the pending
    // run.
    if (letWidgetKnow && registered && (hadSeconds != this.hasSeconds)) {
      if (hadSeconds) {
        getHandler().removeCallbacks(tickRunnable);
      } else {
        tickRunnable.run();
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startTicking();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopTicking();
  }

  public final void startTicking() {
    if (!registered) {
      registered = true;

      final IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_TIME_TICK);
      filter.addAction(Intent.ACTION_TIME_CHANGED);
      filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

      // 及时更新用户修改时间后的改变
      getContext().registerReceiver(tickReceiver, filter, null, getHandler());
      getContext().getContentResolver()
          .registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

      // Reapplies the fixed zone, or with none the current default, so a zone change missed while
      // detached is picked up.
      applyTimeZone(timeZone);

      // With seconds, the runnable updates now and schedules the next tick; without them, the
      // per-minute tick broadcast alone refreshes the text.
      if (hasSeconds) {
        tickRunnable.run();
      } else {
        updateText();
      }
    }
  }

  public final void stopTicking() {
    if (registered) {
      getContext().unregisterReceiver(tickReceiver);
      getContext().getContentResolver().unregisterContentObserver(settingsObserver);
      Handler handler = getHandler();
      // getHandler returns null when the view has no attach info, so the check keeps stopping from
      // failing when not attached.
      if (handler != null) {
        handler.removeCallbacks(tickRunnable);
      }
      registered = false;
    }
  }

  private void updateText() {
    time.setTime(System.currentTimeMillis());
    String format = getFormatter().format(time);
    setText(format);
  }

  private SimpleDateFormat getFormatter() {
    if (formatter == null) {
      // Built lazily from the active pattern with the US locale, so month and am/pm names come out
      // in English whatever the device locale.
      formatter = new SimpleDateFormat(format.toString(), Locale.US);
      formatter.setTimeZone(
          timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
    }
    return formatter;
  }

  public void setOnTimeChangeListener(TimeChangeListener l) {
    listener = l;
  }

  /**
   * Receives the zone id from applyTimeZone, where null means the default zone, and the new locale
   * from refreshFormat.
   */
  public interface TimeChangeListener {

    void onTimeZoneChanged(String timeZone);

    void onLocaleChanged(Locale locale);
  }
}
