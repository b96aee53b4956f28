/*
 * Turns player events into calls on abstract hooks that a subclass implements, optionally moving
 * them to another thread first. Each public notifier packs its arguments into one object (a Music,
 * a String, a boxed value, an Object array or a PairOfNumber) and passes it with an integer id to
 * MsgNotifier. MsgNotifier reads the config on every call and either posts a Runnable to mHandler
 * or dispatches at once on the calling thread. doHandleMsg then unpacks the object by id and calls
 * the matching hook, while beginLoadMusic bypasses this path because its hook returns an answer.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import android.os.Handler;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public abstract class IAudioPlayerCallback {
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this callback; subclasses must be created on the main thread for posted hooks to
     * reach the UI, and construction fails on a thread without a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Message ids must stay distinct because doHandleMsg switches on them; an id with no matching
     * case is dropped silently.
     */
    private static final int ID_PLAY = 0;

    private static final int ID_PAUSE = 1;

    private static final int ID_STOP = 2;

    private static final int ID_COMPLETE = 3;

    private static final int ID_ERROR = 4;

    private static final int ID_CHANGE = 5;

    private static final int ID_PROCESS = 6;

    private static final int ID_LYRIC = 7;

    private static final int ID_BUFFER = 8;

    private static final int ID_INIT_SUCCESS = 9;

    private static final int ID_INIT_FAILED = 10;

    private static final int ID_ASK_REMOTE_URL_BEGIN = 11;

    private static final int ID_ASK_REMOTE_URL_ERROR = 12;

    private static final int ID_ASK_REMOTE_URL_READY = 13;

    private static final int ID_ASK_REMOTE_URL_CANCELED = 14;



    private MsgNotifier mNotifier = new MsgNotifier();

    protected abstract void onPlaying(Music music);

    protected abstract void onPaused(Music music);

    protected abstract void onStoped(Music music);

    protected abstract void onComplete(Music music);

    /**
     * 缓冲
     */
    protected abstract void onBuffering(int bufferingProgress);

    protected abstract void onChange(Music from, Music to);

    protected abstract void onProcess(Music music, int position, int duration);

    protected abstract void onLyricReady(String path);

    protected abstract void onError(Music music, int type, int resId);

    protected abstract void onAudioPlayerInitSuccess(boolean isRestore);

    protected abstract void onAudioPlayerInitFailed(int what, int extra);

    protected abstract void onTotalBuffering(Music music, int persent);

    protected abstract void onAskRemoteUrlBegin(Music music);

    protected abstract void onAskRemoteUrlError(Music music);

    protected abstract void onAskRemoteUrlReady(Music music);

    protected abstract boolean onBeginLoadMusic(Music from, Music to);

    protected abstract void onAskRemoteUrlCanceled(Music music);

    public void playing(Music music) {
        mNotifier.handleMsg(ID_PLAY, music);
    }

    public void initSucess(boolean isRestorePlayer) {
        mNotifier.handleMsg(ID_INIT_SUCCESS, isRestorePlayer);
    }

    public void paused(Music music) {
        mNotifier.handleMsg(ID_PAUSE, music);
    }

    public void stop(Music music) {
        mNotifier.handleMsg(ID_STOP, music);
    }
    public void initFailed(int what, int extra) {
        // The two ints travel in p and d of a PairOfNumber with m left null, and come back out in
        // the same order in onAudioPlayerInitFailed.
        mNotifier.handleMsg(ID_INIT_FAILED, new PairOfNumber(what, extra));
    }

    public void complete(Music music) {
        mNotifier.handleMsg(ID_COMPLETE, music);
    }

    public void change(Music from, Music to) {
        // Packed as a two-element array, index 0 the outgoing track and index 1 the incoming one;
        // doHandleMsg reads them by those positions.
        mNotifier.handleMsg(ID_CHANGE, new Object[] {from, to});
    }

    public void error(Music music, int type, int resId) {
        mNotifier.handleMsg(ID_ERROR, new PairOfNumber(music, type, resId));
    }

    /**
     * Example: process(song, 30000, 180000) stores m=song, p=30000, d=180000 and reaches
     * onProcess(song, 30000, 180000).
     */
    public void process(Music music, int position, int duration) {
        mNotifier.handleMsg(ID_PROCESS, new PairOfNumber(music, position, duration));
    }

    public void lyricReady(String srcPath) {
        mNotifier.handleMsg(ID_LYRIC, srcPath);
    }

    public void buffer(int percentage) {
        LogUtils.debug("IAudioPlayerCallback buffer:" + percentage);
        mNotifier.handleMsg(ID_BUFFER, percentage);
    }

    /**
     * 开始请求远程歌曲下载地址
     */
    public void askRemoteUrlBegin(Music music) {
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_BEGIN, music);
    }

    /**
     * 取消请求远程歌曲下载地址
     */
    public void askRemoteUrlCanceled(Music music) {
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_CANCELED, music);
    }

    /**
     * 请求远程歌曲下载地址成功
     */
    public void askRemoteUrlReady(Music music) {
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_READY, music);
    }

    /**
     * 请求远程歌曲下载地址出错
     */
    public void askRemoteUrlError(Music music) {
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_ERROR, music);
    }

    /**
     * 加载歌曲前询问外部是否允许加载该歌曲
     */
    public boolean beginLoadMusic(Music lastMusic,Music music) {
        // Called directly rather than through mNotifier, so the hook always runs on the caller's
        // thread and its boolean comes straight back, even when callbacks are set to run on the UI
        // thread.
        return onBeginLoadMusic(lastMusic,music);
    }


    private final class MsgNotifier {
        protected void handleMsg(int methodId, Object messageObj) {
            // The flag is read per message, so a config change affects only later messages; when
            // posting, the caller returns before the hook runs, and posted hooks run in the order
            // they were posted.
            if (AudioPlayerHelper.getConfig().isCallbackRunOnUIThread()) {
                mHandler.post(new MsgHandler(methodId, messageObj));
            } else {
                doHandleMsg(methodId, messageObj);
            }
        }

        private void doHandleMsg(int what, Object messageObj) {
            switch (what) {
                case ID_PLAY:
                    onPlaying((Music) messageObj);
                    break;
                case ID_PAUSE:
                    onPaused((Music) messageObj);
                    break;
                case ID_STOP:
                    onStoped((Music) messageObj);
                    break;
                case ID_COMPLETE:
                    onComplete((Music) messageObj);
                    break;
                case ID_CHANGE:
                    Object[] prams =  (Object[])messageObj;
                    // A null outgoing track is allowed; restoreRetryTimes is called only on a
                    // non-null one, and before onChange sees it.
                    if (prams[0] != null) {
                        ((Music) prams[0]).restoreRetryTimes();
                    }
                    onChange(((Music) prams[0]), ((Music) prams[1]));
                    break;
                case ID_BUFFER:
                    onBuffering((Integer) messageObj);
                    break;
                case ID_ERROR:
                    PairOfNumber numbInfo = (PairOfNumber) messageObj;
                    // For errors p carries the type and d the resource id, matching the order used
                    // by error().
                    onError(numbInfo.m, numbInfo.p, numbInfo.d);
                    break;
                case ID_INIT_SUCCESS:
                    onAudioPlayerInitSuccess((Boolean) messageObj);
                    break;
                case ID_INIT_FAILED:
                    numbInfo = (PairOfNumber) messageObj;
                    onAudioPlayerInitFailed(numbInfo.p, numbInfo.d);
                    break;
                case ID_PROCESS:
                    numbInfo = (PairOfNumber) messageObj;
                    onProcess(numbInfo.m, numbInfo.p, numbInfo.d);
                    break;
                case ID_LYRIC:
                    onLyricReady((String) messageObj);
                    break;
                case ID_ASK_REMOTE_URL_BEGIN:
                    onAskRemoteUrlBegin((Music) messageObj);
                    break;
                case ID_ASK_REMOTE_URL_ERROR:
                    onAskRemoteUrlError((Music) messageObj);
                    break;
                case ID_ASK_REMOTE_URL_READY:
                    onAskRemoteUrlReady((Music) messageObj);
                    break;
                case ID_ASK_REMOTE_URL_CANCELED:
                    onAskRemoteUrlCanceled((Music) messageObj);
                    break;
            }
        }

        /**
         * Captures the id and payload so the same doHandleMsg switch runs later on mHandler's
         * thread.
         */
        private final class MsgHandler implements Runnable {
            private final int what;

            private final Object obj;

            MsgHandler(int what, Object obj) {
                this.what = what;
                this.obj = obj;
            }

            @Override
            public void run() {
                doHandleMsg(what, obj);
            }
        }
    }

    /**
     * Shared carrier for up to three values; the two-int constructor leaves m null, and the
     * init-failed case that uses it never reads m.
     */
    private class PairOfNumber {
        int p;

        int d;

        Music m;

        public PairOfNumber(int param1, int param2) {
            this.p = param1;
            this.d = param2;
        }

        public PairOfNumber(Music music, int type, int resId) {
            this.m = music;
            this.p = type;
            this.d = resId;
        }
    }
}
