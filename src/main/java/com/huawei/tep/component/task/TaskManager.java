/*
 * Runs tasks on a fixed-size thread pool that the constructor creates once. runTask hands each
 * task to the pool, and either shutdown method ends it. After shutdown, the executor rejects any
 * further runTask call.
 */
package com.huawei.tep.component.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    protected ExecutorService mExecutor;

    public TaskManager(int taskThreadNum) {
        mExecutor = Executors.newFixedThreadPool(taskThreadNum);
    }

    public TaskManager(int taskThreadNum, final String threadPrefix) {
        // Names each thread as the prefix plus a counter that starts at 1, so the prefix "task-"
        // gives task-1, task-2 and so on; the AtomicInteger keeps the numbers unique when the pool
        // creates threads concurrently.
        ThreadFactory mThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, threadPrefix + mCount.getAndIncrement());
            }
        };
        mExecutor = Executors.newFixedThreadPool(taskThreadNum, mThreadFactory);
    }

    public void runTask(ITask task) {
        mExecutor.execute(task);
    }

    public void shutdown() {
        mExecutor.shutdown();
    }

    /**
     * Unlike shutdown, this discards queued tasks and interrupts running workers; the list of
     * tasks that never ran is dropped.
     */
    public void shutdownNow() {
        mExecutor.shutdownNow();
    }
}
