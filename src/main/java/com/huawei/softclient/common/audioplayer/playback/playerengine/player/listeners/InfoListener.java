/*
 * Relays MediaPlayer info events to the ListenerCallBack when one is set, passing the what and
 * extra codes unchanged.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放情况回调
 */
public class InfoListener implements MediaPlayer.OnInfoListener {

    private ListenerCallBack mCallBack;

    public InfoListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mCallBack != null) {
            mCallBack.onInfo(what, extra);
        }
        // Returns false whether or not a callback ran, which tells MediaPlayer the info was not
        // handled here.
        return false;
    }
}
