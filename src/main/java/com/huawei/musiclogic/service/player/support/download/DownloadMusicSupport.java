/*
 * Turns a requested track into a music-cache download task run by the download logic. It relays
 * that task's progress, completion and connection errors to the player's callback only while no
 * cancel is pending and the task's track is the current one. A completed download is RC4-encrypted
 * into the music cache. On success the task's stored local path is moved to the encrypted file,
 * the current track is marked finished, and the temporary file is deleted unless the current track
 * still plays from it. cancel raises a flag that silences further callbacks and removes the
 * temporary file when caching is off or encryption has finished.
 */
package com.huawei.musiclogic.service.player.support.download;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.HostedDownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.util.List;

public class DownloadMusicSupport implements IDownloadMusicSupport {
    private static final String TAG = "DownloadMusicSupport";

    private IDownloadMusicCallback mCallback;

    private IDownloadLogic mDownloadLogic;

    private IPlayerLogic mPlayerLogic;

    /**
     * One hoster shared by every DownloadMusicCallback this instance creates.
     */
    private CallbackHoster hoster = new CallbackHoster();

    /**
     * Cleared by each startDownload and set by cancel; the callbacks read it so that events
     * arriving after a cancel do not reach the player.
     */
    private boolean isCancel;

    public DownloadMusicSupport(IDownloadMusicCallback mCallback) {
        super();
        this.mCallback = mCallback;
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    public void cancel(Music music) {
        Logger.d(TAG,"playerLogicTag, cancel");
        isCancel = true;
        // The player is expected to pass MusicPlayInfo; any other Music type fails this cast.
        removeTempCacheMusic((MusicPlayInfo)music);
    }

    @Override
    public void pause(Music music) {

    }

    @Override
    public void startDownload(Music music, IDownloadSupportCallback callback) {
        isCancel = false;
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;
        // The task carries the track content, type, quality and URL type that identify this cache
        // entry.
        DownloadTask downloadTask = DownloadTask.genPlayTask(musicPlayInfo.getMusicContent(),
                musicPlayInfo.getMusicType(), musicPlayInfo.getCurQualityType(), musicPlayInfo.getCurUrlType());
        //取消上次未完成的缓存下载任务
        cancelUnfinishedCacheTask();

        // Unfinished cache tasks were removed just before this, so the new download does not
        // compete with leftover ones.
        downloadTask.setMusic(musicPlayInfo.getMusicContent());
        downloadTask.setUrl(musicPlayInfo.getRemoteUrl());
        CommonInput commonInput = new CommonInput(musicPlayInfo,null);
        // Each start wraps its own player callback in a fresh observer.
        commonInput.setDownloadTaskObserver(new DownloadMusicCallback(callback));
        mDownloadLogic.cacheMusic(commonInput, downloadTask);

        // 磁盘空间不足时，清除所有缓存音乐文件和下载任务缓存文件
        if (SystemUtil.needToClearStorage()) {

            // Under storage pressure, finished cache task records are cleared and every file under
            // the cache path is deleted, after the new download has been queued.
            mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
            FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
        }
    }

    /**
     * 取消上次未下载完成的缓存下载任务
     */
    private void cancelUnfinishedCacheTask(){
        List<DownloadTask> unfinishedCacheTaskList = mDownloadLogic.queryUnfinishedMusicCacheDownloadTask();
        // A null or empty result means there is nothing to remove.
        if(unfinishedCacheTaskList != null && !unfinishedCacheTaskList.isEmpty()){
            for(DownloadTask unfinishedCacheTask : unfinishedCacheTaskList){
                mDownloadLogic.removeTask(DownloadTask.DownloadType.MusicCache,unfinishedCacheTask.getTaskId());
            }
        }
    }

    /**
     * 判断当前任务对应的音乐是否是当前播放的音乐
     */
    private boolean isCurPlayMusic(DownloadTask downloadTask) {
        if (downloadTask != null && downloadTask.getMusic() != null) {
            // Only the music code is compared, so a task counts as current whenever its track's
            // code matches the playing one.
            return mPlayerLogic.isCurPlayMusic(downloadTask.getMusic().getMusicCode());
        }
        return false;
    }

    /**
     * 如果是边播边存，播放之前开启了一个临时存储文件，停止播放或播放完毕后需要判断临时存储文件是否需要删除<br/>
     */
    private void removeTempCacheMusic(MusicPlayInfo music) {
        Logger.d(TAG, "removeTempCacheMusic: " + music.getLocalPath());
        // 如果是边播边存
        if (PathMgr.getInstance().isCacheTmpFile(music.getLocalPath())) {
            // Only temporary play-while-caching files are considered; the file is deleted when the
            // config disables caching (default false) or encryption has already finished, and
            // otherwise kept for the encryption still in progress.
            boolean isEnableCache = ConfigMgr.getInstance().getBoolean(
                    "audio_play_cache_enabled",false);
            // 不开启缓存 或 缓存已完成
            if (!isEnableCache || music.isRc4EncryptFinish()) {
                FileUtil.deleteFile(music.getLocalPath());
            }
        }
    }

    private class DownloadMusicCallback extends HostedDownloadTaskObserver{
        IDownloadSupportCallback callback;



        public DownloadMusicCallback(IDownloadSupportCallback callback) {
            super(hoster);
            this.callback = callback;

        }

        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task) {
            if (task != null) {
                Logger.d(TAG, "DownloadMusicCallback, onProgress, total:" + task.getTotal() + ", current:"
                        + task.getCurrent() + ", downloadTempPath:" + task.getLocalPath());
                if(!isCancel){
                    if (isCurPlayMusic(task)) {
                        // File info is sent again with every progress event, so the player has the
                        // temporary path and total size before each byte count.
                        callback.onFileInfo(null, task.getLocalPath(),task.getTotal());
                        callback.onProgress(task.getCurrent());
                    }
                }
            }
        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onComplete(DownloadTask task) {
            if (task != null) {
                if(!isCancel){
                    if (isCurPlayMusic(task)) {
                        // 给原生层回调播放下载完成
                        callback.onComplete(task.getLocalPath());
                    }
                }
                // Encryption starts for every completed task, even after a cancel or when another
                // track is playing; only the player notification is gated.
                MusicFileMgr.getInstance().encryptRC4Music(task.getLocalPath(),
                        PathMgr.getInstance().genMusicCacheFullPath(), new EncryptRC4FileListener(task));
            }
        }

        @Override
        public void onCancel(DownloadTask task) {

        }

        @Override
        public void onConnError(DownloadTask task) {
            if(!isCancel){
                if (isCurPlayMusic(task)) {
                    // The stored error code is converted to an int before it is passed to the
                    // player.
                    callback.onError(StringUtil.getIntValue(task.getLastConnErrCode()), task.getLastConnErrMessage());
                }
            }
        }
    }

    /**
     * Carries the finished download task so that onFinish can update that task's record.
     */
    private class EncryptRC4FileListener implements MusicFileMgr.IEnOrDecryptTaskListener {
        DownloadTask downloadTask;

        public EncryptRC4FileListener(DownloadTask build) {
            this.downloadTask = build;
        }

        @Override
        public void onProcess(long total, long current, String srcFilePath, String desFilePath) {

        }

        @Override
        public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
            Logger.d(TAG,
                    "playerLogicTag, onEncryptTotalFinish, srcFilePath: " + srcFilePath + ", desFilePath:"
                            + desFilePath + ", isSuccess:" + isSuccess);
            // 如果是边播边存场景，必须等待整首加密完成才能标志缓存成功
            if (isSuccess) {
                // 加密完成后更新下载任务的本地路径为缓存文件
                mDownloadLogic.updateDownloadTaskLocalPath(DownloadTask.DownloadType.MusicCache,
                        downloadTask.getProvisionCode(), downloadTask.getUrlType(), downloadTask.getQualityType(),
                        desFilePath);
                // 加密成功后标记缓存成功
                MusicPlayInfo curPlayMusicInfo = mPlayerLogic.getCurPlayMusic();
                // The finish flag goes on the current track only when it is the one that was
                // encrypted.
                if (curPlayMusicInfo != null) {
                    if (isCurPlayMusic(downloadTask)) {
                        curPlayMusicInfo.setRc4EncryptFinish(true);
                    }
                    // The source file is kept while it is the current track's local path; in that
                    // case removeTempCacheMusic can delete it when cancel is called.
                    if (!srcFilePath.equals(curPlayMusicInfo.getLocalPath())) {
                        Logger.d(TAG,
                                "playerLogicTag, onEncryptTotalFinish, del temp file: " + srcFilePath);
                        FileUtil.deleteFile(srcFilePath);
                    }
                }
            }

        }
    }
}
