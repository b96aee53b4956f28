/*
 * Asks for a song's local file path, delivered later through IGetLocalPathSupportCallBack and
 * cancellable by the same Music.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Supplies the local file path of a song before it is played.
 */
public interface IGetLocalPathSupport {

    /**
     * Answers only through the callback, so the caller waits for it before playing.
     */
    void getLocalPath(Music music, IGetLocalPathSupportCallBack callback);

    void cancel(Music music);
}
