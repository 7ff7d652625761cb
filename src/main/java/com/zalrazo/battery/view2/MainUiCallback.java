package com.zalrazo.battery.view2;

/**
 * 主界面的功能回调
 */
public interface MainUiCallback {

    /**
     * Show the battery optimize screen.
     */
    void showOptimizeScreen(double batteryLevel, String remainingTime, double totalTime);

    /**
     * Called when the auto-start ripple finishes, on both the info screen and the result screen.
     */
    void onAutoStartRequested();

}
