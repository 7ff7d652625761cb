/*
 * Relays ad callbacks into the owning LockScreenActivity. A loaded ad view is added to the screen
 * and its show report is re-armed, closing the ad finishes the activity, and a failure is only
 * logged when debugging is on.
 */
package com.daldato.lockscreen;

import android.util.Log;
import android.view.View;

import com.daldato.lockscreen.ad.extra.AdCallback;

final class FloatAdCallback implements AdCallback {

    private LockScreenActivity lockScreen;

    FloatAdCallback(LockScreenActivity lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public final void onAdClose() {
        lockScreen.activity.finish();
    }

    @Override
    public final void onAdLoaded(View adView) {
        if (LockScreenActivity.DEBUG) {
            Log.i("LockScreen_", "FloatAd Success!");
        }
        lockScreen.addFloatAdView(adView);
        // Setting false rather than null marks the show as loaded but not yet reported, which
        // HealthChargeAnimationCallback checks once its animation completes.
        lockScreen.isReportAdShow = false;
    }

    @Override
    public final void onAdFailed(com.duapps.ad.a_2 e) {
        // Stays -1 when the error object is null, so the log line never dereferences null.
        int errorCode = -1;
        if (e != null) {
            errorCode = e.a();
        }
        if (LockScreenActivity.DEBUG) {
            Log.i("LockScreen_", "FloatAd Fail! ErrorCode = " + errorCode);
        }
    }
}
