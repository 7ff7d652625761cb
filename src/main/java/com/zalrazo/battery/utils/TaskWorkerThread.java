/*
 * Worker thread that takes AutoStartAppInfo items from a bounded static queue and reports each one
 * to the AsyncLoader. The item's auto-start flag chooses between onItemDisabled and onItemEnabled.
 * toggleItem feeds the queue, and run drains it until a stop is requested.
 */
package com.zalrazo.battery.utils;

import com.zalrazo.battery.model.AutoStartAppInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TaskWorkerThread extends Thread {

    private volatile boolean stopRequested = false;
    private AsyncLoader handler;

    /**
     * Static, so every worker instance shares the same 100-slot queue; put blocks while it is
     * full.
     */
    protected static BlockingQueue pendingItems = new ArrayBlockingQueue(100);

    public TaskWorkerThread(AsyncLoader handler) {
        this.handler = handler;
    }

    private void processNext() {
        try {
            final AutoStartAppInfo item = (AutoStartAppInfo) pendingItems.take();
            if (!item.isAutoStart()) {
                handler.onItemDisabled(item);
            } else {
                handler.onItemEnabled(item);
            }
        } catch (InterruptedException e) {
            requestStop();
        }
    }

    public synchronized void requestStop() {
        stopRequested = true;
    }

    public synchronized void toggleItem(AutoStartAppInfo item) {
        try {
            // Both branches flip the flag back, so it ends unchanged; only queue membership
            // changes, withdrawing a pending item or enqueuing a new one.
            item.setAutoStart(!item.isAutoStart());

            if (pendingItems.contains(item)) {
                pendingItems.remove(item);
                item.setAutoStart(!item.isAutoStart());
            } else {
                item.setAutoStart(!item.isAutoStart());
                pendingItems.put(item);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // take() blocks, so stopping needs an interrupt or one more item.
        while (!stopRequested) {
            processNext();
        }
    }
}
