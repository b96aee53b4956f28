/*
 * Resolves a playable local file path for a track on a new background thread and hands it to the
 * player's callback. Plain files and missing paths are reported at once. DRM and RC4 files are
 * matched to a finished download task, then decrypted into a fresh temporary file. The first
 * progress event that finds the track's temp path still null reports that temp file, so playback
 * can begin before decryption ends. Later progress events track the decrypted length and carry out
 * a pending seek once enough is decrypted, and the finish event reports the temp path again, or
 * null on failure.
 */
package com.huawei.musiclogic.service.player.support.local;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.util.List;

public class GetLocalPathSupport implements IGetLocalPathSupport {
    private IGetLocalPathCallback mCallback;
    
    private static final String TAG = "GetLocalPathSupport";
    
    /**
     * 已解密进度超过跳转位置3s才允许跳转
     */
    private static final int CAN_SEEK_THRESHOLD_IN_MS = 3000;
    
    /**
     * Fetched once in the constructor; used only to look up finished download tasks whose stored
     * file is the source for DRM and RC4 decryption.
     */
    private IDownloadLogic mDownloadLogic;

    public GetLocalPathSupport(IGetLocalPathCallback callback) {
        this.mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        this.mCallback = callback;
    }
    
    /**
     * One task per getLocalPath call; the Music it receives is cast to MusicPlayInfo, so any other
     * Music subtype fails with ClassCastException.
     */
    private class GetLocalPathTask implements Runnable {
        private MusicPlayInfo mMusic;
        private IGetLocalPathSupportCallBack mCallback;

        public GetLocalPathTask(Music music, IGetLocalPathSupportCallBack callback) {
            this.mMusic = (MusicPlayInfo) music;
            this.mCallback = callback;
        }
        
        @Override
        public void run() {
            // DRM is tested before RC4, so a path that matches both checks takes the DRM branch.
            String localPath = mMusic.getLocalPath();
            Logger.i(TAG, "playerLogicTag, GetLocalPathTask, run begin, localPath: " + localPath + ", localType: " + mMusic.getLocalType());
            
            // A non-empty path that is neither DRM nor RC4 is played as it is.
            if (!StringUtil.isNullOrEmpty(localPath)) {
                // 如果是drm文件，则解密拷贝出一个临时文件再播
                if (PathMgr.getInstance().isDRMFile(localPath)) {
                    handleDrmFile(mMusic, mCallback);
                } else if (PathMgr.getInstance().isRC4File(localPath)) {
                    handleRC4File(mMusic, mCallback);
                } else {
                    mCallback.onLocalPathready(localPath);
                }
            } else {
                // 没有本地路径时，直接回调
                mCallback.onLocalPathready(localPath);
            }
        }
    }

    @Override
    public void cancel(Music music) {
        // Only logs; a task thread or decryption already started by getLocalPath keeps running and
        // may still call back.
        Logger.d(TAG, "playerLogicTag, cancel: " + music.getLocalPath());
    }

    @Override
    public void getLocalPath(Music music, IGetLocalPathSupportCallBack callback) {
        Logger.d(TAG, "playerLogicTag, getLocalPath: " + music.getLocalPath());
        // Clearing the temp path lets doDecryptProcess see the next progress event as the first
        // one and report the new temp file; a value left from an earlier request would block that
        // early report.
        music.setLocalTempPath(null);
        // A new thread per request; the callback is invoked from this thread or from the
        // decryption listener, never from the caller's thread.
        new Thread(new GetLocalPathTask(music, callback)).start();
    }

    /**
     * 加解密时，更新临时阶段性播放临时文件
     * @param callBack 播放器importSupport回调类对象
     * @param savedMusicContent 正在解密的音乐
     * @param decryptDstFilePath 临时文件播放路径
     * @param total 源文件长度
     * @param current 已加解密的长度
     */
    private void doDecryptProcess(IGetLocalPathSupportCallBack callBack, final MusicPlayInfo savedMusicContent, String decryptDstFilePath, final long total, final long current) {
        // An identity check against the player's current track, so progress from a decryption
        // started for a track that has since been switched away is dropped.
        Music curMusicContent = AudioPlayerHelper.getCurrentMusic();
        
        // 仍为当前播放的音乐时才处理，只在获得第一次回调时回调临时路径播放
        if (curMusicContent != null && curMusicContent == savedMusicContent) {
            // 持续更新临时文件播放长度
            savedMusicContent.setDecryptedLen(current);
            // Only reports the temp path while the track's temp path is still null, which
            // getLocalPath resets before each request.
            if (savedMusicContent.getLocalTempPath() == null) {
                // 加解密播放总长度总为源播放文件总长度
                // 临时文件播放时，更新音乐暂时均设置为文件长度总大小100%
                savedMusicContent.setTotalSize(total); 
                savedMusicContent.setDownloadedSize(total);
                
                // 更新临时文件播放路径
                callBack.onLocalPathready(decryptDstFilePath);
                Logger.d(TAG, "playerLogicTag, decryptRC4Music onProcess, onLocalPathready");
            }
            
            // 有待跳转的位置时，解密足够后再跳转播放
            if (savedMusicContent.getSeekPos() > 0) {
                // Maps decrypted bytes to a play position, e.g. duration 240000 ms, decrypted
                // 2000000 of 8000000 bytes gives 60000; with a seek target of 50000, 60000 >
                // 53000, so the seek runs.
                int decryptedPos = (int)(savedMusicContent.getDuration() * savedMusicContent.getDecryptedLen() / total);
                
                // 已解密播放位置大于指定播放位置+3s或者已解密播放位置不小于音乐总时长时，可以设置播放位置
                if (decryptedPos >  savedMusicContent.getSeekPos() + CAN_SEEK_THRESHOLD_IN_MS
                        || decryptedPos >= savedMusicContent.getDuration()) { 
                    Logger.d(TAG, "playerLogicTag, decryptRC4Music onProcess, can seek");
                    AudioPlayerHelper.seekAndPlay(savedMusicContent.getSeekPos());
                    // Resetting to zero stops later progress events from seeking again, since this
                    // block runs only while the seek position is positive.
                    savedMusicContent.setSeekPos(0);
                }
            }
        } else {
            // 切歌后，不再更新播放信息
            Logger.w(TAG, "playerLogicTag, decryptRC4Music onProcess, not the same music");
        }
    }
    
    /**
     * Offline tracks search finished offline tasks by present id; other tracks search finished
     * cache tasks, also keyed by the current URL type. Only the first match is used.
     */
    private void handleRC4File(final MusicPlayInfo music, final IGetLocalPathSupportCallBack callBack) {
        List<DownloadTask> downloadTaskList;

        if (music.isOffline()) {
            downloadTaskList = mDownloadLogic.queryFinishedOfflineDownloadTasks(AppTool.getPresentId(music.getMusicContent(), music.getMusicType()), null);
        } else {
            downloadTaskList = mDownloadLogic.queryFinishedCacheDownloadTasks(AppTool.getPresentId(music.getMusicContent(), music.getMusicType()), music.getCurUrlType(), null);
        }

        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            DownloadTask downloadTask = downloadTaskList.get(0);

            // get the decrypt path
            // called back before all the file is ready, write to temporary file
            MusicFileMgr.getInstance().decryptRC4Music(downloadTask.getLocalPath(), PathMgr.getInstance().genPlayTempFullPath(), downloadTask.getTotal(), new MusicFileMgr.IEnOrDecryptTaskListener() {

                @Override
                public void onProcess(final long total, final long current, String srcFilePath, String desFilePath) {
                    Logger.v(TAG, "playerLogicTag, decryptRC4Music onProcess, total:" + total + ", current:" + current + ", srcFilePath:" + srcFilePath + ", desFilePath:" + desFilePath);
                    doDecryptProcess(callBack, music, desFilePath, total, current);
                }

                @Override
                public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
                    Logger.d(TAG, "playerLogicTag, decryptRC4Music onFinish, isSuccess:" + isSuccess + ", srcFilePath: " + srcFilePath + ", desFilePath: " + desFilePath);
                    if (isSuccess) {
                        // The player can receive a path twice for one request: the temp path from
                        // the first progress event and this final one; a failed decryption reports
                        // null instead.
                        callBack.onLocalPathready(desFilePath);
                    } else {
                        callBack.onLocalPathready(null);
                    }
                }
            });
        } else {
            Logger.w(TAG, "playerLogicTag, handleRC4File, no downloadTask found");
            // With no finished task, the track's local path is cleared before null is reported.
            music.setLocalPath(null);
            
            callBack.onLocalPathready(null);
        }
    }

    private void handleDrmFile(final MusicPlayInfo music, final IGetLocalPathSupportCallBack callBack) {
        // DRM files are looked up only among finished purchase downloads; unlike RC4, no total
        // length is passed to the decryption.
        List<DownloadTask> downloadTaskList = mDownloadLogic.queryFinishedPurchaseDownloadTasks(AppTool.getPresentId(music.getMusicContent(), music.getMusicType()), null);

        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            DownloadTask downloadTask = downloadTaskList.get(0);

            String decryptDstFilePath = PathMgr.getInstance().genPlayTempFullPath();
            // called back before all the file is ready, write to temporary file
            MusicFileMgr.getInstance().decryptDRMMusic(downloadTask.getLocalPath(), decryptDstFilePath, new MusicFileMgr.IEnOrDecryptTaskListener() {

                @Override
                public void onProcess(final long total, final long current, String srcFilePath, String desFilePath) {
                    Logger.v(TAG, "playerLogicTag, decryptDRMMusic onProcess, total:" + total + ", current:" + current + ", srcFilePath:" + srcFilePath + ", desFilePath:" + desFilePath);
                    doDecryptProcess(callBack, music, desFilePath, total, current);
                }

                @Override
                public void onFinish(boolean isSuccess, String srcFilePath, String desFilePath) {
                    Logger.d(TAG, "playerLogicTag, decryptDRMMusic onFinish, isSuccess:" + isSuccess + ", srcFilePath: " + srcFilePath + ", desFilePath: " + desFilePath);

                    if (isSuccess) {
                        callBack.onLocalPathready(desFilePath);
                    } else {
                        callBack.onLocalPathready(null);
                    }
                }
            });
        } else {
            Logger.w(TAG, "playerLogicTag, handleDrmFile, no downloadTask found");
            music.setLocalPath(null);
            
            callBack.onLocalPathready(null);
        }
    }

}
