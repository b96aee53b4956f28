/*
 * Wraps a DownloadListObserver so list changes are delivered on the UI thread, only while
 * SafeCallbackBase still yields the observer. It also carries an observer id.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;

import java.util.List;

public class SafeDownloadListObserver extends SafeCallbackBase<DownloadListObserver>{

    private int observerId;

    public static SafeDownloadListObserver from(DownloadListObserver callback) {
        SafeDownloadListObserver wrapper = new SafeDownloadListObserver();
        wrapper.save(callback);

        return wrapper;
    }

    public void onChange(final List<DownloadTask> downloadList) {
        // Read once and captured, so the posted runnable calls this observer even if it is
        // released before the runnable runs. A null result drops the event.
        final DownloadListObserver callback = get();
        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onChange(downloadList);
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
