/*
 * Hides the float ad when a broadcast names this app's own package in its extra_package_name
 * extra, and ignores broadcasts naming any other package.
 */
package com.daldato.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PackageNameReceiver extends BroadcastReceiver {

    private LockScreenActivity lockScreen;

    PackageNameReceiver(LockScreenActivity lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("extra_package_name");
        // TextUtils.equals is null-safe, so an intent without the extra just fails to match.
        if (TextUtils.equals(packageName, context.getPackageName())) {
            lockScreen.setFloatAdVisible(false);
        }
    }
}
