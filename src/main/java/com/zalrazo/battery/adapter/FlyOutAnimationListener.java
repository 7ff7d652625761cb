/*
 * Finishes AppUsageAdapter.removeFirstWithAnimation. When the fly-out animation ends it removes
 * the adapter's first app and refreshes the list, and once the list is empty it reports a repeat
 * interval through IntervalCallback.
 */
package com.zalrazo.battery.adapter;

import android.app.AlarmManager;
import android.view.animation.Animation;

class FlyOutAnimationListener implements Animation.AnimationListener {
    final AppUsageAdapter adapter;
    final IntervalCallback callback;
    FlyOutAnimationListener(final AppUsageAdapter adapter, final IntervalCallback callback){
        this.adapter = adapter;
        this.callback = callback;
    }//FlyOutAnimationListener

    @Override
    public void onAnimationEnd(Animation animation) {
        final int size = adapter.apps.size();
        // Guards against an empty list so remove(0) cannot throw.
        if(size > 0){
            adapter.apps.remove(0);
        }
        adapter.notifyDataSetChanged();
        if(adapter.apps.size() == 0){
            // Fifteen minutes per app counted at setApps: appCount 4 gives 4 × 900000 = 3600000
            // ms, and appCount 0 keeps plain fifteen minutes.
            long interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
            if(adapter.appCount != 0){
                interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES*adapter.appCount;
            }
            callback.onInterval(interval);
        }//if
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //I do nothing here
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //I do nothing here
    }

}
