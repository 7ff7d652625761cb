package com.zalrazo.battery.utils;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public class KillTaskFactory {

	public static rx.Observable createKillTask(List targetProcesses, Handler handler, Context context) {
		return rx.Observable.create(new ProcessKillTask(context, targetProcesses, handler))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.from(TaskExecutor.getInstance()));
	}

}
