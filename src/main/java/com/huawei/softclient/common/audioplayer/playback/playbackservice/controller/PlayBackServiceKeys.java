/*
 * Turns controller calls into work done by a subclass. Most commands are posted as an integer
 * code, with an optional boxed argument, to a private INotify, and NotifyImpl.handleMsg later maps
 * each code to the matching abstract do* method. getElapsedTime, setDataSource, ready and stop
 * instead call their do* method at once on the caller's thread. init stores the callback and
 * engine parameters in fields that the MSG_INIT handler reads later. Apart from init and the two
 * direct pass-throughs, each public command catches any exception and only logs it.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.utils.INotify;

public abstract class PlayBackServiceKeys extends IPlayBackServiceController.Stub {
    /**
     * Used as the log tag in every catch block below. It is a per-instance field, not a static
     * constant.
     */
    String TAG = "PlayBackServiceKeys";

    /**
     * Every queued command goes through this one instance, so its handler receives commands in the
     * order they were posted.
     */
    private INotify mNotify = new NotifyImpl();
    /**
     * Set by init and handed to doInit only when MSG_INIT is handled, not when init is called.
     */
    private IPlayBackServiceCallBack mCacheEngineNotify;
    private PlayEngineParams mPlayEngineParams;
    /**
     * These codes are seen only by this class's own INotify, so they only need to be distinct from
     * each other.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_READY = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_SEEK = 4;
    private static final int MSG_STOP = 5;
    private static final int MSG_REFRESH_TIME = 7;
    private static final int MSG_SET_VOLUME = 8;
    private static final int MSG_RESET_DATASOURCE_AND_SEEK = 9;
    private static final int MSG_PREPARE = 10;

    @Override
    public final int getElapsedTime() {
        // Not queued: the subclass answers synchronously, so the returned value reflects its state
        // at call time.
        return doGetElapsedTime();
    }

    @Override
    public final void init(IPlayBackServiceCallBack cacheEngineNotify, PlayEngineParams playEngineParams) {
        // The fields are written before the message is posted. The handler reads them when it
        // runs, so a second init before MSG_INIT is handled makes doInit see the newer values.
        this.mCacheEngineNotify = cacheEngineNotify;
        this.mPlayEngineParams = playEngineParams;
        // Unlike the other commands, there is no try/catch here, so a failure in notifyAsync
        // reaches the caller.
        mNotify.notifyAsync(MSG_INIT, null);
    }

    @Override
    public final void pause() {
        try {
            mNotify.notifyAsync(MSG_PAUSE, null);
        } catch (Exception exception) {
            Logger.e(TAG, "pause " + exception.toString());
        }
    }

    @Override
    public final void play() {
        try {
            mNotify.notifyAsync(MSG_PLAY, null);
        } catch (Exception exception) {
            Logger.e(TAG, "play " + exception.toString());

        }
    }

    @Override
    public final void prepare() {
        try {
            mNotify.notifyAsync(MSG_PREPARE, null);
        } catch (Exception exception) {
            Logger.e(TAG, "prepare " + exception.toString());

        }
    }

    @Override
    public final void ready() {
        try {
            // mNotify.removeCallbacksAndMessages() is called first, then doReady runs directly
            // instead of through MSG_READY.
            mNotify.removeCallbacksAndMessages();
            doReady();
        } catch (Exception exception) {
            Logger.e(TAG, "ready " + exception.toString());

        }
    }

    @Override
    public final void refreshTime() {
        try {
            mNotify.notifyAsync(MSG_REFRESH_TIME, null);
        } catch (Exception exception) {
            Logger.e(TAG, "refreshTime " + exception.toString());

        }
    }

    @Override
    public final void resetDataSourceAndSeek(int seekPosition) {
        try {
            // The int is autoboxed here and unboxed again by the (int) cast in handleMsg. For
            // example, 30000 arrives as doResetDataSourceAndSeek(30000).
            mNotify.notifyAsync(MSG_RESET_DATASOURCE_AND_SEEK, seekPosition);
        } catch (Exception exception) {
            Logger.e(TAG, "resetDataSourceAndSeek " + exception.toString());

        }
    }

    @Override
    public final void seek(int currentPosition) {
        try {
            mNotify.notifyAsync(MSG_SEEK, currentPosition);
        } catch (Exception exception) {
            Logger.e(TAG, "seek " + exception.toString());

        }
    }

    @Override
    public final void setDataSource(final String url, long totalSize) {
        // Runs immediately, not through the message queue.
        doSetDataSource(url, totalSize);
    }

    @Override
    public final void setVolume(float leftVolume) {
        try {
            mNotify.notifyAsync(MSG_SET_VOLUME, leftVolume);
        } catch (Exception exception) {
            Logger.e(TAG, "setVolume " + exception.toString());

        }
    }

    @Override
    public final void stop() {
        try {
            // Runs doStop directly on the calling thread instead of posting MSG_STOP.
            doStop();
        } catch (Exception exception) {
            Logger.e(TAG, "stop " + exception.toString());

        }
    }

    /**
     * Receives what notifyAsync was given and calls the matching do* method. Unknown codes are
     * ignored by the default branch.
     */
    private final class NotifyImpl extends INotify {
        @Override
        protected void handleMsg(int what, Object obj) {
            switch (what) {
                case MSG_INIT:
                    doInit(mCacheEngineNotify, mPlayEngineParams);
                    break;
                case MSG_READY:
                    doReady();
                    break;
                case MSG_PLAY:
                    doPlay();
                    break;

                case MSG_PAUSE:
                    doPause();
                    break;

                case MSG_SEEK:
                    // The cast unboxes the Integer posted by seek. A null argument here would
                    // throw a NullPointerException.
                    doSeek((int) obj);
                    break;

                case MSG_STOP:
                    doStop();
                    break;

                case MSG_REFRESH_TIME:
                    doRefreshTime();
                    break;

                case MSG_SET_VOLUME:
                    // This pairs with setVolume, which boxes its float as a Float; any other
                    // argument type would fail this cast.
                    doSetVolume((float) obj);
                    break;
                case MSG_RESET_DATASOURCE_AND_SEEK:
                    doResetDataSourceAndSeek((int) obj);
                    break;
                case MSG_PREPARE:
                    doPrepare();
                    break;
                default:
                    break;
            }
        }
    }

    protected abstract void doInit(IPlayBackServiceCallBack cacheEngineNotify,
                                   PlayEngineParams playEngineParams);

    protected abstract void doReady();

    protected abstract void doPlay();

    protected abstract void doPause();

    protected abstract void doSetDataSource(String path, long totalSize);

    protected abstract void doSeek(int currentPosition);

    public abstract void doSetVolume(float leftVolume);

    protected abstract void doStop();

    protected abstract int doGetElapsedTime();

    public abstract void doRefreshTime();

    protected abstract void doResetDataSourceAndSeek(int seekPosition);

    protected abstract void doPrepare();

    /**
     * Delegates to mNotify.forceShutdown().
     */
    public void cancelAllMsgs() {
        mNotify.forceShutdown();
    }
}
