/*
 * Represents one installed app in a usage list. The constructor records the package and usage
 * figure, marks the item as ItemType.APP, and at once asks PackageManager for the app's icon and
 * label. Items sort by descending usage through compareTo. If the package is not installed, the
 * lookup failure is only printed, and icon and label stay null until set by hand.
 */
package com.zalrazo.battery.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zalrazo.battery.utils.ItemType;

public class AppItem implements Comparable {
    private String label;
    private double usage;
    private ItemType type;
    private Drawable icon;
    public String packageName;
    /**
     * Set separately from usage, and compareTo does not look at it.
     */
    private double score;
    private final Context context;

    public AppItem(Context context, String pkg, double usage) {
        this.context = context;
        this.usage = usage;
        this.packageName = pkg;
        this.type = ItemType.APP;
        loadAppInfo(pkg);
    }

    private void loadAppInfo(String pkg) {
        PackageManager pm = this.context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
            this.icon = applicationInfo.loadIcon(pm);
            this.label = applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public double getUsage() {
        return this.usage;
    }

    // Sorts by usage, highest first.
    public int compareUsage(AppItem item) {
        // The arguments are swapped. With this usage 12.5 and item usage 3.0, Double.compare(3.0,
        // 12.5) returns -1, so this item sorts first.
        return Double.compare(item.getUsage(), this.getUsage());
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int compareTo(Object o) {
      // Throws ClassCastException when compared with anything other than an AppItem.
      return compareUsage((AppItem)o);
    }

    public double getScore() {
        return this.score;
    }
}
