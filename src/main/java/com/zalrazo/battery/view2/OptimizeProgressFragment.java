/*
 * Shows the optimize progress screen: the battery percent and remaining time passed in, and a list
 * of items from ProgressItemsLoader that is emptied step by step. onResume starts the adapter's
 * loading with a ProgressHandler. On each message that handler advances progressIndex against
 * itemCount, sets the progress drawable and removes the first row, handing over a
 * ProgressCompleteCallback that fills the drawable and reports a time to the host
 * ProgressListener. Those helpers read the package-private fields here, so the list, drawable and
 * counts must be set in onCreateView before startLoad runs.
 */
package com.zalrazo.battery.view2;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrazo.battery.R;
import com.zalrazo.battery.adapter.AppUsageAdapter;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.ProgressItemsLoader;

import java.util.List;

/**
 * 电量优化进度界面
 */
public class OptimizeProgressFragment extends Fragment {
    private static final String TAG = OptimizeProgressFragment.class.getSimpleName();
    double totalTime;
    private String remainingTime;
    private double batteryPercent;
    private List items;
    private ProgressListener listener;
    /**
     * progressIndex counts handled messages and itemCount is the loaded list size; their ratio
     * drives the progress drawable.
     */
    int progressIndex = 0;
    int itemCount = 0;
    private Handler progressHandler = new ProgressHandler(this);
    private ImageView progressImage;
    ClipDrawable progressDrawable;
    AppUsageAdapter adapter;
    ListView progressList;
    private AnalyticsTracker statsHelper = AnalyticsTracker.getInstance(getContext());

    public OptimizeProgressFragment() {
    }

    public static OptimizeProgressFragment newInstance(double batteryPercent, String remainingTime, double totalTime) {
        OptimizeProgressFragment fragment = new OptimizeProgressFragment();
        Bundle args = new Bundle();
        args.putDouble("totalTime", totalTime);
        args.putString("remaining_time", remainingTime);
        args.putDouble("battery_percent", batteryPercent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards both values unchanged to the host, and drops them while no listener is attached.
     */
    public void notifyTimeChanged(long totalTime, double batteryPercent) {
        if (null != listener) {
            listener.onTimeChanged(totalTime, batteryPercent);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ProgressListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys leave totalTime and batteryPercent at 0 and remainingTime at null.
            totalTime = getArguments().getDouble("totalTime", 0);
            remainingTime = getArguments().getString("remaining_time");
            batteryPercent = getArguments().getDouble("battery_percent");
        }
        adapter = new AppUsageAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_battery, container, false);
        progressList = (ListView) view.findViewById(R.id.lv_optimize_progress);
        TextView remainingTimeText = (TextView) view.findViewById(R.id.tv_less_time);
        TextView batteryPercentText = (TextView) view.findViewById(R.id.tv_battery_power_percent);
        // A fraction of 0.427 rounds to 43 and shows as 43%.
        batteryPercentText.setText(Math.round(batteryPercent * 100) + "%");
        final ImageView batteryLevelImage = (ImageView) view.findViewById(R.id.iv_battery_power);
        final ClipDrawable batteryLevel = (ClipDrawable) batteryLevelImage.getDrawable();
        batteryLevel.setLevel((int) (batteryPercent * 10000));
        remainingTimeText.setText(remainingTime);
        progressImage = (ImageView) view.findViewById(R.id.pb_optimize_progress);
        // The progress image carries its ClipDrawable as its background, not as its image
        // drawable, unlike the battery image above.
        progressDrawable = (ClipDrawable) progressImage.getBackground();
        // The list is disabled so its rows only display progress and do not react to touches.
        progressList.setEnabled(false);
        progressList.setAdapter(adapter);
        final ProgressItemsLoader loader = new ProgressItemsLoader(getContext());
        loader.setThreshold(0.1);
        items = loader.loadItems();
        // itemCount is fixed here from the loaded list and used by ProgressHandler as the
        // denominator.
        itemCount = items.size();
        adapter.setApps(items);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == statsHelper) {
            statsHelper = AnalyticsTracker.getInstance(getContext());
        }
        statsHelper.trackScreenView(R.string.optimize_screen);
        // Loading starts on every resume, with progressHandler as the target for its progress
        // messages.
        adapter.startLoad(progressHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
