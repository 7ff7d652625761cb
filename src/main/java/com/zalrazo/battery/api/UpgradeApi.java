/*
 * Exposes the upgrade check as an Observable: UpgradeSubscriber runs on the TaskExecutor pool, and
 * its signals are observed on the main thread. The stored context is read by the subscriber for
 * the version code, the language and message strings.
 */
package com.zalrazo.battery.api;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.zalrazo.battery.utils.TaskExecutor;

public class UpgradeApi {
    static final String TAG = UpgradeApi.class.getSimpleName();

    Context context;

    public UpgradeApi(Context context) {
        this.context = context;
    }

    public Observable checkUpgrade() {
        return Observable.create(new UpgradeSubscriber(this)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(TaskExecutor.getInstance()));
    }
}
