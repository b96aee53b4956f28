/*
 * Tells the ListenerCallBack that MediaPlayer finished preparing, dropping the player argument;
 * nothing happens when the callback given to the constructor is null.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 准备完成事件回调
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    private ListenerCallBack mCallBack;

    public PreparedListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mCallBack != null) {
            mCallBack.onPrepared();
        }
    }
}
