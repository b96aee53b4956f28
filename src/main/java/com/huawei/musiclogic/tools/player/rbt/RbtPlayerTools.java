/*
 * Plays a ring-back tone from a URL through one MediaPlayer held in a static field. play resets
 * the player, sets the source and prepares asynchronously. onPrepared then starts playback and
 * notifies the callback, and onCompletion clears the stored URL and notifies it again. stopPlay
 * releases the player and sets it to null, after which play builds a new one through initPlayer.
 * While no player exists, playOrPause does nothing and getPlayStatus reports false.
 */
package com.huawei.musiclogic.tools.player.rbt;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.IOException;

/**
 * 用于播放彩铃的相关逻辑，包括初始化、设置资源路径、播放与暂停、停止播放。
 */
public class RbtPlayerTools
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    // Log Tag
    private static String TAG = "RbtPlayerTools";

    /**
     * Static, so every use of the class shares this player; stopPlay sets it to null.
     */
    private static MediaPlayer mMediaPlayer; // 播放器

    private String mUrl;

    private static RbtPlayerTools mRbtPlayer;

    private IRbtPlayerCallback mPlayStateCallback = null;

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer(); // 建立一个MediaPlayer对象
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnBufferingUpdateListener(this);// 设置缓冲监听
        mMediaPlayer.setOnPreparedListener(this); // 预加载监听
        mMediaPlayer.setOnCompletionListener(this); // 播放完成监听
    }

    private RbtPlayerTools() {
        // 初始化播放器
        initPlayer();
    }

    public String getPlayUrl() {
        return mUrl;
    }

    /**
     * The instance, and with it the first player, is created on the first call.
     */
    public static RbtPlayerTools getInstance() {
        if (mRbtPlayer == null) {
            mRbtPlayer = new RbtPlayerTools();
        }
        return mRbtPlayer;
    }

    public void play(final String url, IRbtPlayerCallback callback) {
        mPlayStateCallback = callback;
        // Returns early only for the same non-empty URL while playing. Because the URL tests come
        // first, isPlaying is never reached for an empty URL. stopPlay and onCompletion both reset
        // mUrl to "", so after either one the same URL is prepared again. The callback is replaced
        // even on an early return.
        try {
            // 当播放uri没有变化，并且播放器正在播放；那么直接返回，不需要重新播放
            if (!StringUtil.isNullOrEmpty(url) && url.equals(mUrl) && mMediaPlayer.isPlaying()) {
                return;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mUrl = url;
        try {
            // 重置多媒体
            Logger.d(TAG, "Play Url:" + url);
            if (mMediaPlayer == null) {
                Logger.d(TAG, "mMediaPlayer == null");
                initPlayer();
            }
            // reset returns a used player to idle, which setDataSource needs. Errors here are only
            // logged, leaving no playback and no callback.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync(); // 进行缓冲
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public boolean getPlayStatus() {
        boolean bStatus = false;

        try {
            // 停止播放后播放器已释放
            if (mMediaPlayer != null) {
                bStatus = mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        }
        Logger.d(TAG, "getPlayStatus bStatus = " + bStatus);
        return bStatus;
    }

    public void playOrPause() {
        // 停止播放后播放器已释放
        if (mMediaPlayer == null) {
            return;
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                mUrl = "";
                mMediaPlayer.stop();
                // Releasing and nulling the player forces play to call initPlayer again. If stop
                // throws, the exception is logged and the player object is kept.
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (IllegalStateException e) {
                Logger.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation finishes, before the callback is told.
        mp.start();
        Logger.d(TAG, "onPrepared");
        if (mPlayStateCallback != null) {
            mPlayStateCallback.onPlayPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the URL makes a later play with the same URL prepare again instead of returning
        // early.
        mUrl = "";
        Logger.d(TAG, "onCompletion");
        if (mPlayStateCallback != null) {
            mPlayStateCallback.onPlayCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.d(TAG, "onBufferingUpdate percent = " + percent);
    }
}
