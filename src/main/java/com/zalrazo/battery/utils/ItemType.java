package com.zalrazo.battery.utils;

/**
 * What an AppItem of the optimize list stands for.
 */
public enum ItemType {
    /**
     * The single constant: every item is an app.
     */
    APP
}
