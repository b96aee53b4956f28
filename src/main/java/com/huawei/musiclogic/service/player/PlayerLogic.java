/*
 * Drives music playback by wrapping the AudioPlayerHelper player, which owns the real playlist,
 * play position and play state, while this class adds app rules on top: ad playback, a free-trial
 * subscription retry, radio lists, lyric download and play reports. initPlayerConfig must run
 * first, because it registers the playback callback and the support objects and creates
 * packageChangeConfig, which remote play through playMusic relies on. A new list goes through
 * playMusic, which may hold it back for a subscription retry, and then startPlay, which swaps the
 * old player list for the new one on a background thread under PLAYER_LOCK. While an ad list
 * plays, the isAdsPlaying flag blocks user controls, and the curPlaylist snapshot lets
 * resumePlaylist rebuild and replay the interrupted list afterwards. Listening reports are sent at
 * once or, when offline, queued as a JSON array string in PersonalData.
 */
package com.huawei.musiclogic.service.player;

import android.content.Context;
import android.os.Build;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.ads.IAdsLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.HostedDownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.cache.PlayerCacheMgr;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.mediabutton.TrueMediaButton;
import com.huawei.musiclogic.service.player.support.MusicPlayCallback;
import com.huawei.musiclogic.service.player.support.download.DownloadMusicSupport;
import com.huawei.musiclogic.service.player.support.local.GetLocalPathSupport;
import com.huawei.musiclogic.service.player.support.restore.RestorePlayListSupport;
import com.huawei.musiclogic.service.player.support.url.GetRemoteUrlSupport;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Most read methods ask AudioPlayerHelper for the current list on each call instead of caching it,
 * so their answers follow whatever list the player holds at that moment.
 */
public class PlayerLogic extends LogicBase implements IPlayerLogic {

    private static final String TAG = "PlayerLogic";
    /**
     * Key under which queued listening reports are stored in PersonalData, as one serialized JSON
     * array holding all queued entries.
     */
    private static final String OFFLINE_REPORT_TAB = "OFFLINE_REPORT_TAB";
    /**
     * UI display state, kept apart from the player's own state; it starts as null and
     * getUIShowState turns null into normal.
     */
    private MusicPlayConstant.PlayerState mCurPlayerState;
    /**
     * Shared by every DownloadLyricCallback, which hands it to its HostedDownloadTaskObserver
     * base.
     */
    private CallbackHoster hoster = new CallbackHoster();
    /**
     * Song that the ad logic treats as current; it is set by saveCurrentMusic and by playAds, and
     * genNextMusicId looks it up in curPlaylist to find its index.
     */
    private MusicPlayInfo curMusic;

    @Override
    public void onEventTriggered(LogicCenter.TriggerEventType triggerEventType) {
        super.onEventTriggered(triggerEventType);
        // Only a finished logout has an effect here: it drops the player list together with its
        // cached copy, so the next user does not see the last user's queue.
        switch (triggerEventType) {
        case LogoutFinish:
            clearCurrentPlayList();
            break;
        default:
            break;
        }
    }

    @Override
    public void initPlayerConfig(AudioPlayerConfig audioPlayerConfig) {
        // The player is set up only once per process; later calls skip it and keep the callback
        // registered the first time.
        if (!AudioPlayerHelper.isAudioPlayerInited()) {
            Logger.w(TAG, "playerLogicTag, initPlayerConfig, AudioPlayerHelper is not Inited!");
            // The callback has to exist before getAudioPlayerConfig runs, because every support
            // object built there takes mMusicPlayCallback in its constructor.
            mMusicPlayCallback = new MusicPlayCallback(this);
            AudioPlayerHelper.init((Context) SDKInit.getInstance().getContext(), getAudioPlayerConfig(audioPlayerConfig));
            AudioPlayerHelper.registReceiver(mMusicPlayCallback);
        }
        // The media session and the subscription retry are set up on every call, so calling again
        // replaces packageChangeConfig along with its listener.
        initAudioManager();
        //初始化重试订阅功能
        initRetrySubcribe();
    }

    private void initAudioManager() {
        Context context = (Context) SDKInit.getInstance().getContext();
        TrueMediaButton.getInstance().initMediaSession(context);
    }

    /**
     * Turns on local files, a local cache fed by DownloadMusicSupport, remote URL lookup with
     * remote play, local path lookup and playlist restore; a null argument is replaced by a fresh
     * default config.
     */
    private AudioPlayerConfig getAudioPlayerConfig(AudioPlayerConfig audioPlayerConfig) {
        if (null == audioPlayerConfig) {
            Logger.d(TAG, "playerLogicTag, getAudioPlayerConfig, do new AudioPlayerConfig");
            audioPlayerConfig = AudioPlayerConfig.newConfig();
        }
        // 开放本地数据能力
        audioPlayerConfig.openLocalFilePlay();

        // 开放缓存能力 (使用下载接口：DownloadMusicSupport 进行下载)
        audioPlayerConfig.openLocalCache(new DownloadMusicSupport(mMusicPlayCallback));

        // 开放在线播放能力
        GetRemoteUrlSupport getRemoteUrlSupport = new GetRemoteUrlSupport(mMusicPlayCallback);
        audioPlayerConfig.openInquiryRemoteUrlIfNotExist(getRemoteUrlSupport);
        audioPlayerConfig.openRemoteFilePlay();

        // 开放查询本地路径能力
        audioPlayerConfig.openAskLocalPath(new GetLocalPathSupport(mMusicPlayCallback));

        // 打开恢复播放列表接口
        audioPlayerConfig.openRestorePlayList(new RestorePlayListSupport());

        return audioPlayerConfig;
    }

    @Override
    public void registerListener(IPlayerListener iListener) {
        PlayerListenerMgr.getInstance().registerListener(iListener);
    }

    @Override
    public void unRegisterListener(IPlayerListener iListener) {
        PlayerListenerMgr.getInstance().unRegisterListener(iListener);
    }

    /**
     * When the subscription retry ends, the playlist held back by playMusic in pendinPlaylist is
     * played. On success it is played only if it is not null; on failure listeners may first be
     * told, when the config says to show the retry dialog, and play is started either way.
     */
    private void initRetrySubcribe() {
        packageChangeConfig = new PackageChangeConfig();
        packageChangeConfig.setListener(new PackageChangeConfig.OnGetSpecialEventListener() {

            @Override
            public void onSuccess() {
                if (null != pendinPlaylist) {
                    startPlay(pendinPlaylist);
                    Logger.d(TAG, "Retry Sub success");
                }
            }

            @Override
            public void onFail() {
                if (packageChangeConfig.displayRetrySubDialog()) {
                    PlayerListenerMgr.getInstance().onRetrySubScribeFail();
                }
                startPlay(pendinPlaylist);
                Logger.d(TAG, "Retry Sub fail");
            }
        });
    }

    @Override
    public void playMusic(final MusicPlayList playList) {
        try {
            // Any list whose name lacks the ad prefix is ignored while an ad plays, so a user
            // request cannot cut into an ad; ad lists and resumePlaylist, which clears the flag
            // first, still get through.
            if (!playList.getPlaylistName().contains("true_ads_") && isAdsPlaying()) {
                Logger.d("AdsLogic", "--- block another play during play ads ---");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first entry decides whether the list counts as local. A local list skips the
        // subscription check, while a remote one may be held back until the free-trial retry
        // reports its result.
        if (playList.getMusicList().get(0).isLocalMusic()) {
            startPlay(playList);
            Logger.d(TAG, "playMusic is Local");
        } else {
            if (packageChangeConfig.needRetrySubscribeFreeTrial()) {
                // Held until the PackageChangeConfig listener in initRetrySubcribe calls startPlay
                // with it.
                pendinPlaylist = playList;
                packageChangeConfig.subFreeTrial();
                Logger.d(TAG, "Retry playMusic sub again");
            } else {
                GATool.getInstance().playTime();
                startPlay(playList);
                Logger.d(TAG, "playMusic start play");
            }
        }
    }

    @Override
    public void startPlay(final MusicPlayList playList) {

        // Each call starts its own thread, and PLAYER_LOCK makes two close calls run one after the
        // other. Java does not fix which waiting thread takes the lock first, so the list that
        // plays last may not be the one requested last.
        Thread playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (PLAYER_LOCK) {
                    if (!MusicPlayList.isValidPlaylist(playList)) {
                        Logger.w(TAG, "playerLogicTag, playMusic, playList is invalid");
                        return;
                    }

                    String oldListName = getCurPlayListName();
                    Logger.d(TAG, "playerLogicTag, playMusic, newlistname: " + playList.getPlaylistName()
                        + ", oldlistname: " + oldListName + " playDataType : " + playList.getMusicPlayList()
                        .get(0)
                        .getPlayDataType());

                    // The old list is deleted before the new one is added, so the player holds a
                    // single list; this keeps name-based lookups such as getCurPlayListName
                    // pointing at the new list.
                    if (!StringUtil.isNullOrEmpty(oldListName)) {
                        AudioPlayerHelper.delPlayList(oldListName); // clear last list;
                    }
                    Logger.d("AdsLogic", "-- playList -- " + playList.getMusicPlayList().get(0).getMusicName() + " "
                        + playList.getPlaylistName() + " "
                        + playList.getStartPlayPos() + " " + playList.getMusicList().get(0).isAds());

                    AudioPlayerHelper.addMuiscs(playList.getMusicList(), playList.getPlaylistName());
                    AudioPlayerHelper.playPlayList(playList.getPlaylistName(), playList.getStartPlayPos());

                    // set playmode again;
                    PlayMode playmode = PlayerCacheMgr.getInstance().getPlayMode();
                    setPlayMode(playmode);

                    // The ads flag follows the name of the list just started: an ad list sets it
                    // and any other list clears it.
                    if (playList.getPlaylistName().contains("true_ads_")) {
                        isAdsPlaying = true;
                    } else {
                        isAdsPlaying = false;
                    }
                    // stay paused if the headset was unplugged
                    if (headsetUnplug) {
                        AudioPlayerHelper.pause();
                        headsetUnplug = false;
                    }

                    // Ad lists are never written to the playlist cache, so a restored list is
                    // always real music.
                    if (null != playList && !playList.getMusicList().get(0).isAds()) {
                        PlayerCacheMgr.getInstance().saveCurPlaylist(playList);
                    }
                }
            }
        });
        playThread.start();
    }

    @Override
    public void loadMusic(MusicPlayList playList) {
        // Does the same list swap as startPlay, but on the caller's thread and without
        // PLAYER_LOCK. It loads the list at the start position without playing it, then tells
        // listeners a new song is in place.
        if (!MusicPlayList.isValidPlaylist(playList)) {
            Logger.w(TAG, "playerLogicTag, loadMusic, playList is invalid");
            return;
        }

        String oldListName = getCurPlayListName();
        Logger.d(TAG, "playerLogicTag, loadMusic, newlistname: " + playList.getPlaylistName() + ", oldlistname: "
            + oldListName);

        if (!StringUtil.isNullOrEmpty(oldListName)) {
            AudioPlayerHelper.delPlayList(oldListName); // clear last list;
        }

        AudioPlayerHelper.addMuiscs(playList.getMusicList(), playList.getPlaylistName());
        AudioPlayerHelper.loadPlayList(playList.getPlaylistName(), playList.getStartPlayPos());
        PlayerListenerMgr.getInstance().onPlayerNewSong();
    }

    @Override
    public boolean isAds(MusicPlayInfo musicPlayInfo) {
        // A null song counts as not an ad.
        return null == musicPlayInfo ? false : musicPlayInfo.isAds();
    }

    private void setAudioPlayMode(PlayMode playMode) {
        Logger.d(TAG, "playerLogicTag, setPlayMode: " + playMode);
        // Only the current player list gets the mode; with no list the mode is only logged here,
        // though setPlayMode has already saved it to the cache.
        String curPlayListName = getCurPlayListName();
        if (null == curPlayListName) {
            Logger.w(TAG, "playerLogicTag, setPlayMode, curPlayList is null ");
        } else {
            AudioPlayerHelper.setPlayListPlayMode(curPlayListName, playMode);
        }
    }

    /**
     * 播放或暂停切换
     */
    @Override
    public void playOrPause() {
        // Ignored while an ad plays, so an ad cannot be paused or resumed by the user. The
        // reported pause progress is -1 when no current song or progress is known, and a resume is
        // always reported with progress 0.
        if (!isAdsPlaying) {
            Logger.d(TAG, "playerLogicTag, playOrPause");
            if (isPlaying()) {
                pause();
                int curProgress = -1;
                if (null != getCurProgressInfo()) {
                    curProgress = getCurProgressInfo().getCurProgress();
                }
                GATool.getInstance().trackPlayerControl(getCurPlayMusic(), "Pause", curProgress);
            } else {
                GATool.getInstance().trackPlayerControl(getCurPlayMusic(), "Continue", 0);
                play();
            }
        }

    }

    @Override
    public void pause() {
        if (!isAdsPlaying) {
            Logger.d(TAG, "playerLogicTag, pause");
            MusicPlayInfo curPlayMusic = getCurPlayMusic();
            if (null != curPlayMusic) {
                // A song whose last play time is still 0 is stopped rather than paused; any other
                // song is paused so it can resume at the same place.
                if (curPlayMusic.getLastPlayTime() == 0) {
                    stop();
                } else {
                    AudioPlayerHelper.pause();
                }
            }
        }

    }

    /**
     * 被中断时的暂停
     */
    @Override
    public void pause(boolean isInterrupt) {
        // An interruption pauses even during an ad, unlike pause(), which does nothing while
        // isAdsPlaying is set; the stop-or-pause rule on last play time is the same.
        if (isInterrupt) {
            Logger.d(TAG, "playerLogicTag, pause by interruption");
            MusicPlayInfo curPlayMusic = getCurPlayMusic();
            if (null != curPlayMusic) {
                if (curPlayMusic.getLastPlayTime() == 0) {
                    stop();
                } else {
                    AudioPlayerHelper.pause();
                }
            }
        } else {
            pause();
        }
    }

    @Override
    public void play() {
        // While an ad plays, only an ad list may be resumed; any other current list is left as it
        // is.
        if (isAdsPlaying) {
            if (!this.getCurPlayListName().contains("true_ads_")) {
                return;
            }
        }
        Logger.d(TAG, "playerLogicTag, play ");
        // Nothing happens when no list exists or the player is already playing. The saved play
        // mode is applied again before resuming so the player follows the cached choice.
        if (isPlaylistExist() && !isPlaying()) {
            PlayMode playMode = PlayerCacheMgr.getInstance().getPlayMode();
            setPlayMode(playMode);
            int curState = getPlayState();
            // In player state 39 a plain resume is not enough, so the current list is restarted
            // from its selected position.
            if (39 == curState) {
                // player state 39 needs the list to be replayed from the selected position
                Logger.d(TAG, "playerLogicTag, play, need replay");
                List<MusicPlayInfo> list = getCurrentPlayList();
                String curPlayListName = getCurPlayListName();
                if (null != list && !StringUtil.isNullOrEmpty(curPlayListName)) {
                    AudioPlayerHelper.playPlayList(curPlayListName, AudioPlayerHelper.getCurrentPlayList().getSelectedPos());
                }
            } else {
                // A user resume clears the media button's pause-by-unplug flag, so an unplug pause
                // is not treated as still active after this.
                TrueMediaButton.getInstance().PUASE_BY_UNPLUG = false;
                AudioPlayerHelper.play();
            }
        }
    }

    @Override
    public void stop() {
        Logger.d(TAG, "playerLogicTag, stop");
        AudioPlayerHelper.stop();
    }

    @Override
    public void release() {
        Logger.d(TAG, "playerLogicTag, release");
        AudioPlayerHelper.release();
    }

    @Override
    public void next() {
        // Skipping is blocked during ads, and the play-time mark in GATool is taken only after
        // that check.
        if (isAdsPlaying) {
            return;
        }
        GATool.getInstance().playTime();
        Logger.d(TAG, "playerLogicTag, next");
        if (isPlaylistExist()) {
            // a radio list that reached its last song does not move on
            if (isRadioPlaying() && AudioPlayerHelper.getCurrentPlayList().getSelectedPos() ==
                AudioPlayerHelper.getCurrentPlayList().getFullList().size() - 1) {
                Logger.d(TAG, "playerLogicTag, next, to radio list end");
            } else {
                int curProgress = -1;
                if (null != getCurProgressInfo()) {
                    curProgress = getCurProgressInfo().getCurProgress();
                }
                GATool.getInstance().trackPlayerControl(getCurPlayMusic(), "Forward", curProgress);
                AudioPlayerHelper.next();
            }
        }
    }

    @Override
    public void previous() {
        // Unlike next, the play-time mark is taken before the ads check, so it is recorded even
        // when the ad blocks the move back.
        GATool.getInstance().playTime();
        if (isAdsPlaying) {
            return;
        }
        Logger.d(TAG, "playerLogicTag, previous");
        if (isPlaylistExist()) {
            int curProgress = -1;
            if (null != getCurProgressInfo()) {
                curProgress = getCurProgressInfo().getCurProgress();
            }
            GATool.getInstance()
                .trackPlayerControl(getCurPlayMusic(), "Previous", curProgress);
            AudioPlayerHelper.prev();
        }
    }

    @Override
    public void seekTo(int seekPos) {
        Logger.d(TAG, "playerLogicTag, seekTo: " + seekPos);
        MusicPlayInfo curPlayInfo = getCurPlayMusic();
        if (null == curPlayInfo) {
            Logger.d(TAG, "playerLogicTag, curPlayMusic is null ");
        // 如果后台在解密歌曲，应该在前端显示正在“缓冲”，直到这首歌到了被解密的（seek）位置
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AndroiNLogic(seekPos);
        } else if (curPlayInfo.isAsyncGetLocalPath()) {
            // The seek target is checked against how much of the song has been decrypted, scaled
            // by the ratio of decrypted bytes to total size. For example, duration 200000,
            // decryptedLen 1000 and totalSize 4000 give 200000 * 1000 / 4000 = 50000. A totalSize
            // of 0 or less leaves the value at 0, so every seek past 0 waits.
            int decryptedPos = 0;
            if (curPlayInfo.getTotalSize() > 0) {
                decryptedPos = (int) (curPlayInfo.getDuration() * curPlayInfo.getDecryptedLen() / curPlayInfo.getTotalSize());
            }
            Logger.i("PlayerLogic", "seekTo, decrypted music, decryptedPos:" + decryptedPos + "|seekPos:" + seekPos
                + "|decryptedLen:" + curPlayInfo.getDecryptedLen()
                + "|duration:" + curPlayInfo.getDuration() + "|totalSize:" + curPlayInfo.getTotalSize());

            // The player is paused and the target is saved on the song, and the UI shows buffering
            // until decryption reaches it. The code that later acts on the saved seek position is
            // outside this class.
            if (decryptedPos < seekPos) {       // 位置未被解密
                Logger.i("PlayerLogic", "seekTo, seekPos not decrypted");
                AudioPlayerHelper.pause();
                curPlayInfo.setSeekPos(seekPos);
                setUIShowState(MusicPlayConstant.PlayerState.buffer);
            } else {                            // 位置被解密
                Logger.i("PlayerLogic", "seekTo, seekPos has been decrypted");
                AudioPlayerHelper.seek(seekPos);
            }
        } else {
            Logger.i("PlayerLogic", "seekTo, seekPos, not decrypted music");
            AudioPlayerHelper.seek(seekPos);
        }
    }

    /**
     * Forwards lyric download results to listeners, but only for the song that is playing when the
     * result arrives; a late result for an earlier song is dropped. Start, progress and pause
     * events do nothing.
     */
    private class DownloadLyricCallback extends HostedDownloadTaskObserver {

        public DownloadLyricCallback() {
            super(hoster);
        }

        @Override
        public void onStart(DownloadTask downloadTask) {

        }

        @Override
        public void onProgress(DownloadTask downloadTask) {

        }

        @Override
        public void onPause(DownloadTask downloadTask) {

        }

        @Override
        public void onComplete(DownloadTask downloadTask) {
            if (null == downloadTask) {
                return;
            }
            Logger.d(TAG, "DownloadLyricCallback, onComplete: " + downloadTask.getLocalPath());
            // On success the local path is also stored on the song, so a later getCurLyric answers
            // from that path without downloading again.
            if (isCurPlayMusic(downloadTask)) {
                PlayerLogic.this.getCurPlayMusic().setLycPath(downloadTask.getLocalPath());
                PlayerListenerMgr.getInstance()
                    .onGetLryicFinish(downloadTask.getLocalPath());
            }
        }

        @Override
        public void onCancel(DownloadTask downloadTask) {
            // Cancel and connection errors both report a null lyric path, the same signal
            // getCurLyric sends when there is no lyric.
            if (isCurPlayMusic(downloadTask)) {
                PlayerListenerMgr.getInstance().onGetLryicFinish(null);
            }
        }

        @Override
        public void onConnError(DownloadTask downloadTask) {
            if (isCurPlayMusic(downloadTask)) {
                PlayerListenerMgr.getInstance().onGetLryicFinish(null);
            }
        }

        /**
         * A task is matched to the current song by comparing its URL with the song's lyric URL; a
         * null task, a null URL or no current song gives false.
         */
        private boolean isCurPlayMusic(DownloadTask downloadTask) {
            boolean result = false;
            if (null != downloadTask && null != downloadTask.getUrl()) {
                MusicPlayInfo curPlayMusic = getCurPlayMusic();
                if (null != curPlayMusic) {
                    result = downloadTask.getUrl().equals(curPlayMusic.getLycUrl());
                }
            }
            return result;
        }
    }

    public void AndroiNLogic(int seekPos){
        Logger.i("PlayerLogic", "seekTo, seekPos, not decrypted music");
        AudioPlayerHelper.seek(seekPos);
    }

    @Override
    public void switchPlayMode() {
        Logger.d(TAG, "playerLogicTag, switchPlayMode");
        // Modes cycle in the order ORDER, REPEAT, SHUFFLE, SONG_REPEAT and back to ORDER. A null
        // mode or any other value goes to SHUFFLE; with no list the current mode reads as REPEAT,
        // so that also moves to SHUFFLE.
        PlayMode playMode = getCurrentListPlayMode();
        if (null == playMode) {
            setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            return;
        }
        switch (playMode) {
        case PLAY_LIST_ORDER:
            setPlayMode(PlayMode.PLAY_LIST_REPEAT);
            break;
        case PLAY_LIST_REPEAT:
            setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        case PLAY_LIST_SHUFFLE:
            setPlayMode(PlayMode.SONG_REPEAT);
            break;
        case SONG_REPEAT:
            setPlayMode(PlayMode.PLAY_LIST_ORDER);
            break;
        default:
            setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        }
    }

    @Override
    public void setDefaultPlayMode() {
        setPlayMode(PlayMode.PLAY_LIST_REPEAT);
    }

    /**
     * The mode is saved to the cache first, so it holds even when no list exists yet; startPlay
     * and play read it back and apply it to the next list.
     */
    private void setPlayMode(PlayMode playMode) {
        PlayerCacheMgr.getInstance().savePlayMode(playMode);
        setAudioPlayMode(playMode);
    }

    public void setPlaymode() {
        setPlayMode(PlayMode.PLAY_LIST_REPEAT);
    }

    @Override
    public List<MusicPlayInfo> getCurrentPlayList() {
        // Never returns null: with no player list the result is an empty list. Each element is
        // cast to MusicPlayInfo, so the player list must hold only MusicPlayInfo objects.
        List<MusicPlayInfo> list = new ArrayList<>();
        if (isPlaylistExist()) {
            List<Music> curList = AudioPlayerHelper.getCurrentPlayList().getFullList();
            int count = curList.size();
            for (int i = 0; i < count; ++i) {
                list.add((MusicPlayInfo) curList.get(i));
            }
        }
        return list;
    }

    @Override
    public MusicPlayInfo getCurPlayMusic() {
        // Returns null when the list is missing or empty, so callers must check for null before
        // using the song.
        return getCurrentPlayListCount() > 0 ? (MusicPlayInfo) AudioPlayerHelper.getCurrentMusic() : null;
    }

    @Override
    public String getCurPlayListName() {
        String name = null;
        // Any exception from the player is turned into null, so callers see a missing name instead
        // of an error; getCurrentPlayListCount turns one into 0 the same way.
        try{
            if (isPlaylistExist()) {
                name = AudioPlayerHelper.getCurrentPlayList().getName();
            }
        }catch(Exception e){
            name = null;
        }

        return name;
    }

    @Override
    public int getCurrentPlayListCount() {
        int count = 0;
        try{
            if (isPlaylistExist()) {
                count = AudioPlayerHelper.getCurrentPlayList().getCount();
            }
        }catch(Exception e){
            count = 0;
        }

        return count;
    }

    @Override
    public void clearCurrentPlayList() {
        Logger.i(TAG, "clearCurrentPlayList");
        // Clearing a list also clears the ads flag, so controls work again once an ad list is
        // removed; nothing happens when no list exists.
        if (isPlaylistExist()) {
            isAdsPlaying = false;
            String plName = AudioPlayerHelper.getCurrentPlayList().getName();
            AudioPlayerHelper.delPlayList(plName);
            PlayerCacheMgr.getInstance().clearCurPlaylist();
            PlayerListenerMgr.getInstance().onPlayerSonglistClear();
        }
    }

    @Override
    public PlayMode getCurrentListPlayMode() {
        // Without a list the mode reads as PLAY_LIST_REPEAT, whatever mode is saved in the cache.
        return isPlaylistExist() ? PlayerCacheMgr.getInstance().getPlayMode() : PlayMode.PLAY_LIST_REPEAT;
    }

    @Override
    public void setCurMusicPlayProgress(int curProgress, int totalSize) {
        MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
        if (null == curMusicPlayInfo) {
            Logger.w(TAG, "playerLogicTag, setCurMusicPlayProgress, curMusicPlayInfo is null");
        } else {
            // Progress is written on the song object, so it is lost when the song stops being
            // current; with no current song the values are only logged.
            curMusicPlayInfo.getProgressInfo().setCurProgress(curProgress);
            curMusicPlayInfo.getProgressInfo().setTotalSize(totalSize);
        }
    }

    @Override
    public void setCurMusicBufferProgress(int bufferPercent) {
        MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
        if (null == curMusicPlayInfo) {
            Logger.w(TAG, "playerLogicTag, setCurMusicBufferProgress, curMusicPlayInfo is null");
        } else {
            curMusicPlayInfo.getProgressInfo().setBufferPercent(bufferPercent);
        }
    }

    @Override
    public ProgressInfo getCurProgressInfo() {
        MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
        if (null == curMusicPlayInfo) {
            Logger.w(TAG, "playerLogicTag, getCurProgressInfo, curMusicPlayInfo is null");
            return null;
        }
        return curMusicPlayInfo.getProgressInfo();
    }

    @Override
    public boolean isPlaying() {
        return AudioPlayerHelper.isPlayingState();
    }

    @Override
    public MusicPlayConstant.PlayerState getUIShowState() {
        // The default is filled in on first read, so this never returns null unless setUIShowState
        // was given null and nothing has been read since.
        if (null == mCurPlayerState) {
            mCurPlayerState = MusicPlayConstant.PlayerState.normal;
        }

        return mCurPlayerState;
    }

    @Override
    public void setUIShowState(MusicPlayConstant.PlayerState playerState) {
        this.mCurPlayerState = playerState;
    }

    @Override
    public void addPlayInfosInList(String playListName, List<MusicContent> musicbeanList) {
        // Each entry goes through addPlayInfoInList, so the same name check and duplicate check
        // apply to each one.
        for (MusicContent musicbean : musicbeanList) {
            addPlayInfoInList(playListName, musicbean);
        }
    }

    @Override
    public void addPlayInfoInList(String playListName, MusicContent musicbean) {
        MusicPlayInfo musicPlayInfo = BeanUtil.musicContent2MusicPlayInfo(musicbean);
        Logger.d(TAG, "addPlayInfoList,playListName: " + playListName);
        // Returns quietly when the content cannot be converted, the name is empty, or the name is
        // not the player's current list; only the list now playing can be extended.
        if (null == musicPlayInfo || StringUtil.isNullOrEmpty(playListName)) {
            return;
        }
        String curMusicName = getCurPlayListName();
        if (!playListName.equals(curMusicName)) {
            Logger.i(TAG, "removePlayInfoInList, playlist name not the same, curMusicName: " +
                curMusicName);
            return;
        }
        List<MusicPlayInfo> curPlayMusicPlayInfos = getCurrentPlayList();

        // Duplicates are found by music code, so a song already in the list is neither added again
        // nor reported to analytics.
        List<String> curPlayMusicIds = new ArrayList<String>();
        for (MusicPlayInfo musicInfo : curPlayMusicPlayInfos) {
            String musicId = musicInfo.getMusicCode();

            curPlayMusicIds.add(musicId);
        }

        if (!curPlayMusicIds.contains(musicPlayInfo.getMusicCode())) {
            // After the player list changes, the cached copy is saved again from it.
            AudioPlayerHelper.addMusic(musicPlayInfo, 0, curMusicName);
            //重新保存播放列表信息;
            PlayerCacheMgr.getInstance().updateCurPlaylist(null);
            GATool.getInstance().trackAddSongToPlaylist(playListName,musicbean);
        }
    }

    @Override
    public void removePlayInfoInList(String playListName, List<String> musicIdLst) {
        Logger.d(TAG, "removePlayInfoInList, playListName: " + playListName + ", musicIdLst: " +
            musicIdLst);
        // A null or empty id list, an empty name, an empty player list or a name other than the
        // current list all end the call without changes.
        if (null == musicIdLst || musicIdLst.isEmpty() || StringUtil.isNullOrEmpty(playListName)) {
            return;
        }
        List<MusicPlayInfo> curMusicPlayLst = getCurrentPlayList();
        if (null == curMusicPlayLst || curMusicPlayLst.isEmpty()) {
            Logger.i(TAG, "removePlayInfoInList, curMusicPlayLst is null");
            return;
        }
        String curMusicName = getCurPlayListName();
        if (!playListName.equals(curMusicName)) {
            Logger.i(TAG, "removePlayInfoInList, playlist name not the same, curMusicName: " +
                curMusicName);
            return;
        }
        // The current song is read once before the loop, and a matching id for it skips playback
        // forward before that song is queued for removal.
        MusicPlayInfo curMusicPlayInfo = getCurPlayMusic();
        String curMusicCode = curMusicPlayInfo.getMusicCode();
        List<Music> musicToRemove = new ArrayList<>();
        for (MusicPlayInfo musicPlayInfo : curMusicPlayLst) {
            for (String musicId : musicIdLst) {
                if (!StringUtil.isNullOrEmpty(musicId) && musicId.equals(musicPlayInfo.getMusicCode
                    ())) {
                    if (musicId.equals(curMusicCode)) {
                        next();//next play
                    }
                    musicToRemove.add(musicPlayInfo);
                }
            }
        }
        // Comparing counts tells whether every song matched; in that case the player stops and the
        // list is cleared instead of being emptied item by item.
        if (musicToRemove.size() == curMusicPlayLst.size()) {
            stop();
            clearCurrentPlayList();
            //重新保存播放列表信息;
            PlayerCacheMgr.getInstance().updateCurPlaylist(null);
        } else {
            AudioPlayerHelper.removeMusics(curMusicName, musicToRemove);
            //重新保存播放列表信息;
            PlayerCacheMgr.getInstance().updateCurPlaylist(null);
        }
    }

    @Override
    public boolean isSeeking() {
        return isSeeking;
    }

    @Override
    public void setSeeking(boolean isSeeking) {
        this.isSeeking = isSeeking;
    }

    @Override
    public boolean isRadioPlaying() {
        // A radio list is recognised only by its name starting with the radio prefix.
        return isPlaylistExist() && getCurPlayListName() != null && getCurPlayListName().startsWith
            ("radio_playlist_type");
    }

    @Override
    public boolean isCurPlayMusic(String musicCode) {
        boolean result = false;
        // An empty code or no current song gives false.
        if (!StringUtil.isNullOrEmpty(musicCode)) {
            MusicPlayInfo curPlayMusicPlayInfo = getCurPlayMusic();
            if (null != curPlayMusicPlayInfo) {
                result = musicCode.equals(curPlayMusicPlayInfo.getMusicCode());
            }
        }
        return result;
    }

    @Override
    public void addCachePlayReportMusic(UserAuditionLog userAuditionLog) {

        if (userAuditionLog != null) {
            Logger.i(TAG, "addCachePlayReportMusic userAuditionLog = " + userAuditionLog.toString());
            JSONObject jsonObject = null;
            try {
                // A report that cannot be packed into JSON is logged and dropped without queuing.
                jsonObject = userAuditionLog.packJson();
            } catch (JSONException e) {
                Logger.e(TAG, "addCachePlayReportMusic e = " + e.toString());
            }

            // The queue is read, extended and written back as a whole; a missing or unreadable
            // stored value is treated as an empty queue.
            List<JSONObject> list = JsonUtil.stringToJSONArrayList(PersonalData.getInstance().getString(OFFLINE_REPORT_TAB));

            if (list == null) {

                list = new ArrayList<>();

            }

            if (jsonObject != null) {

                list.add(jsonObject);
                JSONArray jsonArray = JsonUtil.jsonObjectToJSONArray(list);
                PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);
                PersonalData.getInstance().saveString(OFFLINE_REPORT_TAB, jsonArray.toString());

            }
        }

    }

    @Override
    public List<UserAuditionLog> queryAllCachePlayReportMusic() {
        Logger.i(TAG, "queryAllCachePlayReportMusic");
        // Returns null when no queue can be read, and an empty list for an empty queue. A parse
        // error stops the loop and returns the entries read before it.
        List<JSONObject> list = JsonUtil.stringToJSONArrayList(PersonalData.getInstance().getString(OFFLINE_REPORT_TAB));

        List<UserAuditionLog> userAuditionLogList = null;
        if (list != null) {

            userAuditionLogList = new ArrayList<>();

            try {
                for (int i = 0; i < list.size(); i++) {

                    UserAuditionLog userAuditionLog = new UserAuditionLog();
                    userAuditionLog.parseJson(list.get(i));

                    userAuditionLogList.add(userAuditionLog);

                }
            } catch (JSONException e) {
                Logger.e(TAG, "queryAllCachePlayReportMusic e = " + e.toString());
            }
        }

        return userAuditionLogList;
    }

    @Override
    public void delCachePlayReportMusic(UserAuditionLog userAuditionLog) {

        if (userAuditionLog != null) {
            Logger.i(TAG, "delCachePlayReportMusic userAuditionLog = " + userAuditionLog.toString());
            List<JSONObject> list = JsonUtil.stringToJSONArrayList(PersonalData.getInstance().getString(OFFLINE_REPORT_TAB));

            if (list == null) {

                list = new ArrayList<>();
            }

            try {
                // Every queued entry with the same music code is removed, not only the first.
                // Stepping i back keeps the index on the entry that shifted into the removed slot:
                // deleting code A from [A, B, A] gives [B, A] at i = 0, then [B] at i = 1.
                for (int i = 0; i < list.size(); i++) {
                    UserAuditionLog cachedLog = new UserAuditionLog();
                    cachedLog.parseJson(list.get(i));
                    if (cachedLog.getMusicCode().equals(userAuditionLog.getMusicCode())) {
                        list.remove(i);
                        i--;
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "delCachePlayReportMusic e = " + e.toString());
            }

            // The queue is written back even when nothing matched, or when a parse error stopped
            // the loop partway.
            JSONArray jsonArray = JsonUtil.jsonObjectToJSONArray(list);
            PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);
            PersonalData.getInstance().saveString(OFFLINE_REPORT_TAB, jsonArray.toString());
        }
    }

    @Override
    public void delAllCachePlayReprot() {
        Logger.i(TAG, "delAllCachePlayReprot");
        PersonalData.getInstance().removeString(OFFLINE_REPORT_TAB);

    }

    @Override
    public void sendStreamingReport(long playTime, String streamingType, MusicPlayInfo musicPlayInfo, boolean isFree) {
        Logger.i(TAG, "sendStreamingReport, musicPlayInfo: " + musicPlayInfo.toString());
        IApplicationLogic applicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        ISubscriptionLogic subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

        // A report is sent only for a logged-in user and a song with content and at least one
        // content-present entry; otherwise nothing is sent or queued.
        if (null != musicPlayInfo && null != musicPlayInfo.getMusicContent() && accountLogic.isLogin()) {
            UserAuditionLog userAuditionLog = new UserAuditionLog();
            MusicContent musicContent = musicPlayInfo.getMusicContent();
            if (musicContent.getContentPresentList() != null && musicContent.getContentPresentList().size() > 0) {
                ContentPresent presentInfo =
                    new ContentPresent();
                presentInfo = (ContentPresent) musicContent.getContentPresentList().get(0);
                userAuditionLog.setPlayTime(musicPlayInfo.getStartPlayTime());
                userAuditionLog.setStreamingType(streamingType);
                userAuditionLog.setDuration(String.valueOf(playTime));
                userAuditionLog.setMusicName(musicPlayInfo.getMusicName());
                userAuditionLog.setTradeID(musicPlayInfo.getTradeId());
                if (!subscriptionLogic.isOrderPackage()) {
                    userAuditionLog.setMusicClubType("0");
                }

                userAuditionLog.setProvisionCode(presentInfo.getProvisionCode());
                userAuditionLog.setOperator("15600000103");
                userAuditionLog.setSubOperator("10");
                userAuditionLog.setProvisionType(presentInfo.getMusicType());
                userAuditionLog.setMusicCode(musicPlayInfo.getMusicCode());

                // The song's URL type is turned into the report code: download gives 1, full gives
                // 2, clip gives 3, and any other type or null keeps 2.
                String urlType = "2";
                DownloadTask.UrlType tempUrlType = musicPlayInfo.getCurUrlType();
                if (DownloadTask.UrlType.download == tempUrlType) {
                    urlType = "1";
                } else if (DownloadTask.UrlType.full == tempUrlType) {
                    urlType = "2";
                } else if (DownloadTask.UrlType.clip == tempUrlType) {
                    urlType = "3";
                }

                userAuditionLog.setUrlType(urlType);
                Context context = (Context) SDKInit.getInstance().getContext();

                // A report with streaming type 2 is queued in PersonalData when no network is
                // available; every other case goes to the application logic at once.
                if (userAuditionLog.getStreamingType().equals("2") && !NetworkUtil.isNetworkAvailable(context)) {
                    addCachePlayReportMusic(userAuditionLog);
                } else {
                    applicationLogic.addUserAuditionLog(new CommonInput(TAG, null), userAuditionLog);
                }
            }
        }
    }

    /**
     * Held by each startPlay thread for the whole swap and start of a list, so two starts cannot
     * interleave their delete, add and play calls.
     */
    private final Object PLAYER_LOCK = new Object();
    private boolean isSeeking;
    private MusicPlayCallback mMusicPlayCallback;

    /*---------------ads---------------*/
    private IAdsLogic mAdsLogic = (IAdsLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AdsLogic);
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionLogic mSubscriptionLogic =
        (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Copy of the last non-ad list, with its name and count, taken by saveCurrentPlayList; it lets
     * resumePlaylist rebuild the list after an ad, and the getters ending in WhileAdsPlaying
     * report it.
     */
    private List<MusicPlayInfo> curPlaylist = new ArrayList<>();
    private String curPlaylistName;
    private int curPlaylistCount;
    /**
     * Index in curPlaylist at which play resumes after an ad; genNextMusicId computes it when an
     * ad starts.
     */
    private int nextMusicId = 0;
    /**
     * Set when play-in-order mode ran past the end of the list and resumePlaylist moved the index
     * back to the last song.
     */
    private boolean resumeLastIndex = false;
    private MusicPlayList pendinPlaylist;
    private boolean headsetUnplug = false;

    PackageChangeConfig packageChangeConfig;

    @Override
    public void playAds() {
        Logger.d("AdsLogic", ">>>>>>>> need ads :");

        // The song that should follow is picked before the ad starts, and its name and artists are
        // passed to the ad lookup. If the index is past the end, curMusic keeps its earlier value.
        nextMusicId = genNextMusicId();
        if (nextMusicId < curPlaylist.size()) {
            curMusic = curPlaylist.get(nextMusicId);
        }
        MusicPlayList musicPlayList = mAdsLogic.getAds(curMusic.getMusicName(), curMusic.getAllArtistName());
        // When no ad is returned the call just ends and the music goes on.
        if (musicPlayList == null || musicPlayList.getMusicList().size() == 0) {
            return;
        }
        playMusic(musicPlayList);

    }

    @Override
    public boolean isNeedPlayAds() {
        boolean isAd = false;
        // Ads need a non-empty ad pool and the realtime switch set to 1. The package checked is
        // the first ordered one when online and the list is not empty, otherwise the cached
        // package.
        if (mAdsLogic.adsSize() != 0 && ApplicationRealtimeConfig.TMAdsEnable == 1) {
            Context context = (Context) SDKInit.getInstance().getContext();
            List<UserOrderServiceInfo> userOrderServiceInfos = mSubscriptionLogic.getOrderedPackages();
            UserOrderServiceInfo userOrderServiceInfo = this.mAccountLogic.getOrderedPacakgeCache();
            if (NetworkUtil.isOnline(context) && userOrderServiceInfos != null && !userOrderServiceInfos.isEmpty()) {
                userOrderServiceInfo = userOrderServiceInfos.get(0);
            }
            int adsAfter = Integer.valueOf(ApplicationRealtimeConfig.TMAdsAfterNumSongPlay);
            Logger.d("AdsLogic", "song c : " + PlayerListenerMgr.getInstance().getPlayedSongNum());
            if (userOrderServiceInfo.getMusicServiceInfo().isFreeMiumFlag()) {
                // Only free-mium users get ads, and only on each multiple of the configured song
                // count. With a count of 3, played counts of 3 and 6 give true and 7 gives false;
                // a played count of 0 also gives true.
                if (PlayerListenerMgr.getInstance().getPlayedSongNum() % adsAfter == 0) {
                    isAd = true;
                    Logger.d("AdsLogic", "---------------- play ads at song : " + adsAfter + " --------------");
                }
            }
        }
        return isAd;
    }

    @Override
    public void resumePlaylist(boolean isUnplug) {
        headsetUnplug = isUnplug;
        //set if last song
        if (PlayMode.PLAY_LIST_ORDER == getCurrentListPlayMode()) {
            // In play-in-order mode, genNextMusicId can return one past the end; the index is
            // moved back to the last song and the flag records that this happened. For example, 5
            // songs and an index of 5 become 4.
            if (nextMusicId >= curPlaylist.size()) {
                nextMusicId = curPlaylist.size() - 1;
                resumeLastIndex = true;
            }
        }
        if (curPlaylist.size() > 0) {

            MusicPlayList list;
            // The first song decides how the list is rebuilt: local songs are reused as they are
            // with the saved name and index, while online songs are rebuilt from their
            // MusicContent.
            if (curPlaylist.get(0).getPlayDataType() == MusicPlayConstant.PlayDataType.local) {
                list = MusicPlayList.genPlayList();
                Logger.d("AdsLogic", "resume local  at id : " + nextMusicId);
                list.setPlayList(curPlaylist);
                list.setPlaylistName(curPlaylistName);
                list.setStartPlayPos(nextMusicId);
                Logger.d("AdsLogic", "resume Playlist : " + list.getMusicList().size() + " curPlayList : " + curPlaylist.size()
                    + " playlist name : " + curPlaylistName);
            } else {
                Logger.d("AdsLogic", "resume online at id : " + nextMusicId);
                ArrayList<MusicContent> musicContents = new ArrayList<>();
                for (MusicPlayInfo musicPlayInfo : curPlaylist) {
                    musicContents.add(musicPlayInfo.getMusicContent());
                }
                list = MusicPlayList.genPlayListByMusicContent(curPlaylistName, musicContents, nextMusicId);
            }
            // The ads flag is cleared before playMusic, so the ad block there does not stop the
            // resumed list, which has no ad prefix in its name.
            if (isAdsPlaying) {
                isAdsPlaying = false;
            }
            stop();
            playMusic(list);
        }
    }

    @Override
    public void saveCurrentPlayList(MusicPlayList list) {
        Logger.d("AdsLogic", "saveCurrentPlayList playlist : " + curPlaylistName + "/" + getCurPlayListName() + " Thread : " + Thread.currentThread
            ());
        // A snapshot is taken only when the player holds a list with songs and its current song is
        // not an ad, so an ad list never replaces the saved music list.
        if (getCurrentPlayList() != null && getCurPlayListName() != null) {
            if (getCurrentPlayListCount() > 0 && !getCurPlayMusic().isAds()) {
                curPlaylist.clear();
                curPlaylist.addAll(getCurrentPlayList());
                curPlaylistName = getCurPlayListName();
                curPlaylistCount = getCurrentPlayListCount();
                Logger.d("AdsLogic", "saveCurrentPlayList playlist : " + curPlaylistName + " playlist size : " + curPlaylist.size());
            }
        }
    }

    @Override
    public void saveCurrentMusic(Music music) {
        curMusic = (MusicPlayInfo) music;
    }

    @Override
    public int getCurPlayListCountWhileAdsPlaying() {
        return curPlaylistCount;
    }

    @Override
    public List<MusicPlayInfo> getCurrentPlayListWhileAdsPlaying() {
        return curPlaylist;
    }

    @Override
    public MusicPlayInfo getCurPlayMusicWhileAdsPlaying() {
        return curMusic;
    }

    @Override
    public int genNextMusicId() {
        // The current song is found by equals in curPlaylist; if it is not found, curId stays 0
        // and the next index is worked out from the first song.
        int curId = 0;
        int nextId = 0;
        for (int i = 0; i < curPlaylist.size(); i++) {
            if (curPlaylist.get(i).equals(curMusic)) {
                curId = i;
                break;
            }
        }
        // Shuffle picks a random index in the list, repeat wraps to 0 past the end, song repeat
        // keeps the same index, and in order adds one without wrapping. With 5 songs and curId 4,
        // repeat gives 0 and in order gives 5.
        if (PlayMode.PLAY_LIST_SHUFFLE == getCurrentListPlayMode()) {
            Random random = new Random();
            nextId = random.nextInt(curPlaylist.size());
        } else if (PlayMode.PLAY_LIST_REPEAT == getCurrentListPlayMode()) {
            nextId = curId + 1;
            if (nextId >= curPlaylist.size()) {
                nextId = 0;
            }
        } else if (PlayMode.SONG_REPEAT == getCurrentListPlayMode()) {
            nextId = curId;
        } else if (PlayMode.PLAY_LIST_ORDER == getCurrentListPlayMode()) {
            nextId = curId + 1;
        }
        Logger.d("AdsLogic", "gen next curId : " + curId + " curMusic : " + curMusic.getMusicName() + " nextId : " + nextId + " playMode : " +
            getCurrentListPlayMode());
        return nextId;
    }

    /**
     * Set and cleared by startPlay from the list name, cleared by clearCurrentPlayList and
     * resumePlaylist, and read by the control methods to block user actions during an ad.
     */
    private boolean isAdsPlaying = false;

    @Override
    public String getCurPlayListNameWhileAdsPlaying() {
        return curPlaylistName;
    }

    @Override
    public boolean isAdsPlaying() {
        return isAdsPlaying;
    }

    @Override
    public boolean isResumeLastIndex() {
        return resumeLastIndex;
    }

    @Override
    public void setResumeLastIndex(boolean resumeLastIndex) {
        this.resumeLastIndex = resumeLastIndex;
    }
    /*---------------ads---------------*/

    private boolean isPlaylistExist() {
        // Player state methods treat a non-null current list from AudioPlayerHelper as the sign
        // that a list exists.
        return null != AudioPlayerHelper.getCurrentPlayList();
    }

    private int getPlayState() {
        return AudioPlayerHelper.getCurrentState().getState();
    }

    @Override
    public void getCurLyric() {
        MusicPlayInfo musicPlayInfo = getCurPlayMusic();
        // Local songs and a missing current song always report a null lyric. A path saved from an
        // earlier download is returned at once, and a song without a lyric URL reports null.
        if (null != musicPlayInfo && musicPlayInfo.getPlayDataType() != MusicPlayConstant.PlayDataType.local) {
            if (!StringUtil.isNullOrEmpty(musicPlayInfo.getLycPath())) {
                PlayerListenerMgr.getInstance().onGetLryicFinish(musicPlayInfo
                    .getLycPath());
                Logger.d(TAG, "getCurLyric lyricPath = " + musicPlayInfo.getLycPath());
            } else {
                Logger.d(TAG, "getCurLyric lyricUrl = " + musicPlayInfo.getLycUrl());
                if (StringUtil.isNullOrEmpty(musicPlayInfo.getLycUrl())) {
                    PlayerListenerMgr.getInstance().onGetLryicFinish(null);
                } else {
                    // The download result comes back through DownloadLyricCallback, which sends
                    // the path to listeners only if the song is still current; the file name is
                    // built from the music code and the URL's file extension.
                    CommonInput commonInput = new CommonInput(musicPlayInfo, null);
                    commonInput.setDownloadTaskObserver(new DownloadLyricCallback());
                    IDownloadLogic downloadLogic = (IDownloadLogic) LogicCenter.getInstance().
                        getLogic(LogicCenter.LogicType.DownloadLogic);
                    downloadLogic.downloadLyric(commonInput, musicPlayInfo.getLycUrl(), PathMgr.getInstance()
                        .genLyricDownloadFileFullPath(musicPlayInfo.getMusicCode(),
                            FileUtil.getFileExtension(musicPlayInfo.getLycUrl())));
                }
            }
        } else {
            PlayerListenerMgr.getInstance().onGetLryicFinish(null);
        }
    }

}
