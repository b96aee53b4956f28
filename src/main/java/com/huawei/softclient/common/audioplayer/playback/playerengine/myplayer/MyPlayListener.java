/*
 * Events an IMyPlayer reports: preparing, started with a duration, pause, stop, completion, error
 * codes, buffering percent, and seek start, end or failure.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

/**
 * Events of an IMyPlayer.
 */
public interface MyPlayListener {

    void onPreparing();

    void onStarted(int dur);

    void onPause();

    void onStop();

    void onComplete(int totalBP);

    void onError(int what, int extra);

    void onBuffering(int percent);

    void onSeeking(int playTime);

    void onSeekComplete();

    void onSeekFailed();
}
