package com.zalrazo.battery.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalrazo.battery.model.AutoStartAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds the apps that start at boot, and turns their boot receivers on and off through the root
 * shell.
 */
public class AsyncLoader {
    private final Context context;

    public AsyncLoader(Context context) {
        this.context = context;
    }

    /**
     * The installed apps other than this one that have a receiver for BOOT_COMPLETED, disabled ones
     * included: those whose receiver is on under "OPEN", the others under "CLOSE". With no such app
     * neither key is there.
     */
    public Map getAutoStartMap() {
        PackageManager pm = context.getPackageManager();
        List open = new ArrayList();
        List close = new ArrayList();
        Set packages = new HashSet();
        // GET_DISABLED_COMPONENTS keeps receivers that are switched off, so apps already turned
        // off still show up under CLOSE.
        List receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED),
                PackageManager.GET_DISABLED_COMPONENTS);
        for (Object each : receivers) {
            ResolveInfo resolveInfo = (ResolveInfo) each;
            ActivityInfo receiver = resolveInfo.activityInfo;
            // One entry an app: its first boot receiver.
            if (receiver.packageName.equals(context.getPackageName())
                    || !packages.add(receiver.packageName)) {
                continue;
            }
            // The flattened short form, e.g. com.example.mail/.BootReceiver, is what onItemEnabled
            // and onItemDisabled pass to pm.
            ComponentName component = new ComponentName(receiver.packageName, receiver.name);
            AutoStartAppInfo info = new AutoStartAppInfo();
            info.setPackageName(receiver.packageName);
            info.setAppName(receiver.applicationInfo.loadLabel(pm));
            info.setIcon(receiver.applicationInfo.loadIcon(pm));
            info.setResolveInfo(resolveInfo);
            info.setReceiverComponent(component.flattenToShortString());
            // APK size in megabytes, e.g. a 2097152-byte file gives 2.0.
            info.setWeight(new File(receiver.applicationInfo.sourceDir).length() / (1024f * 1024f));
            // An explicit setting overrides the manifest. Only under DEFAULT does the receiver's
            // own enabled flag decide; any other explicit state counts as off.
            int state = pm.getComponentEnabledSetting(component);
            info.setAutoStart(state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    ? receiver.enabled : state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            (info.isAutoStart() ? open : close).add(info);
        }
        Map map = new HashMap();
        // Both keys go in together, so a caller that finds one finds the other. An empty map means
        // there is no boot app at all.
        if (!open.isEmpty() || !close.isEmpty()) {
            map.put("OPEN", open);
            map.put("CLOSE", close);
        }
        return map;
    }

    /**
     * The count of apps whose auto-start is on, worked out off the main thread and delivered on it.
     */
    public Observable load() {
        // The scan runs once for each subscription.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                // A missing key means there are no boot apps, which is counted as 0.
                List open = (List) getAutoStartMap().get("OPEN");
                ((Subscriber) subscriber).onNext(open == null ? 0 : open.size());
                ((Subscriber) subscriber).onCompleted();
            }
        }).subscribeOn(Schedulers.from(TaskExecutor.getInstance()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void onItemEnabled(AutoStartAppInfo item) {
        // The shell's result is dropped, so a refused command leaves no trace here.
        Shell.execute("pm enable " + item.getReceiverComponent(), true, true, 0);
    }

    public void onItemDisabled(AutoStartAppInfo item) {
        Shell.execute("pm disable " + item.getReceiverComponent(), true, true, 0);
    }
}
