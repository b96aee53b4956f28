/*
 * One static cached pool for the app: idle threads are reused, new ones are created without limit,
 * and tasks start in no guaranteed order.
 */
package com.huawei.ambp.ability.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for background tasks
 */
public class ThreadPoolUtil
{
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(ThreadTask task)
    {
        POOL.execute(task);
    }
}
