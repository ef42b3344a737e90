/*
 * One process-wide cached thread pool: tasks run concurrently in no set order, and idle threads
 * are reused before new ones are created.
 */
package com.galnolix.common.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 全局后台线程池 */
public final class GlobalExecutor {
    private static final GlobalExecutor INSTANCE = new GlobalExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private GlobalExecutor() {
    }

    public static GlobalExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
