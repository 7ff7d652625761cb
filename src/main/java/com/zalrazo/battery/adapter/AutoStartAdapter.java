/*
 * Presents auto-start apps as one ListView built from a list of ItemGroup objects, each taking
 * getCount() consecutive rows. The first row of each group is a header (view type 0) and the rest
 * are app rows (type 1). Flipping an app row's slider reaches onSwitchChanged through
 * SwitchListener, which checks root on the first toggle and then queues a ToggleRunnable on
 * TaskExecutor. That runnable calls applyToggle, which sets the app's auto-start flag and hands it
 * to one static worker. initWorker must run before any toggle, because applyToggle uses the worker
 * with no null check.
 */
package com.zalrazo.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrazo.battery.R;
import com.zalrazo.battery.model.AutoStartAppInfo;
import com.zalrazo.battery.model.ItemGroup;
import com.zalrazo.battery.utils.AsyncLoader;
import com.zalrazo.battery.utils.Shell;
import com.zalrazo.battery.utils.TaskExecutor;
import com.zalrazo.battery.utils.TaskWorkerThread;
import com.zalrazo.battery.view.MySliderButton;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An adapter providing the auto start application list
 */
public class AutoStartAdapter extends BaseAdapter {
    /** Log tag */
    private static final String logTag = AutoStartAdapter.class.getSimpleName();

    /**
     * Static, so one worker is shared by every adapter instance.
     */
    private static TaskWorkerThread toggleWorker;

    private LayoutInflater inflater;
    private List items = new LinkedList();
    /**
     * Set once a root check has passed; after that, toggles skip the check.
     */
    private boolean executed = false;
    /**
     * While set, onSwitchChanged does nothing; it is cleared before a toggle is queued.
     */
    private boolean pending;
    private UnauthorizedCallback callback;

    public AutoStartAdapter(final Context context, final UnauthorizedCallback unauthorizedCallback) {
        callback = unauthorizedCallback;
        inflater = LayoutInflater.from(context);
    }

    final void onSwitchChanged(final MySliderButton button, final AutoStartAppInfo item,
                               final MySliderButton buttonView, final boolean isChecked) {
        if (!pending) {
            pending = true;
            if (!executed) {
                // Root is checked only while no toggle has run yet; if the check fails, the
                // caller's callback is told and nothing is queued.
                if (Shell.isRooted()) {
                    pending = false;
                    executed = true;
                    TaskExecutor.getInstance().execute(ToggleRunnable.create(button, item));
                } else {
                    //Tell the user to authorize us
                    callback.onUnauthorized();
                }
            } else { //Executed
                pending = false;
                TaskExecutor.getInstance().execute(ToggleRunnable.create(button, item));
            }
        }
    }

    static void applyToggle(final MySliderButton button, final AutoStartAppInfo info) {
        // The new state comes from the button, not from the isChecked argument given to
        // onSwitchChanged.
        if (!button.getChecked()) {
            info.setAutoStart(false);
            toggleWorker.toggleItem(info);
            // Starts the worker if it is not alive yet; otherwise the item is only queued.
            if (!toggleWorker.isAlive()) {
                toggleWorker.start();
            }//if
        } else {
            info.setAutoStart(true);
            toggleWorker.toggleItem(info);
            if (!toggleWorker.isAlive()) {
                toggleWorker.start();
            }//if
        }//if
    }

    public void initWorker(final AsyncLoader manager) {
        // Only the first call creates the worker, so a loader passed in a later call is ignored.
        if (toggleWorker == null) {
            toggleWorker = new TaskWorkerThread(manager);
        }//if
    }

    /**
     * Set the data list
     * 
     * @param values
     *           data list
     */
    public void setItems(final List values) {
        // Only the first non-empty list is taken; while items holds groups, later calls change
        // nothing.
        if (items.isEmpty()) {
            items.addAll(values);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled through isEnabled.
        return false;
    }

    @Override
    public int getCount() {
        // Sums the row count of every group; groups of 3 and 2 rows give 5.
        int size = 0;
        if (items != null) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ItemGroup group = (ItemGroup) iterator.next();
                size += group.getCount();
            }//while
        }//if
        return size;
    }

    @Override
    public Object getItem(int pos) {
        // Maps a flat position to a group and a local index. With groups of 3 and 2 rows, pos 4
        // skips the first group (4 - 0 is not below 3) and returns the second group's item 1. A
        // position equal to getCount() passes the check, matches no group and yields null.
        if (items != null && pos >= 0 && pos <= getCount()) {
            int count = 0;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ItemGroup group = (ItemGroup) iterator.next();
                int itemCount = group.getCount();
                if (pos - count < itemCount) {
                    return group.getItem(pos - count);
                } //if
                count += itemCount;
            }//while
        }//if
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        // A position is a header (0) exactly when it equals a group's start offset; with groups of
        // 3 and 2 rows, positions 0 and 3 are headers and the rest return 1.
        if (items != null && pos >= 0 && pos <= getCount()) {
            int count = 0;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                ItemGroup group = (ItemGroup) iter.next();
                int itemCount = group.getCount();
                if (pos - count == 0) {
                    return 0;
                } 
                count += itemCount;
            }//while
            return 1;
        } else {
            return 1;
        }//if
    }

    @Override
    public View getView(final int pos, final View convertView, final ViewGroup parent) {
        final int type = getItemViewType(pos);
        View view = convertView;
        switch (type) {
        case 0:
            // Header views are recycled when convertView is given; getItem at a group's first row
            // is cast to ItemGroup, so that row must hold the group itself.
            if (convertView == null) {
                view = inflater.inflate(R.layout.listview_item_header, null);
            }//if
            TextView textView = (TextView) view.findViewById(R.id.header);
            ItemGroup group = (ItemGroup) getItem(pos);
            textView.setText(group.getName());
            break;
        case 1:
            // App rows are inflated anew on every call rather than reusing convertView, so each
            // gets a fresh holder and a SwitchListener bound to the current item.
            view = inflater.inflate(R.layout.item, null);
            ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.size = (TextView) view.findViewById(R.id.tv_app_size);
            view.setTag(viewHolder);
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            AutoStartAppInfo item = (AutoStartAppInfo) getItem(pos);
            final MySliderButton button = (MySliderButton) view.findViewById(R.id.switch1);
            holder.name.setText("" + item.getAppName());
            holder.icon.setImageDrawable(item.getIcon());
            holder.size.setText(item.getWeight() + " M");
            // The slider mirrors the item's isAutoStart flag.
            button.setChecked(item.isAutoStart());
            button.setOnChangedListener(SwitchListener.create(this, button, item));
            break;
        default:
            //Do nothing.
            break;
        }//switch
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the header (0) and app row (1) values from getItemViewType.
        return 2;
    }

    @Override
    public boolean isEnabled(final int pos) {
        // Header rows are not clickable; every other row is.
        final int type = getItemViewType(pos);
        return type != 0;
    }

}
