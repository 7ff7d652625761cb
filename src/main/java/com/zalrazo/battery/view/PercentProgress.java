/*
 * Draws the same ring progress as BatteryCircleView from the same PercentProgress styleable: a
 * background circle, a clockwise arc from the top proportional to progress, and a percentage
 * label. The label is placed lower than true vertical centering. Each draw invalidates again, so
 * drawing repeats continuously.
 */
package com.zalrazo.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zalrazo.battery.Styleables;

/**
 * 自定义View
 *
 */
public class PercentProgress extends View {

	private RectF arcBounds;
	private Paint arcPaint;
	private TextPaint textPaint;
	private float arcStrokeWidth, circleStrokeWidth; //圆弧的宽度
	private int circleColor; //底层圆环的颜色
	private int progress;
	private int progressColor; //进度条的颜色
	private int textStrokeWidth;//字体厚度
	private int textSize;//字体大小
	private Context context;
	private final String fontPath = "fonts/helvetica.ttf";
	private boolean showPercent; //是否显示百分比

	public PercentProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PercentProgress);
		arcStrokeWidth = a.getDimension(0, 2); //圆弧的宽度
		circleStrokeWidth = a.getDimension(1, 2);
		circleColor = a.getColor(2, Color.GRAY);
		progressColor = a.getColor(3, Color.BLACK);
		textSize=(int)a.getDimension(4, 10);
		textStrokeWidth = (int)a.getDimension(5,2);
		a.recycle();

		textPaint = new TextPaint();
		textPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(),fontPath));
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(textStrokeWidth);//字体厚度

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true); //是否抗锯齿。
		arcPaint.setStyle(Paint.Style.STROKE);  //Hollow  Solid  Hollow-plus-Solid
		arcPaint.setStrokeWidth(arcStrokeWidth);

		textPaint.setAntiAlias(true);// 设置画笔的锯齿效果
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 重绘
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Half the width is used for both center coordinates, so the ring is laid out for a square
		// view.
		int width = getWidth() / 2;
		// Insetting by half the arc stroke keeps the stroke inside the view: width 120 and stroke
		// 8 give center 60 and radius 56.
		float r = width - arcStrokeWidth / 2;

		arcPaint.setColor(circleColor); //圆环的颜色
		arcPaint.setStrokeWidth(circleStrokeWidth); //线的宽度
		canvas.drawCircle(width, width, r, arcPaint); //外层的圆

		// Sized again whenever the width has changed.
		if (arcBounds == null || arcBounds.centerX() != width) {
			float left = width - r;
			float top = width - r;
			float right = width + r;
			float bottom = width + r;
			arcBounds = new RectF(left, top, right, bottom);
		}

		arcPaint.setStrokeWidth(arcStrokeWidth);  //设置圆弧宽度

		arcPaint.setColor(progressColor);
		// Progress 50 sweeps 180 degrees clockwise from twelve o'clock to six o'clock; the arc
		// uses arcStrokeWidth, while the circle used circleStrokeWidth.
		canvas.drawArc(arcBounds, 270, 360.0f * progress / 100.0f, //angleStart 角度开始
				false, arcPaint); // 绘制圆弧

		if (progress != 0) {
			if (showPercent) {
				String text = progress + "%";
				// The half-sum of descent and ascent is scaled by 1.5 before subtracting: with
				// ascent -30 and descent 8 the baseline lands 16.5 px below center instead of 11,
				// so the label sits lower.
				double offY = width - (textPaint.descent() + textPaint.ascent()) / 2 * 1.5;
				float textWidth = textPaint.measureText(text);
				canvas.drawText(text, (int) (width - textWidth / 2), (int) (offY), textPaint); // 画出进度百分比
			}
		}
		// Paired with the save() at the top.
		canvas.restore();
		this.invalidate(); //自动触动onDraw
	}

	/**
	 * 是否显示进度百分比
	 * @param showPercent
	 */
	public void setShowPercent(boolean showPercent) {
		// Unlike setProgress, this does not trigger a redraw.
		this.showPercent = showPercent;
	}

	/**
	 * 设置进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// Setting progress also forces the label on; it is still not drawn at progress 0.
		showPercent=true;
		postInvalidate();
	}
}
