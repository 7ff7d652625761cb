/*
 * Wraps a call to showEmpty on an AutoStartFragment as a Runnable, capturing the fragment and
 * progress bar at creation so the call can be queued and run later.
 */
package com.zalrazo.battery.view2;

import android.widget.ProgressBar;

final class SecondaryProgressTask implements Runnable {
    private final AutoStartFragment fragment;
    private final ProgressBar progressBar;

    private SecondaryProgressTask(AutoStartFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    public static Runnable create(AutoStartFragment fragment, ProgressBar progressBar) {
        return new SecondaryProgressTask(fragment, progressBar);
    }

    @Override
    public void run() {
        fragment.showEmpty(progressBar);
    }
}
