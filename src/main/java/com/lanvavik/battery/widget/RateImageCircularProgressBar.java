/*
 * Overlays an optional icon on a circular progress bar and tints the icon by progress. The
 * constructor reads an icon resource and a max value (attribute default 100) from XML. It adds the
 * bar and then the icon, both filling this layout and centered. setProgress updates both: at zero
 * the icon is half transparent and white, after that it is opaque, and it is tinted with the
 * parsed color constant only when progress equals the max.
 */
package com.lanvavik.battery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.battery.R;

public class RateImageCircularProgressBar extends FrameLayout {
  private int iconResId;
  private int duration;

  private CircularProgressBar progressBar;
  private ImageView icon;

  public RateImageCircularProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RateImageCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Without attrs, iconResId and duration stay 0, so the bar's max is 0 and no icon is made.
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(
          attrs, R.styleable.RateImageCircularProgressBar, defStyleAttr, 0);

      iconResId = typedArray.getResourceId(R.styleable.RateImageCircularProgressBar_batteryIcon, 0);

      duration = typedArray.getInteger(R.styleable.RateImageCircularProgressBar_batteryDuration, 100);

      typedArray.recycle();
    }

    progressBar = new CircularProgressBar(getContext());
    // The bar is added first so the icon added later draws above it in the FrameLayout.
    addView(progressBar);
    progressBar.setMax(duration);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    // One params object is shared by bar and icon; both match the parent and are centered.
    layoutParams.gravity = Gravity.CENTER;
    progressBar.setLayoutParams(layoutParams);

    // The icon is only created when an icon resource is given; without it setProgress sets the bar
    // alone.
    if (iconResId != 0) {
      icon = new ImageView(getContext());
      addView(icon);
      icon.setImageResource(iconResId);
      icon.setScaleType(ImageView.ScaleType.CENTER);
      icon.setLayoutParams(layoutParams);
      // Alpha 127 is about half of 255, so the icon shows dimmed until progress starts.
      icon.getDrawable().setAlpha(127);
    }
  }

  public void setMax(int max) {
    progressBar.setMax(max);
  }

  public int getMax() {
    return progressBar.getMax();
  }

  public void setProgress(int progress) {
    // Example with max 100: progress 0 gives white at alpha 127, 50 gives opaque white, and 100
    // gives opaque with the parsed color.
    if (icon != null && progress != 0) {
      icon.getDrawable().setAlpha(255);
      int whiteColor = Color.parseColor("#2172d7");
      icon.setColorFilter(
          (progress != getMax()) ? getResources().getColor(R.color.white) : whiteColor,
          PorterDuff.Mode.SRC_ATOP);
    } else if (icon != null) {
      icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
      icon.getDrawable().setAlpha(127);
    }
    progressBar.setProgress(progress);
  }

  public CircularProgressBar getCircularProgressBar() {
    return progressBar;
  }

  public ImageView getIcon() {
    return icon;
  }
}
