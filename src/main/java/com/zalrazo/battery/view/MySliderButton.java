/*
 * Implements a toggle switch drawn as a horizontal track with a round thumb, and handles its own
 * touches. checked holds the logical state, and drawFromChecked decides whether onDraw places the
 * thumb at checked's end position or at the live thumbX. A touch clears drawFromChecked and a drag
 * moves thumbX. On release the view picks a state, starts SliderOpenThread or SliderCloseThread to
 * step thumbX toward that end, and notifies the listener. setChecked switches drawing back to the
 * checked-based position.
 */
package com.zalrazo.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrazo.battery.R;
import com.zalrazo.battery.Styleables;

/**
 * 仿Settings的Switch开关 UI
 *
 */

public class MySliderButton extends View implements View.OnTouchListener {

	private Paint thumbPaint; //游标
	private Paint trackPaint; //滑动条背景
	private Paint activePaint;
	private Context context;
	private int trackHeight;
	private int sliderWidth; //滑动条的长度
	private int thumbSize;
	/**
	 * Package-private because the animation threads read and write it from their own threads; it
	 * is the thumb's left edge in view pixels.
	 */
	int thumbX;
	/**
	 * Set in onDraw to sliderWidth minus thumbSize, the left edge at which the thumb reaches the
	 * right end.
	 */
	int maxThumbX; //游标滑动到最右边的距离
	private int midPoint;
	private boolean checked = false;
	private int downX;
	private long downTime;
	boolean drawFromChecked = true; //if this is true,use onDraw。     else use the frame animation
	private SliderChangeListener listener;

	public MySliderButton(Context context) {
		this(context, null);
	}

	public MySliderButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySliderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MySliderButton);
		trackHeight = (int) a.getDimension(1, 0);
		sliderWidth = (int) a.getDimension(0, 0);
		thumbSize = (int) a.getDimension(2, 0);
		a.recycle();

		setOnTouchListener(this);
	}

	public boolean getChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With sliderWidth 100 and thumbSize 40, midPoint is 30 and maxThumbX is 60; both are
		// recomputed on each draw from the attribute sizes.
		midPoint = (sliderWidth - thumbSize) / 2;
		maxThumbX=sliderWidth-thumbSize;
		thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));

		if (drawFromChecked) {

            if (checked) {
                thumbX=sliderWidth-thumbSize;
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
                trackPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
            } else {
                thumbX=0;
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
                trackPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
            }
        } else {
            // While dragging or animating, the position sets the colors: at or below 0 the thumb
            // clamps left in grey, at or past maxThumbX it clamps right in the accent color, and
            // otherwise it is grey up to midPoint and accent beyond it.
            if (thumbX <= 0) {
                thumbX = 0;
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
			trackPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
            } else if (thumbX>=maxThumbX) {
                thumbX=sliderWidth-thumbSize;
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
                trackPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
            } else if (thumbX<=midPoint) {
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
			trackPaint.setColor(context.getResources().getColor(R.color.about_toast_grey_bg));
            } else if (thumbX >= midPoint) {
                thumbPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
                trackPaint.setColor(context.getResources().getColor(R.color.about_toast_circle));
            }
        }
		// Centers the track vertically within the thumb's height: thumbSize 40 and trackHeight 10
		// give a track from 15 to 25.
		int trackTop = (thumbSize - trackHeight) / 2;
		Rect trackRect = new Rect();
		trackRect.left = 0;
		trackRect.top = trackTop;
		trackRect.right = sliderWidth;
		trackRect.bottom = trackTop + trackHeight;
		canvas.drawRect(new RectF(trackRect), trackPaint);
		canvas.translate(thumbX, 0); //移动原点(0,0）到 坐标（thumbX ,0）
		canvas.drawCircle(thumbSize / 2, thumbSize / 2, thumbSize / 2, thumbPaint);
	}
	/**
	 * 测量  自定义View关键之一
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes only from the attributes and the parent's specs are ignored, so the view
		// is exactly sliderWidth by thumbSize.
		setMeasuredDimension(sliderWidth, thumbSize);
	}

	/**
	 * 层级布局
	 *
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	/**
	 * 响应触摸消息
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A release counts as a click if it moved no more than 8 px either way and lasted at
		// most 500 ms; otherwise the side of the midpoint decides the state.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				// drawFromChecked stays false after this, so later draws use thumbX rather than checked.
				drawFromChecked = false;
				downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The thumb's left edge follows the raw touch x and can pass either end; onDraw
				// clamps it.
				thumbX = (int) event.getX();
				invalidate(); //手动触发onDraw()
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL is treated like UP, so an interrupted gesture also settles the switch and
				// notifies the listener.
				int upX = (int) event.getX();
				long upTime = System.currentTimeMillis();
				boolean click = false;
				if (Math.abs(upX - downX) > 8) {
					click = false;
				} else if (upTime - downTime > 500) {
					click = false;
				} else {
					click = true;
				}
                // A click flips the current state wherever the thumb is.
                if (click) {
                    if (checked) {
                        checked = false;
                        new SliderCloseThread(MySliderButton.this).start();
                    } else {
                        checked = true;
                        new SliderOpenThread(MySliderButton.this).start();
                    }
                    if (listener != null) {
                        listener.onSliderChanged(MySliderButton.this, checked);
                    }
                } else {
                    // A drag settles by side: with midPoint 30, a release at x 35 checks the
                    // switch and the open thread animates rightward from 35.
                    thumbX = upX;
                    if (upX > midPoint) { //开启
                        checked = true;
                        new SliderOpenThread(MySliderButton.this).start();
                    } else { //关闭
                        checked = false;
                        new SliderCloseThread(MySliderButton.this).start();
                    }
                    if (listener != null) {
                        listener.onSliderChanged(MySliderButton.this, checked);
                    }
                }
                break;
        }
        // Consuming every event, including the down, keeps the following move and up events coming
        // to this listener.
        return true;
    }

	/**
	 * Changes state without notifying the listener or animating; the thumb is drawn at that state's
	 * end.
	 */
	public void setChecked(boolean check) {
		this.checked = check;
		drawFromChecked = true;
		postInvalidate();
	}

	/**
	 * The listener is called only on touch releases, never from setChecked.
	 */
	public void setOnChangedListener(SliderChangeListener listener) {
		this.listener = listener;
	}

}
