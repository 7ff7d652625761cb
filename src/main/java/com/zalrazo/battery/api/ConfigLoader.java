package com.zalrazo.battery.api;

import rx.schedulers.Schedulers;

import com.zalrazo.battery.utils.TaskExecutor;

public class ConfigLoader {
    static final char[] configKey = new char[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'K', 'E', 'Y'};

    public rx.Observable loadConfig() {
        return rx.Observable.create(new ConfigSubscriber(this)).subscribeOn(Schedulers.from(TaskExecutor.getInstance())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
