package com.zalrazo.battery.api;

import android.content.Context;

import rx.schedulers.Schedulers;

import com.zalrazo.battery.utils.TaskExecutor;

public class UpgradeApi {
    static final String TAG = UpgradeApi.class.getSimpleName();

    Context context;

    public UpgradeApi(Context context) {
        this.context = context;
    }

    public rx.Observable checkUpgrade() {
        return rx.Observable.create(new UpgradeSubscriber(this)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(TaskExecutor.getInstance()));
    }
}
