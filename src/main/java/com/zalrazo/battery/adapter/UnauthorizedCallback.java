package com.zalrazo.battery.adapter;

/**
 * The callback interface invoked when a switch change cannot be applied yet.
 */
public interface UnauthorizedCallback {
    /**
     * The callback implemented by the caller.
     */
    public abstract void onUnauthorized();
}
