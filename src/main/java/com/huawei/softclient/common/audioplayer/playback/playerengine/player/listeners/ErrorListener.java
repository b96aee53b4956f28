/*
 * Adapts MediaPlayer's error listener to a ListenerCallBack, passing the what and extra codes on
 * unchanged.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    private ListenerCallBack mCallBack;

    public ErrorListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A null callback is allowed; the error is then dropped, yet true is still returned.
        if (mCallBack != null) {
            mCallBack.onError(what, extra);
        }
        // Handled here, so MediaPlayer does not also call the completion listener.
        return true;
    }
}
