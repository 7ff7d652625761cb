package com.zalrazo.battery.utils;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public class KillTaskFactory {

	public static b.a_2 createKillTask(List targetProcesses, Handler handler, Context context) {
		return b.a_2.a(new ProcessKillTask(context, targetProcesses, handler))
				.a(b.a.a.a_2.a())
				.b(b.g.o.a(TaskExecutor.getInstance()));
	}

}
