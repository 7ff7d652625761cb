/*
 * When the charge slide animation completes, reports the float ad show through LockScreenActivity.
 * It then calls the no-argument report as well, only when a loaded ad has left isReportAdShow set
 * to false.
 */
package com.daldato.lockscreen;

import android.util.Log;

import com.daldato.lockscreen.ui.HealthChargeSlideView.AnimationListener;

final class HealthChargeAnimationCallback implements AnimationListener {

    private LockScreenActivity lockScreen;

    HealthChargeAnimationCallback(LockScreenActivity lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public final void onHealthChargeAnimationComplete() {
        if (LockScreenActivity.DEBUG) {
            Log.e("LockScreen_", "HealthChargeSlideView AnimationComplete mIsReportAdShow = " + String.valueOf(lockScreen.isReportAdShow));
        }
        lockScreen.reportFloatAdShow(true);
        // A null flag means no ad has loaded yet, and checking it first keeps unboxing the Boolean
        // from throwing.
        if (lockScreen.isReportAdShow != null && !lockScreen.isReportAdShow) {
            lockScreen.reportFloatAdShow();
        }
    }
}
