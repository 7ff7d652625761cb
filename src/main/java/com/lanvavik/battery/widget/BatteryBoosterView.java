/*
 * Shows up to ten drawables as 48dp icons in a grid inside a card container. The constructor
 * inflates the container layout into this view and then inflates the booster layout into that
 * container. It then looks up the grid and the two text views and attaches an inner adapter. The
 * adapter reads the shared drawables list each time the grid asks for a count or a cell.
 */
package com.lanvavik.battery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.battery.R;
import com.lanvavik.fw.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BatteryBoosterView extends FrameLayout {

  private GridView gridView;
  private TextView titleView;
  private TextView descriptionView;

  private BoosterAdapter adapter;
  private List<Drawable> drawables = new ArrayList<>();

  public BatteryBoosterView(Context context) {
    this(context, null, 0);
  }

  public BatteryBoosterView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BatteryBoosterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Turning off clipping lets children draw outside their own bounds and into this view's
    // padding.
    setClipToPadding(false);
    setClipChildren(false);

    View.inflate(context, R.layout.battery_locker_item_container, this);
    // The booster layout goes into the container found in the first layout, so that layout must
    // hold a ViewGroup with this id or the cast and the inflate fail.
    final ViewGroup container = (ViewGroup) findViewById(R.id.battery_card_container);
    View.inflate(context, R.layout.battery_booster_layout, container);

    gridView = (GridView) findViewById(R.id.gridView);
    titleView = (TextView) findViewById(R.id.tv_title);
    descriptionView = (TextView) findViewById(R.id.tv_des);

    adapter = new BoosterAdapter();
    gridView.setAdapter(adapter);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  private final class BoosterAdapter extends BaseAdapter {

    @Override
    public final int getCount() {
      // Caps the grid at ten cells; with 14 drawables only positions 0 to 9 are ever requested
      // from getView.
      return Math.min(drawables.size(), 10);
    }

    @Override
    public final Object getItem(final int position) {
      return position;
    }

    @Override
    public final long getItemId(final int position) {
      return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
      // Builds a fresh view per call without reusing convertView; the 48dp size is converted to
      // pixels for the screen density, so each cell is a square of that many pixels.
      final ImageView imageView = new ImageView(getContext());
      final int DEFAULT_ICON_SIZE = DisplayUtils.dpToPx(getContext(), 48.0F);

      imageView.setLayoutParams(new AbsListView.LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE));
      imageView.setImageResource(R.drawable.ic_launcher);
      imageView.setImageDrawable(drawables.get(position));
      return imageView;
    }
  }
}
