/*
 * Supplies a lyric file path for a music item while keeping at most one pending download in static
 * state. prepare cancels any earlier download and answers at once when the music's lyric file
 * already exists. Otherwise, when lyric download is on, it starts a download through the config's
 * LyricDownloadSupport with a LyricAsker that forwards the result to the callback. cancelPrepare
 * tells the support to cancel unless the last download failed, then cancels the asker.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.LyricAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

/**
 * @function 获取歌词文件：歌词已在本地则直接回调，否则在开启歌词下载时去下载，得到歌词后回调
 */
public class AskLyricFile {

    private static boolean mIsError = false;

    private static LyricAsker mDownloadLyric;

    private AskLyricFile() {
    }

    public static synchronized void cancelPrepare(Music music,
                                                  AudioPlayerConfig config) {
        // Returns early when no asker is held; onComplete drops the reference, so a finished
        // download is not cancelled.
        if (mDownloadLyric == null) {
            return;
        }

        // 如果下载失败，则不需要取消下载
        if (config.isOpenLyricDownload() && !mIsError) {
            config.getLyricDownloadSupport().cancel(music);
        }
        mIsError = false;

        if (mDownloadLyric != null) {
            mDownloadLyric.cancel();
            mDownloadLyric = null;
        }
    }

    public static boolean isError() {
        return mIsError;

    }

    public static synchronized void prepare(final Music music,
                                     AudioPlayerConfig config,
                                     final LyricReadyCallback callback) {
        mIsError = false;

        if (mDownloadLyric != null) {
            mDownloadLyric.cancel();
            mDownloadLyric = null;
        }

        // A null music is reported as an error right away.
        if (music == null) {
            mIsError = true;
            callback.onError();
            return;
        }

        // 如果歌词文件已经存在，则不再去获取
        if (music.getLycPath() != null
                && FileUtils.isFileExist(music.getLycPath())) {
            callback.onReady(music.getLycPath());
            return;
        }

        // 获取歌词文件
        if (config == null) {
            return;
        }

        // 不需要获取歌词
        if (!config.isOpenLyricDownload()
                || null == config.getLyricDownloadSupport()) {
            return;
        }
        mDownloadLyric = new LyricAsker(music) {

            @Override
            public void onComplete(String lycPath) {
                mIsError = false;
                callback.onReady(lycPath);
                // The asker is dropped only on success; after onError it stays, so cancelPrepare
                // still runs but skips the support cancel because mIsError is true.
                mDownloadLyric = null;
            }

            @Override
            public void onError() {
                mIsError = true;
                callback.onError();
            }
        };
        config.getLyricDownloadSupport().startDownload(music,
                mDownloadLyric.getDownLoadCallback());
    }

    public interface LyricReadyCallback {
        /**
         * 准备好
         * 
         * @param lycPath
         *            歌词路径
         */
        void onReady(final String lycPath);

        /**
         * 错误回调
         */
        void onError();
    }
}
