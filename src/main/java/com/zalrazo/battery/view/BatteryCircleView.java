/*
 * Draws a circular progress ring: a full background circle in circleColor, then an arc in
 * progressColor that sweeps clockwise from the top in proportion to progress, with a centered
 * percentage label. Sizes and colors come from the PercentProgress styleable. Setting progress
 * also turns the label on and schedules a redraw.
 */
package com.zalrazo.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zalrazo.battery.Styleables;

public class BatteryCircleView extends View implements Animatable {

    private RectF arcBounds;
    private Paint arcPaint;
    private TextPaint textPaint;
    private float arcStrokeWidth, circleStrokeWidth;
    private int circleColor;
    private int progress;
    private int progressColor;
    private int textStrokeWidth;
    private int textSize;
    private Context context;
    private final String fontPath = "fonts/helvetica.ttf";
    private boolean showPercent;

    public BatteryCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Indices 0 to 5 are arc width, circle width, circle color, progress color, text size and
        // text stroke width; dimension defaults are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PercentProgress);
        arcStrokeWidth = a.getDimension(0, 2);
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
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);

        textPaint.setAntiAlias(true);// 设置画笔的锯齿效果
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Half the view width serves as both the center x and the center y, so the ring assumes a
        // square view and sits at the top of a taller one.
        int width = getWidth() / 2;
        // The radius is pulled in by half the arc stroke to keep the stroke inside the view: 200
        // px wide with a 10 px stroke gives center 100, radius 95 and bounds 5 to 195.
        float r = width - arcStrokeWidth / 2;

		arcPaint.setColor(circleColor);
        arcPaint.setStrokeWidth(circleStrokeWidth);
        canvas.drawCircle(width, width, r, arcPaint);

        // The bounds are computed again whenever the width has changed.
        if (arcBounds == null || arcBounds.centerX() != width) {
            float left = width - r;
            float top = width - r;
            float right = width + r;
            float bottom = width + r;
            arcBounds = new RectF(left, top, right, bottom);
        }

        arcPaint.setStrokeWidth(arcStrokeWidth);

        arcPaint.setColor(progressColor);
        // Start angle 270 is twelve o'clock; progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(arcBounds, 270, 360.0f * progress / 100.0f, false, arcPaint); // 绘制圆弧

        if (progress != 0) {
            if (showPercent) {
                String text = progress + "%";
                // ascent is negative and descent positive, so subtracting their half-sum lowers
                // the baseline enough to center the glyphs on the ring's center.
                float offY = width - (textPaint.descent() + textPaint.ascent()) / 2;
                float textWidth = textPaint.measureText(text);
                canvas.drawText(text, (int) (width - textWidth / 2), (int) (offY), textPaint); // 画出进度百分比
            }
        }
        // Paired with the save() at the top.
        canvas.restore();
        // Invalidating from inside onDraw schedules the next draw, so drawing repeats
        // continuously.
        this.invalidate();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Also forces the label on, so only a later setShowPercent(false) hides it; at progress 0
        // it is not drawn anyway.
        showPercent=true;
        postInvalidate();
    }
}
