package com.daldato.lockscreen;

import android.content.Context;

/**
 * Stand-in for the charging lock screen SDK's manager (an ad SDK that is not served). It has only
 * the members that the program calls, keeps the open flag and the ad placements it is given, and
 * shows no lock screen.
 */
public class ChargingManager {
    private static ChargingManager instance;
    private static boolean debug;

    private String config;
    private Object settingPager;
    private boolean open;

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingManager();
        }
        return instance;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * The ad placements, as JSON.
     */
    public void init(String placements) {
        config = placements;
    }

    public void setSettingPager(Object pager) {
        settingPager = pager;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
