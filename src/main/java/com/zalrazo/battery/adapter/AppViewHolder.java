/*
 * Holds the four child views of one AppUsageAdapter row so a recycled row skips repeated lookups.
 */
package com.zalrazo.battery.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class AppViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
    ProgressBar progress;
}//AppViewHolder
