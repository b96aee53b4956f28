/*
 * Plays one video URL through an Android MediaPlayer drawn onto a SurfaceView that it adds to, and
 * removes from, a given container, and reports playback events to an optional
 * IVideoPlayerCallback. Surface lifetime drives the player: surfaceCreated builds a MediaPlayer
 * and starts async preparation, onPrepared starts playback and a one-second progress timer, and
 * surfaceDestroyed or onCompletion hands the player to a single-thread executor for release.
 * Release completion comes back through progressHandler, which clears the static mIsReleasing
 * flag, drops the surface view and runs any deferred action such as restarting. mLastPlayTime
 * carries a resume position across these teardowns and is applied by a seek once a valid duration
 * first appears.
 */
package com.huawei.musiclogic.tools.player.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * VideoPlayer
 */
public class VideoPlayer implements SurfaceHolder.Callback, IVideoPlayerCallback {
    private static final String TAG = VideoPlayer.class.getSimpleName();
    /**
     * Message codes handled by progressHandler; the timer thread, onCompletion and the release
     * executor post them so the work runs on the handler's thread.
     */
    private static final int PROGRESS_COMPLETION = 0x11000000;
    private static final int PROGRESS_UPDATE = 0x11000001;
    private static final int FIRST_GET_DURATION = 0x11000002;
    private static final int MSG_RELEASE_COMPLETE = 0x11000003;
    /**
     * 最大音量
     */
    private static final int MAX_VOLUME = 100;

    // do nothing
    private static final int POST_RELEASE_ACTION_EMPTY = 0;

    // 释放播放器之后，需要继续播放当前视频
    private static final int POST_RELEASE_ACTION_START = 1;

    // 释放播放器之后，需要重新创建surfaceView
    private static final int POST_RELEASE_ACTION_CREATE_SURFACE_VIEW = 2;

    /**
     * Static, so a release pending in any instance is seen by all; set in destroyMediaPlayer and
     * cleared only in onReleaseComplete, and while it is true start() and onActivityResume defer
     * their work until the release finishes.
     */
    private static volatile boolean mIsReleasing = false;
    /**
     * A single worker runs releases one after another; destroyMediaPlayer replaces it when a
     * release is requested while another is still pending.
     */
    private static ExecutorService sAsyncTaskService = Executors.newFixedThreadPool(1);

    private RelativeLayout mSurfaceViewContainer;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private SeekBar mProgressBar;

    /**
     * One Timer thread serves every progress task of this instance; only tasks are cancelled,
     * never the Timer, so it can be scheduled again.
     */
    private Timer mTimer = new Timer();
    /**
     * This first task is never scheduled; startTimerTask builds a fresh one each time because a
     * cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask mTimerTask = new ProgressNotifyTask();

    /**
     * Volatile because the timer thread and the release executor read it, and the release runnable
     * sets it to null off the handler thread.
     */
    private volatile MediaPlayer mMediaPlayer;

    // 视频地址
    private String mVideoUrl;

    // 如果最后播放的视频，还在播放，就记录时间，后续返回页面后，继续从该时间点播放
    private int mLastPlayTime;

    /**
     * Only returned by getVolume; nothing here changes it or applies it to the player.
     */
    private int mVolume = MAX_VOLUME;

    /**
     * Cleared by initMediaPlayer so each new player triggers the restore message once its duration
     * is known.
     */
    private boolean mHasGetDuration = false;

    // 视频是否播放完成
    private boolean mIsComplete = false;
    private boolean mIsPaused = false;
    /**
     * Set by onPrepared and cleared by playUrl and surfaceDestroyed; it gates start() and
     * getCurrentPosition, which the timer thread reaches through updates.
     */
    private volatile boolean mIsPrepared = false;

    /**
     * Last buffering percent forwarded, used to drop repeated values; zeroed together with the
     * secondary progress when the surface goes away.
     */
    private volatile int mLastBufferingPregress = 0;
    private IVideoPlayerCallback mPlayerCallback;

    /**
     * Action onReleaseComplete runs when the pending release ends, then resets to
     * POST_RELEASE_ACTION_EMPTY.
     */
    private int mPostReleaseAction;
    /**
     * Only written to the log by onActivityResume.
     */
    private int mVideoType;

    /**
     * Runs on the Timer thread once a second and posts to progressHandler instead of touching
     * views. Without a SeekBar it returns at once, so neither progress nor restore messages are
     * sent.
     */
    private class ProgressNotifyTask extends TimerTask {
        @Override
        public void run() {
            if (mMediaPlayer == null || mProgressBar == null) {
                return;
            }
            // Skipped while the user holds the bar, so ticks do not move progress under a drag.
            if (isPlaying() && !mProgressBar.isPressed()) {
                progressHandler.sendEmptyMessage(PROGRESS_UPDATE);
            }
            // 首次获取到有效时长后，恢复上次的播放位置
            if (!mHasGetDuration && getDuration() > 0) {
                progressHandler.sendEmptyMessage(FIRST_GET_DURATION);
                // Set on the timer thread right after posting, so the restore message goes out
                // once per player.
                mHasGetDuration = true;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the VideoPlayer; that thread must have one, and every message below is handled there.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_COMPLETION:
                    updateProgressBar(true);
                    break;
                case PROGRESS_UPDATE:
                    updateProgressBar(false);
                    break;
                case FIRST_GET_DURATION:
                    // Restores the position saved by seekToTime or surfaceDestroyed; seekToTime
                    // pauses and onSeekComplete then resumes or keeps the pause.
                    if (mLastPlayTime > 0) {
                        seekToTime(mLastPlayTime);
                    }
                    break;
                case MSG_RELEASE_COMPLETE:
                    onReleaseComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Nulls mMediaPlayer only after release() returns, and posts MSG_RELEASE_COMPLETE only on
     * success; if release() throws, mIsReleasing stays true until another destroyMediaPlayer call.
     * A run on a new executor waits for one still running, so the player is released once.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            if (mMediaPlayer != null) {
                Logger.i(TAG, "mReleaseRunnable releases start");
                try {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    progressHandler.sendEmptyMessage(MSG_RELEASE_COMPLETE);
                } catch (Exception e) {
                    Logger.w(TAG, "mReleaseRunnable", e);
                }
            }
            Logger.i(TAG, "destroyMediaPlayer release complete");
        }
    };

    /**
     * VideoPlayer
     *
     * @param surfaceViewContainer surfaceViewContainer
     */
    public VideoPlayer(RelativeLayout surfaceViewContainer) {
        this(surfaceViewContainer, null);
    }

    /**
     * VideoPlayer
     *
     * @param surfaceViewContainer surfaceViewContainer
     * @param progressBar progressBar
     */
    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar) {
        this(surfaceViewContainer, progressBar, null);
    }

    /**
     * VideoPlayer
     *
     * @param surfaceViewContainer surfaceViewContainer
     * @param progressBar progressBar
     * @param callback VideoPlayer回调
     */
    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar, IVideoPlayerCallback callback) {
        // -1 is the video type used when none is given.
        this(surfaceViewContainer, progressBar, callback, -1);
    }

    /**
     * VideoPlayer
     *
     * @param surfaceViewContainer surfaceViewContainer
     * @param progressBar progressBar
     * @param callback VideoPlayer回调
     * @param videoType videoType
     */
    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar, IVideoPlayerCallback callback, int videoType) {
        // Creating the SurfaceView starts setup: its surfaceCreated callback later builds the
        // MediaPlayer and prepares any URL already set.
        mProgressBar = progressBar;
        mPlayerCallback = callback;
        mVideoType = videoType;
        mSurfaceViewContainer = surfaceViewContainer;
        createSurfaceView();
    }

    private void createSurfaceView() {
        Logger.i(TAG, "createSurfaceView");
        // A second call while a view exists only logs, so start, seekToTime and onActivityResume
        // can call this without checking.
        if (mSurfaceView != null) {
            Logger.w(TAG, "createSurfaceView mSurfaceView already exists");
            return;
        }
        SurfaceView videoView = new SurfaceView(mSurfaceViewContainer.getContext());
        // The view fills the container; registering the holder callback makes this object receive
        // surfaceCreated and surfaceDestroyed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        mSurfaceViewContainer.addView(videoView, params);
        mSurfaceView = videoView;
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Logger.i(TAG, "createSurfaceView complete");
    }

    private void destroySurfaceView() {
        if (mSurfaceView == null) {
            Logger.w(TAG, "destroySurfaceView mSurfaceView already been destroyed");
            return;
        }
        // The callback is removed before the view, so removing the view does not call
        // surfaceDestroyed on this object.
        mSurfaceHolder.removeCallback(this);
        mSurfaceView.destroyDrawingCache();
        mSurfaceViewContainer.removeView(mSurfaceView);
        mSurfaceView = null;
        mSurfaceHolder = null;
        Logger.i(TAG, "destroySurfaceView complete");
    }

    /**
     * getDuration
     *
     * @return duration
     */
    public int getDuration() {
        // Returns 0 with no player or when the player rejects the call in its current state;
        // MediaPlayer itself may return -1 when no duration is known, which updateProgressBar
        // treats as waiting.
        int dur = 0;
        if (mMediaPlayer != null) {
            try {
                dur = mMediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                Logger.w(TAG, "getDuration", e);
            }
            Logger.i(TAG, "getDuration:" + dur);
        }
        return dur;
    }

    /**
     * getLastPlayTime
     *
     * @return last play time
     */
    public int getLastPlayTime() {
        return mLastPlayTime;
    }

    /**
     * seekToPercent
     *
     * @param percent percent
     */
    public void seekToPercent(int percent) {
        Logger.i(TAG, "seekTo percent: " + percent);

        // 计算实际的时间
        int duration = getDuration();

        // Multiplies before dividing so only the result is truncated: 200000 ms at 25 gives
        // 5000000 / 100 = 50000 ms. With no player the duration is 0, so the target is 0.
        int playTime = duration * percent / 100;
        seekToTime(playTime);
    }

    /**
     * seekToTime
     *
     * @param time time
     */
    public void seekToTime(int time) {
        Logger.i(TAG, "seekTo time: " + time);

        // With no surface the time is only stored; a new surface rebuilds the player, and the
        // timer's first valid duration triggers the seek to it.
        if (mSurfaceView == null) {
            mLastPlayTime = time;
            createSurfaceView();
            return;
        }

        // No seek until preparation has produced a duration; the stored restore time is left as it
        // is.
        if (mMediaPlayer == null || getDuration() <= 0) {
            return;
        }

        try {
            Logger.i(TAG, "seekTo time: " + time);
            // Pausing before seekTo lets onSeekComplete decide from mIsPaused whether playback
            // resumes.
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(time);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs on the handler thread. Only the completed case moves the SeekBar itself; ordinary ticks
     * are passed to the callback through onProgressUpdate.
     */
    private void updateProgressBar(boolean isCompleted) {
        Logger.i(TAG, "updateProgressBar");
        if (mIsReleasing) {
            return;
        }

        if (isCompleted) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(mProgressBar.getMax());
            }
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        int duration;
        int position;
        try {
            // Example with mLastPlayTime 30000: a reported 0 or 2000 becomes 30000 while the
            // restore seek is pending, and a reported 30500 clears the saved time and is used as
            // is.
            position = getCurrentPosition();

            Logger.i(TAG, "updateProgressBar mLastTime:" + mLastPlayTime + " position:" + position);

            // 位置返回0或小于上次记录的播放时间时，沿用上次记录的播放时间
            if (position == 0) {
                position = mLastPlayTime;
            } else if (position >= mLastPlayTime) {
                // Reaching the saved time means the restore is done, so it is cleared and later
                // ticks use the real position.
                if (mLastPlayTime > 0) {
                    resetLastProgress();
                }
            } else {
                position = mLastPlayTime;
            }

            duration = getDuration();
        } catch (IllegalStateException e) {
            Logger.w(TAG, "updateProgressBar", e);
            return;
        }

        Logger.i(TAG, "updateProgressBar duration:" + duration + " position:" + position);
        // Reports waiting instead of progress when the duration is unknown (-1) or there is no
        // position yet and nothing to restore.
        if (duration < 0 || position <= 0) {
            onWaiting();
            return;
        }

        onProgressUpdate(position, duration);
    }

    /**
     * start
     */
    public void start() {
        Logger.i(TAG, "start");
        mIsPaused = false;
        // Reported on every call, with the saved restore time, even when playback ends up deferred
        // below.
        onStart(mLastPlayTime);
        // While a release is pending the start is deferred: onReleaseComplete calls start() again,
        // which then goes through surface creation, preparation and onPrepared.
        if (mIsReleasing) {
            Logger.w(TAG, "start player is releasing");
            mPostReleaseAction = POST_RELEASE_ACTION_START;
            destroyMediaPlayer();
            return;
        }
        // surfaceView还没有创建，那么创建后再继续播放
        if (mSurfaceView == null) {
            createSurfaceView();
            return;
        }
        // Only builds the player; it is not prepared here, so playback begins after a later
        // prepareVideo from playUrl or surfaceCreated reaches onPrepared.
        if (mMediaPlayer == null) {
            initMediaPlayer();
            return;
        }
        // Before preparation this does nothing; onPrepared calls start() itself when it fires.
        if (mIsPrepared) {
            try {
                mMediaPlayer.start();
                startTimerTask();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "start", e);
            }
        }
    }

    /**
     * isComplete
     *
     * @return isComplete
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * isPlaying
     *
     * @return isPlaying
     */
    public boolean isPlaying() {
        // The paused flag wins over the player state, so after onPrepared restores a pause this
        // reports false.
        if (mIsPaused) {
            return false;
        }
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                Logger.i(TAG, "isPlaying", e);
            }
        }
        return Boolean.FALSE;
    }

    /**
     * isPaused
     *
     * @return isPaused
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * playUrl
     *
     * @param videoUrl videoUrl
     */
    public void playUrl(String videoUrl) {
        Logger.i(TAG, "setVideoUrl: " + mMediaPlayer + " videoUrl: " + videoUrl);

        // Null or empty URLs are rejected before any state changes.
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("video url cannot be empty");
        }

        mVideoUrl = videoUrl;
        // A new URL starts from the beginning: the restore time and the prepared, completion and
        // pause flags are cleared.
        resetLastProgress();
        mIsPrepared = false;
        mIsComplete = false;
        mIsPaused = false;

        // Without a surface the URL is prepared later by surfaceCreated; otherwise the player is
        // reset and prepared now, and onPrepared starts playback.
        if (mSurfaceView == null) {
            createSurfaceView();
        } else {
            if (mMediaPlayer == null) {
                initMediaPlayer();
            }

            prepareVideo();
        }
    }

    /**
     * pause
     */
    public void pause() {
        Logger.i(TAG, "pause");
        try {
            // isPlaying() is false once paused, so a second pause does nothing and onPaused fires
            // once.
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
                mIsPaused = true;
                onPaused();
            }
        } catch (IllegalStateException e) {
            Logger.i(TAG, e.getMessage(), e);
        }
    }

    /**
     * pauseWithoutChangeState
     */
    public void pauseWithoutChangeState() {
        // Pauses the player but leaves mIsPaused and the callback untouched, so onActivityResume
        // still treats playback as active and rebuilds the surface.
        Logger.i(TAG, "pauseWithoutChangeState");
        try {
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * stop
     */
    public void stop() {
        Logger.i(TAG, "stop");
        // Tears down the player when one exists; onStopped is always reported.
        if (mMediaPlayer != null) {
            // The timer is cancelled before release so no tick queries a player being released.
            cancelTimerTask();
            destroyMediaPlayer();
            resetLastProgress();
        }
        onStopped();
    }

    /**
     * destroyMediaPlayer
     */
    public void destroyMediaPlayer() {
        Logger.i(TAG, "destroyMediaPlayer");

        // 如果当前正在释放之中，再次收到释放请求，那么关闭旧的线程池，改用新的线程池执行释放
        if (mIsReleasing) {
            Logger.i(TAG, "destroyMediaPlayer isReleasing");
            sAsyncTaskService.shutdown();
            sAsyncTaskService = Executors.newFixedThreadPool(1);
        }
        mIsReleasing = true;
        // Completion is reported later through MSG_RELEASE_COMPLETE, so mMediaPlayer may still be
        // non-null when this returns.
        sAsyncTaskService.execute(mReleaseRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.i(TAG, "surface changed, Holder: " + holder + " format: " + format + " width: " + width + " height: " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceCreated . last play time:" + mLastPlayTime);

        // A player left over here is only logged; initMediaPlayer then keeps it and it is prepared
        // again below.
        if (mMediaPlayer != null) {
            Logger.e(TAG, "SurfaceCreated . Why mediaPlayer is not NULL? MediaPlayer is :" + mMediaPlayer);
        }

        mSurfaceHolder = holder;
        Logger.i(TAG, "surfaceHolder:" + holder);
        // Builds the player on the new surface and, when a URL is set, prepares it; onPrepared
        // continues from there.
        initMediaPlayer();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            prepareVideo();
        }
    }

    /**
     * reset returns the player to the idle state so setDataSource is legal again, and prepareAsync
     * returns at once with onPrepared called later. A failure is only logged and leaves
     * mIsPrepared false.
     */
    private void prepareVideo() {
        Logger.i(TAG, "prepareVideo");
        if (TextUtils.isEmpty(mVideoUrl)) {
            Logger.e(TAG, "prepareVideo URL is empty");
            return;
        }

        if (mMediaPlayer == null) {
            Logger.e(TAG, "mMediaPlayer is null");
            return;
        }

        try {
            // 设置播放路径，首先重置MediaPlayer，其次设置播放路径，最后准备播放
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVideoUrl);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Exception: ", e);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Exception: ", e);
        } catch (IOException e) {
            Logger.e(TAG, "Exception: ", e);
        }
    }

    /**
     * getVideoUrl
     *
     * @return String
     */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * getCurrentPosition
     *
     * @return getCurrentPosition
     */
    public int getCurrentPosition() {
        // Returns 0 before preparation or on any exception, which updateProgressBar treats as a
        // cue to use the saved time.
        if (mMediaPlayer != null && mIsPrepared) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceDestroyed");
        cancelTimerTask();
        if (mProgressBar != null && mMediaPlayer != null && mIsPrepared) {
            pauseWithoutChangeState();
            // An existing restore time is kept: if the surface goes away before a pending restore
            // is reached, the older saved point wins over the current position.
            if (mLastPlayTime == 0) {
                mLastPlayTime = getCurrentPosition();
            }
            Logger.i(TAG, "surfaceDestroyed mLastProgress: " + mLastPlayTime);
            mProgressBar.setSecondaryProgress(0);
            mLastBufferingPregress = 0;
        }
        // Release runs whether or not a position was saved; mIsPrepared is cleared at once so
        // start() and getCurrentPosition stop using this player.
        destroyMediaPlayer();
        mIsPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.i(TAG, "onPrepared");

        mIsPrepared = true;

        // if mLastTime > 0, 表明需要从上次记录的时间恢复播放
        if (mLastPlayTime > 0) {
            // Both branches call start(), which clears mIsPaused; the paused branch sets it back
            // afterwards so isPlaying() reports false and a later restore seek leaves the player
            // paused.
            if (!mIsPaused) {
                Logger.i(TAG, "onPrepared seek to time " + mLastPlayTime + " then play");
                start();
            } else {
                Logger.i(TAG, "onPrepared pause at time" + mLastPlayTime);
                start();
                mIsPaused = true;
            }
        } else {
            Logger.i(TAG, "onPrepared start from head");
            start();
        }

        // The callback hears onPrepared only after playback has been started.
        if (mPlayerCallback != null) {
            mPlayerCallback.onPrepared(player);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.i(TAG, "onCompletion");
        // The surface view is dropped first; the destroySurfaceView inside onReleaseComplete then
        // only logs.
        destroySurfaceView();
        destroyMediaPlayer();
        cancelTimerTask();
        resetLastProgress();

        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(PROGRESS_COMPLETION);
        }

        if (mPlayerCallback != null) {
            mPlayerCallback.onCompletion(player);
        }

        // Set after the callback, so isComplete() still returns false inside the callback's
        // onCompletion; afterwards onActivityResume no longer restarts.
        mIsComplete = true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
        Logger.i(TAG, "onBufferingUpdate:" + bufferingProgress);
        // Repeated percentages are dropped, so the bar and the callback see only changes.
        if (bufferingProgress == mLastBufferingPregress) {
            return;
        }

        mLastBufferingPregress = bufferingProgress;
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(bufferingProgress);
        }

        if (mPlayerCallback != null) {
            mPlayerCallback.onBufferingUpdate(player, bufferingProgress);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.i(TAG, "what:" + what + "extra:" + extra);
        if (mPlayerCallback != null) {
            mPlayerCallback.onError(mp, what, extra);
        }
        // Returning false makes MediaPlayer call its OnCompletionListener next, so an error ends
        // in onCompletion's teardown.
        return false;
    }

    /**
     * Needs mSurfaceView to exist; start, playUrl and surfaceCreated reach it only while a surface
     * view is present.
     */
    private void initMediaPlayer() {
        Logger.i(TAG, "initMediaPlayer");
        if (this.mMediaPlayer != null) {
            Logger.e(TAG, "initMediaPlayer, MediaPlayer is already created");
            return;
        }
        // Cleared so the timer sends a restore message for this new player once its duration
        // appears.
        mHasGetDuration = false;
        this.mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        MediaPlayer newMp = this.mMediaPlayer;
        newMp.setOnBufferingUpdateListener(this);
        newMp.setOnPreparedListener(this);
        newMp.setOnCompletionListener(this);
        newMp.setOnErrorListener(this);
        newMp.setOnSeekCompleteListener(this);
        mSurfaceView.setVisibility(View.VISIBLE);
        newMp.setOnInfoListener(this);
        // Video is drawn into the current view's holder.
        newMp.setDisplay(mSurfaceView.getHolder());
    }

    private void startTimerTask() {
        Logger.i(TAG, "startTimerTask");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // A new task each time since a cancelled TimerTask cannot be rescheduled; the first tick
        // runs without delay.
        mTimerTask = new ProgressNotifyTask();

        // 每隔1秒钟执行一次
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Only the task is cancelled, so mTimer stays usable for the next startTimerTask.
     */
    private void cancelTimerTask() {
        Logger.i(TAG, "cancelTimerTask");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * getVolume
     *
     * @return volume
     */
    public int getVolume() {
        return mVolume;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoSizeChanged(mp, height, width);
        }
    }

    /**
     * Zero means no restore position: onPrepared starts from the head and the restore message
     * seeks nothing.
     */
    private void resetLastProgress() {
        Logger.i(TAG, "resetLastProgress");
        mLastPlayTime = 0;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.i(TAG, "onSeekComplete:" + mp.getCurrentPosition());
        // Ends the pause set by seekToTime: start() resumes, while pause() does nothing because
        // isPlaying() is already false with mIsPaused set, so the player stays paused.
        if (mIsPaused) {
            pause();
        } else {
            start();
        }

        if (mPlayerCallback != null) {
            mPlayerCallback.onSeekComplete(mp);
        }
    }

    /**
     * This and the other forwarders relay events to the optional callback and do nothing without
     * one.
     */
    @Override
    public void onProgressUpdate(int position, int duration) {
        if (this.mPlayerCallback != null) {
            mPlayerCallback.onProgressUpdate(position, duration);
        }
    }

    @Override
    public void onWaiting() {
        if (this.mPlayerCallback != null) {
            this.mPlayerCallback.onWaiting();
        }
    }

    /**
     * Runs on the handler thread after the release executor has nulled mMediaPlayer.
     */
    @Override
    public void onReleaseComplete() {
        destroySurfaceView();
        // Cleared before the deferred action so start() or createSurfaceView proceeds instead of
        // deferring again.
        mIsReleasing = false;

        if (mPlayerCallback != null) {
            mPlayerCallback.onReleaseComplete();
        }
        // 执行释放前登记的后续动作
        switch (mPostReleaseAction) {
            case POST_RELEASE_ACTION_START:
                start();
                break;
            case POST_RELEASE_ACTION_CREATE_SURFACE_VIEW:
                createSurfaceView();
                break;
            default:
                break;
        }
        // Reset after the switch so each registered action runs once per release.
        mPostReleaseAction = POST_RELEASE_ACTION_EMPTY;
    }

    @Override
    public void onActivityResume() {
        Logger.e(TAG, "onActivityResume, mIsComplete = " + mIsComplete + ", mIsPaused = " + mIsPaused + ", mIsReleasing = " + mIsReleasing
            + ", mVideoType = " + mVideoType);

        // 如果播放完成或者已经暂停播放了，那么将不再播放
        if (mIsComplete || mIsPaused) {
            return;
        }

        // 如果播放器正在释放，那么释放之后重新创建surfaceView，否则直接创建surfaceView
        if (mIsReleasing) {
            mPostReleaseAction = POST_RELEASE_ACTION_CREATE_SURFACE_VIEW;
            destroyMediaPlayer();
        } else {
            createSurfaceView();
        }
    }

    @Override
    public void onActivityPause() {
        // Only logs.
        Logger.d(TAG, "onActivityPause");
    }

    @Override
    public void onStopped() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onStopped();
        }
    }

    @Override
    public void onStart(int startPosition) {
        if (mPlayerCallback != null) {
            mPlayerCallback.onStart(startPosition);
        }
    }

    /**
     * Info events are logged and not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.i(TAG, "onInfo:" + what + "|" + extra);
        return false;
    }

    @Override
    public void onPaused() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onPaused();
        }
    }
}
