/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into the owning BatteryInfoFragment's display. It
 * converts the temperature, estimates the remaining time from the level, a stored power factor and
 * a stored saved-time bonus, and updates the views. The results go into the fragment's
 * package-private fields, which its onResume and optimize button read back later.
 */
package com.zalrazo.battery.view2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;
import com.zalrazo.battery.utils.BatteryUtils;

class BatteryChangeReceiver extends BroadcastReceiver {
    final BatteryInfoFragment owner;

    BatteryChangeReceiver(BatteryInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // The extra is in tenths of a degree Celsius. For example, 315 becomes 31.5, which gives
            // 88.7 ℉.
            float temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            float fahrenheit = temp * 1.8f + 32;
            owner.temperatureString = String.format("%.1f ℉", fahrenheit);
            owner.temperatureText.setText(owner.temperatureString);
            // A stored factor of 0 is replaced by the built-in fallback, so the estimate below
            // never uses a zero factor.
            owner.powerFactor = BatteryApplication.getLongPref("p1", context.getApplicationContext());
            if (owner.powerFactor == 0) {
                owner.powerFactor = 879328;
            }
            owner.batteryLevel = BatteryUtils.getBatteryLevel(intent);
            // Level times 100 times the factor, plus the saved-time preference; at level 0.5 this
            // is 50 × powerFactor plus whatever save_power_time holds.
            owner.totalTime = owner.batteryLevel * 100 * owner.powerFactor + BatteryApplication.getLongPref("save_power_time", context);
            owner.remainingTimeText = BatteryUtils.formatTime(context, owner.totalTime);
            // Only BATTERY_STATUS_CHARGING counts, so a full or unknown status leaves the saved
            // time in place.
            final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            if (isCharging) {
                // 清空"为你省电"的时间
                BatteryApplication.putLongPref("save_power_time", 0, owner.getContext());
                owner.leftTimeText.setText(context.getResources().getString(R.string.power_usage_level_and_status_less_time, owner.remainingTimeText));
            }
            owner.leftTimeText.setText(context.getResources().getString(R.string.power_usage_level_and_status_less_time, owner.remainingTimeText));
            // ClipDrawable levels run from 0 to 10000, so a level of 0.42 gives 4200 here and the
            // percent text 42.
            owner.batteryLevelDrawable.setLevel((int) (owner.batteryLevel * 10000));
            owner.percentText.setText("" + Math.round(owner.batteryLevel * 100));
        }
    }
}
