/*
 * Animates the slider's thumb toward the checked end in 3 px steps every 10 ms.
 */
package com.zalrazo.battery.view;

/**
 * 打开开关的动画
 */

class SliderOpenThread extends Thread {

	final MySliderButton slider;

	SliderOpenThread(MySliderButton slider) {
		this.slider = slider;
	}

	@Override
	public void run() {
		super.run();
		if (slider.drawFromChecked == false) {
			// Starting from 35 with maxThumbX 60, it takes nine steps and stops at 62; onDraw
			// clamps that to 60.
			while (slider.thumbX <= slider.maxThumbX) {
				slider.thumbX = slider.thumbX + 3;
				slider.postInvalidate();

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
