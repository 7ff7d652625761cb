/*
 * Builds the settings page of the lock screen. getView inflates the layout, caches the resources
 * and both buttons, and hands this object to the back and switch click listeners. The switch icon
 * mirrors ChargingManager.isOpen, and updateSwitchImage can be called again to redraw it after
 * that state changes.
 */
package com.daldato.lockscreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public final class LockScreenSettingView extends LockScreenSettingPager {

    ChargingManager chargingManager;

    private Context context;
    private Resources resources;
    private ImageView backButton;
    private ImageView switchButton;

    public LockScreenSettingView(Context context) {
        super(context);
        // Obtained once per view from the constructor's context and read on every icon update.
        chargingManager = ChargingManager.getInstance(context);
        this.context = context;
    }

    /**
     * Must run only after getView, since resources and switchButton are null before then and would
     * throw.
     */
    final void updateSwitchImage() {
        Drawable drawable = null;
        if (chargingManager.isOpen()) {
            drawable = resources.getDrawable(R.drawable.lock_screen_setting_switch_open);
        } else {
            drawable = resources.getDrawable(R.drawable.lock_screen_setting_switch_close);
        }
        switchButton.setImageDrawable(drawable);
    }

    @Override
    public final View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.lock_screen_setting_view,
        null, false);
        backButton = (ImageView) view.findViewById(R.id.setting_back);
        switchButton = (ImageView) view.findViewById(R.id.setting_switch);
        // Read before updateSwitchImage, which needs it to load either drawable.
        resources = context.getResources();
        updateSwitchImage();
        backButton.setOnClickListener(new SettingBackClickListener(this));
        switchButton.setOnClickListener(new SettingSwitchClickListener(this));
        return view;
    }
}
