package com.zalrazo.battery.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import b.g_2;

import java.util.Iterator;
import java.util.List;

import com.zalrazo.battery.model.AppItem;

final class ProcessKillTask implements g_2
{
    final Context context;
    final List processes;
    final Handler handler;

    ProcessKillTask(Context context1, List list, Handler handler1)
    {
        context = context1;
        processes = list;
        handler = handler1;
    }

    public void killProcesses(b.n subscriber)
    {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if (processes.size()!=0){
            Iterator listIterator = processes.iterator();
            while (listIterator.hasNext()){
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                am.killBackgroundProcesses(((AppItem)listIterator.next()).packageName);
                listIterator.remove();
                handler.sendEmptyMessage(1);
            }
        }
        subscriber.a(Boolean.valueOf(true));
        subscriber.a();
    }

    @Override
    public void a(Object o)
    {
        killProcesses((b.n) o);
    }
}
