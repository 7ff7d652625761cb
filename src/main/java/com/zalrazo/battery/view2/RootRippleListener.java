/*
 * Ripple-complete listener that calls the owning AboutFragment's onRoot with the finished
 * RippleView, so the home page opens only after the ripple ends.
 */
package com.zalrazo.battery.view2;

import com.andexert.library.RippleView;

final class RootRippleListener implements RippleView.OnRippleCompleteListener {
    private final AboutFragment owner;

    private RootRippleListener(final AboutFragment owner) {
        this.owner = owner;
    }

    public static RippleView.OnRippleCompleteListener create(final AboutFragment owner) {
        return new RootRippleListener(owner);
    }

    @Override
    public void onComplete(final RippleView rippleView) {
        owner.onRoot(rippleView);
    }

}
