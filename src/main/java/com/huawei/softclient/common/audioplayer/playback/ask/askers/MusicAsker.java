/*
 * Tracks a music file download for a subclass that implements onProgress, onError and onComplete.
 * The downloader is given getDownLoadCallback, and each of its events is wrapped and passed to
 * notifyAsync, then applied in handleMsg. File info fills mTotalSize and the Music's local path
 * and size, and progress updates mDownloadSize and reports it. An error or completion sets
 * isCanceled and reaches the subclass once. The getters read the sizes kept by handleMsg, and
 * restart clears the flag so later events are handled again.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 下载音乐文件的 Asker 通知类
 *
 */
public abstract class MusicAsker {
    /**
     * 请求结果回调
     */
    private MyDownloadCallback mDownloadCallback;

    /**
     * Music 对象
     */
    private Music mMusic;

    /**
     * 已下载的大小
     */
    private long mDownloadSize;

    /**
     * 总的大小
     */
    private long mTotalSize;

    /**
     * 获取文件的信息返回
     */
    private static final int MSG_FILE_INFO = 1;

    /**
     * 获取进度
     */
    private static final int MSG_PROGRESS = 2;

    /**
     * 请求失败
     */
    private static final int MSG_ERROR = 3;

    /**
     * 请求成功
     */
    private static final int MSG_COMPLETE = 4;

    /**
     * 构造函数
     *
     * @param m
     */
    public MusicAsker(Music m) {
        mMusic = m;
        mDownloadCallback = new MyDownloadCallback();
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.debug("MusicAsker cancel");
        mDownloadCallback.isCanceled = true;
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
     * 获取已下载的百分比
     *
     * @return
     */
    public float getDownloadPercent() {
        // 可能mTotalSize为0
        return mTotalSize == 0 ? 0 : mDownloadSize / (float) mTotalSize;
    }

    /**
     * 获取当前下载的大小
     *
     * @return
     */
    public long getDownloadSize() {
        return mDownloadSize;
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
     * 获取文件总大小
     *
     * @return
     */
    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * 重新启动 Asker
     */
    public void restart() {
        // Only clears the flag; messages that cancel removed are not restored, and mDownloadSize
        // and mTotalSize keep their last values.
        mDownloadCallback.isCanceled = false;
    }

    /**
     * 进度的回调， 子类需要实现
     *
     * @param localPath    本地路径
     * @param downloadSize 已下载的大小
     * @param totlaSize    总的大小
     */
    public abstract void onProgress(String localPath, long downloadSize, long totlaSize);

    /**
     * 当 Error 时候的回调， 子类需要实现
     *
     * @param errorCode 错误号
     */
    public abstract void onError(int errorCode);

    /**
     * 下载完成时候的回调
     *
     * @param path
     */
    public abstract void onComplete(String path);

    /**
     * 自定义 Handler 对象
     *
     */
    private class MyDownloadCallback extends INotify implements IDownloadSupportCallback {
        /**
         * 是否被取消
         */
        private boolean isCanceled;

        @Override
        public void onError(int code, String msg) {
            notifyAsync(MSG_ERROR, code);
        }

        @Override
        public void onFileInfo(String name, String path, long totalSize) {
            // Download size is 0 here, and only path and totalSize are read from this FileInfo.
            notifyAsync(MSG_FILE_INFO, new FileInfo(path, 0, totalSize));
        }

        @Override
        public void onProgress(long size) {
            // Only downloadSize matters here; the path and total come from the earlier file-info
            // message.
            notifyAsync(MSG_PROGRESS, new FileInfo(null, size, 0));
        }

        @Override
        public void onComplete(String path) {
            notifyAsync(MSG_COMPLETE, path);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCanceled) {
                LogUtils.debug("MusicAsker handleMsg isCanceled:" + what);
                // Also empties the rest of the queue, so the remaining events are discarded at
                // once instead of one by one.
                removeCallbacksAndMessages();
                return;
            }
            switch (what) {
                case MSG_FILE_INFO:
                    FileInfo f1 = (FileInfo) obj;
                    mTotalSize = f1.totalSize;
                    // Storing the path here lets each later progress report read it back through
                    // mMusic.getLocalPath().
                    mMusic.setLocalPath(f1.path);
                    mMusic.setTotalSize(f1.totalSize);
                    break;
                case MSG_PROGRESS:
                    FileInfo f = (FileInfo) obj;
                    mDownloadSize = f.downloadSize;
                    // If file info has not arrived yet, mTotalSize is still 0 and the path is
                    // whatever the Music already held.
                    MusicAsker.this.onProgress(mMusic.getLocalPath(), mDownloadSize, mTotalSize);
                    break;
                case MSG_ERROR:
                    isCanceled = true;

                    // The code was boxed to Integer when onError passed it to notifyAsync.
                    int errCode = (Integer) obj;
                    MusicAsker.this.onError(errCode);
                    break;
                case MSG_COMPLETE:
                    isCanceled = true;
                    // The completed path replaces the one set from file info.
                    mMusic.setLocalPath((String) obj);
                    MusicAsker.this.onComplete((String) obj);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Carries one event's values from the callback method to handleMsg; each message kind fills
     * only the fields it uses.
     */
    private class FileInfo {
        String path;
        long downloadSize;
        long totalSize;

        public FileInfo(String path, long downloadSize, long totalSize) {
            this.path = path;
            this.downloadSize = downloadSize;
            this.totalSize = totalSize;
        }
    }
}
