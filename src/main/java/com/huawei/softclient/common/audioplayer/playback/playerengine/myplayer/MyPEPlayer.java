/*
 * Wraps a PEPlayer engine behind the IMyPlayer interface: public calls such as setDataSource,
 * start, seek, pause and stop become PEPlayer calls, and the player's own view of progress is kept
 * in the MyPlayerState object. The engine reports back through the inner MyListenerCallBack, whose
 * onPEPlayerEvent hands buffer-finish, buffer-update, completion and error events to a one-thread
 * executor, so they are handled one at a time in arrival order. Requests that arrive while the
 * engine is still preparing or seeking are parked in the callback as preparedAction or
 * seekedAction and replayed when buffering completes. The expected order is setDataSource, then
 * start or prepare, then seek, pause or stop, with ready, stop or exit to wind down.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.PEPlayerInterface.OnPEPlayerEventListener;
import com.huawei.PEPlayerInterface.OnPEPlayerSubtitleListener;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放引擎
 *
 */
public class MyPEPlayer implements IMyPlayer {

    /**
     * Play types, 0 to 2, chosen in setDataSource from the path; they pick the buffer threshold in
     * getSingleBufferTime and enable the vfile shortcut in seek.
     */
    private static final int PLAY_TYPE_LOCAL = 0;

    private static final int PLAY_TYPE_STREAM = PLAY_TYPE_LOCAL + 1;

    private static final int PLAY_TYPE_VFILE = PLAY_TYPE_STREAM + 1;

    private static final float DEFAULT_VOLUME = 0.5f;

    /**
     * Buffered time that counts as a full buffer in handleBufferUpdate; the stream and local
     * values are both 1000, so the play type does not change the threshold.
     */
    private static final int SINGLE_BUFFER_TIME_FOR_STREAM = 1000;

    private static final int SINGLE_BUFFER_TIME_FOR_LOCAL = 1000;

    /**
     * Fade-out length handed to the engine in initListeners, only when fade-out is enabled.
     */
    private static final int AUDIO_FADE_OUT_TIME = 2 * 1000;

    private MyListenerCallBack mListenerCallBack = new MyListenerCallBack();

    private PEPlayer mPlayer;

    private MyPlayListener mPlayCallback;

    /**
     * A single worker thread, so queued engine events run strictly one after another, away from
     * the thread that delivered the event.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Buffered time seen by the previous handleBufferUpdate; doSeek and reset set it to 0 so the
     * next full buffer reports progress again.
     */
    private int mLastBufferTime;

    /**
     * Last buffered time read in onPEPlayerEvent, used to drop repeated updates; Integer.MIN_VALUE
     * means none seen, so the next update always gets through.
     */
    private int mLastPEBufferTime = Integer.MIN_VALUE;

    /**
     * Every state transition in this class and its callback goes through this object.
     */
    private MyPlayerState mState = MyPlayerState.getPlayerState();

    private String mPlayPath;

    /**
     * Kept so that each start or prepare can reapply it after the engine is started.
     */
    private float mVolume = DEFAULT_VOLUME;

    /**
     * Lets getCurrentPosition and getDuration answer; set by start, onPrepared and the engine's
     * prepared event, cleared by ready, reset and exit.
     */
    private boolean isPEPlayerPrepared;

    /**
     * Target of the last doSeek; start copies it into mPlayingTime when resuming from the seeked
     * state and then sets it to -1.
     */
    private int mSeekTime;

    /**
     * Position read on the engine's position-change event; getCurrentPosition returns this cached
     * value.
     */
    private int mPlayingTime;

    /**
     * Guards engine calls and state changes; Java locks are reentrant, so seek can call start,
     * doSeek and getDuration while holding it.
     */
    private Object mLock = new Object();

    private static boolean sIsLibraryLoaded = false;

    private boolean mIsOpenEngineLog;

    private int mEngineLogLevel;

    private String mEngineLogDir;

    private boolean mIsAudioFadeOutEnabled;

    /**
     * 构造方法
     */
    public MyPEPlayer(MyPlayListener callBack, PlayEngineParams playEngineParams) {
        // The log and fade-out settings must be copied before the engine is built, because
        // initListeners reads them while configuring it; with null params logging stays off and
        // fade-out disabled.
        this.mPlayCallback = callBack;
        if (playEngineParams != null)
        {
            this.mIsOpenEngineLog = playEngineParams.isOpenLog;
            this.mEngineLogLevel = playEngineParams.logLevel;
            this.mEngineLogDir = playEngineParams.logDir;
            this.mIsAudioFadeOutEnabled = playEngineParams.isAudioFadeOutEnabled;
        }
        this.mPlayer = new PEPlayer();
        initListeners(mPlayer);
    }

    /**
     * 销毁播放引擎
     */
    @Override
    public void exit() {
        // Once released, mPlayer is null; setVolume, stop and handleBufferUpdate check for that
        // before touching the engine.
        synchronized (mLock) {
            if (mPlayer != null) {
                isPEPlayerPrepared = false;
                mPlayer.PEPlayer_Release();
                mPlayer = null;
            }
        }
    }

    /**
     * 获取当前播放进度
     *
     * @return 当前播放进度
     */
    @Override
    public int getCurrentPosition() {
        synchronized (mLock) {
            // A paused player counts as prepared here, so the position survives a pause; before
            // that the result is 0.
            if (isPEPlayerPrepared || mState.isPaused()) {
                return mPlayingTime;
            } else {
                LogUtils.debug("getCurrentPosition not prepared");
                return 0;
            }
        }
    }

    /**
     * 获取播放总时长
     *
     * @return 播放总时长
     */
    @Override
    public int getDuration() {
        synchronized (mLock) {
            if (isPEPlayerPrepared || mState.isPaused()) {
                // Asks the engine for the duration on each call and casts the returned Object to
                // Integer.
                return (Integer) mPlayer.PEPlayer_GetInfo(243122910);
            } else {
                LogUtils.debug("getDuration not prepared");
                return 0;
            }
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- pause:" + mState.getCode());
            // The engine cannot pause yet while preparing or seeking, so the request is recorded
            // and onPrepared or onSeekComplete calls pause again once it finishes.
            if (mState.isPreparing()) {
                LogUtils.debug("MyPlayer -- pause 1");
                mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_PAUSE);
            } else if (mState.isSeeking()) {
                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_PAUSE);
                LogUtils.debug("MyPlayer -- pause 2");
            } else if (mState.isStarted() || mState.isSeeked()) {
                try {
                    LogUtils.debug("MyPlayer -- pause 4");
                    mPlayer.PEPlayer_Pause();
                    mState.setPaused();
                    mPlayCallback.onPause();
                } catch (Exception e) {
                    LogUtils.error("MyPlayer pause", e);
                    // A failed engine pause is reported as 8004 with extra -1.
                    mPlayCallback.onError(8004, -1);
                }
            } else {
                LogUtils.debug("MyPlayer -- pause 3:" + mState.getCode());
            }
        }
    }

    /**
     * 准备播放
     */
    @Override
    public void ready() {
        synchronized (mLock) {
            int peState = mPlayer.PEPlayer_GetState();
            LogUtils.debug("MyPlayer -- ready pe state:" + peState);
            // Skips the stop when the engine reports state 0 or 7, the same two codes reset treats
            // as needing no stop.
            if (peState != 0 && peState != 7) {
                LogUtils.debug("MyPlayer -- pe stop begin");
                mPlayer.PEPlayer_Stop();
                LogUtils.debug("MyPlayer -- pe stop end");
            }
            isPEPlayerPrepared = false;
            mLastPEBufferTime = Integer.MIN_VALUE;
            mLastSeekPos = 0;
            // After this, start does nothing until setDataSource moves the state back to
            // initialized.
            mState.setIdel();
            LogUtils.debug("MyPlayer -- ready end");
        }
    }

    /**
     * 更新播放进度
     *
     * @param position 播放进度
     */
    @Override
    public void seek(int position) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- seek " + position);
            // Already seeking: a new target is sent straight to the engine instead of waiting for
            // the first seek to finish.
            if (mState.isSeeking()) {
                LogUtils.debug("MyPlayer -- is seeking");
                doSeek(position);
            } else if (mState.isPreparing() && (getCurrentPosition() > position) && (mPlayType == PLAY_TYPE_VFILE)) {
                LogUtils.debug("MyPlayer -- vfile is preparing");
                doSeek(position);
            } else if (!mState.hasStarted() && !mState.hasPaused() && !mState.isPrepared()) {
                LogUtils.debug("MyPlayer -- seek not started or paused:" + mState.getCode());
                // Not yet playing: the target is parked as PREPARED_SEEK, and onPrepared later
                // calls seek(nextSeekPos); from initialized or stopped, start also kicks off
                // preparation.
                if (mState.isInitialized() || mState.isStoped()) {
                    mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_SEEK);
                    mListenerCallBack.setNextSeekPos(position);
                    start();
                } else if (mState.isPreparing()) {
                    mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_SEEK);
                    mListenerCallBack.setNextSeekPos(position);
                }
            } else {
                // Clamps into the playable range, e.g. with duration 180000 a target of 200000
                // becomes 180000 and -5 becomes 0.
                if (position < 0) {
                    position = 0;
                }
                int duration = getDuration();
                if (position > duration) {
                    position = duration;
                }

                int currentPos = getCurrentPosition();
                // Paused exactly at the target: no engine seek is needed, so onSeekComplete runs
                // directly, marks the seek done and resumes via start.
                if ((currentPos == position) && (position > 0) && mState.isPaused()) {
                    LogUtils.debug("MyPlayer -- seek resume");
                    mListenerCallBack.onSeekComplete();
                } else if ((position == 0) && (mLastSeekPos == 0)) {
                    start();
                } else {
                    doSeek(position);
                }
            }
        }
    }

    private void doSeek(int position) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- doSeek:" + position);
            try {
                mSeekTime = position;
                // The prior state is saved so a failed engine seek can restore it; the seeking
                // state is set first so buffer events route to onSeekComplete.
                int curState = mState.getCode();
                mState.setSeeking();
                mPlayCallback.onSeeking(position);
                if (mPlayer.PEPlayer_SeekTo(position) == -1) {
                    mState.setState(curState);
                    LogUtils.error("MyPlayer doSeek failed");
                    mPlayCallback.onSeekFailed();
                }
                // Buffer bookkeeping is cleared so the first full buffer after the seek is
                // reported again.
                mLastSeekPos = position;
                mLastBufferTime = 0;
                mLastPEBufferTime = Integer.MIN_VALUE;
            } catch (Exception e) {
                LogUtils.error("MyPlayer -- seek", e);
                // Exceptions are reported as 8006 with the target position as extra.
                mPlayCallback.onError(8006, position);
            }
        }
    }

    /**
     * 重置数据源，并从seekTime处播放
     *
     * @param seekTime 播放进度
     */
    @Override
    public void resetDataSourceAndSeek(int seekTime) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- resetDataSourceAndSeek:" + seekTime);
            // reset stops the engine and clears positions, then the stored URL is set again before
            // seeking, so playback resumes at seekTime on a fresh source.
            reset();
            try {
                mPlayer.PEPlayer_SetUrl(mPlayPath);
                doSeek(seekTime);
            } catch (Exception e) {
                LogUtils.error("MyPlayer resetDataSourceAndSeek", e);
                mPlayCallback.onError(8001, -1);
            }
        }
    }

    private int mLastSeekPos;

    private int mPlayType;

    /**
     * 设置播放路径
     *
     * @param path 路径
     * @param size 音频文件大小
     */
    @Override
    public void setDataSource(String path, long size) {
        synchronized (mLock) {
            String playPath = path;
            if (path.startsWith("/")) {
                if (size > 0) {
                    mPlayType = PLAY_TYPE_VFILE;
                    playPath = "vfile://" + size + "@" + path;
                } else {
                    mPlayType = PLAY_TYPE_LOCAL;
                    playPath = "file://" + path;
                }
            } else if (path.startsWith("http://")) {
                mPlayType = PLAY_TYPE_STREAM;
            } else {
                mPlayType = PLAY_TYPE_LOCAL;
            }
            LogUtils.debug("MyPlayer -- setDataSource  path = " + playPath);
            int peState = mPlayer.PEPlayer_GetState();
            // Same URL and engine state 1: the source is already loaded, so the reset is skipped
            // and only the state moves to initialized.
            if (mPlayPath != null && mPlayPath.equals(playPath) && peState == 1) {
                LogUtils.debug("MyPlayer -- setDataSource data source already set");
                mState.setInitianlized();
            } else {
                reset();
                try {
                    mPlayer.PEPlayer_SetUrl(playPath);
                    mState.setInitianlized();
                    // The path is stored only after SetUrl succeeds, so a failed URL is not
                    // treated as already set next time.
                    mPlayPath = playPath;
                } catch (Exception e) {
                    LogUtils.error("MyPlayer setDataSource", e);
                    mPlayCallback.onError(8001, -1);
                }
            }
        }
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量
     */
    @Override
    public void setVolume(float volume) {
        synchronized (mLock) {
            this.mVolume = volume;
            if (mPlayer != null) {
                PEVolume pevolume = new PEVolume();
                // The engine takes an integer volume scaled by 10000, e.g. 0.5 becomes 5000 and
                // 1.0 becomes 10000.
                pevolume.volume = (int) (mVolume * 10000);
                LogUtils.debug("MyPlayer -- setVolume:" + pevolume.volume);
                mPlayer.PEPlayer_SetParam(543516631, pevolume);
            }
        }
    }

    /**
     * 准备就绪
     */
    @Override
    public void prepare() {
        LogUtils.debug("MyPlayer -- prepare 0");
        // Only acts from initialized; PREPARED_DO_NOTHING makes onPrepared mark the engine ready
        // without starting playback, and it also suppresses buffering progress in
        // handleBufferUpdate.
        if (mState.isInitialized()) {
            LogUtils.debug("MyPlayer -- prepare 1");
            mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_DO_NOTHING);
            mPlayer.PEPlayer_Start();
            if (mVolume != -1) {
                setVolume(mVolume);
            }
            mState.setPreparing();
            mPlayCallback.onPreparing();
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- start ");
            // Idle means no data source is set, so there is nothing to start.
            if (mState.isIdel()) {
                return;
            }
            if (mState.isStarted() || mState.isPreparing()) {
                return;
            }
            // Mid-seek, the start is deferred; onSeekComplete calls start once the seek lands.
            if (mState.isSeeking()) {
                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_START);
                return;
            }
            try {
                if (mState.isPaused()) {
                    LogUtils.debug("MyPlayer -- start 1");
                    mPlayer.PEPlayer_Play();
                    mState.setStarted();
                    mPlayCallback.onStarted(getDuration());
                    isPEPlayerPrepared = true;
                } else if (mState.isSeeked()) {
                    LogUtils.debug("MyPlayer -- start 2");
                    mPlayer.PEPlayer_Play();
                    mState.setStarted();
                    // After a seek, the cached position jumps to the target so getCurrentPosition
                    // is right before the next position event arrives.
                    if (mSeekTime >= 0) {
                        mPlayingTime = mSeekTime;
                        mSeekTime = -1;
                    }
                    mPlayCallback.onStarted(getDuration());
                    isPEPlayerPrepared = true;
                } else if (mState.isPrepared()) {
                    LogUtils.debug("MyPlayer -- start 3");
                    mPlayer.PEPlayer_Play();
                    mState.setStarted();
                    mPlayCallback.onStarted(getDuration());
                    isPEPlayerPrepared = true;
                } else {
                    LogUtils.debug("MyPlayer -- start 4");
                    // An action parked earlier, such as PREPARED_SEEK, is left in place; when none
                    // is parked, onPrepared treats -1 like PREPARED_START anyway.
                    if ((mListenerCallBack.preparedAction == -1) && (mListenerCallBack.nextSeekPos == 0)) {
                        mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_START);
                    }
                    // Begins engine preparation; playback itself starts later from onPrepared or
                    // handleBufferUpdate when enough data is buffered.
                    mPlayer.PEPlayer_Start();
                    if (mVolume != -1) {
                        setVolume(mVolume);
                    }
                    mState.setPreparing();
                    mPlayCallback.onPreparing();
                }
            } catch (Exception e) {
                LogUtils.error("MyPlayer -- start", e);
                mPlayCallback.onError(8003, -1);
            }
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- stop state:" + mState.getCode());
            // Repeated stops are ignored; a failure is reported as 8005 with the current state
            // code as extra.
            if (!mState.isStoped() && mPlayer != null) {
                try {
                    mPlayer.PEPlayer_Stop();
                    mState.setStoped();
                    mPlayCallback.onStop();
                } catch (Exception e) {
                    LogUtils.error("MyPlayer -- stop", e);
                    mPlayCallback.onError(8005, mState.getCode());
                }
            }
        }
    }

    private void initListeners(PEPlayer pePlayer) {
        if (!sIsLibraryLoaded) {
            sIsLibraryLoaded = true;
        }
        // One callback object serves as both the event and the subtitle listener.
        pePlayer.PEPlayer_Init(mListenerCallBack, mListenerCallBack);
        String mode = Build.MODEL;
        String param = null;
        // Output mode: SDK 14 and newer uses OPENSLES except on model U9500, which keeps
        // AUDIOTRACK, as do older SDKs.
        if (SystemUtil.getAndroidSDKVersion() >= 14) {
            if ("U9500".equals(mode)) {
                param = "AUDIOTRACK";
            } else {
                param = "OPENSLES";
            }
        } else {
            param = "AUDIOTRACK";
        }
        pePlayer.PEPlayer_SetParam(188318423, param);

        if (this.mIsAudioFadeOutEnabled) {
            pePlayer.PEPlayer_SetParam(188848094, AUDIO_FADE_OUT_TIME);
        }

        // Logging is configured last, after the output mode and optional fade-out are set.
        initPELog(pePlayer);
    }

    private void initPELog(PEPlayer player) {
        // Engine logging needs both the flag and a directory; otherwise nothing is set.
        if (!mIsOpenEngineLog || TextUtils.isEmpty(mEngineLogDir)) {
            return;
        }

        File sdFile = Environment.getExternalStorageDirectory();
        if (sdFile == null) {
            return;
        }

        String path = sdFile.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The configured directory is joined to the storage path without a separator, so it must
        // begin with "/", e.g. "/music/log".
        File logDir = new File((path + mEngineLogDir));
        if (!logDir.exists()) {
            boolean sucecess = logDir.mkdirs();
            // If the directory cannot be created, engine logging stays unconfigured and no error
            // is reported.
            if (!sucecess) {
                return;
            }
        }
        // 设置日志的目录路径
        player.PEPlayer_SetParam(375722908, logDir.getAbsolutePath());
        player.PEPlayer_SetParam(375723424, translateLogLevelFromApp2PE(mEngineLogLevel));
    }

    private static int translateLogLevelFromApp2PE(int appLogLevel) {
        int playEngineLogLevel = 0;
        // Maps Android log priorities to engine levels, e.g. Log.WARN gives 12; VERBOSE and DEBUG
        // both give 15, and unknown values fall back to 8, the same as ERROR.
        switch (appLogLevel) {

            case Log.VERBOSE:
                playEngineLogLevel = 15;
                break;

            case Log.DEBUG:
                playEngineLogLevel = 15;
                break;

            case Log.INFO:
                playEngineLogLevel = 14;
                break;

            case Log.WARN:
                playEngineLogLevel = 12;
                break;

            case Log.ERROR:
                playEngineLogLevel = 8;
                break;
            // 如果此处断言，说明此值有错误，默认取值为错误等级
            default:
                playEngineLogLevel = 8;
                break;
        }
        return playEngineLogLevel;
    }

    private void reset() {
        synchronized (mLock) {
            try {
                int peState = mPlayer.PEPlayer_GetState();
                LogUtils.debug("MyPlayer -- reset begin pe state:" + peState);
                // In engine state 1, the one setDataSource treats as a loaded URL, Start is called
                // first; the stop is then skipped for states 0 and 7.
                if (peState == 1) {
                    mPlayer.PEPlayer_Start();
                }
                if (peState != 0 && peState != 7) {
                    mPlayer.PEPlayer_Stop();
                }
                // Clears every position and buffer marker, so getCurrentPosition returns 0 until
                // playback restarts; exceptions are only logged, not passed to mPlayCallback.
                mState.setIdel();
                mPlayingTime = 0;
                mLastBufferTime = 0;
                mLastPEBufferTime = Integer.MIN_VALUE;
                mLastSeekPos = 0;
                isPEPlayerPrepared = false;
            } catch (Exception e) {
                LogUtils.error("MyPlayer -- reset", e);
            }
            LogUtils.debug("MyPlayer -- reset end");
        }

    }

    /**
     * Receives engine callbacks and holds the deferred actions to run once preparation or a seek
     * finishes; -1 in any of its fields means nothing is pending.
     */
    private class MyListenerCallBack implements OnPEPlayerEventListener, OnPEPlayerSubtitleListener {

        /**
         * Actions replayed by onPrepared, set by pause, seek, start and prepare.
         */
        private static final int PREPARED_PAUSE = 1;

        private static final int PREPARED_SEEK = 0;

        private static final int PREPARED_STOP = 2;

        private static final int PREPARED_START = 3;

        private static final int PREPARED_DO_NOTHING = 4;

        /**
         * Actions replayed by onSeekComplete, set by pause and start while a seek is in flight.
         */
        private static final int SEEKED_PAUSE = 1;

        private static final int SEEKED_START = 2;

        /**
         * Target for a deferred PREPARED_SEEK; onPrepared acts on it only when it is not -1.
         */
        private int nextSeekPos = -1;

        private int preparedAction = -1;

        private int seekedAction = -1;

        @Override
        public void onPEPlayerSubtitle() {

        }

        public void onBuffering(int percent) {
            MyPEPlayer.this.mPlayCallback.onBuffering(percent);
        }

        public void onCompletion(boolean hasError) {
            LogUtils.debug("MyPlayer -- onCompletion  ");
            // Completed is set before reporting; when no error was flagged, a zero duration is
            // also reported as error 1 before onComplete.
            mState.setCompleted();
            LogUtils.debug("MyPlayer -- getCurrentPosition:" + getCurrentPosition());
            LogUtils.debug("MyPlayer -- getDuration:" + getDuration());
            if (!hasError) {
                if (getDuration() == 0) {
                    mPlayCallback.onError(1, 0);
                }
            }
            mPlayCallback.onComplete(getCurrentPosition());
        }

        public void onError(int what, int extra) {
            LogUtils.debug("MyPlayer -- onError -- what = " + what + "|extra =" + extra);
            // Engine error codes are translated before reaching the app callback; see
            // mapPE2AudioPlayerErrorCode.
            mPlayCallback.onError(mapPE2AudioPlayerErrorCode(what), extra);
        }

        public void onPrepared() {
            LogUtils.debug("MyPlayer -- onPrepared -- preparedAction = " + preparedAction);
            // Ignored while paused, so a pause that beat preparation is not overridden by a
            // deferred start.
            if (!mState.isPaused()) {
                mState.setPrepared();
                // Each branch clears preparedAction before acting, so re-entrant calls from seek
                // or start do not repeat it; seek now sees the prepared state and seeks the
                // engine.
                if ((preparedAction == PREPARED_SEEK) && (nextSeekPos != -1)) {
                    preparedAction = -1;
                    seek(nextSeekPos);
                    nextSeekPos = -1;
                } else if (preparedAction == PREPARED_PAUSE) {
                    preparedAction = -1;
                    MyPEPlayer.this.pause();
                } else if (preparedAction == PREPARED_STOP) {
                    preparedAction = -1;
                    MyPEPlayer.this.stop();
                } else if ((preparedAction == PREPARED_START) || (preparedAction == -1)) {
                    preparedAction = -1;
                    MyPEPlayer.this.start();
                    isPEPlayerPrepared = true;
                } else if (preparedAction == PREPARED_DO_NOTHING) {
                    preparedAction = -1;
                    isPEPlayerPrepared = true;
                }
            }
        }

        public void onSeekComplete() {
            LogUtils.debug("MyPlayer -- onSeekComplete -- seekedAction = " + seekedAction);
            // The seeked state lets pause and start act; any action other than SEEKED_PAUSE
            // resumes playback.
            mState.setSeeked();
            mPlayCallback.onSeekComplete();
            if (seekedAction == SEEKED_PAUSE) {
                seekedAction = -1;
                MyPEPlayer.this.pause();
            } else if (seekedAction == SEEKED_START) {
                seekedAction = -1;
                MyPEPlayer.this.start();
            } else {
                seekedAction = -1;
                MyPEPlayer.this.start();
            }
        }

        public void setNextSeekPos(int i) {
            this.nextSeekPos = i;
        }

        public void setPreparedAction(int i) {
            LogUtils.debug("MyPlayer -- setPreparedAction  i = " + i);
            this.preparedAction = i;
        }

        public void setSeekedAction(int seekAction) {
            this.seekedAction = seekAction;
        }

        @Override
        public void onPEPlayerEvent(int eventID) {
            switch (eventID) {
                // 缓冲完成
                case 205587672:
                    // On buffer finish, a pending seek completes; otherwise the event counts as
                    // preparation done.
                    mLastPEBufferTime = Integer.MIN_VALUE;
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mLock) {
                                LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_BUFFER_FINISH:" + mState.getCode());
                                if (mState.isSeeking()) {
                                    mListenerCallBack.onSeekComplete();
                                } else {
                                    mListenerCallBack.onPrepared();
                                }
                            }
                        }
                    });
                    break;

                // 缓冲进度更新
                case 205649550:
                    // Repeated values are dropped, e.g. updates 400, 400, 800 queue only 400 and
                    // 800.
                    final int bufferedTime = (Integer) mPlayer.PEPlayer_GetInfo(209520535);
                    if ((mLastPEBufferTime == 0 && bufferedTime == 0) || (mLastPEBufferTime == bufferedTime)) {
                        break;
                    }
                    LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_BUFFERING_UPDATE:" + bufferedTime);
                    mLastPEBufferTime = bufferedTime;
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            handleBufferUpdate(bufferedTime);
                        }
                    });
                    break;

                // 播放位置变化
                case 443864209:
                    // Clearing the marker lets the next buffer update through even if its value
                    // repeats.
                    mLastPEBufferTime = Integer.MIN_VALUE;
                    int playingTime = (Integer) mPlayer.PEPlayer_GetInfo(442120087);
                    if (playingTime == 0) {
                        LogUtils.debug("[music switch test]MyPlayer OnPEPlayerEvent PE_EVENT_PLAYPOS_CHANGE start play:" + playingTime);
                    }
                    mPlayingTime = playingTime;
                    break;

                // 准备完成
                case 443610766:
                    // Only the flag is set here; the player state advances through the buffer
                    // events.
                    isPEPlayerPrepared = true;
                    LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_PREPARED");
                    break;

                // 播放结束
                case 442041560:
                    mLastPEBufferTime = Integer.MIN_VALUE;
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            onCompletion(false);
                        }
                    });
                    break;

                // 播放出错
                case 259114588:
                    mLastPEBufferTime = Integer.MIN_VALUE;
                    // The error is fetched on the event thread and its code is handed to the
                    // executor.
                    final PEError error = (PEError) mPlayer.PEPlayer_GetLastError();
                    LogUtils.error("MyPlayer OnPEPlayerEvent PE_EVENT_ERROR:" + error.code);
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            onError(error.code, 0);
                        }
                    });
                    break;

                default:
                    break;
            }
        }

        private void handleBufferUpdate(int bufferdTime) {
            synchronized (mLock) {
                LogUtils.debug("MyPlayer -- handleBufferUpdate begin:" + bufferdTime);
                if (mPlayer == null) {
                    return;
                }
                // Uses the threshold for the current play type, 1000 for every type.
                int maxBufferTime = getSingleBufferTime();
                if (bufferdTime >= maxBufferTime) {
                    // Progress is reported only when crossing the threshold from below, e.g. last
                    // 600 and now 1200 gives onBuffering(120); it is skipped after prepare().
                    if (mLastBufferTime < maxBufferTime && preparedAction != MyListenerCallBack.PREPARED_DO_NOTHING) {
                        onBuffering(bufferdTime * 100 / maxBufferTime);
                    }
                    int peState = mPlayer.PEPlayer_GetState();
                    LogUtils.debug("MyPlayer -- handleBufferUpdate peState:" + peState);
                    // A full buffer while preparing, or while started with the engine in neither
                    // state 4 nor 5, completes preparation; while seeking it completes the seek.
                    if (mState.isPreparing() || (mState.isStarted() && peState != 5 && peState != 4)) {
                        onPrepared();
                    } else if (mState.isSeeking()) {
                        peState = mPlayer.PEPlayer_GetState();
                        LogUtils.debug("MyPlayer handleBufferUpdate -- 2 state:" + peState);
                        mListenerCallBack.onSeekComplete();
                    }
                } else {
                    // Running short while playing drops back to preparing, so the next full buffer
                    // resumes through onPrepared; progress is a percentage, e.g. 250 gives 25.
                    if (mState.isStarted()) {
                        mState.setPreparing();
                    }
                    onBuffering(bufferdTime * 100 / maxBufferTime);
                }
                mLastBufferTime = bufferdTime;
            }
            LogUtils.debug("MyPlayer -- handleBufferUpdate end");
        }
    }

    private int mapPE2AudioPlayerErrorCode(int peErrorcode) {
        int audioPlayerErrorCode = 1;
        // Listed engine codes map to 1, 8010 or 8015; any other code also gives 1.
        switch (peErrorcode) {

            case 238868259:
            case 260695000:
            case 325182424:
            case 526440014:
            case 526452190: {
                audioPlayerErrorCode = 1;
                break;
            }
            case 325386966:
            case 325445081: {
                audioPlayerErrorCode = 8010;
                break;
            }
            case 325429021:
            case 439207759: {
                audioPlayerErrorCode = 8015;
                break;
            }
            // 未识别的错误码，取默认值
            default:
                audioPlayerErrorCode = 1;
                break;
        }
        return audioPlayerErrorCode;
    }

    private int getSingleBufferTime() {
        int mMaxBufferSize;
        // The stream value also covers unknown types; every branch currently yields 1000.
        switch (mPlayType) {
            case PLAY_TYPE_LOCAL:
                mMaxBufferSize = SINGLE_BUFFER_TIME_FOR_LOCAL;
                break;
            case PLAY_TYPE_STREAM:
                mMaxBufferSize = SINGLE_BUFFER_TIME_FOR_STREAM;
                break;
            case PLAY_TYPE_VFILE:
                mMaxBufferSize = SINGLE_BUFFER_TIME_FOR_LOCAL;
                break;

            // 如果此处断言，说明此值有错误，默认值为流
            default:
                mMaxBufferSize = SINGLE_BUFFER_TIME_FOR_STREAM;
                break;
        }
        return mMaxBufferSize;
    }

    /**
     * 获取当前播放器状态
     *
     * @return 播放器状态
     */
    @Override
    public int getPlayState() {
        return mState.getCode();
    }

    @Override
    public int getPlayBPS() {
        // A null info result is reported as 0.
        Object obj = mPlayer.PEPlayer_GetInfo(442118945);
        return null != obj ? (Integer) obj : 0;
    }
}
