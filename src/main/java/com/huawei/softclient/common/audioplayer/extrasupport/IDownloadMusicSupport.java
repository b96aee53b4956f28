/*
 * Controls a song's cache download: start with a callback, then pause or cancel it, always by its
 * Music.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Downloads a song into the local cache while it plays.
 */
public interface IDownloadMusicSupport {

    void startDownload(Music music, IDownloadSupportCallback callback);

    /**
     * pause is separate from cancel, so an implementation can keep partial data for a later
     * startDownload.
     */
    void pause(Music music);

    void cancel(Music music);
}
