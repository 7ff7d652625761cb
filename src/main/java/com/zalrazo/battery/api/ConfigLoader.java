/*
 * Builds an Observable that runs ConfigSubscriber's request on the TaskExecutor pool and delivers
 * its signals on the Android main thread.
 */
package com.zalrazo.battery.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.zalrazo.battery.utils.TaskExecutor;

public class ConfigLoader {
    /**
     * ConfigSubscriber turns these characters into the key string with String.valueOf.
     */
    static final char[] configKey = new char[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'K', 'E', 'Y'};

    public Observable loadConfig() {
        return Observable.create(new ConfigSubscriber(this)).subscribeOn(Schedulers.from(TaskExecutor.getInstance())).observeOn(AndroidSchedulers.mainThread());
    }

}
