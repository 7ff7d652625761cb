/*
 * Wraps a call to loadAutoStart on an AutoStartFragment as a Runnable, capturing the fragment and
 * progress bar at creation so the call can be queued and run later.
 */
package com.zalrazo.battery.view2;

import android.widget.ProgressBar;

final class PrimaryProgressTask implements Runnable {
    private final AutoStartFragment fragment;
    private final ProgressBar progressBar;

    private PrimaryProgressTask(AutoStartFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    public static Runnable create(AutoStartFragment fragment, ProgressBar progressBar) {
        return new PrimaryProgressTask(fragment, progressBar);
    }

    @Override
    public void run() {
        fragment.loadAutoStart(progressBar);
    }
}
