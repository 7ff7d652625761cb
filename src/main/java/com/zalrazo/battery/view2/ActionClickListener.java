/*
 * Click listener that forwards each click, with its view, to the owning OptimizeResultFragment's
 * toggleWifi. Instances are made through create, which binds one owner.
 */
package com.zalrazo.battery.view2;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final OptimizeResultFragment owner;

    private ActionClickListener(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final OptimizeResultFragment owner){
        return new ActionClickListener(owner);
    }

    @Override
    public void onClick(final View v) {
        owner.toggleWifi(v);
    }

}
