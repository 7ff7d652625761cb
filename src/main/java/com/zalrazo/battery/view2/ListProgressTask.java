package com.zalrazo.battery.view2;

import android.widget.ProgressBar;

import java.util.List;

/**
 * Runnable that hands the progress bar and item list to showList on the fragment. The list is passed
 * on exactly as it was given at creation.
 */
final class ListProgressTask implements Runnable {
    private final AutoStartFragment fragment;
    private final ProgressBar progressBar;
    private final List items;

    private ListProgressTask(AutoStartFragment fragment, ProgressBar progressBar, List items) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.items = items;
    }

    /**
     * Factory that returns the task typed as a plain Runnable. The raw List keeps no element type.
     */
    public static Runnable create(AutoStartFragment fragment, ProgressBar progressBar, List items) {
        return new ListProgressTask(fragment, progressBar, items);
    }

    @Override
    public void run() {
        fragment.showList(progressBar, items);
    }
}
