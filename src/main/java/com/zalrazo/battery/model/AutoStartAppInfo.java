/*
 * Mutable record of one app's auto-start state: package name, ResolveInfo, display name, icon,
 * auto-start flag, receiver component string and a weight. clone makes a shallow field-for-field
 * copy, so a clone shares the Drawable, ResolveInfo and PackageInfo objects with the original.
 * toString prints a selection of fields for logging.
 */
package com.zalrazo.battery.model;

import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AutoStartAppInfo implements Cloneable {
    private String packageName;
    private ResolveInfo resolveInfo;
    private CharSequence appName;
    private boolean isHandling;
    private Drawable icon;
    private boolean autoStart;
    private PackageInfo packageInfo;
    private String receiverComponent;
    /**
     * Defaults to 0.0f until setWeight is called, and nothing here limits its range.
     */
    private float weight;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setAutoStart(boolean autoStart) {

        this.autoStart = autoStart;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setReceiverComponent(String receiverComponent) {
        this.receiverComponent = receiverComponent;
    }

    public String getReceiverComponent() {
        return this.receiverComponent;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds only because the class implements Cloneable. Primitives are copied
        // and references are shared.
        return super.clone();
    }

    public ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }

    public CharSequence getAppName() {
        return this.appName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public boolean isAutoStart() {
        return this.autoStart;
    }

    @Override
    public String toString() {
        // The output leaves out packageName, resolveInfo and weight, and labels packageInfo as
        // mPackageInfo.
        return "AutoStartAppInfo{appName=" + this.appName + ", isHandling=" + this.isHandling + ", icon=" + this.icon + ", autoStart=" + this.autoStart + ", mPackageInfo=" + this.packageInfo + ", recevierComp='" + this.receiverComponent + '\'' + '}';
    }
}
