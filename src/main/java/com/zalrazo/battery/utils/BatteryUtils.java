package com.zalrazo.battery.utils;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalrazo.battery.R;

/**
 * Reads the battery broadcast and turns remaining times into hours and minutes.
 */
public class BatteryUtils {

    /**
     * The level of an ACTION_BATTERY_CHANGED intent as a fraction of its scale, e.g. 42 of 100
     * gives 0.42.
     */
    public static double getBatteryLevel(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Scale falls back to 100 when the extra is missing. The division is in double, so a scale
        // of 0 yields Infinity or NaN rather than an exception.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return (double) level / scale;
    }

    /**
     * A time in milliseconds as hours and minutes, e.g. 36900000 gives "10 h 15 min".
     */
    public static String formatTime(Context context, double timeMs) {
        LessTime time = toLessTime(timeMs);
        return context.getString(R.string.time_format, time.hour, time.minute);
    }

    public static LessTime toLessTime(double timeMs) {
        // Truncates to whole seconds, e.g. 36900999 ms gives 36900 s, which is 10 h 15 min 0 s.
        long totalSeconds = (long) (timeMs / 1000);
        LessTime time = new LessTime();
        time.hour = (int) (totalSeconds / 3600);
        // Minutes and seconds stay within 0 to 59; hours have no upper bound.
        time.minute = (int) (totalSeconds % 3600 / 60);
        time.seconds = (int) (totalSeconds % 60);
        return time;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
