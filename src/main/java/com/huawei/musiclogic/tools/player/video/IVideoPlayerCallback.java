package com.huawei.musiclogic.tools.player.video;

import android.media.MediaPlayer;

/**
 * IVideoPlayerCallback
 */
public interface IVideoPlayerCallback extends MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    /**
     * onProgressUpdate
     *
     * @param progress progress
     * @param duration duration
     */
    void onProgressUpdate(int progress, int duration);

    /**
     * onStart
     *
     * @param startPosition startPosition
     */
    void onStart(int startPosition);

    /**
     * onWaiting
     */
    void onWaiting();

    /**
     * onReleaseComplete
     */
    void onReleaseComplete();

    /**
     * onStopped
     */
    void onStopped();

    /**
     * onPaused
     */
    void onPaused();

    /**
     * onActivityResume
     */
    void onActivityResume();

    /**
     * onActivityPause
     */
    void onActivityPause();
}
