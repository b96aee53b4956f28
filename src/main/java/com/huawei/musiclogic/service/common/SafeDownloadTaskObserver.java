/*
 * Wraps a DownloadTaskObserver so each of its six task events is forwarded on the UI thread
 * through UiThreadRunner. Each method reads the observer from SafeCallbackBase and drops the event
 * when that yields null. Otherwise it posts a runnable that calls the same-named method with the
 * same task. The observerId field is only stored and returned here.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;

public class SafeDownloadTaskObserver extends SafeCallbackBase<DownloadTaskObserver>{

    /**
     * Starts at zero and is not set by from; callers assign it with setObserverId.
     */
    private int observerId;

    /**
     * Builds a fresh wrapper each time, so two calls with one observer give two wrappers with
     * separate ids.
     */
    public static SafeDownloadTaskObserver from(DownloadTaskObserver callback) {
        SafeDownloadTaskObserver wrapper = new SafeDownloadTaskObserver();
        wrapper.save(callback);

        return wrapper;
    }

    public void onCancel(final DownloadTask task) {
        // Fetched before posting and captured as final, so the call on the UI thread uses the
        // observer held at event time.
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(task);
                }
            });
        }
    }

    public void onComplete(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(task);
                }
            });
        }
    }

    public void onConnError(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onConnError(task);
                }
            });
        }
    }

    public void onStart(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(task);
                }
            });
        }
    }

    public void onPause(final DownloadTask task) {
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onPause(task);
                }
            });
        }
    }

    public void onProgress(final DownloadTask task) {
        // Progress events follow the same path. Each one posts its own runnable, so frequent
        // updates each reach the UI thread separately.
        final DownloadTaskObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(task);
                }
            });
        }
    }


    public int getObserverId() {
        return observerId;
    }

    public void setObserverId(int observerId) {
        this.observerId = observerId;
    }
}
