/*
 * Callback contract for one download's lifecycle: each method receives the DownloadItem whose
 * state changed, and connection failures also carry an error code and message.
 */
package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * State changes of a DownloadItem handled by DownloadManager.
 */
public interface DownloadStateChangeListener
{
    void onWait(DownloadItem item);

    void onFirstProcess(DownloadItem item);

    void onProgress(DownloadItem item);

    void onPause(DownloadItem item);

    void onCancel(DownloadItem item);

    void onComplete(DownloadItem item);

    void onConnError(DownloadItem item, int errorCode, String msg);
}
