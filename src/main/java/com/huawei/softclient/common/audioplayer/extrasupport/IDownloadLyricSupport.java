/*
 * Starts or cancels a lyric download for a Music, reporting the outcome through
 * IDownloadSupportCallback.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Downloads the lyric file of a song.
 */
public interface IDownloadLyricSupport {

    /**
     * Works asynchronously: results arrive through the callback, not a return value.
     */
    void startDownload(Music music, IDownloadSupportCallback callback);

    /**
     * Downloads are identified by their Music, so cancel must get the same song that was started.
     */
    void cancel(Music music);
}
