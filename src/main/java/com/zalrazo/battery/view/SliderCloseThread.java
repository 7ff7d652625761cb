package com.zalrazo.battery.view;

/**
 * 关闭开关的动画
 */

class SliderCloseThread extends Thread {

	final MySliderButton slider;

	SliderCloseThread(MySliderButton slider) {
		this.slider = slider;
	}

	@Override
	public void run() {
		super.run();
		// Steps 3 px every 10 ms until thumbX is below 0; only runs after a touch has cleared
		// drawFromChecked.
		if (slider.drawFromChecked == false) {
			while (slider.thumbX >= 0) {
				slider.thumbX = slider.thumbX - 3;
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
