/*
 * Process-wide singleton executor that passes tasks to a ThreadPoolExecutor built on a
 * SynchronousQueue and NamedThreadFactory threads.
 */
package com.zalrazo.battery.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements Executor {
    /**
     * With 4 processors this gives 14 core threads and at most 16; threads above the core count
     * exit after 5 idle seconds.
     */
    private static final int CPU_POOL_BASE = Runtime.getRuntime().availableProcessors() * 3 + 2;
    private static final int CORE_POOL_SIZE = CPU_POOL_BASE;
    private static final int MAX_POOL_SIZE = CPU_POOL_BASE + 2;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;


    private boolean closed = false;

    private final SynchronousQueue workQueue;

    private static TaskExecutor instance;

    private final ExecutorService executor;

    private final NamedThreadFactory threadFactory;

    private TaskExecutor() {
        super();
        workQueue = new SynchronousQueue();
        threadFactory = new NamedThreadFactory();
        // A SynchronousQueue holds nothing, so when every thread up to the maximum is busy, a new
        // task goes to DiscardPolicy and is dropped without an error.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5L, KEEP_ALIVE_UNIT, workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Lazy singleton, made once whichever threads call first.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    @Override
    public synchronized void execute(Runnable task) {
        if (task == null) {
            throw new IllegalArgumentException("task must be can't be null");
        }
        // A null task throws, but a task arriving once the pool is shut down is ignored without
        // notice.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }
}
