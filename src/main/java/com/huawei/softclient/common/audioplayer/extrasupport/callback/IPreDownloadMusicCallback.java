/*
 * Receives pre-download events: remote and cache paths with length, total against downloaded
 * bytes, the finished path, errors and cancellation.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

public interface IPreDownloadMusicCallback {

    void onFileInfo(String remotePath, String cachePath, long length);

    void onProgress(long totalSize, long downloadedSize);

    void onPreDownloadComplete(String path);

    void onError(int code, String message);

    void onCancel();
}
