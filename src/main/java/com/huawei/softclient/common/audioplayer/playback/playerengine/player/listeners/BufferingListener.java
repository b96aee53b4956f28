/*
 * Forwards MediaPlayer buffering progress to the shared ListenerCallBack, passing only the percent
 * and dropping the player reference; with a null callback every update is ignored.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放缓冲更新事件回调
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private ListenerCallBack mCallBack;

    public BufferingListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mCallBack != null) {
            mCallBack.onBuffering(percent);
        }
    }
}
