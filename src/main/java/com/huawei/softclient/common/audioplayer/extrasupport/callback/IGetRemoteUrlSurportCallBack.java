/*
 * Delivers a ready remote URL, an error with its extra code, or a cancelled music.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

import com.huawei.softclient.common.audioplayer.model.Music;

public interface IGetRemoteUrlSurportCallBack {

    void onUrlready(String url);

    void onError(int extraCode);

    void onCanceled(Music music);
}
