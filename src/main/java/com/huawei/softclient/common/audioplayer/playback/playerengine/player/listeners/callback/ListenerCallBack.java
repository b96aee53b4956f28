/*
 * Receives MediaPlayer events from the package's listeners: prepared, buffering percent, info
 * codes, seek done, completion and error codes.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback;

/**
 * MediaPlayer events handed on by the listeners of this package.
 */
public interface ListenerCallBack {

    void onPrepared();

    void onBuffering(int percent);

    void onInfo(int what, int extra);

    void onSeekComplete();

    void onCompletion();

    void onError(int what, int extra);
}
