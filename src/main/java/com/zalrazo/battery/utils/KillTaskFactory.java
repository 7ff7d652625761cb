/*
 * Wraps a ProcessKillTask in an Observable that runs on the executor from
 * TaskExecutor.getInstance() and delivers its result on the Android main thread. Nothing runs
 * until it is subscribed.
 */
package com.zalrazo.battery.utils;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KillTaskFactory {

	public static Observable createKillTask(List targetProcesses, Handler handler, Context context) {
		return Observable.create(new ProcessKillTask(context, targetProcesses, handler))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.from(TaskExecutor.getInstance()));
	}

}
