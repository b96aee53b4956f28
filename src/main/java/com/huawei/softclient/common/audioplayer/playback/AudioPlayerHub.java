/*
 * Coordinates audio playback between the app and a bound PlayBackService, through one eagerly
 * created hub instance whose static methods load tracks, play, pause, seek, step through playlists
 * and stop. Loading resets the chosen Music and cancels the previous track's pending asks, then
 * playCurMusic resolves a data source. Resolving returns a path or URL at once, or starts an async
 * ask (remote URL, local temp path, file download) whose listener later re-enters playCurMusic,
 * prepare or seek. Engine events return through PlayEngineNotifyImpl, which updates the shared
 * PlayerHubState, forwards events to AudioPlayerCallbackHub and posts state codes to the service.
 * init must come first, and nothing plays until onServiceConnected marks the hub inited.
 */
package com.huawei.softclient.common.audioplayer.playback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.permission.PermissionManager;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLocalPath;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLyricFile;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.ask.AskRemoteUrl;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceController;
import com.huawei.softclient.common.audioplayer.playback.playerengine.PlayEngineNotify;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.RandomUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Desc:播控中枢类
 *
 */

public class AudioPlayerHub {
    /**
     * Monitor held while loading playlists and music, resolving the data source and seeking. Java
     * monitors are reentrant, so loadMusic can hold it and still call playCurMusic, then
     * setDataSource, which synchronizes on it again from the same thread.
     */
    private static final Object LOCK = new Object();

    /**
     * Period in milliseconds of the progress timer, so the service is asked to refresh the play
     * time four times a second.
     */
    private static final int UPDATE_PLAY_TIME_OFFSET = 250;

    /**
     * Extra value sent with a service state change that carries no extra code of its own.
     */
    private static final int EMPTY_EXTRA_CODE = 0;

    /**
     * Created once when the class loads and never reassigned; all static methods read and write
     * its instance fields, so those fields are the hub's process-wide state.
     */
    private static AudioPlayerHub mInstance = new AudioPlayerHub();

    /**
     * Set true only in onServiceConnected and reset in release. playCurMusic, setDataSource,
     * readyPlayer, notifyServiceStateChange and several engine callbacks do nothing while it is
     * false.
     */
    private static boolean mIsInited;

    /**
     * Tracks whether the engine is actually producing sound: true from onPlaying, false on pause,
     * stop, completion, player-side buffering and every source reset. The download listener reads
     * it to decide whether buffering must freeze the source.
     */
    private static boolean isPlayerPlaying =  false;

    /**
     * Binder proxy to the playback service. It is null before the first connection and after a
     * disconnect, so callers test it before each remote call.
     */
    private IPlayBackServiceController mServiceController;

    /**
     * Kept static so that bindService and unbindService receive the same connection object.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.debug("AudioPlayerHub -- onServiceConnected --") ;
            // Standard AIDL wrapping of the binder into a typed proxy; every later remote call
            // goes through this object.
            mInstance.mServiceController = IPlayBackServiceController.Stub.asInterface(iBinder) ;
            boolean isRestorePlayer = false;
            try {
                // Hands the service the hub's engine notifier, so playback events come back into
                // PlayEngineNotifyImpl. Needs mConfig, which init stores before it binds.
                mInstance.mServiceController.init(mInstance.mEngineNotify,
                             mInstance.mConfig.getPlayEngineParams()) ;

                if (mInstance.mConfig.isOpenPlayNotify()) {
                    mInstance.mServiceController.setNotificationClassName(mInstance.mConfig
                            .getPlayNotifySupport().getClass().getName());
                }

                // Only a positive custom notification id replaces the service's default one.
                int playNotifiId = mInstance.mConfig.getCustomePlayNotifiId() ;

                if (playNotifiId > 0) {
                    mInstance.mServiceController.setCustomNotifiId(playNotifiId) ;
                }

                // Lets a service that was already playing, for example after the app process
                // restarted, hand its state back to the hub.
                isRestorePlayer = restoreHubState() ;
            } catch (Exception e) {
                    LogUtils.error("AudioPlayerHub ServiceConnection", e);
            }

            // Set even when one of the controller calls above threw, so the hub reports itself
            // ready with a possibly half-set-up service.
            mIsInited = true;

            // Tells listeners whether a running session was taken over, so they can skip loading a
            // track themselves.
            mInstance.mCallBack.onAudioPlayerInitSuccess(isRestorePlayer);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.debug("AudioPlayerHub -- onServiceDisconnected --") ;
            // A disconnect here means the service went away unexpectedly, since unbindService does
            // not deliver this callback. The proxy is dropped and binding starts again with the
            // stored context.
            mInstance.mServiceController = null;
            bindSerivce();
        }
    };

    /**
     * Receives engine events; it is handed to the service in onServiceConnected, and the hub also
     * calls it directly to inject errors.
     */
    private PlayEngineNotify mEngineNotify;

    /**
     * Fan-out point for all player events sent to app listeners.
     */
    private AudioPlayerCallbackHub mCallBack;

    /**
     * True between the engine's onSeeking and its onSeeked or onSeekFailed; onPlaying, onComplete,
     * onError and loadMusic also clear it.
     */
    private static boolean sIsSeeking = false ;

    /**
     * Track being played or prepared; every ask, seek and refresh works on it.
     */
    private Music mCurMusic;

    private static PlayerHubState mCurrentSate = new PlayerHubState();

    private Context mContext;

    /**
     * Name looked up in PlayListHub on each getCurPlayList call; null when the track was loaded
     * from outside a playlist or the list was deleted.
     */
    private String mCurPlayListName;

    /**
     * Timer behind the progress refresh; a new one is created on each start.
     */
    private Timer mTimer;

    /**
     * Feature switches (local cache, remote play, notifications, restore and so on) that choose
     * branches all through the hub.
     */
    private AudioPlayerConfig mConfig;

    /**
     * Pending seek target, or -1 for none. While it is 0 or more, onRefreshTime reports it instead
     * of the engine position. Example: seeking to 60000 while the engine still reports 12000 shows
     * 60000 until onPlaying resets it.
     */
    private static int sSeekTime = -1 ;

    /**
     * Holds the track removed by delCurPlaylist, so the next loadMusic can still cancel that
     * track's asks; loadMusic uses it once, then clears it.
     */
    private Music mLastListMusic;

    /**
     * Remembered when a file download fails outside buffering or preparing; exposed through
     * getDownloadBreakedMusic.
     */
    private Music mDownloadBreakedMusic;

    /**
     * Task of the current timer; onRefreshTime ignores results unless this task exists and is not
     * cancelled.
     */
    private MyTimerTask mTimerTask;

    /**
     * Listener for remote URL requests started in getDataSource.
     */
    private static AskRemoteUrl.AskRemoteUrlListener mQueryRemoteUrlCallBack
            = new AskRemoteUrl.AskRemoteUrlListener() {

        @Override
        public void onError(Music music, int errorCode) {
            LogUtils.debug("AskRemoteUrlListener -- onError -- ") ;
            // Failures reach the engine notifier as code 8009 with the ask's own code as extra,
            // then go to the callback hub.
            mInstance.mEngineNotify.notifyError(8009, errorCode);
            mInstance.mCallBack.onAskRemoteUrlError(music) ;
        }

        @Override
        public void onReady(Music music, String playPath) {
            LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- onReady ");
            mInstance.mCallBack.onAskRemoteUrlReady(music);
            LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- onReady mCurrentSate.isPreparing() = "
                    + mCurrentSate.isPreparing() + ", mCurrentSate.getState() = "  + mCurrentSate.getState()
                    + "\npath : " + playPath + "\nmusic : " + music);

            // A URL arriving while still preparing resumes full playback. Outside preparing, a
            // non-null path only prepares the engine without starting it. A null path pauses and
            // reports the failure.
            if (mCurrentSate.isPreparing()) {
                LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- isPreparing ");
                playCurMusic();
            } else if (playPath != null){
                prepare();
            } else {
                pause();
                mInstance.mEngineNotify.notifyError(8009, -1);
                mInstance.mCallBack.onAskRemoteUrlError(music) ;
            }
        }

        @Override
        public void onCanceled(Music music) {
            mInstance.mCallBack.onAskRemoteUrlCanceled(music);
        }
    };

    /**
     * Listener for the async local temp path asked for on API levels below 21.
     */
    private static AskLocalPath.AskLocalPathListener mAskLocalPathCallBack
            = new AskLocalPath.AskLocalPathListener() {

        @Override
        public void onError() {
            LogUtils.debug("AskLocalPathListener -- onError -- ");
            // Reported with extra -1, because this listener gets no error code.
            mInstance.mEngineNotify.notifyError(8009, -1);
        }

        @Override
        public void onReady(Music music, String playPath) {
            LogUtils.debug("AudioPlayerHub -- AskLocalPathListener -- onReady ");
            // While preparing, the answer restarts playCurMusic, which this time finds the temp
            // path set. Outside preparing, empty answers are dropped and a usable one starts
            // preparing and playing.
            if (mCurrentSate.isPreparing()) {
                LogUtils.debug("AudioPlayerHub -- AskLocalPathListener -- isPreparing ");
                playCurMusic();
            } else  if (music == null || playPath == null){
                return;
            } else {
                    mCurrentSate.setPreparing();

                playCurMusic();
            }

        }
    };

    /**
     * One shared download listener; the class is defined near the end.
     */
    private static AskMusicFile.AskMusicListener mMusicDownloadCallBack
            = new AskMusicListenerImpl();

    /**
     * Receives the lyric file prepared for each loaded track in loadMusic.
     */
    private static AskLyricFile.LyricReadyCallback mLyricReadyCallBack
            = new AskLyricFile.LyricReadyCallback() {

        @Override
        public void onReady(String path) {
            mInstance.mCallBack.onLyricReady(path);
        }

        @Override
        public void onError() {
            // Lyric failures are reported against the current track with code 8013 and extra -1.
            mInstance.mCallBack.onError(
                    mInstance.mCurMusic,
                    8013,
                    -1
            );
        }
    };
    /**
     * Called whenever a remote call to the service throws. It reports code 8016 to the engine
     * notifier and listeners, clears buffering and stores the error. isNeedResetPlayer treats that
     * stored code as needing a reset, so the next pause rebuilds the player.
     */
    private void fixDeadObjectException() {
        Logger.e("ERROR", " ---- DEADOBJECT ----") ;
        mInstance.mEngineNotify.notifyError(8016, -1) ;
        mCurrentSate.clearBuffering() ;
        mCurrentSate.setError(8016, -1) ;
        mInstance.mCallBack.onError(mCurMusic,
                                                   8016, -1) ;

    }
    /**
     * Progress tick run on the Timer thread. isCanceled is needed because TimerTask.cancel does
     * not stop a run already in progress; stopUpdateTime sets it first, so a late tick does
     * nothing.
     */
    private class MyTimerTask extends TimerTask{
        private boolean isCanceled;
        @Override
        public void run() {
            if (!isCanceled){
                updateTime();
            }
        }
    }

    /**
     * Only the static singleton uses this constructor, so every PlayEngineNotifyImpl belongs to
     * that one instance.
     */
    private AudioPlayerHub() {
        mEngineNotify = new PlayEngineNotifyImpl();

        mCallBack = AudioPlayerCallbackHub.getInstance();
    }

    /**
     * Stops the progress timer and, if the service was connected, cancels asks and tears the
     * service down. Context and config stay stored, so init can be called again.
     */
    public static void release(){
        LogUtils.debug("AudioPlayerHub -- release -- ") ;

        mInstance.stopUpdateTime();

        // Skipped before connection, because stopService unbinds and unbinding a connection that
        // was never bound would fail.
        if (mIsInited){
            stopService();
        }

        mIsInited = false ;
    }

    /**
     * Stores context and config and starts binding. Binding is asynchronous: the hub becomes
     * inited only in onServiceConnected, so callers should wait for onAudioPlayerInitSuccess
     * before playing, or playCurMusic returns early.
     */
    public static void init(AudioPlayerConfig playerConfig, Context context) {
        LogUtils.debug("AudioPlayerHub -- init --");

        // A null context is reported as init failure 8014 with extra -1, and nothing is stored.
        if (context == null) {
            mInstance.mCallBack.onAudioPlayerInitFailed(8014, -1);
            return;
        }

        PermissionManager.checkPermissions(context, playerConfig);

        mInstance.mContext = context;

        mInstance.mConfig = playerConfig;

        bindSerivce();
    }

    public static boolean isInited() {
        // Needs both the connection flag and a stored context; before init the context is null, so
        // this returns false.
        return (mIsInited && (mInstance != null) && (mInstance.mContext != null));
    }

    public static Music getCurMusic() {
        return mInstance.mCurMusic;
    }

    public static AudioPlayerConfig getConfig() {
        return mInstance.mConfig;
    }

    /**
     * Looks the list up by name on every call, so a list replaced in PlayListHub is picked up at
     * once; null when no name is set.
     */
    public static PlayListImpl getCurPlayList() {
        return (mInstance.mCurPlayListName == null) ? null :
                PlayListHub.getPlayList(mInstance.mCurPlayListName);
    }

    public static int getPlayerState() {
        return mCurrentSate.getState();
    }

    /**
     * Adopts the service's playback state when the hub is fresh. It returns true only if the
     * service reported a positive raw state, the hub state was -1, and a current track exists
     * after the optional playlist restore.
     */
    private static boolean restoreHubState() {
        LogUtils.debug("AudioPlayerHub restoreHubState");
        boolean isRestorePlayer = false;
        int stateCode = mCurrentSate.getState();
        // If any controller call throws, the rest keep 0; a raw state of 0 skips restoring
        // entirely.
        int rawState = 0, lastPlayTime = 0, dur = 0;
        try {
            rawState = mInstance.mServiceController.getPlayState();
            lastPlayTime = mInstance.mServiceController.getElapsedTime();
            dur = mInstance.mServiceController.getDuration();
        } catch (Exception e) {
            LogUtils.debug("AudioPlayerHub restoreHubState failed");
        }

        if ((stateCode == -1) && rawState > 0) {
            int curHubState = translateRawStateToHubState(rawState) ;
            LogUtils.debug("AudioPlayerHub intHubState translated hub state:"
                                   + curHubState);
            // The restore support is expected to reload the list, normally through restorePlayList
            // below, which sets the current track read next.
            if (mInstance.mConfig.isOpenRestorePlayList()) {
                mInstance.mConfig.getRestorePlayListSupport().restorePlayList();
            }

            Music music = AudioPlayerHub.getCurMusic();
            if (music == null) {
                isRestorePlayer = false;
            } else {
                // Copies the service's state, position and duration onto the track so the UI
                // resumes where the service is.
                mCurrentSate.setState(curHubState) ;
                music.setLastPlayTime(lastPlayTime);
                music.setDuration(dur);

                if (mCurrentSate.isPlaying()) {
                    mInstance.mCallBack.onPlaying(music);
                }

                mInstance.notifyServiceStateChange(curHubState) ;

                // Some raw states need an action to continue, such as restarting the timer or
                // moving to the next track.
                handleNextStepByRawState(rawState) ;
                isRestorePlayer = true;
            }
        }

        return isRestorePlayer;
    }

    /**
     * Maps service raw states to hub state codes. Example: raw 27 maps to 8, the code onPlaying
     * sends; 43 maps to 23 (onPaused); 67 maps to 39 (onStoped); 139 maps to 64 (onBuffering). Raw
     * 3 and 11 both map to 7, and 27 and 267 both map to 8.
     */
    private static int translateRawStateToHubState(int rawState) {
        int hubState ;
        switch (rawState) {
            case 1:
                hubState = 0 ;
                break ;
            case 3:
                hubState = 7 ;
                break ;
            case 7:
                hubState = 3 ;
                break ;
            case 11:
                hubState = 7 ;
                break ;
            case 27:
                hubState = 8 ;
                break ;
            case 43:
                hubState = 23 ;
                break ;
            case 67:
                hubState = 39 ;
                break ;
            case 139:
                hubState = 64 ;
                break ;
            case 267:
                hubState = 8 ;
                break ;
            case 523:
                hubState = 0 ;
                break ;
            // Unlisted raw states fall back to 0.
            default:
                hubState = 0 ;
                break ;
        }

        return hubState;
    }

    /**
     * Resumes what the service was doing: raw 7 restarts playback of the current track, 27
     * restarts the progress timer, and 523 replays the track or advances, depending on play mode.
     */
    private static void handleNextStepByRawState(int rawState) {
        switch (rawState) {
            case 7:
                playCurMusic() ;
                break ;
            case 27:
                mInstance.startUpdateTime();
                break ;
            // Under SONG_REPEAT the same track plays again; any other mode advances as if the user
            // pressed next.
            case 523:
                PlayListImpl p = getCurPlayList() ;
                PlayMode playMode = p.getPlayMode() ;

                if (playMode == PlayMode.SONG_REPEAT) {
                    playCurMusic() ;
                } else {
                    next(true) ;
                }

                break ;
            default:
                break ;
        }
    }


    /**
     * Asks the service to leave the foreground, which removes its ongoing notification; failures
     * are only logged.
     */
    public static void closePlayNotification() {
        if ((mInstance != null) && (mInstance.mServiceController != null)) {
            try {
                mInstance.mServiceController.stopServiceForeground() ;
            } catch (Exception e) {
                LogUtils.error("", e);
            }
        }
    }


    public static int getErrorCode() {
        return mCurrentSate.getErrorCode();
    }

    public static String getCurPlayListName() {
        return mInstance.mCurPlayListName;
    }

    /**
     * Needs a stored context; init returns early on a null one before this runs.
     */
    private static void bindSerivce() {
        LogUtils.debug("AudioPlayerHub -- bindSerivce --") ;

        mInstance.mContext.bindService(
                new Intent(mInstance.mContext.getApplicationContext(), PlayBackService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);

        // Starting as well as binding makes the service a started service, so it keeps running
        // after the app unbinds until stopService is called.
        mInstance.mContext.startService(new Intent(mInstance.mContext, PlayBackService.class)) ;
    }

    /**
     * Teardown order: cancel every ask for the current track so no late listener fires, release
     * the engine, unbind, then stop the started service.
     */
    private static void stopService() {
        LogUtils.debug("AudioPlayerHub -- stopService --") ;
        // Unlike stop, these cancels do not depend on the config switches, except the local path
        // ask.
        AskMusicFile.cancelAsk(mInstance.mCurMusic, mInstance.mConfig);
        AskRemoteUrl.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        AskLyricFile.cancelPrepare(mInstance.mCurMusic, mInstance.mConfig);

        if (mInstance.mConfig.isOpenAskLocalPath()) {
            AskLocalPath.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        }

        if (mInstance.mServiceController != null){

            try {
                mInstance.mServiceController.release() ;
            } catch (Exception e) {
                LogUtils.error("AudioPlayerHub stopService", e);
            }
        }

        // Unbinding does not call onServiceDisconnected, so no automatic rebind follows.
        unBindSerivce() ;

        Intent intent = new Intent(mInstance.mContext, PlayBackService.class);

        // stopService returns whether a running service was found, which is only logged.
        boolean bool = mInstance.mContext.stopService(intent);

        LogUtils.debug("AudioPlayerHub -- stopService result: --" + bool) ;
    }

    private static void unBindSerivce(){
        LogUtils.debug("AudioPlayerHub -- unBindSerivce --") ;
        mInstance.mContext.unbindService(mServiceConnection);
    }

    /**
     * Selects a playlist and loads one of its tracks, playing it when isPlay is true. An empty
     * name is ignored. A name that PlayListHub does not know is logged, but stays stored as
     * current.
     */
    public static void loadPlayList(String playListName, int pos, boolean isPlay) {
        LogUtils.debug("AudioPlayerHub loadPlayList begin");
        synchronized (LOCK) {

            if (StringUtil.isNullOrEmpty(playListName)) {
                return;
            }

            // Stores a new name only; the list itself is always fetched fresh below.
            if (!playListName.equals(mInstance.mCurPlayListName)) {
                mInstance.mCurPlayListName = playListName;
            }

            PlayListImpl p = getCurPlayList();

            if (p == null) {
                LogUtils.error("loadPlayList play list is null");
                return;
            }

            // Shuffle order is re-seeded from the list size and the start position on every load.
            PlayMode mode = p.getPlayMode();
            if (mode == PlayMode.PLAY_LIST_SHUFFLE) {
                RandomUtils.init(p.getCount(), pos);
            }

            Music music;
            // pos -1 means no explicit choice: shuffle draws the next random track, and other
            // modes reuse the list's selected track.
            if (pos != -1) {
                music = p.markSelectedMusic(pos);
            } else if (p.getPlayMode() == PlayMode.PLAY_LIST_SHUFFLE )  {
                music = p.getNextMusic(false);
            } else {
                music = p.getSelectedMusic();
            }

            loadMusic(music, false, isPlay);
        }
        LogUtils.debug("AudioPlayerHub loadPlayList end");
    }

    /**
     * Restores the current list and track without playing: the track is not reset, no asks are
     * cancelled, and the engine is not touched. Unlike loadPlayList, the name is stored before the
     * list is checked, and shuffle is re-seeded in every mode.
     */
    public static void restorePlayList(String playListName, int pos) {
        LogUtils.debug("AudioPlayerHub restorePlayList begin");
        synchronized (LOCK) {
            mInstance.mCurPlayListName = playListName;

            PlayListImpl playList = PlayListHub.getPlayList(playListName);
            if (playList == null) {
                LogUtils.error("restorePlayList playlist is null");
                return;
            }

            // Seeded regardless of play mode, so a later switch to shuffle starts from this
            // position.
            RandomUtils.init(playList.getCount(), pos);

            Music music;
            if (pos != -1) {
                music = playList.markSelectedMusic(pos);
            } else if (playList.getPlayMode() == PlayMode.PLAY_LIST_SHUFFLE) {
                music = playList.getNextMusic(false);
            } else {
                music = playList.getSelectedMusic();
            }

            // Set directly rather than through loadMusic, which keeps the track's saved position
            // and sizes.
            mInstance.mCurMusic = music;

            mInstance.mCallBack.onChange(null, music);
            mInstance.updateNotification(AudioPlayerHub.getCurPlayListName(), music);
        }
        LogUtils.debug("AudioPlayerHub restorePlayList end");
    }

    /**
     * Pushes the playlist name and track to the service's notification only when notifications are
     * enabled and a service is connected; remote failures take the dead-service path.
     */
    public void updateNotification(String playListName, Music music){
        if (mInstance.mConfig.isOpenPlayNotify() && mInstance.mServiceController != null){
            try {
                mInstance.mServiceController.onChange(playListName, music);
            } catch (Exception e) {
                mInstance.fixDeadObjectException() ;
                LogUtils.error("AudioPlayerHub restorePlayList", e);
            }
        }
    }



    /**
     * Plain load: retry counters of the previous track are reset.
     */
    public static void loadMusic(Music music, boolean isFromOutSide, boolean isPlay){
        loadMusic(music, isFromOutSide, isPlay, false);
    }

    /**
     * Switches the current track. Steps: clear pending seeks, reset the engine, cancel the
     * previous track's asks, reset progress fields, let a listener veto, then update notification,
     * lyrics and URL state, and optionally play. Runs under LOCK so it cannot interleave with seek
     * or source resolution.
     */
    public static void loadMusic(Music music, boolean isFromOutSide, boolean isPlay,
                                 boolean isRetry) {
        synchronized (LOCK) {

            // A seek pending for the old track must not be applied to the new one.
            sIsSeeking = false ;
            sSeekTime = -1 ;

            if (music == null) {
                LogUtils.error("AudioPlayerHub loadMusic music is null");
                return;
            }
            LogUtils.debug("AudioPlayerHub -- loadMusic --");

            // With no current track, the one kept by delCurPlaylist stands in as previous, and is
            // used only once.
            Music lastMusic = mInstance.mCurMusic;

            if (lastMusic == null) {
                lastMusic = mInstance.mLastListMusic;
                mInstance.mLastListMusic = null;
            }

            // Stops the timer and sends the engine back to its original state before new asks
            // start.
            readyPlayer() ;

            // Reloading the same Music object keeps its running download instead of cancelling and
            // restarting it.
            if (music != lastMusic) {
                AskMusicFile.cancelAsk(lastMusic, mInstance.mConfig);
            }
            AskRemoteUrl.clearAsk(lastMusic, mInstance.mConfig);
            AskLyricFile.cancelPrepare(lastMusic, mInstance.mConfig);

            // Stops a predownload of the track being loaded, since a normal load now takes it
            // over.
            MusicPredownloader.cancelOnLoadMusic(music) ;

            if ((mInstance.mConfig != null) && (mInstance.mConfig.isOpenAskLocalPath())) {
                AskLocalPath.clearAsk(lastMusic, mInstance.mConfig);
            }

            // A track loaded from outside detaches the hub from any playlist, so next and prev do
            // nothing until a list is loaded.
            if (isFromOutSide) {
                mInstance.mCurPlayListName = null;
            }

            // Clears saved position, temp path, duration and byte counts, so the new session
            // starts at 0 and duration stays 0 until the engine reports one.
            music.setLastPlayTime(0);
            music.setLocalTempPath(null);
            music.setDuration(0);
            music.setTotalSize(0L);
            music.setDownloadedSize(0L);
            mInstance.mCurMusic = music;

            // A listener returning true stops the load here: the track is already current, but no
            // notification, lyrics or playback follow.
            if (mInstance.mCallBack.onBeginLoadMusic(lastMusic, music)) {
                return;
            }
            LogUtils.debug("AudioPlayerHub isLocalMusic = " + music.isLocalMusic()) ;
            try {
                mInstance.updateNotification(AudioPlayerHub.getCurPlayListName(), music);
            } catch (Exception e) {
                mInstance.fixDeadObjectException() ;
            }

            // Retry loads keep the previous track's retry count, so repeated failures can still
            // run out.
            if (lastMusic != null) {
                if (!isRetry) {
                    lastMusic.restoreRetryTimes();
                }
            }

            mInstance.mCallBack.onChange(lastMusic, music);

            AskLyricFile.prepare(music, mInstance.mConfig, mLyricReadyCallBack);

            // With remote URL requests enabled, streamed tracks drop any cached URL and local
            // path, so getDataSource asks for a fresh URL.
            if (mInstance.mConfig.isOpenRequestRemoteUrl() && !music.isLocalMusic()) {
                music.setRemoteUrl(null, 4);
                music.setLocalPath(null);
            }

            // Without isPlay, the track stays in the original state and play or seek starts it
            // later.
            if (isPlay) {
                playCurMusic();
            }
        }
    }

    /**
     * Resets the engine and tries to set the source again while keeping the track's position. It
     * is used when the engine must wait for more downloaded data. Only RemoteException is caught
     * here, and it is just logged.
     */
    private static void freezeAndResetSource() {
        LogUtils.debug("AudioPlayerHub -- freezeAndResetSource  ") ;
        mInstance.stopUpdateTime();
        try {
            setPlayerPlaying(false);
            mInstance.mServiceController.ready() ;
            mCurrentSate.setPreparing();
            setDataSource();
        } catch (RemoteException e) {
            LogUtils.error("AudioPlayerHub freezeAndResetSource", e);
        }
    }

    /**
     * Returns the engine to its original state unless it is already there or the hub is not
     * inited. The state becomes original even without a connected service.
     */
    private static void readyPlayer() {
        LogUtils.debug("AudioPlayerHub readyPlayer") ;
        mInstance.stopUpdateTime();

        // Skipping the already-original state avoids a redundant remote ready() when several
        // resets happen in a row.
        if (mIsInited && !mCurrentSate.isOriginal()) {
            try {
                setPlayerPlaying(false);
                if(mInstance.mServiceController != null) {
                    mInstance.mServiceController.ready();
                }
                mCurrentSate.setOriginal();
            } catch (RemoteException e) {
                mInstance.fixDeadObjectException() ;
                LogUtils.error("AudioPlayerHub readyPlayer", e);
            }
        }
    }

    /**
     * Starts playing the current track. If the source resolves at once, play() applies the saved
     * position and starts. Otherwise the state stays preparing, and the ask listener calls this
     * again once its data arrives.
     */
    public static void playCurMusic() {
        LogUtils.debug("AudioPlayerHub -- playCurMusic --") ;
        if (!mIsInited){
            LogUtils.error("AudioPlayerHub -- playCurMusic -- not inited") ;
            return;
        }

        // The preparing flag is what the URL, local path and download listeners test to decide
        // whether to resume playback.
        mCurrentSate.setPreparing();
        if (setDataSource()) {
            play();
        }
    }

    /**
     * Returns true when the service holds a usable source: either already prepared, or a path or
     * URL was resolved and accepted. False when not inited, nothing could be resolved yet because
     * an async ask is running, or the remote call failed.
     */
    private static boolean setDataSource() {
        boolean isSetSuccess = false;
        LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource:" + mCurrentSate.getState()) ;
        if (!mIsInited) {
            LogUtils.debug("AudioPlayerHub -- not inited") ;
        } else if (mCurrentSate.isPrepared()) {
            LogUtils.debug("AudioPlayerHub -- isPrepared") ;
            isSetSuccess = true;
        } else {
            // Marked before resolving, because getDataSource may start an ask whose listener
            // checks for preparing.
            mCurrentSate.setPreparing();

            synchronized (LOCK) {
                Music music = mInstance.mCurMusic;

                if (music != null) {
                    String dataSource = mInstance.getDataSource(music);

                    LogUtils.debug("AudioPlayerHub -- dataSource:" + dataSource) ;
                    if (!TextUtils.isEmpty(dataSource)) {
                        // Local tracks are already fully available, so full buffering is reported
                        // and the next track's predownload can start at once.
                        if (music.isLocalMusic()) {
                            LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource is local") ;
                            mInstance.mCallBack.onTotalBuffering(music, 100);
                            preDownloadNextMusic();
                        }

                        long fileSize = music.getTotalSize();

                        LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource = " + dataSource) ;
                        if ((mInstance.mServiceController != null) && (dataSource != null)) {
                            try {
                                mInstance.mServiceController.setDataSource(dataSource, fileSize);
                                // Only the service's acceptance moves the state to prepared; a
                                // failure leaves it preparing.
                                mCurrentSate.setPrepared();
                                isSetSuccess = true;
                            } catch (Exception e) {
                                mInstance.fixDeadObjectException() ;
                                LogUtils.error("AudioPlayerHub -- playCurMusic -- setDataSource", e);
                            }
                        }
                    }
                }
            }
        }
        return isSetSuccess;
    }

    /**
     * Picks a source for the track or starts an async request, returning null in the latter case
     * and on errors. Devices on API level 21 or higher use a direct file or URL. Lower levels may
     * go through the async local path, the file download cache, or streaming.
     */
    private String getDataSource(final Music music) {
        String curDataSource = null;

        if (music != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                LogUtils.debug("AudioPlayerHub -- getDataSource -- android 7 ") ;
                // An existing local file wins when local file play is enabled.
                if ((mConfig != null) &&
                        (mConfig.isOpenLocalFilePlay()) &&
                        (FileUtils.isFileExist(music.getLocalPath()))) {
                    curDataSource = music.getLocalPath();
                } else if (music.getRemoteUrl() == null && !music.isLocalMusic()){
                    LogUtils.debug("AudioPlayerHub -- getDataSource -- android 7 call remote url") ;
                    music.setRemoteUrl(null, 5);
                    mCallBack.onAskRemoteUrlBegin(music);
                    AskRemoteUrl.ask(music, mInstance.mConfig, mQueryRemoteUrlCallBack);
                } else if (mConfig.isOpenRemoteFilePlay()) {
                    LogUtils.debug("AudioPlayerHub -- getDataSource -- android 7 OpenRemoteFilePlay") ;

                    curDataSource = music.getRemoteUrl();

                } else {
                    // No permitted source: reported as 8009 with extra -1, and null is returned.
                    mEngineNotify.notifyError(8009, -1);
                }
            } else {
                // API levels below 21 use the path below.
                LogUtils.debug("AudioPlayerHub -- getDataSource -- getLocalPath = "
                                       + music.getLocalPath()) ;
                // Tracks that get their local path asynchronously ask once and later use the
                // returned temp path.
                if (music.isAsyncGetLocalPath()) {
                    // isGetLocalTempPath marks a pending ask, so repeated setDataSource calls do
                    // not start a second one.
                    if (music.getLocalTempPath() == null) {
                        if (!music.isGetLocalTempPath()) {
                            music.setGetLocalTempPath(true);
                            AskLocalPath.ask(music, mInstance.mConfig, mAskLocalPathCallBack);
                        }
                    } else {
                        // The temp path is used once found, and the pending mark is cleared.
                        music.setGetLocalTempPath(false);
                        LogUtils.debug("AudioPlayerHub -- getDataSource -- local temp path:"
                                               + music.getLocalTempPath()) ;
                            curDataSource = music.getLocalTempPath();
                    }
                } else if ((mConfig != null) && (mConfig.isOpenLocalFilePlay()) &&
                        (FileUtils.isFileExist(music.getLocalPath())) && (!AskMusicFile.isDownloadError())) {
                    // A complete local file is played directly, unless the last download failed;
                    // in that case the branch below re-requests the file.
                    curDataSource = music.getLocalPath() ;
                } else {
                    LogUtils.debug("AudioPlayerHub -- getDataSource -- getRemoteUrl = "
                                           + music.getRemoteUrl()) ;
                    // Uses the URL path when URL requests are disabled, the URL is already known,
                    // or the track is local; otherwise it asks for a URL.
                    if (!mInstance.mConfig.isOpenRequestRemoteUrl()
                            || music.getRemoteUrl() != null
                            || music.isLocalMusic()) {

                        // Nothing to stream from: reported as 8009 with extra -1.
                        if (music.getRemoteUrl() == null) {
                            mEngineNotify.notifyError(8009, -1);
                        } else {
                            // With local caching enabled and the SD card available, the track is
                            // downloaded to a file instead of streamed.
                            if (mConfig.isOpenLocalCache() && FileUtils.checkSDCardavailable()) {
                                // A fresh download returns no source; the download listener's
                                // onReady starts playback once enough data is present.
                                if (!AskMusicFile.isDownloadError()) {
                                    AskMusicFile.ask(music, mConfig, mMusicDownloadCallBack);
                                } else {
                                    // After a failed download the file is re-requested, and
                                    // whatever part exists on disk is played meanwhile.
                                    AskMusicFile.reAsk(music, mConfig) ;

                                    if (FileUtils.isFileExist(music.getLocalPath())) {
                                        curDataSource = music.getLocalPath();
                                    }
                                }
                            } else if (mConfig.isOpenRemoteFilePlay()) {
                                // Without caching, the URL is handed to the engine for streaming.
                                curDataSource = music.getRemoteUrl();

                            } else {
                                mEngineNotify.notifyError(8009, -1);
                            }
                        }
                    } else {
                        // Clears the URL (with code 5) and requests one; the listener later calls
                        // playCurMusic or prepare.
                        music.setRemoteUrl(null, 5);
                        mCallBack.onAskRemoteUrlBegin(music);
                        AskRemoteUrl.ask(music, mInstance.mConfig, mQueryRemoteUrlCallBack);
                    }
                }
            }
        }
        return curDataSource;
    }

    /**
     * Starts the engine through a seek to the track's saved position, so resume and fresh start
     * share one path. Example: a track paused at 45000 calls seek(45000, true, true); a new track
     * at 0 calls seek(0, false, true).
     */
    public static void play() {
        LogUtils.debug("AudioPlayerHub -- play") ;
        Logger.d("AdsLogic","--------------- audio hub play   -------- " + mInstance.mCurMusic);

        Music curMusic = mInstance.mCurMusic;
        if (curMusic == null) {
            return;
        }

        // After a stop, playback restarts from the beginning instead of the last position.
        if (mCurrentSate.hasStoped()) {
            curMusic.setLastPlayTime(0) ;
        }

        if (curMusic.getLastPlayTime() > 0) {
            seek(curMusic.getLastPlayTime(), true, true) ;
        } else {
            seek(curMusic.getLastPlayTime(), false, true) ;
        }
    }

    /**
     * True when the engine must be rebuilt rather than paused: still original, still preparing, or
     * holding an error other than 8015 and 8008. Those two codes are excluded, so a broken
     * download or stream can still be paused normally.
     */
    private static boolean isNeedResetPlayer() {
        return (((mCurrentSate.isOriginal()) || (mCurrentSate.isPreparing())) ||
                (mCurrentSate.hasError() && (mCurrentSate.getErrorCode() != 8015) &&
                        (mCurrentSate.getErrorCode() != 8008))) ;
    }

    /**
     * Pauses playback; the file download is paused too when the config allows it. A player that
     * cannot be paused normally is reset to original instead, and listeners still get onPaused.
     */
    public static void pause() {
        LogUtils.debug("AudioPlayerHub -- pause state:" + mCurrentSate.getState()) ;
        Music music = getCurMusic();

        // Pausing the download stops it from using bandwidth while the user is not listening.
        if (AskMusicFile.isAsking() &&
                mInstance.mConfig.isPauseCacheEnabled()) {
            AskMusicFile.pauseAsk(music, mInstance.mConfig) ;
        }

        // In this branch readyPlayer leaves the state original, so the next play rebuilds the
        // source from the saved position.
        if (isNeedResetPlayer()) {
            LogUtils.debug("AudioPlayerHub -- pause 0") ;
            readyPlayer();
            mInstance.mCallBack.onPaused(music) ;
            mInstance.mEngineNotify.notifyPaused() ;
        }

        else{
            // The paused state is set only after the remote pause succeeds; a RemoteException
            // leaves the state unchanged.
            if (mInstance.mServiceController != null){
                try {
                    LogUtils.debug("AudioPlayerHub -- pause 2") ;
                    mInstance.mServiceController.pause() ;
                    mCurrentSate.setPaused();
                    mInstance.mCallBack.onPaused(music);
                } catch (RemoteException e) {
                    LogUtils.error("AudioPlayerHub pause", e);
                }
            }

            // One last refresh, so the saved position matches where the engine stopped.
            mInstance.updateTime();
        }
    }

    /**
     * Loads and plays the playlist's previous track. A null track is ignored by loadMusic, and
     * nothing happens without a current playlist.
     */
    public static void prev() {
        LogUtils.debug("AudioPlayerHub -- prev") ;
        PlayListImpl p = getCurPlayList() ;
        if (p != null) {
            Logger.d("AdsLogic"," prev AudioPlayHub " + p.getCount() + " ") ;

            Music music = p.getPrevMusic(true);
            loadMusic(music, false, true);
        }
    }

    /**
     * Loads and plays the playlist's next track. isByUser is passed to the playlist, which may
     * choose differently for automatic advance.
     */
    public static void next(boolean isByUser) {
        LogUtils.debug("AudioPlayerHub -- next") ;
        PlayListImpl p = getCurPlayList();

        if (p != null) {
            Music music = p.getNextMusic(isByUser);

            // An empty result is reported to the engine notifier as 8012 with extra -1.
            if (music == null) {
                mInstance.mEngineNotify.notifyError(8012, -1);
            } else {
                loadMusic(music, false, true);
            }
        }
    }

    /**
     * Returns what the playlist's getNextMusic(true) returns, the same call a user-driven next
     * makes; null without a playlist.
     */
    public static Music getNextMusic() {
        PlayListImpl p = getCurPlayList() ;
        Music nextMusic = null;
        if (p != null) {
            nextMusic = p.getNextMusic(true);
        }
        return nextMusic;
    }

    /**
     * Stops playback: cancels the current track's asks whose feature is enabled, stops the engine,
     * and marks the state stopped even when the remote call fails.
     */
    public static void stop() {
        LogUtils.debug("AudioPlayerHub -- stop") ;
        // Failures while cancelling are swallowed, so the engine stop below still runs.
        try {
            if (mInstance != null) {
                if (mInstance.mConfig.isOpenLocalCache()) {
                    AskMusicFile.cancelAsk(mInstance.mCurMusic, mInstance.mConfig);
                }
                if (mInstance.mConfig.isOpenRemoteFilePlay()) {
                    AskRemoteUrl.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
                }
                if (mInstance.mConfig.isOpenLyricDownload()) {
                    AskLyricFile.cancelPrepare(mInstance.mCurMusic, mInstance.mConfig);
                }

                if (mInstance.mConfig.isOpenAskLocalPath()) {
                    AskLocalPath.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
                }
            }
        } catch (Exception e) {
        }

        LogUtils.debug("AudioPlayerHub -- stop state:" + mCurrentSate.getState()) ;
        LogUtils.debug("AudioPlayerHub -- mCurrentSate.hasPaused :" + mCurrentSate.hasPaused() );

        if (mInstance.mServiceController != null) {
            try {
                mInstance.mServiceController.stop();
            } catch (Exception e) {
                mInstance.fixDeadObjectException() ;
                LogUtils.error("AudioPlayerHub stop", e);
            }
        }

        // The stopped flag makes the next play restart at position 0.
        mCurrentSate.setStoped();
    }

    /**
     * Loads the source into the engine and prepares it without starting, then runs the progress
     * timer. It is used when the source becomes available outside a preparing state, or when the
     * download is still too short to play.
     */
    public static void prepare() {
        LogUtils.debug("AudioPlayerHub -- prepare 1") ;
        if (mInstance.mServiceController != null){
            // Already prepared sources are left as they are.
            if (!mCurrentSate.isPrepared()) {
                try {
                    LogUtils.debug("AudioPlayerHub -- prepare 2") ;
                    boolean isSuccess = setDataSource();
                    if (isSuccess) {
                        LogUtils.debug("AudioPlayerHub -- prepare 3") ;
                        // Runs only after the service accepted the source, because prepare without
                        // a data source has nothing to work on.
                        mInstance.mServiceController.prepare() ;
                        mInstance.startUpdateTime() ;
                    }
                } catch (RemoteException e) {
                    mInstance.fixDeadObjectException() ;
                    LogUtils.error("AudioPlayerHub prepare", e);
                }
            }
        }
    }

    /**
     * Seeks without forcing playback; a user seek while paused only stores the position.
     */
    public static void seek(int pos, boolean isByUser) {
        synchronized (LOCK) {
            doSeek(pos, isByUser, false);
        }
    }

    /**
     * Seeks and makes sure playback continues even from a paused state.
     */
    public static void seekAndPlay(int pos, boolean isByUser) {
        synchronized (LOCK) {
            doSeek(pos, isByUser, true);
        }
    }

    /**
     * General form taking LOCK, so seeks never interleave with loadMusic or source resolution.
     */
    public static void seek(int pos, boolean isByUser, boolean needPlay) {
        synchronized (LOCK) {
            doSeek(pos, isByUser, needPlay);
        }
    }

    /**
     * Moves playback to pos. Depending on state it stores the position, restarts the source, waits
     * for the download to reach pos, or asks the engine to seek. Callers hold LOCK.
     */
    private static void doSeek(int pos, boolean isByUser, boolean needPlay) {
        LogUtils.debug("AudioPlayerHub -- seek -- pos " + pos + "|" + mCurrentSate.getState()) ;

        Music m = mInstance.mCurMusic ;

        if (m == null) {
           return;
        }

        // Clamps to the known duration. Before the engine reports a duration it is 0, so any
        // positive target becomes 0.
        if (pos > m.getDuration()) {
            pos = m.getDuration();

        }

        // Negative targets below -1 become 0; -1 itself is kept.
        if (pos < -1) {
            pos = 0;
        }

        // Seeking to the end of a track already sitting at its end reports completion instead.
        // Example: duration 200000, saved 200000, request 250000 is clamped to 200000, which fires
        // notifyPlayComplete.
        if ((pos > 0) &&
                (pos == m.getDuration()) &&
                (pos == m.getLastPlayTime())) {
            mInstance.mEngineNotify.notifyPlayComplete(pos);
        } else {
            // The saved position is written first, so every branch below, including a later
            // play(), uses this target.
            sSeekTime = pos ;
            mInstance.mCurMusic.setLastPlayTime(pos);

            // A user seek while paused changes nothing else; play() later resumes from the stored
            // position.
            if (mCurrentSate.hasPaused() && isByUser && !needPlay) {
            } else if (mCurrentSate.isOriginal()) {
                // A reset engine needs the whole source setup; the play() inside it comes back
                // here with a prepared state and reaches the engine seek.
                LogUtils.debug("AudioPlayerHub -- seek -- isOriginal") ;
                playCurMusic();
            } else if (AskRemoteUrl.isError()){
                AskRemoteUrl.clearAsk(m, mInstance.mConfig);
                playCurMusic();
            }

            else {

                // While a download runs, the target must already be on disk; otherwise the engine
                // is reset and the hub shows buffering until the download listener calls seek
                // again.
                if (AskMusicFile.isAsking() &&
                        !AskMusicFile.isDownloadError()) {
                    LogUtils.debug("AudioPlayerHub -- seek -- isAsking ") ;
                    boolean isBuffered = AskMusicFile.isBuffered(pos, isByUser);

                    // An unbuffered target resets the engine and shows 0 percent buffering; the
                    // download listener's onReady calls seek again once the data is there.
                    if (!isBuffered) {
                        LogUtils.debug("AudioPlayerHub -- seek -- not Buffered  ") ;
                        freezeAndResetSource();
                        mCurrentSate.setBuffering();
                        mInstance.mCallBack.onBuffering(0);
                        return;
                    } else {
                        LogUtils.debug("AudioPlayerHub -- seek -- isBuffered ") ;
                        mCurrentSate.clearBuffering();
                    }
                }

                // A paused download is resumed first; the engine seek waits until the download
                // listener reports data ready.
                if (AskMusicFile.isPaused()) {
                    {
                        mCurrentSate.setPlaying();
                        mCurrentSate.setBuffering();
                        AskMusicFile.resume(m, mInstance.mConfig);
                    }
                }

                else {
                    // After a download failure an unbuffered target re-requests the file and
                    // waits. A buffered one marks playing and buffering, then falls through to the
                    // engine seek.
                    if (AskMusicFile.isDownloadError()) {
                        LogUtils.debug("AudioPlayerHub -- seek -- download error ") ;
                        boolean isBuffered = AskMusicFile.isBuffered(pos, isByUser);
                        if (!isBuffered) {
                            LogUtils.debug("AudioPlayerHub -- seek -- download error -- not Buffered") ;
                            mCurrentSate.setPlaying();
                            mCurrentSate.setBuffering();
                            mInstance.mCallBack.onBuffering(0);
                            AskMusicFile.reAsk(mInstance.mCurMusic, mInstance.mConfig) ;
                            return;

                        } else {
                            LogUtils.debug("AudioPlayerHub -- seek -- download error -- isBuffered") ;
                            mCurrentSate.setPlaying();
                            mCurrentSate.setBuffering();
                        }
                    }

                    // A local track that failed with 8009 or 8015 is retried from scratch instead
                    // of seeked, since the engine holds no usable source.
                    if ((m != null) && (m.isLocalMusic()) && mCurrentSate.hasError()
                            && ((mCurrentSate.getErrorCode() == 8009) ||
                            (mCurrentSate.getErrorCode() == 8015))){

                        mCurrentSate.clearError();
                        playCurMusic();
                    }

                    else{
                        // Normal case: the service seeks its player; exceptions are only logged
                        // here.
                        if (mInstance.mServiceController != null) {
                            try {
                                mInstance.mServiceController.seek(pos);
                            } catch (Exception e) {
                                LogUtils.error("AudioPlayerHub doSeek", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the music stream volume and shows the system volume UI; vol is an index from 0 to
     * AudioManager.getStreamMaxVolume(STREAM_MUSIC).
     */
    public static void setVolume(int vol) {
        AudioManager audio = (AudioManager) mInstance.mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Kept in the static flag read by isMediaPlayerPlaying; the hub updates it on engine events
     * and resets.
     */
    public static void setPlayerPlaying(boolean isPlaying) {
        LogUtils.debug("AudioPlayerHub setPlayerPlaying:" + isPlaying) ;
        isPlayerPlaying = isPlaying;
    }

    public static int getVolume() {
        AudioManager audio = (AudioManager) mInstance.mContext.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) ;
    }

    /**
     * Restarts the progress refresh. Any old timer is stopped first, so only one task ticks at a
     * time.
     */
    private void startUpdateTime() {
        stopUpdateTime() ;

        LogUtils.debug("AudioPlayerHub startUpdateTime") ;

        // A fresh Timer is needed because a cancelled java.util.Timer throws IllegalStateException
        // on any further schedule.
        Timer t = new Timer();
        MyTimerTask task = new MyTimerTask();

        // Delay 0 gives an immediate first refresh, then one every UPDATE_PLAY_TIME_OFFSET
        // milliseconds.
        t.schedule(task, 0, UPDATE_PLAY_TIME_OFFSET);

        mTimer = t;
        mTimerTask = task;
    }

    /**
     * Synchronized so a stop racing a tick or another stop sees a consistent task field.
     */
    private synchronized void stopUpdateTime() {
        LogUtils.debug("AudioPlayerHub stopUpdateTime") ;

        // The flag is set before cancel, so a tick already inside run() skips updateTime.
        if (mTimerTask != null){
            mTimerTask.isCanceled = true;
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // The timer field keeps pointing at the cancelled timer; startUpdateTime replaces it.
        if (mTimer != null){
            mTimer.cancel() ;
        }
    }

    /**
     * Lets outside code stop the progress refresh, for example while hiding progress UI.
     */
    public static void stopUpdateTimePublic() {
        mInstance.stopUpdateTime();
    }

    /**
     * Asks the service for a position refresh; the positions handled by onRefreshTime update the
     * track and listeners. Errors are only logged, so a timer tick never throws.
     */
    private void updateTime(){
        if (mInstance.mServiceController != null){
            try {
                mInstance.mServiceController.refreshTime() ;
            } catch (Exception e) {
                LogUtils.error("AudioPlayerHub updateTime", e);
            }
        }
    }

    /**
     * Starts predownloading the track the playlist would play next, so a later switch can skip
     * waiting for the network.
     */
    private static void preDownloadNextMusic() {
        // A missing config does not block predownload; only an explicit disable does.
        if ((mInstance.mConfig != null) && (!mInstance.mConfig.isOpenPreDownload())) {
           LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic not support predownload") ;
           return ;
        }

        PlayListImpl curList = getCurPlayList() ;

        if (curList == null) {
           LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic curPlayList is null") ;
           return ;
        }

        // obtainNextMusic gives the upcoming track for the predownload.
        Music nextMusic = curList.obtainNextMusic() ;

        if (nextMusic == null) {
           LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic next music is null") ;
           return ;
        }

        // When the next track is the current one, as with single-song repeat, no second download
        // is started.
        if (nextMusic == mInstance.mCurMusic) {
           LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic next music is cur music") ;
           return ;
        }

        MusicPredownloader.preDownload(nextMusic) ;
    }

    /**
     * Reflects the engine's own playing events rather than the hub's requested state.
     */
    public static boolean isMediaPlayerPlaying() {
        return isPlayerPlaying;
    }

    public static boolean isSeeking() {
        return sIsSeeking;
    }

    public static Music getDownloadBreakedMusic() {
        return (mInstance == null) ? null : mInstance.mDownloadBreakedMusic;
    }

    /**
     * Stops playback and detaches the hub from its playlist. The old track is kept as
     * mLastListMusic so the next load can still cancel its asks.
     */
    public static void delCurPlaylist() {
        LogUtils.debug("AudioPlayerHub delCurPlayList") ;
        synchronized (LOCK) {
            stop();
            // Saved before clearing, so loadMusic later treats it as the previous track.
            mInstance.mLastListMusic = mInstance.mCurMusic;
            mInstance.mCurMusic = null;
            mInstance.mCurPlayListName = null;
            // Reset after stop so the engine is back to original and the next play rebuilds it.
            readyPlayer() ;
            mInstance.notifyServiceStateChange(0) ;
        }
    }

    /**
     * Sends a state code with the empty extra.
     */
    private void notifyServiceStateChange(int state) {
        notifyServiceStateChange(state, EMPTY_EXTRA_CODE) ;
    }

    /**
     * Forwards a state code to the service's notification. Codes sent in this class: 8 playing, 23
     * paused, 39 stopped, 64 buffering, 128 error, 1 complete, 0 cleared. It needs an inited hub,
     * a connected service and notifications enabled.
     */
    private void notifyServiceStateChange(int state, int extra) {
        if (!mIsInited) {
            LogUtils.error("notifyServiceStateChange hub not inited");
            return;
        }

        if (mServiceController == null) {
            LogUtils.error("notifyServiceStateChange mServiceController is null");
            return;
        }

        // With notifications disabled the service gets no state codes at all.
        if (mInstance.mConfig.isOpenPlayNotify()) {
            try {
                mServiceController.onStateChange(state, extra) ;
            } catch (Exception e) {
                fixDeadObjectException() ;
                LogUtils.error("", e);
            }
        }
    }

    /**
     * True when a preparing or playing flag is set, or when prepared while neither paused nor
     * stopped.
     */
    private static boolean isPlayingState() {
        return mCurrentSate.hasPreparing() || mCurrentSate.hasPlaying()
                || (mCurrentSate.hasPrepared() && !mCurrentSate.hasPaused() && !mCurrentSate.hasStoped());
    }

    /**
     * Reacts to the track file download used for cached playback. It starts or resumes the engine
     * when data is ready, records failures, and resets the engine when playback outruns the
     * download.
     */
    private static final class AskMusicListenerImpl implements AskMusicFile.AskMusicListener {
        /**
         * playTime is where playback should continue; isForcePlay starts the engine even when the
         * file is incomplete.
         */
        @Override
        public void onReady(int playTime, boolean isForcePlay) {
            LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onReady -- pos = " + playTime
                    + "|" + mCurrentSate.getState()) ;

            Music music = getCurMusic();

            if (music == null) {
                return;
            }

            // First data for a loading track: with unknown duration and a partial file, the engine
            // is only prepared; otherwise playback starts. Example: duration 0, total 5000000,
            // downloaded 1000000, not forced, so only prepare runs.
            if (((mCurrentSate.hasPreparing()) || (mCurrentSate.hasPrepared())) && !mCurrentSate.hasPaused()) {
                LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onReady -- isPreparing");
                if ((music.getDuration() == 0) && (music.getTotalSize() > music.getDownloadedSize())
                        && !isForcePlay) {
                    prepare();
                } else {
                    playCurMusic();
                }
            } else if (((mCurrentSate.hasPrepared()) || (mCurrentSate.hasPlaying()))
                    && mCurrentSate.hasBuffering() && !mCurrentSate.hasPaused() && (music.getDuration() > 0)) {
                // Playback had stalled waiting for data, so seeking to playTime resumes it once
                // the duration is known.
                LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onReady -- seek");
                seek(playTime, false) ;
            } else if (music.getDuration() > 0) {
                mCurrentSate.clearBuffering();
            }
        }

        /**
         * Download failure handling depends on whether playback was waiting for data.
         */
        @Override
        public void onError(int errorCode) {
            LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onError : " + errorCode) ;
            // If playback was waiting, the failure is fatal for now: error 8015 is sent through
            // the engine notifier and stored.
            if (mCurrentSate.hasBuffering() || mCurrentSate.isPreparing()) {
                mInstance.mEngineNotify.notifyError(8015, errorCode);
                mCurrentSate.clearBuffering();
                mCurrentSate.setError(8015, errorCode);

            }
            else{
                // If playback was not waiting, the failed track is remembered and 8008 is stored
                // and reported. isNeedResetPlayer excludes 8008, so pause still pauses the engine
                // normally.
                mInstance.mDownloadBreakedMusic = mInstance.mCurMusic ;
                mCurrentSate.clearBuffering() ;
                mCurrentSate.setError(8008, errorCode) ;

                mInstance.mCallBack.onError(mInstance.mCurMusic, 8008,
                                                       errorCode);
            }
        }

        /**
         * Download progress while the engine may be ahead of the data.
         */
        @Override
        public void onBuffering(int percent) {
            LogUtils.debug("AudioPlayerHub AskMusicListener  onBuffering:" + percent + "|" + mCurrentSate.getState()) ;
            // A reset engine has nothing to buffer for.
            if (mCurrentSate.isOriginal()) {
                return;
            }

            // During preparing, progress is forwarded without touching the player.
            if (mCurrentSate.hasPreparing()) {
                mInstance.mEngineNotify.notifyBuffering(false, percent);

            } else {
                // If the engine is playing and not yet buffering, its position is saved as the
                // pending seek and the source is reset. Progress then holds at that point, and the
                // player resumes from there when data arrives.
                if (isMediaPlayerPlaying() && !mCurrentSate.hasBuffering() &&
                        !mCurrentSate.hasError()) {
                    if (mInstance != null) {
                        Music curMusic = mInstance.mCurMusic;
                        if (curMusic != null) {
                            sSeekTime = mInstance.mCurMusic.getLastPlayTime();
                        }
                    }

                    freezeAndResetSource();
                }

                // Marked buffering even when the engine was not playing, so the next onReady takes
                // the resume branch.
                mCurrentSate.setBuffering();

                if (mCurrentSate.hasPlaying()) {
                    mInstance.mEngineNotify.notifyBuffering(false, percent);
                }
                LogUtils.debug("AudioPlayerHub -- AskMusicListener -- isBuffering end") ;
            }
        }

        /**
         * Forwards whole-file cache progress for the track.
         */
        @Override
        public void onTotalBuffering(Music music, int percent) {
            mInstance.mEngineNotify.notifyCacheProgress(music, percent) ;
        }
    }

    /**
     * Handles events the playback service reports about the engine and turns them into hub state,
     * service state codes and listener callbacks. Being an inner class, it reads the singleton's
     * fields directly.
     */
    private final class PlayEngineNotifyImpl extends PlayEngineNotify {

        /**
         * A completion reported at least this many milliseconds before the known end counts as
         * interrupted playback, not a real end.
         */
        private static final int ASSERT_COMPLETE_THRESHOLD_IN_MS = 2000;
        /**
         * Set in onComplete when playback stopped early while offline with an error or after a
         * download failure; onError then treats a later 8015 as final.
         */
        private boolean isInterrputed = false ;

        /**
         * Engine started sounding: records playing, clears seek state, stores the duration if one
         * is reported, sends code 8 and starts the timer. Ignored before init.
         */
        @Override
        protected void onPlaying(int duration) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onPlaying -- dur "
                                   + " " + duration) ;
            if (mIsInited) {
                setPlayerPlaying(true);
                mCurrentSate.setPlaying();

                // The seek has landed, so onRefreshTime reports real engine positions again.
                sIsSeeking = false ;
                sSeekTime = -1 ;
                Music m = mInstance.mCurMusic ;
                if (m != null) {
                    // A duration of 0 or less leaves the known one in place.
                    if (duration > 0) {
                        m.setDuration(duration);
                    }

                    notifyServiceStateChange(8) ;
                    mInstance.mCallBack.onPlaying(m);
                    mInstance.startUpdateTime();
                }
            }
        }

        /**
         * Engine paused on its own or on request. States that need a reset keep their state;
         * others become paused. The timer stops and code 23 is sent either way.
         */
        @Override
        protected void onPaused() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onPaused --  " ) ;
            setPlayerPlaying(false);

            if (isNeedResetPlayer()) {

            } else {
                mCurrentSate.setPaused() ;
            }

            mInstance.stopUpdateTime();
            notifyServiceStateChange(23) ;
            mInstance.mCallBack.onPaused(mInstance.mCurMusic);
        }

        /**
         * Seek flags are only mirrored, so isSeeking can show seek progress.
         */
        @Override
        protected void onSeeking() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeeking --  " ) ;

            sIsSeeking = true ;

        }

        @Override
        protected void onSeeked() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeeked --  " ) ;

            sIsSeeking = false ;
        }

        @Override
        protected void onSeekFailed() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeekFailed --  " ) ;

            sIsSeeking = false ;
        }

        /**
         * Engine stopped: clears a pending seek so old targets are not shown, stops the timer and
         * sends code 39.
         */
        @Override
        protected void onStoped() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onStoped --  " ) ;
            setPlayerPlaying(false);

            mCurrentSate.setStoped() ;

            sSeekTime = -1 ;
            mInstance.stopUpdateTime();
            notifyServiceStateChange(39) ;
            mInstance.mCallBack.onStoped(mInstance.mCurMusic);
        }

        /**
         * Engine error. It may pause an interrupted stream, retries refreshing for recoverable
         * 8015 errors, pauses when offline with caching, then stores the error, sends code 128 and
         * notifies listeners.
         */
        @Override
        protected void onError(int errorCode, int errorExtra) {
            LogUtils.error("AudioPlayerHub -- mEngineNotify -- onError -- id = " + errorCode +
                    "|" + mCurrentSate.hasPlaying() + "|" + mCurrentSate.getState());

            sIsSeeking = false ;

            Music currentMusic = AudioPlayerHub.getCurMusic();

            // Without a current track there is nothing to attach the error to.
            if (currentMusic == null) {
                return;
            } else {
                // A recoverable 8015 while not stopped: after an earlier interruption with a known
                // duration, the hub pauses and reports it; otherwise the refresh timer restarts
                // and normal handling follows.
                if ((errorCode == 8015) && !mCurrentSate.hasStoped()) {
                    if (currentMusic.getDuration() > 0 && isInterrputed) {
                        pause();
                        notifyServiceStateChange(128, errorCode);
                        Logger.d("AdsLogic", "1 id : " + errorCode + " extra : " + errorExtra + " mCurMusic : " + currentMusic);

                        mInstance.mCallBack.onError(currentMusic, errorCode, errorExtra);
                        return ;
                    } else {
                        mInstance.startUpdateTime();
                    }
                }

                // Offline playback of a cached remote track is paused, so the engine does not keep
                // hitting missing data.
                if (!NetworkUtil.isOnline(mContext) && !currentMusic.isLocalMusic() &&
                        (mConfig.isOpenLocalCache()) && !mCurrentSate.hasStoped()) {
                    AudioPlayerHub.pause();
                }

                // Stored after any pause above, so listeners see the error state.
                mCurrentSate.setError(errorCode, errorExtra);
                notifyServiceStateChange(128);
                Logger.d("AdsLogic", "2 id : " + errorCode + " extra : " + errorExtra + " mCurMusic : " + mCurMusic);

                mInstance.mCallBack.onError(mCurMusic, errorCode, errorExtra);
            }
        }

        /**
         * End-of-stream from the engine. Early ends with data still coming are turned into seeks
         * or buffering waits; true ends stop, report completion and advance the playlist unless a
         * zero-length repeated ad is playing.
         */
        @Override
        protected void onComplete(int pos) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete -- pos:" + pos) ;

            if (mIsInited){
                sIsSeeking = false ;
                sSeekTime = -1 ;

                setPlayerPlaying(false);
                // Only the playing flag is cleared here; the branches below decide the final
                // state.
                mCurrentSate.clearPlaying();
                Music music = mInstance.mCurMusic ;

                if (music != null) {
                    int remainTime = music.getDuration() - pos;
                    LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete -- remainTime:" + remainTime) ;

                    // Example: duration 180000, pos 60000 leaves 120000 of at least 2000, so this
                    // is an early end; pos 179000 leaves 1000 and counts as a real end. pos 0 is
                    // never treated as early.
                    if (((music.getDuration() - pos) >= ASSERT_COMPLETE_THRESHOLD_IN_MS) &&
                            pos != 0) {
                        // Only cached remote tracks can stop early because the download fell
                        // behind.
                        if (!music.isLocalMusic() &&
                                (mConfig.isOpenLocalCache())) {
                            // Offline the hub pauses; if an error was stored meanwhile, it is
                            // replaced by 8015 with extra 1002 and the interruption is noted.
                            if (!NetworkUtil.isOnline(mContext)) {
                                pause() ;

                                if (mCurrentSate.hasError()) {
                                    isInterrputed = true;
                                    mInstance.mEngineNotify.notifyError(
                                            8015,
                                            1002
                                    );
                                    mCurrentSate.clearBuffering();
                                    mCurrentSate.setError(
                                            8015,
                                            1002
                                    );
                                }

                                return ;

                            } else {
                                // Online, playback continues from pos after a download failure
                                // (8008) or when no error is stored; other stored errors fall
                                // through.
                                if (mCurrentSate.hasError() &&
                                        mCurrentSate.getErrorCode() == 8008) {
                                    isInterrputed = true;
                                    seek(pos, false) ;
                                    return;
                                } else if(!mCurrentSate.hasError()){
                                    LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete model:" + Build.MODEL);
                                    seek(pos, false) ;
                                    return;
                                }
                            }
                        }

                        // Tracks with an async local path resume from their saved position instead
                        // of ending.
                        if (music.isAsyncGetLocalPath()) {
                            seek(music.getLastPlayTime(), false) ;
                            return;
                        }
                    }

                    // From here on the end is treated as final, unless the download is still
                    // running.
                    mInstance.stopUpdateTime() ;

                    // A running download means the engine reached the end of the partial file. The
                    // source is reset and the hub waits in playing and buffering until the
                    // download listener seeks back in.
                    if (AskMusicFile.isAsking()) {
                        music.setLastPlayTime(music.getLastPlayTime());
                        freezeAndResetSource();
                        mCurrentSate.setPlaying();
                        mCurrentSate.setBuffering();
                        mInstance.mCallBack.onBuffering(0);

                    } else {
                        // With a stored error the track neither completes nor advances.
                        if (mCurrentSate.hasError()) {
                            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete -- hasError") ;
                        } else {
                            // Position is set to the duration, so the UI shows a full bar; code 1
                            // goes to the service.
                            mCurrentSate.setStoped();
                            music.setLastPlayTime(music.getDuration());
                            mInstance.mCallBack.onComplete(music);
                            notifyServiceStateChange(1) ;

                            PlayList curList = getCurPlayList() ;

                            // A zero-length local ad under single repeat, or list repeat with one
                            // item, does not advance; every other completion calls next(false).
                            if ((music != null)
                                    && (music.getDuration() == 0)
                                    && (music.isLocalMusic())
                                    && (curList != null) &&
                                    (curList.getPlayMode() == PlayMode.SONG_REPEAT || (curList.getPlayMode() ==
                                            PlayMode.PLAY_LIST_REPEAT && (curList.getCount() == 1)))
                                            && music.isAds()){
                                LogUtils.debug("AudioPlayerHub onComplete meet 0 dur music and song repeat" ) ;
                            }
                            else {
                                next(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Periodic position from the service, driven by the timer. It is ignored when no timer
         * task is active, so stale refreshes after a stop are dropped.
         */
        @Override
        protected void onRefreshTime(int pos, int dur) {
            if ((mTimerTask != null) && !mTimerTask.isCanceled) {
                Music c = mCurMusic ;
                // A position past the end is clamped to the duration.
                if (pos > dur) {
                    pos = dur;
                }

                if (c != null) {
                    // Elapsed time keeps the engine's real position, while saved position and
                    // listeners see the pending seek target.
                    c.setElapsedTime(pos);

                    // Showing the target avoids the progress bar jumping back before the seek
                    // lands.
                    if (sSeekTime >= 0) {
                        pos = sSeekTime ;
                    }

                    // -1 for both values is treated as a failed player: pause, store 8015 and
                    // notify. While a seek is pending, pos was replaced above, so this case is not
                    // detected then.
                    if ((pos == -1) && (dur == -1)) {
                        pause();
                        mCurrentSate.setError(8015, -1) ;
                        notifyServiceStateChange(128);
                        mInstance.mCallBack.onError(mCurMusic, 8015, -1) ;
                        return;
                    }

                    // The saved position is what play() and pause resume from.
                    c.setLastPlayTime(pos);
                    if (dur > 0) {
                        c.setDuration(dur);
                    }
                }
                // Listeners get progress even when no track is set, with a null track.
                mCallBack.onProcess(c, pos, dur);
            }
        }

        /**
         * Buffering reported by the engine or the hub. Below 100 percent it marks buffering and
         * informs listeners; at 100 it clears buffering. For streamed tracks without cache it also
         * derives a whole-track buffer percentage.
         */
        @Override
        protected void onBuffering(boolean byPlayer, int percent) {
            if (mIsInited){
                Music music = mInstance.mCurMusic ;

                if (music == null) {
                    return ;
                }

                if (mCurrentSate.isOriginal()) {
                    return;
                }

                LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onBuffering -- percent = "
                                       + percent) ;
                // byPlayer means the engine itself is starving, so the playing mirror is cleared.
                if (percent < 100) {
                    if (byPlayer) {
                        setPlayerPlaying(false);
                    }

                    // The engine starving while playing, after a failed download and with no
                    // pending seek, is passed to onComplete at the saved position, which decides
                    // between resuming and ending.
                    if (byPlayer && AskMusicFile.isDownloadError()
                            && mCurrentSate.hasPlaying()
                            && sSeekTime == -1){
                        onComplete(music.getLastPlayTime()) ;
                        return;
                    }

                    // Preparing already implies waiting, so the buffering flag is set only
                    // afterwards.
                    if (!mCurrentSate.hasPreparing()) {
                        mCurrentSate.setBuffering() ;
                    }
                    // Code 64 goes to the service notification on every percentage below 100.
                    notifyServiceStateChange(64) ;
                    mCallBack.onBuffering(percent);
                } else {
                    // Buffering finished; the state keeps its playing or prepared flags.
                    mCurrentSate.clearBuffering();
                }

                // Only for streamed tracks with a requested URL and no local cache, where no
                // download reports file progress.
                if ((mInstance.mConfig != null) && (mInstance.mConfig.isOpenRequestRemoteUrl())
                        && (music.getRemoteUrl() != null) && (!music.isLocalMusic())
                        && (!mInstance.mConfig.isOpenLocalCache())) {
                    int totalBufPercent;
                    if (music.getDuration() <= 0){
                        totalBufPercent = 0 ;
                    } else{
                        // Treats percent as part of one second ahead of the saved position.
                        // Example: saved 30000, percent 50, duration 120000 gives (30000 + 500) *
                        // 100 / 120000 = 25 after integer division.
                        totalBufPercent = (music.getLastPlayTime() + percent * 1000 / 100) * 100 / music
                                .getDuration() ;
                    }
                    LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onBuffering -- before call onTotalBuffering");
                    mCallBack.onTotalBuffering(music, totalBufPercent);
                }

                LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onBuffering -- " + mInstance
                        .mConfig + " " + mInstance.mConfig.isOpenRequestRemoteUrl() + " " + music
                        .getRemoteUrl() + " " + music.isLocalMusic() + " " + mInstance.mConfig.isOpenLocalCache());

            }
        }

        /**
         * Cache progress from the service; it is forwarded, and once enough of the file is cached
         * the next track's predownload starts.
         */
        @Override
        protected void onTotalBuffering(Music m, int percent) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onTotalBuffering:" + percent);
            mCallBack.onTotalBuffering(m, percent);

            // Below 153600 downloaded, no predownload starts; above it, every progress report
            // calls preDownloadNextMusic again.
            if (m.getDownloadedSize() < 153600L) {
                LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onTotalBuffering downloadsize < threshold") ;
            } else {
                preDownloadNextMusic();
            }
        }
    }
}
