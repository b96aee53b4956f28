/*
 * Asks for a Music's remote play URL for a subclass implementing onReady, onError and onCanceled.
 * Of the callbacks from getCallback, only a ready URL goes through notifyAsync to handleMsg. There
 * the first URL is stored on the Music with setRemoteUrl and then given to onReady. Errors and
 * cancellations go to the subclass directly, and cancel sets isCancel and removes queued messages,
 * which stops a URL from being delivered afterward.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 请求远程 URL 默认的一个备案
 *
 */
public abstract class RemoteUrlAsker {
    /**
     * 请求结果回调
     */
    private MyCallback mCallback;

    /**
     * 请求成功
     */
    private static final int MSG_COMPLETE = 2;

    /**
     * Music 对象
     */
    private Music mMusic;

    /**
     * 构造函数
     *
     * @param m
     */
    public RemoteUrlAsker(Music m) {
        mMusic = m;
        // Created once, so the object from getCallback and the flag that cancel sets are the same
        // one.
        mCallback = new MyCallback();
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.debug("RemoteUrlAsker cancel");
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    /**
     * 获取成功或失败, Handle 接收 Looper
     *
     * @return
     */
    public IGetRemoteUrlSurportCallBack getCallback() {
        return mCallback;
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
    public abstract void onError(int errorCode);

    /**
     * 请求到 URL 串时候的回调
     *
     * @param url
     */
    public abstract void onReady(String url);

    /**
     * 回调当前Music对象
     *
     * @param m
     */
    public abstract void onCanceled(Music m);

    /**
     * 自定义 Handler 对象
     *
     */
    private class MyCallback extends INotify implements IGetRemoteUrlSurportCallBack {
        /**
         * 是否被取消
         */
        private boolean isCancel;

        @Override
        public void onError(int extraCode) {
            // Called directly, not through the message queue, so isCancel does not block it.
            RemoteUrlAsker.this.onError(extraCode);
        }

        @Override
        public void onUrlready(String url) {
            notifyAsync(MSG_COMPLETE, url);
        }

        @Override
        public void onCanceled(Music m) {
            // Also forwarded directly; the flag is neither checked nor set.
            RemoteUrlAsker.this.onCanceled(m);
        }

        @Override
        protected void handleMsg(int what, Object obj) {

            if (isCancel) {
                return;
            }

            switch (what) {
                case MSG_COMPLETE:
                    // Set before the callbacks, so a second URL message is dropped.
                    isCancel = true;
                    mMusic.setRemoteUrl((String) obj, 0);
                    RemoteUrlAsker.this.onReady((String) obj);
                    break;
                default:
                    break;
            }
        }

    }
}
