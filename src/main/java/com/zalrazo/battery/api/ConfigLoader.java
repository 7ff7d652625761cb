package com.zalrazo.battery.api;

import b.g.o;

import com.zalrazo.battery.utils.TaskExecutor;

public class ConfigLoader {
    static final char[] configKey = new char[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'K', 'E', 'Y'};

    public b.a_2 loadConfig() {
        return b.a_2.a(new ConfigSubscriber(this)).b(o.a(TaskExecutor.getInstance())).a(b.a.a.a_2.a());
    }

}
