/*
 * Singleton that owns the fixed thread pool running Tasks and the handler used for the UI thread.
 * The pool is created on the first start or execute and then kept; later setProgram calls replace
 * only the handler. shutdown drops the pool so that the next execute builds a fresh one.
 */
package com.huawei.musicsdk.ability.http.tantalum;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that run Tasks and the UI thread they report to.
 */
public final class PlatformUtils {
    private static final PlatformUtils INSTANCE = new PlatformUtils();
    /**
     * Pool size used when a task is forked before any setProgram call.
     */
    private static final int DEFAULT_WORKERS = 4;

    private Handler uiHandler;
    private ExecutorService workers;

    private PlatformUtils() {
    }

    public static PlatformUtils getInstance() {
        return INSTANCE;
    }

    public void setProgram(Handler handler, Context context, int numberOfWorkerThreads) {
        start(handler, numberOfWorkerThreads);
    }

    public void setProgram(Activity program, int numberOfWorkerThreads) {
        setProgram(program, numberOfWorkerThreads, 0);
    }

    public void setProgram(Activity program, int numberOfWorkerThreads, int routeDebugOutputToSerialPort) {
        start(new Handler(Looper.getMainLooper()), numberOfWorkerThreads);
    }

    /**
     * A worker count below 1 becomes 1. The count only matters when no pool exists yet; later
     * values are ignored.
     */
    private synchronized void start(Handler handler, int numberOfWorkerThreads) {
        uiHandler = handler;
        if (workers == null) {
            workers = Executors.newFixedThreadPool(Math.max(1, numberOfWorkerThreads));
        }
    }

    synchronized void execute(Runnable runnable) {
        if (workers == null) {
            // Lazily created, so forking works even if setProgram was never called.
            workers = Executors.newFixedThreadPool(DEFAULT_WORKERS);
        }
        workers.execute(runnable);
    }

    /**
     * Runs the code on the UI thread (the looper of the handler given to setProgram, else the main
     * looper).
     */
    public void runOnUiThread(Runnable runnable) {
        Handler handler = uiHandler;
        if (handler == null) {
            // Without setProgram, each call posts through a new handler on the main looper.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /**
     * Stops the worker threads; tasks forked later start new ones.
     */
    public synchronized void shutdown(String reason) {
        if (workers != null) {
            workers.shutdown();
            workers = null;
        }
    }
}
