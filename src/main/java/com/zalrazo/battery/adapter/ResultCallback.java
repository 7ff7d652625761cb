package com.zalrazo.battery.adapter;

/**
 * A result call back implementation
 */
final class ResultCallback implements rx.functions.Action1 {
    private static final ResultCallback INSTANCE = new ResultCallback();

    private ResultCallback() {

    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object obj) {
       AppUsageAdapter.onCallback((Boolean) obj);
    }

}
