package com.zalrazo.battery.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.zalrazo.battery.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the running apps with their share of today's use, for the optimize screen.
 */
public class ProgressItemsLoader {
    /**
     * 24 h in milliseconds, 86400000.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Context context;
    /**
     * Defaults to 0, so without setThreshold no app is dropped, because scores are never negative.
     */
    private double threshold;

    public ProgressItemsLoader(Context context) {
        this.context = context;
    }

    /**
     * The least score, in percent, that an app needs to be listed.
     */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * One AppItem a package of the running app processes, this app left out. Its usage is its time
     * in the foreground over the last 24 hours, its score that usage as a percent of all these apps'
     * usage. Apps scoring under the threshold are left out; the most used come first.
     */
    public List loadItems() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map usage = new HashMap();
        // Several buckets can come back for one package; their foreground times are added
        // together.
        for (UsageStats stats : usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY_MS, now)) {
            Long before = (Long) usage.get(stats.getPackageName());
            usage.put(stats.getPackageName(), stats.getTotalTimeInForeground() + (before == null ? 0 : before));
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // LinkedHashSet drops packages shared by several processes and keeps the process order.
        // The stable sort keeps that order among items that compare equal.
        Set packages = new LinkedHashSet();
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            Collections.addAll(packages, process.pkgList);
        }
        packages.remove(context.getPackageName());

        List items = new ArrayList();
        // The total covers the listed running apps only, so their scores add up to 100 before any
        // filtering.
        double total = 0;
        for (Object pkg : packages) {
            Long used = (Long) usage.get(pkg);
            AppItem item = new AppItem(context, (String) pkg, used == null ? 0 : used);
            total += item.getUsage();
            items.add(item);
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            AppItem item = (AppItem) iterator.next();
            // With no usage at all, every score is 0 instead of NaN. Usages of 30 and 10 min give
            // 75 and 25.
            item.setScore(total == 0 ? 0 : item.getUsage() * 100 / total);
            // Scores are set before anything is removed, so each remains a share of the full
            // total, not of the apps that stay.
            if (item.getScore() < threshold) {
                iterator.remove();
            }
        }
        Collections.sort(items);
        return items;
    }
}
