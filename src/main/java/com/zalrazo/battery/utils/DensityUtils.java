package com.zalrazo.battery.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Density-independent pixels to pixels, rounded, e.g. 300 dp on a 2.0 density screen gives 600.
     */
    public static int dpToPx(Context context, int dp) {
        // The + 0.5f rounds to nearest for non-negative values; the int cast alone would truncate.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
