package com.zalrazo.battery.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;

public class AnalyticsTracker {

	private Resources resources ;

	private com.google.android.gms.analytics.r tracker;

	private static AnalyticsTracker instance = null;

	private AnalyticsTracker(Context context) {
		resources = context.getResources();
		BatteryApplication application = (BatteryApplication) context.getApplicationContext();
		tracker = BatteryApplication.defaultTracker;
	}

	public static AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	public void trackAutoRunning(){
		tracker.a(new com.google.android.gms.analytics.m()
				.a("autoRunning")
				.c("autoRunning")
				.b("autoRunning")
				.a());
	}
	
	public void trackEvent(int i) {
		tracker.a(resources.getString(i));
		tracker.a(new com.google.android.gms.analytics.l().a());
	}

	public void trackButtonClick(int action, int label){
		tracker.a(new com.google.android.gms.analytics.m()
				.a(resources.getString(R.string.ButtonClick))
				.b(resources.getString(action))
				.c(resources.getString(label))
				.a());
	}
}
