/*
 * When subscribed, kills the background processes of each AppItem's package. It removes every item
 * from the caller's list as it goes and posts message 1 to the handler after each one. It waits
 * 1.5 s first and 300 ms before each kill, then emits true and completes, also when the list is
 * empty.
 */
package com.zalrazo.battery.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import rx.Observable;
import rx.Subscriber;

import java.util.Iterator;
import java.util.List;

import com.zalrazo.battery.model.AppItem;

final class ProcessKillTask implements Observable.OnSubscribe
{
    final Context context;
    final List processes;
    final Handler handler;

    ProcessKillTask(Context context, List processes, Handler handler)
    {
        this.context = context;
        this.processes = processes;
        this.handler = handler;
    }

    public void killProcesses(Subscriber subscriber)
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
                // Removing through the iterator shrinks the shared list, so that list must support
                // Iterator.remove.
                listIterator.remove();
                handler.sendEmptyMessage(1);
            }
        }
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o)
    {
        killProcesses((Subscriber) o);
    }
}
