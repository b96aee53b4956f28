/*
 * Receives playback events through the callback Stub and re-posts each one, under its own code, to
 * a private INotify. The abstract on* handlers therefore run from NotifyImpl.handleMsg rather than
 * inside the notify* call. Events with two values are packed before posting and unpacked in the
 * same order by the handler. Buffering and cache progress travel as a two-element Object[], while
 * errors and play time travel as an ErrorObj pair. Subclasses implement only the on* methods.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.utils.INotify;

public  abstract class PlayEngineNotify extends IPlayBackServiceCallBack.Stub {
    /**
     * These codes are used only with this class's own INotify, so overlapping values in other
     * classes do not clash.
     */
    private static final int MSG_PLAY = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_SEEKING = 2;
    private static final int MSG_SEEKED = 3;
    private static final int MSG_STOPED = 4;
    private static final int MSG_ERROR = 5;
    private static final int MSG_COMPLETE = 6;
    private static final int MSG_UPDATE_TIME = 7;
    private static final int MSG_BUFFERING = 8;
    private static final int MSG_CACHE_PROGRESS = 9;
    private static final int MSG_SEEK_FAILED= 10;
    private INotify mNotify = new NotifyImpl();

    @Override
    public void notifyBuffering(boolean isLocal, int percent) {
            // Example: notifyBuffering(true, 40) posts {Boolean.TRUE, Integer 40}, which handleMsg
            // casts back to call onBuffering(true, 40).
            mNotify.notifyAsync(MSG_BUFFERING, new Object[]{isLocal, percent});
    }

    /**
     * Packs the Music object and percent in that order; the MSG_CACHE_PROGRESS branch reads index
     * 0 as Music and index 1 as int.
     */
    public void notifyCacheProgress(Music mMusic , int percent){
        mNotify.notifyAsync(MSG_CACHE_PROGRESS, new Object[]{mMusic,percent});
    }

    @Override
    public void notifyError(int what, int extra) {
            // The error code goes into ErrorObj.id and the extra value into ErrorObj.extra.
            mNotify.notifyAsync(MSG_ERROR, new ErrorObj(what, extra));
    }

    @Override
    public void notifyPaused() {
            mNotify.notifyAsync(MSG_PAUSE, null);
    }

    @Override
    public void notifyPlayComplete(int playTime) {
        mNotify.notifyAsync(MSG_COMPLETE, playTime);
    }

    @Override
    public void notifyPlaying(int dur) {
        mNotify.notifyAsync(MSG_PLAY, dur);
    }

    @Override
    public void notifyPlayTime(int currentTime, int totalTime) {
        // ErrorObj is reused as a plain int pair here. For example, (15000, 200000) is stored as
        // id=15000 and extra=200000 and reaches onRefreshTime(15000, 200000).
        mNotify.notifyAsync(MSG_UPDATE_TIME, new ErrorObj(currentTime, totalTime));
    }

    @Override
    public void notifySeeked() {
        mNotify.notifyAsync(MSG_SEEKED, null);
    }

    @Override
    public void notifySeekFailed() {
        mNotify.notifyAsync(MSG_SEEK_FAILED,null);
    }

    @Override
    public void notifySeeking() {
        mNotify.notifyAsync(MSG_SEEKING, null);
    }

    @Override
    public void notifyStoped() {
        mNotify.notifyAsync(MSG_STOPED, null);
    }

    /**
     * Holds two ints for messages that need a pair. Its field names fit errors, but the same class
     * also carries current and total time.
     */
    private class ErrorObj {
        int id;
        int extra;

        public ErrorObj(int id, int extra) {
            this.id = id;
            this.extra = extra;
        }
    }

    private final class NotifyImpl extends INotify {
        @Override
        protected void handleMsg(int what, Object obj) {
            switch (what) {
                case MSG_BUFFERING:
                    // The element order must match the array built in notifyBuffering: the boolean
                    // first, then the percent.
                    Object[] o = (Object[]) obj;
                    onBuffering((boolean) o[0], (int) o[1]);
                    break;
                case MSG_ERROR:
                    ErrorObj errorObj = (ErrorObj) obj;
                    onError(errorObj.id, errorObj.extra);
                    break;
                case MSG_PAUSE:
                    onPaused();
                    break;
                case MSG_COMPLETE:
                    // Unboxes the Integer posted by notifyPlayComplete.
                    onComplete((int) obj);
                    break;
                case MSG_PLAY:
                    onPlaying( (int) obj);
                    break;
                case MSG_UPDATE_TIME:
                    ErrorObj time = (ErrorObj) obj;
                    onRefreshTime(time.id, time.extra);
                    break;
                case MSG_SEEKING:
                    onSeeking();
                    break;
                case MSG_SEEKED:
                    onSeeked();
                    break;
                case MSG_STOPED:
                    onStoped();
                    break;
                case MSG_CACHE_PROGRESS:
                    Object[] buffer = (Object[]) obj;
                    onTotalBuffering((Music) buffer[0], (int) buffer[1]);
                    break;
                case MSG_SEEK_FAILED:
                    // With no break here, execution continues into default, which only breaks.
                    onSeekFailed();
                default:
                    break;
            }
        }

    }

    /**
     * The on* methods run when this instance's INotify handles the posted message.
     */
    protected abstract void onStoped();

    protected abstract void onError(int what, int extra);

    protected abstract void onPaused();

    protected abstract void onComplete(int pos);

    protected abstract void onPlaying(int dur);

    protected abstract void onSeeking();

    protected abstract void onSeeked();

    protected abstract void onSeekFailed();

    protected abstract void onRefreshTime(int cur, int total);

    protected abstract void onBuffering(boolean isLocal, int percent);

    protected abstract void onTotalBuffering(Music mMusic, int percent);
}
