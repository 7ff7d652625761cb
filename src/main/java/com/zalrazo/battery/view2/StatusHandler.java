/*
 * Updates the remaining-time digits of an OptimizeResultFragment from messages. In each message,
 * what carries a value turned into a LessTime, and an arg1 of 0 marks the end. Each message is
 * compared with the fragment's remainingResult, which is read but never changed here. Only digits
 * that differ from it and from the last digit written are set on the fragment's switchers. On the
 * final message it saves two long preferences and reveals three hidden layouts with a fly-in
 * animation.
 */
package com.zalrazo.battery.view2;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;
import com.zalrazo.battery.utils.BatteryUtils;
import com.zalrazo.battery.utils.LessTime;

class StatusHandler extends Handler {
    final OptimizeResultFragment owner;
    /**
     * Last digits written, starting at 0; a branch that checks one of them skips a new digit equal
     * to it.
     */
    int lastHourUnits;
    int lastHourTens;
    int lastMinuteTens;

    StatusHandler(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message stateMsg) {
        LessTime result = BatteryUtils.toLessTime(stateMsg.what);
        // split is called on both values before any hour or minute digit getter is read.
        result.split();
        owner.remainingResult.split();
        if (result.hour != owner.remainingResult.hour) {
            // A tens change rewrites both hour digits; otherwise only a changed units digit is
            // written.
            if ((result.getHourTens() != owner.remainingResult.getHourTens())
                && lastHourTens != result.getHourTens()) {
                lastHourTens = result.getHourTens();
                owner.hourTenSwitcher.setText("" + result.getHourTens());
                owner.hourOneSwitcher.setText("" + result.getHourUnits());
            } else {
                if ((result.getHourUnits() != owner.remainingResult.getHourUnits())
                    && lastHourUnits != result.getHourUnits()) {
                    lastHourUnits = result.getHourUnits();
                    owner.hourOneSwitcher.setText("" + result.getHourUnits());
                }//if
            }//if
        }//if

        if (result.minute != owner.remainingResult.minute) {
            if ((owner.remainingResult.getMinuteTens() != result.getMinuteTens())
                && lastMinuteTens != result.getMinuteTens()) {
                lastMinuteTens = result.getMinuteTens();
                owner.minuteTenSwitcher.setText("" + result.getMinuteTens());
                owner.minuteOneSwitcher.setText("" + result.getMinuteUnits());
            } else {
                // Minute units are written whenever the minute differs and the tens branch was not
                // taken, with no last-digit check.
                owner.minuteOneSwitcher.setText("" + result.getMinuteUnits());
            }//if
        }//if
        
        if (stateMsg.arg1 == 0) {
            // we have finished.
            BatteryApplication.putLongPref("save_power_time", owner.saveTime, owner.getContext());
            BatteryApplication.putLongPref("have_later", System.currentTimeMillis(), owner.getContext());
            owner.moreText.setVisibility(View.VISIBLE);
            owner.switchLayout.setVisibility(View.VISIBLE);
            owner.autoStartLayout.setVisibility(View.VISIBLE);
            owner.moreText.startAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.fly_into));
            owner.switchLayout.startAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.fly_into));
            owner.autoStartLayout.startAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.fly_into));
        }//if
        
      

    }//handleMessage

}
