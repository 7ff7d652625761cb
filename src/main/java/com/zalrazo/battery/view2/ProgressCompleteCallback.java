/*
 * On each interval, fills the fragment's progress drawable to its 10000 maximum and passes the
 * reported time and the fragment's totalTime to notifyTimeChanged.
 */
package com.zalrazo.battery.view2;

import com.zalrazo.battery.adapter.IntervalCallback;

class ProgressCompleteCallback implements IntervalCallback {
    final ProgressHandler handler;

    ProgressCompleteCallback(ProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onInterval(long time) {
        handler.owner.progressDrawable.setLevel(10000);
        handler.owner.notifyTimeChanged(time, handler.owner.totalTime);
    }
}
