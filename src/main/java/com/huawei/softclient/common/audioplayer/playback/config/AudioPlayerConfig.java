/*
 * Collects player settings: feature switches are single bits ORed into mConfig, and most switches
 * come with the support object that implements the feature. Each open method taking a support
 * rejects null, stores the support and then sets its bit, so a set bit implies its support is
 * present; openLocalFilePlay and openRemoteFilePlay only set bits. The support getters throw
 * IllegalStateException when nothing was stored, so the matching isOpen method should be tested
 * before fetching. No method here clears a bit or turns a boolean back off, so an option once
 * enabled stays on for this instance.
 */
package com.huawei.softclient.common.audioplayer.playback.config;

import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadLyricSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPreDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;

public final class AudioPlayerConfig {
    /**
     * 打开本地缓存类型
     */
    public static final int CONFIG_OPEN_LOCAL_CACHE = 0x01;

    /**
     * 打开本地文件播放类型
     */
    public static final int CONFIG_OPEN_LOCAL_FILE_PLAY = 0x02;

    /**
     * 打开远程文件播放
     */
    public static final int CONFIG_OPEN_REMOTE_FILE_PLAY = 0x04;

    /**
     * 打开下载歌词
     */
    public static final int CONFIG_OPEN_LYRIC_DOWNLOAD = 0x08;

    /**
     * 打开请求远程地址支持
     */
    public static final int CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL = 0x10;

    /**
     * 打开询问本地地址支持
     */
    public static final int CONFIG_OPEN_ASK_LOCAL_PATH = 0x20;

    /**
     * 打开播放器在状态栏和锁屏界面的显示
     */
    public static final int CONFIG_OPEN_PLAY_NOTIFY = 0x40;

    /**
     * 恢复播放列表
     */
    public static final int CONFIG_OPEN_RESTORE_PLAY_LIST = 0x80;

    /**
     * 打开预下载
     */
    public static final int CONFIG_OPEN_PRE_DOWNLOAD_MUSIC = 0x100;

    /**
     * 打开播放引擎的日志
     */
    public static final int CONFIG_OPEN_PLAY_ENGINE_LOG = 0x200;

    /**
     * Off until enablePauseCache is called; nothing here turns it back off.
     */
    private boolean mIsPauseCacheEnabled;

    /**
     * Read by IAudioPlayerCallback's dispatcher on every event; when true, hooks are posted to
     * that callback's Handler instead of running on the event's thread.
     */
    private boolean mIsCallbackRunOnUIThread = false;

    private int mCustomPlayNotifiId;

    private PlayEngineParams mPlayEngineParams;

    private IGetLocalPathSupport mGetLocalPathSupport;

    private IGetRemoteUrlSupport mGetRemoteUrlSupport;

    private IDownloadMusicSupport mDownLoadSupport;

    private IPreDownloadMusicSupport mPreDownloadSupport;

    private IDownloadLyricSupport mDownloadLyricSupport;

    private IRestorePlayListSupport mRestorePlayListSupport;

    private IPlayNotifySupport mPlayNotifySupport;

    /**
     * Only meaningful after openPreDownloadMusic; stored as given with no range check, and 0 until
     * then.
     */
    private long mPreDownldMaxSize;

    /**
     * Bit set of enabled features; starts at 0 with everything off.
     */
    private int mConfig = 0;

    /**
     * Private so that instances come only from newConfig.
     */
    private AudioPlayerConfig() {

    }

    public boolean isPauseCacheEnabled() {
        return mIsPauseCacheEnabled;
    }

    public void enablePauseCache() {
        mIsPauseCacheEnabled = true;
    }

    public boolean isCallbackRunOnUIThread() {
        return mIsCallbackRunOnUIThread;
    }

    public void setCallbackRunOnUIThread() {
        // Events dispatched before this call ran on their own thread; only later ones are posted.
        mIsCallbackRunOnUIThread = true;
    }

    public static AudioPlayerConfig newConfig() {
        return new AudioPlayerConfig();
    }

    /**
     * Fails fast instead of returning null; only openAskLocalPath fills this field.
     */
    public IGetLocalPathSupport getAskLocalPathSupport() {
        if (mGetLocalPathSupport == null) {
            throw new IllegalStateException("GetLocalPathSupport is null !");
        }
        return mGetLocalPathSupport;
    }

    public IRestorePlayListSupport getRestorePlayListSupport() {
        if (mRestorePlayListSupport == null) {
            throw new IllegalStateException("RestorePlayListSupport is null !");
        }
        return mRestorePlayListSupport;
    }

    public IPreDownloadMusicSupport getPreDownloadSupport() {
        if (mPreDownloadSupport == null) {
            throw new IllegalStateException("RestorePlayListSupport is null !");
        }
        return mPreDownloadSupport;
    }

    public IGetRemoteUrlSupport getAskRemoteUrlSupport() {
        if (mGetRemoteUrlSupport == null) {
            throw new IllegalStateException("GetRemoteUrlSupport is null !");
        }
        return mGetRemoteUrlSupport;
    }

    public IDownloadLyricSupport getLyricDownloadSupport() {
        if (mDownloadLyricSupport == null) {
            throw new IllegalStateException("DownloadLyricSupport is null !");
        }
        return mDownloadLyricSupport;
    }

    /**
     * Pairs with openLocalCache, which is the only writer of mDownLoadSupport, and with
     * isOpenLocalCache for the check.
     */
    public IDownloadMusicSupport getMusicLocalCacheSupport() {
        if (mDownLoadSupport == null) {
            throw new IllegalStateException("DownloadSupport is null !");
        }
        return mDownLoadSupport;
    }

    public IPlayNotifySupport getPlayNotifySupport() {
        if (mPlayNotifySupport == null) {
            throw new IllegalStateException("PlayNotifySupport is null !");
        }
        return mPlayNotifySupport;
    }

    /**
     * Example: after openLocalCache and openRemoteFilePlay, mConfig is 0x01 | 0x04 = 0x05, so 0x05
     * & 0x20 is 0 and this returns false while isOpenRemoteFilePlay returns true.
     */
    public boolean isOpenAskLocalPath() {
        return (mConfig & CONFIG_OPEN_ASK_LOCAL_PATH) == CONFIG_OPEN_ASK_LOCAL_PATH;
    }

    public boolean isOpenPlayNotify() {
        return (mConfig & CONFIG_OPEN_PLAY_NOTIFY) == CONFIG_OPEN_PLAY_NOTIFY;
    }

    public boolean isOpenLocalCache() {
        return (mConfig & CONFIG_OPEN_LOCAL_CACHE) == CONFIG_OPEN_LOCAL_CACHE;
    }

    public void setCustomPlayNotifiId(int customPlayNotifiId) {
        mCustomPlayNotifiId = customPlayNotifiId;
    }

    /**
     * Returns 0 until setCustomPlayNotifiId is called.
     */
    public int getCustomePlayNotifiId() {
        return mCustomPlayNotifiId;
    }

    public boolean isOpenLocalFilePlay() {
        return (mConfig & CONFIG_OPEN_LOCAL_FILE_PLAY) == CONFIG_OPEN_LOCAL_FILE_PLAY;
    }

    public boolean isOpenPreDownload() {
        return (mConfig & CONFIG_OPEN_PRE_DOWNLOAD_MUSIC) == CONFIG_OPEN_PRE_DOWNLOAD_MUSIC;
    }

    public boolean isOpenLyricDownload() {
        return (mConfig & CONFIG_OPEN_LYRIC_DOWNLOAD) == CONFIG_OPEN_LYRIC_DOWNLOAD;
    }

    public boolean isOpenRemoteFilePlay() {
        return (mConfig & CONFIG_OPEN_REMOTE_FILE_PLAY) == CONFIG_OPEN_REMOTE_FILE_PLAY;
    }

    public boolean isOpenRequestRemoteUrl() {
        return (mConfig & CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL) == CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL;
    }

    public boolean isOpenRestorePlayList(){
        return (mConfig & CONFIG_OPEN_RESTORE_PLAY_LIST) == CONFIG_OPEN_RESTORE_PLAY_LIST;
    }

    /**
     * 配置获取本地地址支持
     */
    public boolean openAskLocalPath(IGetLocalPathSupport gs) {
        if (gs == null) {
            throw new IllegalStateException("GetRemoteUrlSupport is null !");
        }
        mGetLocalPathSupport = gs;
        // The bit is set only after the null check passes, so a rejected call leaves the
        // configuration unchanged.
        mConfig |= CONFIG_OPEN_ASK_LOCAL_PATH;
        return true;
    }

    /**
     * 配置恢复播放列表
     */
    public boolean openRestorePlayList(IRestorePlayListSupport gs) {
        if (gs == null) {
            throw new IllegalStateException("RestorePlayListSupport is null !");
        }
        mRestorePlayListSupport = gs;
        mConfig |= CONFIG_OPEN_RESTORE_PLAY_LIST;
        return true;
    }

    /**
     * 配置打开预下载，以及能预下载歌曲的最大容量
     */
    public boolean openPreDownloadMusic(IPreDownloadMusicSupport gs, long preDownldMaxSize) {
        // The support and the size limit are set together in one step; preDownldMaxSize is stored
        // as given.
        if (gs == null) {
            throw new IllegalStateException("PreDownloadMusicSupport is null !");
        }
        mPreDownloadSupport = gs;
        mPreDownldMaxSize = preDownldMaxSize;
        mConfig |= CONFIG_OPEN_PRE_DOWNLOAD_MUSIC;
        return true;
    }

    public long getPreDownldMaxSize(){
        return mPreDownldMaxSize;
    }

    /**
     * 配置打开获取远程地址支持
     */
    public boolean openInquiryRemoteUrlIfNotExist(IGetRemoteUrlSupport gs) {
        if (gs == null) {
            throw new IllegalArgumentException("GetRemoteUrlSupport is null !");
        }
        mGetRemoteUrlSupport = gs;
        mConfig |= CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL;
        return true;
    }

    /**
     * 配置打开一首歌缓存下载支持
     */
    public boolean openLocalCache(IDownloadMusicSupport ds) {
        if (ds == null) {
            throw new IllegalArgumentException("DownloadSupport is null !");
        }
        mDownLoadSupport = ds;
        mConfig |= CONFIG_OPEN_LOCAL_CACHE;
        return true;
    }

    /**
     * 配置打开播放本地缓存
     */
    public boolean openLocalFilePlay() {
        // This switch needs no support object, so it has no getter that could throw.
        mConfig |= CONFIG_OPEN_LOCAL_FILE_PLAY;
        return true;
    }

    public void setPlayEngineParams(PlayEngineParams engineParams) {
        if (engineParams == null) {
            throw new IllegalArgumentException("PlayEngineParams is null !");
        }
        mPlayEngineParams = engineParams;
    }

    /**
     * Returns null until setPlayEngineParams is called, since the setter is the only writer and it
     * rejects null.
     */
    public PlayEngineParams getPlayEngineParams() {
        return mPlayEngineParams;
    }

    /**
     * 配置打开歌词下载支持
     */
    public boolean openLyricDownload(IDownloadLyricSupport ds) {
        if (ds == null) {
            throw new IllegalArgumentException("DownloadLyricSupport is null !");
        }
        mDownloadLyricSupport = ds;
        mConfig |= CONFIG_OPEN_LYRIC_DOWNLOAD;
        return true;
    }

    /**
     * 配置打开远程文件播放
     */
    public boolean openRemoteFilePlay() {
        mConfig |= CONFIG_OPEN_REMOTE_FILE_PLAY;
        return true;
    }

    /**
     * 配置打开锁屏和状态栏控制歌曲播放的UI上体现
     */
    public void openPlayNotify(IPlayNotifySupport playNotifySupport) {
        // Unlike the other open methods this one returns nothing; it still rejects null before
        // touching any state.
        if (playNotifySupport == null) {
            throw new IllegalArgumentException("playNotifySupport cannot be null");
        }

        mPlayNotifySupport = playNotifySupport;
        mConfig |= CONFIG_OPEN_PLAY_NOTIFY;
    }
}
