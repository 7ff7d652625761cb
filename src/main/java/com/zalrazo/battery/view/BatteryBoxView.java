/*
 * Frame layout that inflates a battery-box layout into itself and sets the image's drawable level
 * from a layout attribute.
 */
package com.zalrazo.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrazo.battery.R;
import com.zalrazo.battery.Styleables;

public class BatteryBoxView extends FrameLayout {
    public BatteryBoxView(Context context) {
        this(context, null);
    }

    public BatteryBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleables.BatteryLevel);
        // Reads index 0 of Styleables.BatteryLevel with default 0, then recycles the array, since
        // it cannot be read after recycling.
        int level = styledAttrs.getInt(0, 0);
        styledAttrs.recycle();

        // attachToRoot is true, so the returned view is this layout and the lookup searches the
        // inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_battery_box, this, true);
        ImageView boxImageView = (ImageView) rootView.findViewById(R.id.kingo_battery_box);
        boxImageView.setImageLevel(level);
    }
}
