package com.zalrazo.battery.view2;

import android.view.View;

/**
 * Despite its name, it calls toggleBluetooth on the owner.
 */
final class RootClickListener implements View.OnClickListener {
    private final OptimizeResultFragment owner;

    private RootClickListener(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final OptimizeResultFragment owner) {
        return new RootClickListener(owner);
    }

    @Override
    public void onClick(final View v) {
        owner.toggleBluetooth(v);
    }

}
