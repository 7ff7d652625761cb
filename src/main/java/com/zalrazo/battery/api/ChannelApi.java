/*
 * Creates an Observable that, on each subscription, runs a ChannelReporter for the given channel
 * on the TaskExecutor's pool and delivers its events on the Android main thread.
 */
package com.zalrazo.battery.api;

import com.zalrazo.battery.utils.TaskExecutor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the install-channel report, RC4-coded with key.
 */
public class ChannelApi {
    static final char[] key = new char[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'K', 'E', 'Y'};

    public Observable reportChannel(String channel) {
        // Nothing runs until someone subscribes.
        return Observable.create(new ChannelReporter(this, channel))
                .subscribeOn(Schedulers.from(TaskExecutor.getInstance()))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
