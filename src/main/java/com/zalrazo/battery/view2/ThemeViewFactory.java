/*
 * ViewSwitcher factory whose children come from OptimizeResultFragment.createSwitcherText, using
 * the colors captured at creation. The switcher calls makeView for each of its two children.
 */
package com.zalrazo.battery.view2;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ViewSwitcher;

final class ThemeViewFactory implements ViewSwitcher.ViewFactory {
   private final OptimizeResultFragment owner;
   private final ColorStateList colors;

   private ThemeViewFactory(OptimizeResultFragment owner, ColorStateList colors) {
      this.owner = owner;
      this.colors = colors;
   }

   public static ViewSwitcher.ViewFactory create(OptimizeResultFragment owner, ColorStateList colors) {
      return new ThemeViewFactory(owner, colors);
   }

   @Override
   public View makeView() {
      return owner.createSwitcherText(colors);
   }
}
