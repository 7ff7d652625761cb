/*
 * Runnable that calls sendProgressMessages on the owning OptimizeResultFragment each time it runs,
 * so it can be posted repeatedly.
 */
package com.zalrazo.battery.view2;

final class UpdateRunnable implements Runnable {
    private final OptimizeResultFragment owner;

    private UpdateRunnable(final OptimizeResultFragment fragment) {
        owner = fragment;
    }

    public static Runnable create(final OptimizeResultFragment fragment) {
        return new UpdateRunnable(fragment);
    }

    @Override
    public void run() {
        owner.sendProgressMessages();
    }

}
