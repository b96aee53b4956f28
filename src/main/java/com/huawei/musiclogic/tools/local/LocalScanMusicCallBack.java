/*
 * Listener interface through which the local music scan reports that results are pending or ready.
 */
package com.huawei.musiclogic.tools.local;

import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;

abstract public interface LocalScanMusicCallBack {
    public abstract void scanMusicSuccessCallBack(LocalMusicQueryResult param);

    public abstract void scanMusicWaitingCallback();
}
