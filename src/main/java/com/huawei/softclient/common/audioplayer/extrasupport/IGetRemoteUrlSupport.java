/*
 * Fetches a song's play URL, delivered later through IGetRemoteUrlSurportCallBack and cancellable
 * by the same Music.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Asks the server for the play URL of a song.
 */
public interface IGetRemoteUrlSupport {

    /**
     * Answers only through the callback; cancel takes the same Music.
     */
    void getUrl(Music music, IGetRemoteUrlSurportCallBack callback);

    void cancel(Music music);
}
