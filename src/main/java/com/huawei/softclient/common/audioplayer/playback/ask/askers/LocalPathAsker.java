/*
 * Wraps a request for a Music's local file path: a subclass supplies onReady and onError, and the
 * object from getCallback is handed to whatever performs the lookup. A path result goes through
 * notifyAsync and arrives in handleMsg. There the isCancel flag lets only the first result
 * through. cancel sets the same flag and drops queued messages, so no path is delivered after it.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 请求本地文件路径的 Asker 通知类
 *
 */
public abstract class LocalPathAsker {
    /**
     * 请求结果回调
     */
    private MyCallback mCallback;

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
     * @param m
     */
    public LocalPathAsker(Music m) {
        mMusic = m;
        // One callback per asker, so getCallback and cancel act on the same flag and the same
        // message queue.
        mCallback = new MyCallback();
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.debug("LocalPathAsker cancel");
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    /**
     * 获取成功或失败, Handle 接收 Looper
     * @return
     */
    public IGetLocalPathSupportCallBack getCallback() {
        return mCallback;
    }

    /**
     * 获取 Music 对象, 供子类实现时可以获取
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
     * 请求到 URL 串时候的回调
     * @param url
     */
    public abstract void onReady(String url);

    /**
     * 自定义 Handler 对象
     *
     */
    private class MyCallback extends INotify implements IGetLocalPathSupportCallBack {
        /**
         * 是否被取消
         */
        private boolean isCancel;

        @Override
        public void onError() {
            // Errors skip notifyAsync and the isCancel check, so onError runs on the caller's
            // thread even after cancel or a delivered path.
            LocalPathAsker.this.onError();
        }

        @Override
        public void onLocalPathready(String localpath) {
            notifyAsync(MSG_COMPLETE, localpath);
        }

        @Override
        protected void handleMsg(int what, Object obj) {

            // Set by cancel or by an earlier result; once true, every later message is dropped.
            if (isCancel) {
                return;
            }

            switch (what) {
                case MSG_ERROR:
                    isCancel = true;
                    LocalPathAsker.this.onError();
                    break;
                case MSG_COMPLETE:
                    isCancel = true;
                    LocalPathAsker.this.onReady((String) obj);
                    break;
                default:
                    break;
            }
        }

    }
}
