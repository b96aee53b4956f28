/*
 * Receives download events: the file name, path and total size, progress, the finished path, an
 * error code, and an optional cancel.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

public interface IDownloadSupportCallback {

    void onFileInfo(String name, String path, long totalSize);

    void onProgress(long size);

    void onComplete(String path);

    void onError(int code, String msg);

    /**
     * The download was cancelled by its provider; nothing to do by default.
     */
    default void onCancel() {
    }
}
