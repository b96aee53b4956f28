/*
 * Wraps an Android MediaPlayer that plays one URL onto a SurfaceView, with an optional SeekBar and
 * listener callback. The player's life follows the surface: surfaceCreated builds and
 * asynchronously prepares a player, onPrepared seeks to the saved position and starts it, and
 * surfaceDestroyed records the position and releases the player. While playing, a Timer task posts
 * a message once a second, and the Handler updates the bar and notifies the callback from its own
 * thread. lastProgress carries the resume position between player instances, isPrepared gates
 * start(), and mediaPlayer is read from both the Timer thread and the Handler thread.
 */
package com.huawei.ambp.ability.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放接口，对底层媒体库引擎进行封装了一下，业务层可以直接调用这个接口管理视频播放
 */
public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "VedioPlayer";

    /**
     * 进度条更新
     */
    private static final int PROGRESS_UPDATE = 285212673;

    /**
     * 进度条播放完成
     */
    private static final int PROGRESS_COMPLETION = 285212672;

    /**
     * 最大音量
     */
    private static final int MAX_VOLUME = 100;

    /**
     * 计时器
     */
    private Timer mTimer = new Timer();

    /**
     * 媒体播放对象
     */
    private MediaPlayer mediaPlayer;

    /**
     * 进度条
     */
    private SeekBar progressBar;

    /**
     * 视频播放地址
     */
    private String vedioURL = "";

    /**
     * 播放界面对象
     */
    private SurfaceHolder surfaceHolder;

    /**
     * 是否已经准备完成
     */
    private volatile boolean isPrepared = false;

    /**
     * 定时任务对象
     */
    private TimerTask mTimerTask = new ProgressNotifyTask();

    /**
     * 缓冲进度
     */
    private volatile int lastBufferingPregress = 0;

    /**
     * 上一次播放的进度
     */
    private int lastProgress;

    /**
     * 音量大小
     */
    private int mVolume = 100;

    /**
     * 回调接口，用来做异步通信的
     */
    private VedioPlayerCallBack playerCallBack;

    /**
     * 更新进度条的异步回调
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
                default:
                    break;
            }
        }
    };

    public VideoPlayer(SurfaceView surfaceView, SeekBar progressBar, VedioPlayerCallBack callBack) {
        this.progressBar = progressBar;
        this.playerCallBack = callBack;
        // Registering as the holder's callback means the player itself is created in
        // surfaceCreated, not here.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public VideoPlayer(SurfaceView surfaceView, SeekBar progressBar) {
        this(surfaceView, progressBar, null);
    }

    public VideoPlayer(SurfaceView surfaceView) {
        // The cast selects the two-argument constructor; the bar and the callback may be null
        // because every use checks them first.
        this(surfaceView, (SeekBar) null);
    }

    /**
     * 获取视频的总时长
     */
    public int getVedioDuration() {
        // Returns 0 when no player exists, for example after stop or completion.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * 跳转到指定的播放位置
     */
    public void seekTo(int position) {
        Log.d(TAG, "seekTo: " + position);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 更新播放的进度
     */
    private void updateProgressBar(final Boolean bool) {
        //如果进度条为空 或者播放器为空 则不更新
        Log.d(TAG, "updateProgressBar");
        // On completion the progress is set to 100 directly, because the player may already be
        // released and no position is available.
        if (bool) {//如果播放完成了,则显示进度条为最大
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
        } else {
            if (mediaPlayer == null || progressBar == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();//得到当前的播放位置
            int duration = mediaPlayer.getDuration();//视频的总长度
            if (duration > 0) {//不能假定duration一定会大于0,否则你得不到结果
                // The bar's max scales the progress, rounded up: with max 100, position 30600 and
                // duration 61000 the value is 50.16, which becomes 51.
                double progress = progressBar.getMax() * position * 1.0 / duration;
                progressBar.setProgress((int) Math.ceil(progress));
                Log.d(TAG, "duration:" + duration + " position:" + position + " progress: " + progress);
                if (playerCallBack != null) {
                    playerCallBack.onProgressUpdate(position, duration);
                }
            }
        }
    }

    /**
     * 开始或继续播放
     */
    public void start() {
        Log.d(TAG, "start ");
        if (progressBar != null) {
            progressBar.setSecondaryProgress(0);
        }
        if (mediaPlayer == null) {
            Log.d(TAG, "Start ,And MediaPlayer is Null");
            // With no player, prepareVideo creates and prepares one; onPrepared then calls start
            // again, which takes the resume branch below.
            prepareVideo();
        } else if (isPrepared) {
            Log.d(TAG, "Continue");
            mediaPlayer.start();
            startTimerTask();
        } else {
            // A call that arrives while preparation is still running is only logged, since
            // onPrepared starts playback itself.
            Log.e(TAG, "Start: MediaPlayer is not NULL But is Not prepared");
        }
    }

    /**
     * 判断视频是否正在播放
     */
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : Boolean.FALSE;
    }

    /**
     * 设置视频URL地址
     */
    public void setVedioUrl(final String videoUrl) {
        Log.d(TAG, "mediaPlayer: " + mediaPlayer + " videoUrl: " + videoUrl);
        vedioURL = videoUrl;
        lastProgress = 0;
        isPrepared = false;
        if (mediaPlayer != null) {
            Log.e(TAG, "setVedioURL: Why mediaPlayer is not NULL.mediaPlayer: " + mediaPlayer);
        } else {
            initMediaPlayer();
        }
        // An empty or blank URL makes prepareVideo log and return, leaving the player idle.
        prepareVideo();
    }

    /**
     * 播放暂停方法
     */
    public void pause() {
        Log.d(TAG, "pause");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Stopping the timer keeps the bar from being polled while paused; start() schedules
            // it again.
            cancelTimerTask();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        Log.d(TAG, "stop");
        // Does nothing unless a player exists.
        if (mediaPlayer != null) {
            if (progressBar != null) {
                progressBar.setSecondaryProgress(0);
                progressBar.setProgress(0);
            }
            cancelTimerTask();
            // Releasing the player means the next start() must build and prepare a new one, which
            // then plays from position 0.
            destoryMediaPlayer();
            lastProgress = 0;
        }
    }

    /**
     * 设置声音音量，之后要显示到界面上
     */
    public void setVolume(final int soundVolume) {
        // Values outside 0 to 100 are rejected before anything is stored.
        if (soundVolume < 0 || soundVolume > MAX_VOLUME) {
            throw new IllegalArgumentException("Illegal Sound Volume");
        }
        mVolume = soundVolume;
        if (mediaPlayer != null) {
            // Maps the 0 to 100 range onto a logarithmic gain: 100 gives 1.0, 90 gives 1 -
            // ln10/ln100 = 0.5, 50 gives about 0.15, and 0 gives 0. mVolume is kept anyway, and
            // initMediaPlayer applies it to the next player.
            final float volume = soundVolume == MAX_VOLUME ? 1.0f
                    : (float) (1.0 - (Math.log(MAX_VOLUME - soundVolume) / Math.log(MAX_VOLUME)));
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 销毁播放器
     */
    public void destoryMediaPlayer() {
        if (mediaPlayer != null) {
            // Listeners are detached before reset and release so the released player cannot call
            // back into this object.
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            Log.d(TAG, "destoryMediaPlayer");
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            Log.e(TAG, "destoryMediaPlayer,MediaPlayer is NULL ? AbNormal!");
        }
    }

    /*********************************************Callback for View***************************************************************************/

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surface changed, Holder: " + holder + " format: " + format + " width: " + width + " height: "
                + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surface created . lastProgress :" + lastProgress);
        if (mediaPlayer != null) {
            Log.e(TAG, "SurfaceCreated . Why mediaPlayer is not NULL? MediaPlayer is :" + mediaPlayer);
            // Any existing player is discarded, so each surface gets a player that displays onto
            // the new holder.
            destoryMediaPlayer();
        }
        this.surfaceHolder = holder;
        initMediaPlayer();
        prepareVideo();
    }

    private void prepareVideo() {
        Log.d(TAG, "PrepareViedo");

        if (mediaPlayer == null) {
            Log.e(TAG, "MediaPlayer is NULL? abNormal!");
            initMediaPlayer();
        }

        if (vedioURL == null || vedioURL.trim().length() == 0) {
            Log.e(TAG, "URL is Empty or NULL");
            return;
        }
        try {
            isPrepared = false;
            // reset returns the player to the idle state, so setDataSource is valid whatever state
            // it was in; preparation then finishes in onPrepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(vedioURL);
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: ", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Exception: ", e);
        } catch (IOException e) {
            Log.e(TAG, "Exception: ", e);
        }
    }

    /**
     * 获取当前视频的地址
     */
    public String getVedioURL() {
        return vedioURL;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surface destroyed");
        cancelTimerTask();
        if (mediaPlayer != null) {
            // The resume position is derived from the bar rather than the player. For progress 50,
            // max 100 and duration 61000 it is 50 * 61000 / 100 = 30500 ms; multiplying before
            // dividing keeps integer precision.
            if (progressBar != null && isPrepared) {
                pause();
                lastProgress = (progressBar.getProgress() * mediaPlayer.getDuration()) / progressBar.getMax();
                Log.d(TAG, "Last Progress : " + lastProgress);
                progressBar.setSecondaryProgress(0);
            }
            lastBufferingPregress = 0;
            destoryMediaPlayer();
        }
    }

    /*****************************MediaPlayer Callbacks for action********************************************************************************************************************/

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        isPrepared = true;
        Log.d(TAG, "Vedio Prepared. Seek To location: " + lastProgress);
        // Resumes at the position saved by surfaceDestroyed, or at 0 for a new URL.
        mediaPlayer.seekTo(lastProgress);
        // isPrepared is already true here, so start() plays and schedules the progress timer.
        start();
        if (playerCallBack != null) {
            playerCallBack.onPrepared(vedioURL);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        cancelTimerTask();
        // The finished player is released, so a later start() prepares a new one from position 0.
        destoryMediaPlayer();
        lastProgress = 0;
        if (progressHandler != null) {
            // The bar is set through the Handler so the update runs on the Handler's thread, not
            // on whichever thread delivered this callback.
            progressHandler.sendEmptyMessage(PROGRESS_COMPLETION);
        }
        if (playerCallBack != null) {
            playerCallBack.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only changes are passed on; the percentage is written straight into the bar's secondary
        // progress.
        if (percent != lastBufferingPregress) {
            lastBufferingPregress = percent;
            Log.d(TAG, "onBufferingUpdate. " + percent);
            if (progressBar != null) {
                progressBar.setSecondaryProgress(percent);
            }
            if (playerCallBack != null) {
                playerCallBack.onBufferingUpdate(percent);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "what:" + what + "extra:" + extra);
        if (playerCallBack != null) {
            playerCallBack.onError(what, extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which releases the player.
        return false;
    }

    private void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer");
        if (mediaPlayer != null) {
            Log.e(TAG, "initMediaPlayer,But MediaPlayer is not NULL");
        }
        // The field is overwritten whether or not a player already exists; only the log marks the
        // case.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setDisplay(surfaceHolder);
        setVolume(mVolume);
    }

    /*****************TimerTask for updating progress************************************************/

    private class ProgressNotifyTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread: the field is copied once so it cannot turn null between
            // the check and the calls below, and a player released meanwhile makes isPlaying throw
            // IllegalStateException, which is caught.
            MediaPlayer player = mediaPlayer;
            if (player == null || progressBar == null) {
                return;
            }
            try {
                // Skips updates while the user presses the bar so a drag is not overwritten; views
                // are updated only by the Handler.
                if (player.isPlaying() && !progressBar.isPressed()) {
                    progressHandler.sendEmptyMessage(PROGRESS_UPDATE);
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception: ", e);
            }
        }
    }

    private void startTimerTask() {
        // A cancelled TimerTask cannot be scheduled again, so the old one is cancelled and a fresh
        // one is created. This keeps one task running, polling at once and then every 1000 ms.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new ProgressNotifyTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void cancelTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /*************************视频监听器*******************************/

    /**
     * 返回视频的声音大小
     */
    public int getVolume() {
        return mVolume;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (playerCallBack != null) {
            // Arguments are passed as height then width, matching the order of the interface
            // method.
            playerCallBack.getVedioDisplaySize(height, width);
        }
    }

    /**
     * 播放回调接口
     */
    public interface VedioPlayerCallBack {

        /**
         * 回调进度
         *
         * @param presentTime 当前播放到的进度
         * @param duration    视频总长度
         */
        void onProgressUpdate(int presentTime, int duration);

        /**
         * 回调视频大小
         *
         * @param height 视频高度
         * @param width  视频宽度
         */
        void getVedioDisplaySize(int height, int width);

        /**
         * 回调已缓存进度
         *
         * @param percent 缓存进度
         */
        void onBufferingUpdate(int percent);

        /**
         * 回调已准备完成
         *
         * @param vedioUrl 视频播放地址
         */
        void onPrepared(String vedioUrl);

        /**
         * 回调播放完成
         *
         * @param mp 媒体播放引擎
         */
        void onCompletion(MediaPlayer mp);

        /**
         * 错误回调
         *
         * @param what  错误码
         * @param extra 错误信息
         */
        void onError(int what, int extra);
    }
}
