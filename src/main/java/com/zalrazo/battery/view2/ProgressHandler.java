/*
 * Advances optimize progress once per message: increments the fragment's progressIndex, sets its
 * drawable to that share of itemCount, then animates the first list row away with a completion
 * callback.
 */
package com.zalrazo.battery.view2;

import android.os.Handler;
import android.os.Message;

/**
 * 进度处理器
 */
class ProgressHandler extends Handler {
    final OptimizeProgressFragment owner;

    ProgressHandler(OptimizeProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.progressIndex++;
        // With 3 of 12 items handled this gives 3/12 × 10000 = 2500.
        int progress = (int) ((double) owner.progressIndex / owner.itemCount * 10000);
        owner.progressDrawable.setLevel(progress);
        owner.adapter.removeFirstWithAnimation(owner.progressList, new ProgressCompleteCallback(this));
    }
}
