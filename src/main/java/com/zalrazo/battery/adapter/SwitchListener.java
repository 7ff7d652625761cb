package com.zalrazo.battery.adapter;

import com.zalrazo.battery.model.AutoStartAppInfo;
import com.zalrazo.battery.view.MySliderButton;
import com.zalrazo.battery.view.SliderChangeListener;

/**
 * A switch listener
 */
final class SwitchListener implements SliderChangeListener {
    private final MySliderButton button;
    private final AutoStartAppInfo item;
    private final AutoStartAdapter adapter;

    private SwitchListener(final AutoStartAdapter adapter, final MySliderButton button,
                           final AutoStartAppInfo item) {
        this.adapter = adapter;
        this.button = button;
        this.item = item;
    }

    /**
     * Create a new switch listener instance
     * 
     * @param button
     *           the button
     * @param item
     *           the autostart application information
     * @return a new switch listener instance
     */
    public static SliderChangeListener create(final AutoStartAdapter adapter, final MySliderButton button,
                                              final AutoStartAppInfo item) {
        return new SwitchListener(adapter, button, item);
    }

    @Override
    public void onSliderChanged(final MySliderButton buttonView, final boolean isChecked) {
        adapter.onSwitchChanged(button, item, buttonView, isChecked);
    }

}
