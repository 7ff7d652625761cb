/*
 * ViewSwitcher factory whose makeView asks the owning OptimizeResultFragment to build each child
 * text view. It passes the same ColorStateList every time, so all views a switcher creates share
 * one color set.
 */
package com.zalrazo.battery.view2;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ViewSwitcher;

final class TextSwitcherFactory implements ViewSwitcher.ViewFactory {
    private final OptimizeResultFragment owner;
    private final ColorStateList colors;

    private TextSwitcherFactory(final OptimizeResultFragment owner, final ColorStateList colors) {
        this.owner = owner;
        this.colors = colors;
    }

    public static ViewSwitcher.ViewFactory create(final OptimizeResultFragment owner, final ColorStateList colors) {
        return new TextSwitcherFactory(owner, colors);
    }

    @Override
    public View makeView() {
        return owner.createSwitcherText(colors);
    }

}
