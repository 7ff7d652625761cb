package com.daldato.lockscreen;

import android.content.Context;

/**
 * Stand-in for the charging lock screen SDK's manager (an ad SDK that is not served). It has only
 * the members that the program calls, keeps the open flag and the ad placements it is given, and
 * shows no lock screen.
 */
public class ChargingManager {
    private static ChargingManager instance;

    private String config;
    private boolean open;

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingManager();
        }
        return instance;
    }

    /** This stand-in logs nothing. */
    public static void setDebug(boolean enabled) {
    }

    /**
     * The ad placements, as JSON.
     */
    public void init(String placements) {
        config = placements;
    }

    /** This stand-in has no settings page; the program hands it none. */
    public void setSettingPager(Object pager) {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
