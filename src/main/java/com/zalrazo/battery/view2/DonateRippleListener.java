/*
 * Ripple-complete listener that calls the owning AboutFragment's onDonate with the finished
 * RippleView, so the donate page opens only after the ripple ends.
 */
package com.zalrazo.battery.view2;

import com.andexert.library.RippleView;

final class DonateRippleListener implements RippleView.OnRippleCompleteListener {
    private final AboutFragment owner;

    private DonateRippleListener(final AboutFragment owner) {
        this.owner = owner;
    }

    public static RippleView.OnRippleCompleteListener create(final AboutFragment owner) {
        return new DonateRippleListener(owner);
    }

    @Override
    public void onComplete(final RippleView rippleView) {
        owner.onDonate(rippleView);
    }

}
