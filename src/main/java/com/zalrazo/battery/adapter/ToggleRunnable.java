package com.zalrazo.battery.adapter;

import com.zalrazo.battery.model.AutoStartAppInfo;
import com.zalrazo.battery.view.MySliderButton;

/**
 * A switch toggle runnable instance
 */
final class ToggleRunnable implements Runnable {

    private final MySliderButton button;
    private final AutoStartAppInfo item;

    private ToggleRunnable(final MySliderButton button, final AutoStartAppInfo item) {
        this.button = button;
        this.item = item;
    }

    /**
     * Create a new toggle runnable instance
     * 
     * @param button
     *           the button
     * @param item
     *           auto start application information
     * @return a new toggle runnable instance
     */
    public static Runnable create(final MySliderButton button, final AutoStartAppInfo item) {
        return new ToggleRunnable(button, item);
    }

    @Override
    public void run() {
        AutoStartAdapter.applyToggle(button, item);
    }

}
