/*
 * Derives a device identifier by trying three sources in order: the hardware serial, then the
 * secure Android ID, then the per-installation UUID from InstallationId. A source is passed over
 * when it is empty or matches a rejected pattern. The chosen string's bytes are hashed into a
 * name-based UUID, so callers get UUID text whichever source won.
 */
package com.zalrazo.battery.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdProvider {

    /**
     * These are lower-case substrings, so a serial such as "ABCDEF99" is rejected after
     * lower-casing.
     */
    private static final String[] FAKE_SERIALS = new String[]{
        "1234567",
        "abcdef",
        "dead00beef",
    };

    public static String getDeviceId(Context context) {
        String id;

        try {
            id = Build.SERIAL;
        } catch (NoSuchFieldError e) {
            // Build.SERIAL not available
            id = null;
        }
        if (TextUtils.isEmpty(id) || "unknown".equals(id) || containsFakeSerial(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android ID is dropped when it is empty, equals this constant, consists only of
            // zeros and dashes, or differs in length from the constant.
            if (TextUtils.isEmpty(id) // might be null
                    || "9774d56d682e549c".equals(id)
                    || isBlankOrZeroId(id)
                    || id.length() != "9774d56d682e549c".length()) {
                // Android ID is not available, let's create unique id ourselves
                id = InstallationId.getInstallationId(context);
            }
        }
        return UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }

    private static boolean isBlankOrZeroId(final String id) {
        // Zeros and dashes become spaces, so "0000-0000" trims to empty and counts as blank.
        return TextUtils.isEmpty(id)
                || TextUtils.isEmpty(id.replace('0', ' ')
                .replace('-', ' ').trim());// 00000000-00000000
    }

    private static boolean containsFakeSerial(final String id) {
        if (!TextUtils.isEmpty(id)) {
            final String lowerId = id.toLowerCase();
            for (final String serial : FAKE_SERIALS) {
                if (lowerId.contains(serial)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

}
