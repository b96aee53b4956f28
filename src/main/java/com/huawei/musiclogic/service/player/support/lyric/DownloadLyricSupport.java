/*
 * Starts lyric downloads for the track being played and hands the saved file path to the player's
 * callback. startDownload skips radio playback, local tracks and tracks with no lyric URL;
 * otherwise it asks the download logic to save the lyric under a path built from the music code
 * and the URL's extension. Results arrive through an inner observer hosted by this object's
 * CallbackHoster. They are forwarded only when not cancelled and only when the task URL still
 * equals the current track's lyric URL.
 */
package com.huawei.musiclogic.service.player.support.lyric;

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
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadLyricSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.download.data.DownloadItem;

public class DownloadLyricSupport implements IDownloadLyricSupport {
    private static final String TAG = "DownloadLyricSupport";
    /**
     * Passed to the super constructor of every DownloadLyricCallback this instance creates.
     */
    private CallbackHoster hoster = new CallbackHoster();
    private IDownloadLyricCallback mCallback;
    private IPlayerLogic mPlayerLogic;
    private IDownloadLogic mDownloadLogic;
    /**
     * One flag for every observer: cancel sets it and each startDownload clears it, so an older
     * download that finishes after a newer start is forwarded if its URL matches the current
     * track.
     */
    private boolean isCancel;
    private DownloadItem mCurDownloadItem;

    public DownloadLyricSupport(IDownloadLyricCallback callback) {
        this.mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        this.mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        this.mCallback = callback;
    }

    @Override
    public void cancel(Music music) {
        Logger.d(TAG, "cancel !");
        isCancel = true;
    }

    @Override
    public void startDownload(Music music, IDownloadSupportCallback callback) {
        isCancel = false;

        // Checked before the cast, so during radio playback the Music object is never cast to
        // MusicPlayInfo.
        if (mPlayerLogic.isRadioPlaying()) {
            Logger.d(TAG, "startDownload, isRadioPlaying, do not download lyric");
        } else {
            MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;

            // 如果是本地音乐播放，不需要下载歌词
            if (musicPlayInfo.getPlayDataType() == MusicPlayConstant.PlayDataType.local) {
                return;
            }

            Logger.d(TAG, "startDownload lyric = " + musicPlayInfo.getLycUrl());
            if (!StringUtil.isNullOrEmpty(musicPlayInfo.getLycUrl())) {
                CommonInput input = new CommonInput(musicPlayInfo, null);
                input.setDownloadTaskObserver(new DownloadLyricCallback(callback));
                // The extension is taken from the lyric URL, and the file name is built from the
                // music code.
                mDownloadLogic.downloadLyric(input, musicPlayInfo.getLycUrl(),
                        PathMgr.getInstance().genLyricDownloadFileFullPath(musicPlayInfo.getMusicCode(), FileUtil.getFileExtension(musicPlayInfo.getLycUrl())));
            }
        }
    }

    /**
     * Matches by lyric URL only; a null task, null task URL or no current track gives false, and
     * two tracks sharing one lyric URL both match.
     */
    private boolean isCurPlayMusic(DownloadTask downloadTask) {

        if (downloadTask != null && downloadTask.getUrl() != null) {
            Logger.d(TAG, "isCurPlayMusic, downloadTask.getUrl(): " + downloadTask.getUrl());
            MusicPlayInfo curMusicPlayInfo = mPlayerLogic.getCurPlayMusic();
            Logger.d(TAG, "isCurPlayMusic, curMusicPlayInfo: " + curMusicPlayInfo);
            if (curMusicPlayInfo != null) {
                return downloadTask.getUrl().equals(curMusicPlayInfo.getLycUrl());
            }
        }

        return false;
    }

    // ----------------内部类------------------------
    private class DownloadLyricCallback extends HostedDownloadTaskObserver {

        IDownloadSupportCallback callback;

        public DownloadLyricCallback(IDownloadSupportCallback callback) {
            super(hoster);
            this.callback = callback;
        }

        /**
         * Start, progress, pause and cancel events are ignored; only completion and connection
         * errors reach the player.
         */
        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task) {

        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onComplete(DownloadTask task) {

            if (task != null) {
                Logger.d(TAG, "DownloadLyricCallback, onComplete: " + task.getLocalPath() + ", " + task.getMusic() + ", " + isCancel);
                if (!isCancel) {
                    if (isCurPlayMusic(task)) {
                        Logger.d(TAG, "DownloadLyricCallback, isCurPlayMusic: " + task.getLocalPath() + ", " + task.getMusic());
                        // The lyric path is stored on the current track before the player callback
                        // is told.
                        mPlayerLogic.getCurPlayMusic().setLycPath(task.getLocalPath());
                        callback.onComplete(task.getLocalPath());
                    }
                }
            }
        }

        @Override
        public void onCancel(DownloadTask task) {

        }

        @Override
        public void onConnError(DownloadTask task) {
            // isCurPlayMusic returns false for a null task, so the task fields are read only after
            // a match; the error code string is converted to an int for the callback.
            if (!isCancel) {
                if (isCurPlayMusic(task)) {
                    callback.onError(StringUtil.getIntValue(task.getLastConnErrCode()), task.getLastConnErrMessage());
                }
            }
        }
    }
}
