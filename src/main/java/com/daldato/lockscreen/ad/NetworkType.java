/*
 * Lists network kinds, each with the lowercase label that toString returns in place of the
 * constant name.
 */
package com.daldato.lockscreen.ad;

public enum NetworkType {
    NetWifi("wifi"),
    Net2G("2g"),
    Net3G("3g"),
    Net4G("4g"),
    NetUnknown("unknown");

    private String mValue;

    private NetworkType(String v) {
        mValue = v;
    }

    @Override
    public final String toString() {
        return mValue;
    }
}
