/*
 * Requests a local path for a music item through the config's AskLocalPathSupport and reports the
 * answer to a listener, keeping one pending request in static state shared by all callers. ask
 * cancels any earlier asker, clears the music's remote url and temp path, and hands a new
 * LocalPathAsker's callback to the support. That asker's onReady or onError updates the music and
 * the asking and error flags before notifying the listener. clearAsk cancels the pending asker,
 * tells the support to cancel, and deletes the temp file when the path was fetched asynchronously.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.LocalPathAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;

/**
 * @function 如果开启了缓存，播放前要获取本地缓存路径
 */
public class AskLocalPath {
    /**
     * Set true by ask; onReady, onError and clearAsk set it back to false.
     */
    private static boolean mIsAsking = false;
    private static boolean mIsError = false;

    private static LocalPathAsker mAsker;

    private AskLocalPath() {
    }

    /**
     * 询问本地地址
     * 
     * @param music
     *            {@link Music}
     * @param listener
     *            {@link AskLocalPathListener}
     */
    public static synchronized void ask(final Music music, AudioPlayerConfig config,
                                        final AskLocalPathListener listener) {
        mIsAsking = true;
        mIsError = false;
        // Only one asker is kept, so the previous one is cancelled before being replaced.
        if (mAsker != null) {
            mAsker.cancel();
        }
        // Resets the remote url and temp path before asking, so values from an earlier request are
        // not reused.
        music.setRemoteUrl(null, 1);
        music.setLocalTempPath(null);
        mAsker = new LocalPathAsker(music) {

            @Override
            public void onError() {
                LogUtils.debug("AskLocalPath -- onError -- ");
                if (music != null) {
                    music.setGetLocalTempPath(false);
                }
                mIsAsking = false;
                mIsError = true;
                listener.onError();
            }

            @Override
            public void onReady(String path) {
                if (music != null) {
                    music.setLocalTempPath(path);
                }
                music.setGetLocalTempPath(false);
                mIsError = false;
                mIsAsking = false;
                listener.onReady(music, path);
            }
        };
        config.getAskLocalPathSupport().getLocalPath(music, mAsker.getCallback());
    }

    /**
     * 清理playurl缓存
     */
    public static synchronized void clearAsk(Music music,
                                             AudioPlayerConfig config) {
        LogUtils.debug("AskLocalPath clearAsk begin");
        // When no asker exists, nothing is cleaned and the support is not told to cancel.
        if (mAsker == null) {
            return;
        }
        mAsker.cancel();
        mAsker = null;
        mIsAsking = false;
        mIsError = false;
        if (null == music) {
            LogUtils.debug("AskLocalPath clearAsk music is null");
            return;
        }
        // The music flag is reset and the support is told to cancel before the temp file is
        // considered.
        music.setGetLocalTempPath(false);
        config.getAskLocalPathSupport().cancel(music);
        if (!music.isAsyncGetLocalPath()) {
            LogUtils.debug("AskLocalPath clearAsk is not asyn get local path");
            return;
        }

        // The temp file is deleted only when the path was fetched asynchronously and is non-empty.
        if (StringUtil.isNullOrEmpty(music.getLocalTempPath())) {
            LogUtils.debug("AskLocalPath clearAsk local temp path is null");
            return;
        }

        FileUtil.deleteFile(new File(music.getLocalTempPath()));
        music.setLocalTempPath(null);
    }

    /**
     * 是否正在询问本地地址
     */
    public static boolean isAsking() {
        return mIsAsking;
    }

    public static boolean isError() {
        return mIsError;
    }

    public interface AskLocalPathListener {
        /**
         * 准备好
         * 
         * @param music
         *            {@link Music}
         * @param path
         *            播放地址
         */
        void onReady(Music music, String path);

        /**
         * 失败
         */
        void onError();
    }
}
