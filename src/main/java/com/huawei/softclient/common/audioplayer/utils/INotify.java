/*
 * Base for internal message handlers: subclasses implement handleMsg, and messages reach it either
 * on the caller's thread through notify or queued on one worker thread through notifyAsync, so
 * async messages run one at a time in submission order. removeCallbacksAndMessages and
 * forceShutdown stop the worker and drop what is queued; the next notifyAsync starts a fresh one.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 播放模块内部通知接口
 */
public abstract class INotify {
    /**
     * 线程池
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * 通知同步处理消息
     * 
     * @param what
     *            事件
     * @param obj
     *            数据
     */
    public final void notify(int what, Object obj) {
        handleMsg(what, obj);
    }

    /**
     * 通知异步处理消息
     * 
     * @param what
     *            事件
     * @param obj
     *            数据
     */
    public synchronized void notifyAsync(final int what, final Object obj) {
        // A shut-down pool rejects new tasks, so it is replaced first; synchronized keeps
        // concurrent callers from each creating one.
        if (mThreadPool.isShutdown()) {
            mThreadPool = Executors.newSingleThreadExecutor();
        }
        try {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    handleMsg(what, obj);
                }
            });
        } catch (RejectedExecutionException e) {
            LogUtils.error("INotify notifyAsync", e);
        }
    }

    /**
     * 清队列
     */
    public void removeCallbacksAndMessages() {
        LogUtils.debug("INotify removeCallbacksAndMessages");
        forceShutdown();
    }

    /**
     * 关闭线程池
     */
    public void forceShutdown() {
        try {
            // shutdownNow discards queued messages and interrupts the one that is running.
            mThreadPool.shutdownNow();
        } catch (Exception e) {
            LogUtils.error(this.getClass().getSimpleName(), e);
        }
    }

    /**
     * 事件统一处理
     * 
     * @param what
     *            事件
     * @param obj
     *            数据
     */
    protected abstract void handleMsg(int what, Object obj);
}
