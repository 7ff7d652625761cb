/*
 * Callback that MySliderButton invokes after a touch release settles its checked state.
 */
package com.zalrazo.battery.view;

/**
 * 滑动选择切换监听
 *
 */

public interface SliderChangeListener {

	void onSliderChanged(MySliderButton slider, boolean isChecked);
}
