/*
 * Callback for state changes of a single download task: start, progress, pause, cancel, completion
 * and connection errors. Each event is given the task concerned.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

public interface DownloadTaskObserver {

    public void onCancel(DownloadTask task);

    public void onComplete(DownloadTask task);

    public void onStart(DownloadTask task);

    public void onPause(DownloadTask task);

    public void onConnError(DownloadTask task);

    public void onProgress(DownloadTask task);
}
