/*
 * Maps SlideView gestures onto LockScreenActivity. Offset changes show only one side view and pass
 * it the offset's magnitude. Progress is forwarded to the slide view, a cancel resets the screen,
 * and a finished slide clears the unlocking state, ends the slide and records the current time as
 * the last ad show time.
 */
package com.daldato.lockscreen;

import android.view.View;

import com.daldato.lockscreen.ad.AdShowRecorder;
import com.daldato.lockscreen.ui.SlideView.SlideViewListener;

final class SlideListener implements SlideViewListener {

    private LockScreenActivity lockScreen;

    SlideListener(LockScreenActivity lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public final void onSlideFinished() {
        lockScreen.setUnlocking(false);
        lockScreen.slideView.onSlideEnd();
        // Stores the finish time as milliseconds since the epoch.
        AdShowRecorder.getInstance(lockScreen.context).setLastShowTime(System.currentTimeMillis());
    }

    @Override
    public final void onSlideOffsetChanged(float offset) {
        // Positive offsets fade in the right-hand view, negative ones the left-hand view
        if (offset > 0.0F) {
            lockScreen.leftView.setVisibility(View.GONE);
            lockScreen.rightView.setVisibility(View.VISIBLE);
            // The offset is positive here, so it is passed unchanged, e.g. 0.4 stays 0.4.
            com.b.c.a_2.a(lockScreen.rightView, offset);
        } else {
            lockScreen.leftView.setVisibility(View.VISIBLE);
            lockScreen.rightView.setVisibility(View.GONE);
            // Negated so the left view also gets a non-negative value, e.g. -0.4 becomes 0.4; an
            // offset of exactly 0 lands in this branch and shows the left view.
            com.b.c.a_2.a(lockScreen.leftView, -offset);
        }
    }

    @Override
    public final void onSlideCancel() {
        lockScreen.resetLockScreen();
    }

    @Override
    public final void onSlideProgress(float percent) {
        lockScreen.slideView.setSlideProgress(percent);
    }

    @Override
    public final void onSlideHideViews() {
        lockScreen.leftView.setVisibility(View.GONE);
        lockScreen.rightView.setVisibility(View.GONE);
    }

    @Override
    public final void onSlideReset() {
        // On reset the content view is passed 0.
        com.b.c.a_2.a(lockScreen.contentView, 0.0F);
    }
}
