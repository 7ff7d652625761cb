/*
 * Backs a ListView with AppItem rows, each shown as icon, label, a one-decimal percent text and a
 * progress bar filled from the item's score. setApps must come first: it stores the list, records
 * its starting size in appCount and drops items with no label. startLoad hands a copy of the list
 * to a kill task and routes the task's results to ResultCallback. removeFirstWithAnimation plays a
 * fly-out animation on the first visible row. FlyOutAnimationListener then removes the first entry
 * of apps and, once the list is empty, reports a repeat interval scaled by appCount.
 */
package com.zalrazo.battery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrazo.battery.R;
import com.zalrazo.battery.model.AppItem;
import com.zalrazo.battery.utils.KillTaskFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Provide the running process list.
 */
public class AppUsageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible so FlyOutAnimationListener can remove entries and read the size; null until
     * setApps is called.
     */
    List apps;

    /*
     * The app count at beginning. */
    int appCount;

    public AppUsageAdapter(final Context activity){
        this.context = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Formats with one decimal and a trailing percent sign, for example 12.345 becomes "12.3%";
     * the decimal separator follows the default locale.
     */
    private String formatPercent(final double fpercent) {
        return String.format("%1$.1f%%", fpercent);
    }

    /**
     * Return a running process by its position.
     * 
     * @param pos
     *           the position of item
     * @return a running process object
     */
    public AppItem getAppAt(final int pos) {
        // Returns null before setApps; an out-of-range pos throws from List.get.
        return (apps == null) ? null : (AppItem) apps.get(pos);
    }// getAppAt

    static void onCallback(final Boolean value) {
    }
    
    /**
     * Requires setApps to have run, since apps.size() is read with no null check.
     */
    public void startLoad(final Handler handler) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with apps.size() nulls. The copy holds the same AppItem objects, but later
        // removals from apps do not change it.
        ArrayList copyList = new ArrayList(Arrays.asList(new AppItem[apps.size()]));
        Collections.copy(copyList, apps);
        KillTaskFactory.createKillTask(copyList, handler, context).subscribe(ResultCallback.getInstance());
    }

    public void removeFirstWithAnimation(final ListView v, final IntervalCallback callback) {
        //Find the first item.
        View child = v.getChildAt(0);
        // getChildAt(0) is the first row currently visible, not necessarily position 0; with no
        // rows shown nothing is animated and the callback never fires.
        if (child != null) {
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.fly_out_to);
            // The item is removed in the listener's onAnimationEnd, after the row has flown out.
            anim.setAnimationListener(new FlyOutAnimationListener(this, callback));
            child.startAnimation(anim);
        }//if
    }//removeFirstWithAnimation

    /**
     * Set data items.
     * 
     * @param items
     *           array of running processes
     */
    public void setApps(final List items) {
        // The list is kept by reference and edited in place, so the caller's list loses the
        // removed items too.
        apps = items;
        // Taken before any removal, so appCount counts every item passed in, labelled or not.
        appCount = apps.size();
        // Walks from the end so removing index i does not shift entries still to be visited; with
        // 3 items where item 1 has no label, item 2 is checked, item 1 is removed, then item 0 is
        // checked.
        for (int i = apps.size() - 1; i >= 0; i--) {
            AppItem ai = (AppItem) apps.get(i);
            String label = ai.getLabel();
            // Items with a null label are removed; labelled items are left as they are.
            if (label == null) {
                Drawable icon = ai.getIcon();
                if (label != null) {
                    ai.setLabel(label);
                    if (icon == null) {
                        icon = context.getPackageManager().getDefaultActivityIcon();
                    }
                    ai.setIcon(icon);
                } else {
                    apps.remove(i);
                }
            }
            // Runs on every pass of the loop rather than once after it.
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        // Zero until setApps gives the adapter a list.
        return (apps == null) ? 0 : apps.size();
    }

    @Override
    public Object getItem(final int pos) {
        return getAppAt(pos);
    }

    @Override
    public long getItemId(final int pos) {
        // The id is the position, so ids shift when the first item is removed.
        return pos;
    }

    @Override
    public View getView(final int pos, final View aView, final ViewGroup parent) {
        AppViewHolder holder;
        View v = aView;

        // Child views are looked up and cached in an AppViewHolder only for a fresh row; a
        // recycled row reuses the holder from its tag.
        if (v == null) {
            holder = new AppViewHolder();
            
            v = inflater.inflate(R.layout.listview_item, null);
            holder.icon = (ImageView) v.findViewById(R.id.appIcon);
            holder.name = (TextView) v.findViewById(R.id.appName);
            holder.size = (TextView) v.findViewById(R.id.txtProgress);
            holder.progress = (ProgressBar) v.findViewById(R.id.progress);
            
            v.setTag(holder);
        } else {
            holder=(AppViewHolder)v.getTag();
        }//if

        AppItem item = getAppAt(pos);
        holder.name.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());
        double percent = item.getScore();

        holder.size.setText(formatPercent(percent));
        // The cast truncates, so a score of 12.7 shows "12.7%" as text but fills the bar to 12.
        holder.progress.setProgress((int) percent);
        return v;
    }//getView
}
