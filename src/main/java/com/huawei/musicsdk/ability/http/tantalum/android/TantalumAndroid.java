package com.huawei.musicsdk.ability.http.tantalum.android;

import android.app.Activity;

import com.huawei.musicsdk.ability.http.tantalum.PlatformUtils;

/**
 * Static entry point to turn on and off Tantalum functionality
 */
public final class TantalumAndroid {

    /**
     * Default number of Worker threads to start with
     */
    public static final int DEFAULT_NUMBER_OF_WORKER_THREADS = 6;

    /**
     * Start up the threads and logic to perform Tantalum
     */
    public static void start(final Activity main) {
        // Calls the two-argument setProgram with the default of 6 worker threads.
        PlatformUtils.getInstance().setProgram(main, DEFAULT_NUMBER_OF_WORKER_THREADS);
    }

    /**
     * Start up the threads and logic to perform Tantalum
     * 
     * @param numberOfWorkerThreads
     *            Number of threads available to perform work.
     */
    public static void start(final Activity main, final int numberOfWorkerThreads) {
        // Passes the caller's thread count to the three-argument setProgram, with 0 as the last
        // argument.
        PlatformUtils.getInstance().setProgram(main, numberOfWorkerThreads, 0);
    }

    /**
     * Shuts down Tantalum.
     */
    public static void stop(final String reason) {
        PlatformUtils.getInstance().shutdown(reason);
    }
}
