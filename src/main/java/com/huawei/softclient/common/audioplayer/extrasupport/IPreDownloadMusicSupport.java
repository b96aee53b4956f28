/*
 * Fetches a song ahead of playback: preDownload starts the download and reports through the
 * callback, and cancel stops it for that music.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IPreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Downloads the next songs ahead of playing them.
 */
public interface IPreDownloadMusicSupport {

    void preDownload(Music music, IPreDownloadMusicCallback callback);

    void cancel(Music music);
}
