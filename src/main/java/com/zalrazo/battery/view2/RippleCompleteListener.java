/*
 * Ripple-complete listener that passes the finished RippleView to the owning
 * OptimizeResultFragment's onAutoStartRipple, so that action waits for the ripple animation to
 * end.
 */
package com.zalrazo.battery.view2;

import com.andexert.library.RippleView;

final class RippleCompleteListener implements RippleView.OnRippleCompleteListener {
    private final OptimizeResultFragment owner;

    private RippleCompleteListener(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static RippleView.OnRippleCompleteListener create(final OptimizeResultFragment owner) {
        return new RippleCompleteListener(owner);
    }

    @Override
    public void onComplete(final RippleView rippleView) {
        owner.onAutoStartRipple(rippleView);
    }

}
