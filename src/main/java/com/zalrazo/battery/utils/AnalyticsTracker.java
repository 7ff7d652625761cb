/*
 * Sends Google Analytics hits through one shared tracker. The first getInstance call fixes the
 * resources and takes the tracker from BatteryApplication.defaultTracker. Each method then turns
 * string resource ids into screen names or event fields before sending.
 */
package com.zalrazo.battery.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

	private Resources resources ;

	private Tracker tracker;

	/**
	 * Created lazily by getInstance; later calls return this object and ignore the context they
	 * pass.
	 */
	private static AnalyticsTracker instance = null;

	private AnalyticsTracker(Context context) {
		resources = context.getResources();
		tracker = BatteryApplication.defaultTracker;
	}

	public static AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	public void trackAutoRunning(){
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("autoRunning")
				.setLabel("autoRunning")
				.setAction("autoRunning")
				.build());
	}
	
	/**
	 * The screen name stays set on the tracker, so later hits also carry it.
	 */
	public void trackScreenView(int screen) {
		tracker.setScreenName(resources.getString(screen));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackButtonClick(int action, int label){
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(resources.getString(R.string.ButtonClick))
				.setAction(resources.getString(action))
				.setLabel(resources.getString(label))
				.build());
	}
}
