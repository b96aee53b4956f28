/*
 * Relays MediaPlayer's playback-completed event to ListenerCallBack.onCompletion without the
 * player argument; a null callback given to the constructor turns the listener into a no-op.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放完成事件回调
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

    private ListenerCallBack mCallBack;

    public CompletionListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCallBack != null) {
            mCallBack.onCompletion();
        }
    }

}
