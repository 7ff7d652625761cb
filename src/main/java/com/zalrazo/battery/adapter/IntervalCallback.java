/*
 * Receives the interval in milliseconds that FlyOutAnimationListener computes once the app list
 * empties.
 */
package com.zalrazo.battery.adapter;

public interface IntervalCallback {
    public abstract void onInterval(final long timeSpan);
}//IntervalCallback
