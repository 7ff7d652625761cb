/*
 * Single shared Action1 that casts each emitted value to Boolean and forwards it to
 * AppUsageAdapter.onCallback; any non-Boolean value throws ClassCastException.
 */
package com.zalrazo.battery.adapter;

import rx.functions.Action1;

/**
 * A result call back implementation
 */
final class ResultCallback implements Action1 {
    private static final ResultCallback INSTANCE = new ResultCallback();

    private ResultCallback() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object obj) {
       AppUsageAdapter.onCallback((Boolean) obj);
    }

}
