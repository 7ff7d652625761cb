/*
 * Caches one auto-start row's icon, name and size views for AutoStartAdapter.
 */
package com.zalrazo.battery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
}//ItemViewHolder
