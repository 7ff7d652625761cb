package com.zalrazo.battery.view2;

import android.view.View;

/**
 * A click on the bound view calls toggleBluetooth on the owner.
 */
final class BluetoothClickListener implements View.OnClickListener {
    /**
     * The fragment stays reachable for as long as the view holding this listener does.
     */
    private final OptimizeResultFragment owner;

    private BluetoothClickListener(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final OptimizeResultFragment owner) {
        return new BluetoothClickListener(owner);
    }

    @Override
    public void onClick(final View v) {
        owner.toggleBluetooth(v);
    }

}
