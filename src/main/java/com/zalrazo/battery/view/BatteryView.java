/*
 * Draws a horizontal battery icon centered in the view: a stroked rounded body, plus a filled
 * rounded bar whose width is proportional to power. Body and terminal sizes come from the
 * BatteryView styleable, and both paints use the normal_battery_color resource. Each draw rebuilds
 * all geometry from the current view size and power.
 */
package com.zalrazo.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalrazo.battery.R;
import com.zalrazo.battery.Styleables;

public class BatteryView extends View {

    private Context context;
    private Paint outlinePaint;
    private Paint fillPaint;
    private RectF outerRect;
    private RectF terminalRect;
    private RectF fillRect;
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Stroke width and padding are fixed here; only the body and terminal sizes come from layout
     * attributes.
     */
    private float strokeWidth = 6.0f;

    private float bodyHeight = 30.0f;
    private float bodyWidth = 60.0f;
    private float terminalHeight = 15.0f;
    private float terminalWidth = 5.0f;
    private float padding = 20.0f;
    /**
     * Computed from the default sizes during field initialisation, before the constructor reads
     * attributes, giving 4 and 14.
     */
    private float innerHeight = bodyHeight - strokeWidth - padding;
    private float innerWidth = bodyWidth - strokeWidth - padding * 2;
    private float power = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        TypedArray styleables = context.obtainStyledAttributes(attrs,
                Styleables.BatteryView);
        // Index 1 is body height and index 0 is body width; the defaults are pixel values.
        bodyHeight = styleables.getDimension(1, 30);
        bodyWidth = styleables.getDimension(0, 60);
        terminalHeight = styleables.getDimension(2, 15);
        terminalWidth = styleables.getDimension(3, 5);

        styleables.recycle();
        initPaints();
    }

    private void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(R.color.normal_battery_color));
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.normal_battery_color));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The fill is inset by strokeWidth plus padding on each side, and its width is the
        // remaining inner span times power/100: a 200 px body leaves 200 - 12 - 40 = 148 px, so
        // power 50 fills 74 px.
        int centerY = getHeight() / 2;
        // The terminal rectangle starts at the body's right edge and extends only half of
        // terminalWidth beyond it.
        int centerX = getWidth() / 2;
        // battery body, centered in the view
        outerRect = new RectF(centerX - bodyWidth / 2.0f, centerY - bodyHeight / 2.0f,
                centerX + bodyWidth / 2.0f, centerY + bodyHeight / 2.0f);
        // battery terminal on the right side of the body
        terminalRect = new RectF(outerRect.right, outerRect.centerY()
                - terminalHeight / 2.0f, outerRect.right + terminalWidth / 2.0f,
                outerRect.centerY() + terminalHeight / 2.0f);
       /*
        * filled part, proportional to the power level
        */
        fillRect = new RectF(outerRect.left + strokeWidth + padding, outerRect.top
                + strokeWidth + padding, outerRect.left + strokeWidth + padding
                + ((outerRect.right - outerRect.left) - strokeWidth * 2 - padding * 2)
                * (power / 100.0f), outerRect.bottom - strokeWidth - padding);
        canvas.save();
        canvas.drawRoundRect(outerRect, 10.0f, 10.0f, outlinePaint);
        canvas.drawRoundRect(fillRect, 5.0f, 5.0f, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given in any mode, so wrap_content gets the parent's offered
        // size rather than the icon size.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * set battery power
     *
     * @param power
     */
    public void setPower(float power) {
        this.power = power;
        // Only negative values are clamped; values above 100 widen the fill past the inner span.
        if (this.power < 0)
            this.power = 0;
        postInvalidate();
    }

}
