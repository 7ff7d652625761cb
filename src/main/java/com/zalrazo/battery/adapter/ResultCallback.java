package com.zalrazo.battery.adapter;

/**
 * A result call back implementation
 */
final class ResultCallback implements b.c.b_2 {
    private static final ResultCallback INSTANCE = new ResultCallback();

    private ResultCallback() {

    }

    public static b.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(final Object obj) {
       AppUsageAdapter.onCallback((Boolean) obj);
    }

}
