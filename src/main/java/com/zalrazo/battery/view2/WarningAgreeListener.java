/*
 * Ripple-complete listener that calls the owning WarningDialogFragment's openSite once the agree
 * ripple finishes, which opens the site and closes the dialog.
 */
package com.zalrazo.battery.view2;

import com.andexert.library.RippleView;

final class WarningAgreeListener implements RippleView.OnRippleCompleteListener {
    private final WarningDialogFragment owner;

    private WarningAgreeListener(final WarningDialogFragment owner) {
        this.owner = owner;
    }

    public static RippleView.OnRippleCompleteListener create(final WarningDialogFragment owner) {
        return new WarningAgreeListener(owner);
    }

    @Override
    public void onComplete(final RippleView rippleView) {
        owner.openSite(rippleView);
    }

}
