package com.zalrazo.battery.api;

import android.content.Context;

import b.g.o;

import com.zalrazo.battery.utils.TaskExecutor;

public class UpgradeApi {
    static final String TAG = UpgradeApi.class.getSimpleName();

    Context context;

    public UpgradeApi(Context context) {
        this.context = context;
    }

    public b.a_2 checkUpgrade() {
        return b.a_2.a(new UpgradeSubscriber(this)).a(b.a.a.a_2.a()).b(o.a(TaskExecutor.getInstance()));
    }
}
