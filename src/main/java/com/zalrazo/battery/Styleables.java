package com.zalrazo.battery;

/**
 * The attribute arrays that the program's own views read, in the index order that they read
 * (res/values/attrs.xml declares them in that order).
 */
public final class Styleables {
  /**
   * Each array is the same reference as R's own, so indexes from R.styleable apply to it
   * unchanged.
   */
  public static final int[] BatteryLevel = R.styleable.BatteryLevel;
  public static final int[] PercentProgress = R.styleable.PercentProgress;
  public static final int[] BatteryView = R.styleable.BatteryView;
  public static final int[] MySliderButton = R.styleable.MySliderButton;

  private Styleables() {
  }
}
