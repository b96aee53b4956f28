/*
 * Downloads a lyric file for a Music on behalf of a subclass that implements onComplete and
 * onError. The IDownloadSupportCallback from getDownLoadCallback is given to the downloader, and
 * its error and completion events pass through notifyAsync to handleMsg, while file-info and
 * progress events are ignored. The first handled result sets isCancel, so at most one of
 * onComplete or onError reaches the subclass. cancel sets the same flag and removes pending
 * messages.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 下载歌词文件的 Asker 通知类
 *
 */
public abstract class LyricAsker {
    /**
     * 请求结果回调
     */
    private MyDownloadCallback mDownloadCallback;

    /**
     * Music 对象
     */
    private Music mMusic;

    /**
     * 请求失败
     */
    private static final int MSG_ERROR = 1;

    /**
     * 请求成功
     */
    private static final int MSG_COMPLETE = 2;

    /**
     * 构造函数
     *
     * @param m
     */
    public LyricAsker(Music m) {
        mMusic = m;
        mDownloadCallback = new MyDownloadCallback();
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.debug("LyricAsker cancel");
        // The flag is set first, so any message that survives the removal is still dropped by
        // handleMsg.
        mDownloadCallback.isCancel = true;
        // 取消消息
        mDownloadCallback.removeCallbacksAndMessages();
    }

    /**
     * 获取成功或失败, Handle 接收 Looper
     *
     * @return
     */
    public IDownloadSupportCallback getDownLoadCallback() {
        return mDownloadCallback;
    }

    /**
     * 获取 Music 对象, 供子类实现时可以获取
     *
     * @return
     */
    public Music getMusic() {
        return mMusic;
    }

    /**
     * 当 Error 时候的回调， 子类需要实现
     */
    public abstract void onError();

    /**
     * 歌词下载完成时候的回调
     *
     * @param url 歌词本地路径
     */
    public abstract void onComplete(String url);

    /**
     * 自定义 Handler 对象
     *
     */
    private class MyDownloadCallback extends INotify implements IDownloadSupportCallback {
        /**
         * 是否被取消
         */
        private boolean isCancel;

        @Override
        public void onError(int code, String msg) {
            notifyAsync(MSG_ERROR, null);
        }

        @Override
        public void onFileInfo(String name, String path, long totalSize) {
        }

        @Override
        public void onProgress(long size) {
        }

        @Override
        public void onComplete(String path) {
            notifyAsync(MSG_COMPLETE, path);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) {
                return;
            }
            switch (what) {
                case MSG_ERROR:
                    isCancel = true;
                    LyricAsker.this.onError();
                    break;
                case MSG_COMPLETE:
                    isCancel = true;
                    // The path is recorded on the Music before the subclass is told, so onComplete
                    // can also read it through getMusic.
                    mMusic.setLycPath((String) obj);
                    LyricAsker.this.onComplete((String) obj);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onCancel() {
            // Only sets the flag; queued messages stay queued but are dropped when they are
            // handled.
            isCancel = true;
        }
    }
}
