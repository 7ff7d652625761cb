/*
 * Checks for an app update by subscribing itself to UpgradeApi's Observable. The emitted AppInfo
 * arrives in onNext on the main thread and is compared with the installed version code. Only a
 * strictly greater server version reaches the listener. An equal or lower one is just logged.
 */
package com.zalrazo.battery.update;

import android.content.Context;
import android.util.Log;

import com.zalrazo.battery.api.UpgradeApi;
import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.utils.PackageUtils;

public class UpdatePresenter extends DefaultSubscriber {
    private Context context;
    private UpdateListener listener;

    public UpdatePresenter(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private int getCurrentVersion() {
        return PackageUtils.getVersionCode(context);
    }

    @Override
    public void onNext(Object o) {
        handleAppInfo((AppInfo) o);
    }

    public void handleAppInfo(AppInfo info) {
        // A server version of 42 against an installed 41 notifies the listener. 41 against 41 does
        // not.
        if(info.getVersion() > getCurrentVersion()) {
            listener.onUpdateFound(info);
        }else {
            Log.d("UpdatePresenter", "app is newest");
        }
     }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Log.d("UpdatePresenter", e.getMessage());
    }

    @Override
    public void onCompleted() {

    }

    public void checkUpdate() {
       // Each call creates a new request and subscribes this same presenter again.
       new UpgradeApi(context).checkUpgrade().subscribe(this);

    }
}
