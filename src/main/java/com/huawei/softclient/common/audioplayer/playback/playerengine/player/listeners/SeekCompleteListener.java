/*
 * Signals ListenerCallBack.onSeekComplete when MediaPlayer reports that a seek finished; the
 * player argument is not passed on, and a null callback makes the listener do nothing.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * seek完成事件回调
 */
public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    private ListenerCallBack mCallBack;

    public SeekCompleteListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mCallBack != null) {
            mCallBack.onSeekComplete();
        }
    }

}
