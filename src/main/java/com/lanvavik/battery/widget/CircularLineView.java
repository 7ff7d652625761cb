/*
 * Draws three equal white circles in a row, centered vertically: one touching the left padding,
 * one in the center and one touching the right padding. The radius is the smaller of half the
 * width and half the height, recomputed on every draw. Alpha changes from the view system are
 * passed into the paint.
 */
package com.lanvavik.battery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircularLineView extends View {

  private int centerX;
  private int centerY;
  private int radius;

  private int alpha = 255;

  private Paint paint = new Paint();

  public CircularLineView(Context context) {
    this(context, null);
  }

  public CircularLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE); //设置画笔颜色
    paint.setDither(true);// 设置防抖动
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);//消除锯齿
    paint.setAntiAlias(true); // 设置抗锯齿
    paint.setFilterBitmap(true); //设置对位图进行滤波处理
    // Opaque until onSetAlpha is called.
    paint.setAlpha(alpha);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    centerX = getWidth() / 2;
    centerY = getHeight() / 2;
    // Example: a 300 by 40 view gives centers 150 and 20 and radius 20, so circles sit at x = 20
    // plus left padding, 150, and 280 minus right padding.
    radius = (centerX < centerY) ? centerX : centerY;

    canvas.drawCircle(radius + getPaddingLeft(), centerY, radius, paint);
    canvas.drawCircle(centerX, centerY, radius, paint);
    canvas.drawCircle(2 * centerX - radius - getPaddingRight(), centerY, radius, paint);
  }

  @Override
  protected boolean onSetAlpha(int alpha) {
    if (paint != null) {
      paint.setAlpha(alpha);
    }
    this.alpha = alpha;
    return true;
  }
}
