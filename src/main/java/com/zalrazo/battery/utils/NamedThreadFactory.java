/*
 * Creates each pool thread with a name made of the fixed prefix followed by the current
 * threadCount value.
 */
package com.zalrazo.battery.utils;

import java.util.concurrent.ThreadFactory;

/**
 * 统一管理线程
 */
class NamedThreadFactory implements ThreadFactory {
    private static String THREAD_NAME_PREFIX = "kingo_";
    private int threadCount = 0;

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, THREAD_NAME_PREFIX + threadCount);
    }
}
