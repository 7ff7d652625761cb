/*
 * Shows the battery percentage and a line of text about charging time or low power, driven by a
 * BatteryStatus passed to updateStatus. State 2 shows the finished text, a calculating message or
 * the remaining time. States 3 and 4 show the low-power or no-time text, split at 25 percent. The
 * charging flag set there gates showFinished, so showFinished changes the text only after a state
 * 2 status has been seen.
 */
package com.lanvavik.battery.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.battery.R;
import com.lanvavik.battery.status.BatteryStatus;
import com.lanvavik.fw.util.DisplayUtils;
import com.lanvavik.launcher.util.TimeUtils;

public class BatteryTimeView extends LinearLayout {
  private TextView levelText;
  private TextView infoText;
  private boolean charging;
  /**
   * Size span of 30dp in pixels, applied only to the percent sign by setBatteryLevel. It is built
   * in a field initializer, which runs after the superclass constructor, so getContext is already
   * available.
   */
  private AbsoluteSizeSpan levelSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dpToPx(getContext(),
      (float) 30));

  /**
   * Unit strings appended after the hour and minute counts in setRemainingTime.
   */
  private String hourUnit = getResources().getString(R.string.battery_time_countdown_h);
  private String minuteUnit = getResources().getString(R.string.battery_time_countdown_m);

  public BatteryTimeView(Context context) {
    this(context, null, 0);
  }

  public BatteryTimeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BatteryTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.battery_locker_time_layout, this);
    levelText = (TextView) findViewById(R.id.tv_battery_level);
    infoText = (TextView) findViewById(R.id.des);
  }

  public final void updateStatus(BatteryStatus status) {
    if (status != null) {
      setBatteryLevel(status.level);
      // Any other state leaves both the text and the charging flag unchanged, though the level
      // shown above has already been updated.
      switch (status.state) {
        case 2: // charging
          charging = true;

          // At 100 percent or more, the text changes only when BatteryHelper reports plug state
          // -2; otherwise the previous text stays.
          if (status.level >= 100) {
            if (BatteryHelper.getPlugState(getContext()) == -2) {
              showFinished();
            }
          } else {
            if (status.remainingMillis == -1) {
              // 正在计算充电时间, 显示正在计算界面
              infoText.setText(R.string.battery_time_running);
            } else {
              // 设置充电剩余时间
              setRemainingTime(false, status.remainingMillis);
            }
          }
          break;
        case 3: // discharging
        case 4: // not charging
          charging = false;
          // Level 25 counts as low: 25 shows the low-power text, 26 shows the no-time text.
          boolean isLowPower = status.level <= 25;
          if (isLowPower) {
            infoText.setText(R.string.battery_time_power_low);
          } else {
            infoText.setText(R.string.battery_no_time);
          }
          break;
      }
    }
  }

  public final void setRemainingTime(boolean isInProtection, long remainingMillis) {
    // Index 0 is used as hours and index 1 as minutes below.
    final int[] HAPPY_HOUR_TIME = TimeUtils.toHoursAndMinutes(remainingMillis);

    // Xh
    if (HAPPY_HOUR_TIME[0] != 0) {
      infoText.setText(getResources()
          .getString(isInProtection ? R.string.battery_time_charging_protection
              : R.string.battery_time_charging_remaining, HAPPY_HOUR_TIME[0] + " " + hourUnit));
    }

    // With 1 hour and 5 minutes, the argument is the hour count, the hour unit, 5 and the minute
    // unit, joined by single spaces. isInProtection only picks which string resource wraps this
    // argument.
    if (HAPPY_HOUR_TIME[0] != 0) {
      // Xh Ym
      infoText.setText(
          getResources().getString(isInProtection ? R.string.battery_time_charging_protection
                  : R.string.battery_time_charging_remaining,
              HAPPY_HOUR_TIME[0] + " " + hourUnit + " " + HAPPY_HOUR_TIME[1] + " " + minuteUnit));
    } else {
      // Ym
      if (HAPPY_HOUR_TIME[1] == 0) {
        HAPPY_HOUR_TIME[1] = 1;
      }
      infoText.setText(
          getResources().getString(isInProtection ? R.string.battery_time_charging_protection
                  : R.string.battery_time_charging_remaining,
              HAPPY_HOUR_TIME[1] + " " + minuteUnit));
    }
  }

  private void setBatteryLevel(final int progress) {
    // Level 0 and levels above 100 are ignored, keeping the previous text.
    if (progress == 0 || progress > 100) {
      return;
    }
    final String level = String.valueOf(progress);
    final SpannableString spanString = new SpannableString(level + "%");
    // The span covers only the percent sign: for "85%" it runs from index 2 to 3.
    spanString.setSpan(levelSizeSpan, level.length(), level.length() + 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The text is reset to a single space and the styled string appended, so "85%" shows with a
    // leading space.
    levelText.setText(" ");
    levelText.append(spanString);
  }

  public void setProgress(int progress) {
    // Writes the bare number with no percent sign or span, replacing what setBatteryLevel showed.
    this.levelText.setText(String.valueOf(progress));
  }

  public final void showFinished() {
    if (charging) {
      infoText.setText(R.string.battery_time_finish);
    }
  }
}
