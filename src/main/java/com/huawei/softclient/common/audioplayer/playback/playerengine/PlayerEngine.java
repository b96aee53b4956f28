/*
 * Wraps one media player behind static methods that all share the eagerly built mInstance and
 * static fields. init creates the player, choosing MyPlayer on SDK 21 and later and MyPEPlayer
 * otherwise, and records the callback that receives events. exit tears the player down and marks
 * the engine released. While released, commands only log an error and getters return 0. Player
 * events arrive on MyPlayListenerImpl, which forwards each one to the recorded callback, so events
 * are dropped once exit has cleared that callback.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine;

import android.os.Build;
import android.os.RemoteException;

import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.IMyPlayer;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPEPlayer;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPlayListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPlayer;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public class PlayerEngine {
    private IMyPlayer mPlayer;
    /**
     * This listener is given to whichever player init builds, which is how player events reach
     * mMsgSender.
     */
    private MyPlayListener mPlayListener = new MyPlayListenerImpl();
    /**
     * Static, so the listener reads whatever callback the latest init set, or null after exit.
     */
    private static IPlayBackServiceCallBack mMsgSender;
    private static PlayerEngine mInstance = new PlayerEngine();

    /**
     * Starts false, before any init has created mPlayer. So init must run before any command or
     * getter, because those reach mPlayer whenever this flag is false.
     */
    private static boolean sIsReleased = false;

    private PlayerEngine() {

    }

    public static void exit() {
        LogUtils.debug("PlayerEngine -- exit ");

        // Clearing the sender makes every listener callback skip forwarding from now on.
        if (mMsgSender != null) {
            mMsgSender = null;
        }
        if (mInstance.mPlayer != null) {
            // The player's own exit is called before the reference is dropped, so that the next
            // init builds a fresh player.
            mInstance.mPlayer.exit();
            mInstance.mPlayer = null;
        }
        sIsReleased = true;
    }

    public static boolean isReleased() {
        return sIsReleased;
    }

    public static int getDuration() {
        // Returns 0 while released rather than reaching mPlayer, which exit has set to null.
        return sIsReleased ? 0 : mInstance.mPlayer.getDuration();
    }

    public static int getPlayBPS() {
        return sIsReleased ? 0 : mInstance.mPlayer.getPlayBPS();
    }

    public static int getPlayTime() {
        return sIsReleased ? 0 : mInstance.mPlayer.getCurrentPosition();
    }

    public static PlayerEngine init(IPlayBackServiceCallBack msgSender, PlayEngineParams playEngineParams) {
        // The sender is replaced on every init, even when the existing player is kept.
        mMsgSender = msgSender;
        // Calling init again without exit keeps the current player and ignores the new
        // playEngineParams.
        if (mInstance.mPlayer == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                mInstance.mPlayer = new MyPlayer(mInstance.mPlayListener, playEngineParams);
            } else {
                mInstance.mPlayer = new MyPEPlayer(mInstance.mPlayListener, playEngineParams);
            }
        }
        // Re-enables the commands after an earlier exit.
        sIsReleased = false;
        return mInstance;
    }

    public static void pause() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.pause();
        }
    }

    public static void play() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.start();
        }
    }

    public static int getPlayState() {
        return sIsReleased ? 0 : mInstance.mPlayer.getPlayState();
    }

    public static void ready() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.ready();
        }
    }

    public static void refreshTime() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            try {
                if (mMsgSender != null) {
                    // Pulls position and duration from the player and pushes them out together.
                    // For example, a position of 15000 and a duration of 200000 are sent as
                    // notifyPlayTime(15000, 200000).
                    mMsgSender.notifyPlayTime(getPlayTime(), PlayerEngine.getDuration());
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine refreshTime", e);
            }
        }
    }

    public static void seek(int currentPosition) {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.seek(currentPosition);
        }
    }

    public static void prepare() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.prepare();
        }
    }

    public static void resetDataSourceAndSeek(int seekPosition) {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.resetDataSourceAndSeek(seekPosition);
        }
    }

    public static void setDataSource(String path, long totalSize) {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.setDataSource(path, totalSize);
        }

    }

    public static void setVolume(float volume) {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.setVolume(volume);
        }
    }

    public static void stop() {
        if (sIsReleased) {
            LogUtils.error("engine is released");
        } else {
            mInstance.mPlayer.stop();
        }
    }

    /**
     * Each callback forwards one player event to mMsgSender. A missing sender skips the call, and
     * a RemoteException from the callback is logged instead of being thrown into the player.
     */
    private final class MyPlayListenerImpl implements MyPlayListener {

        /**
         * 通知开始播放
         */
        @Override
        public void onStarted(int dur) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPlaying(dur);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onStarted", e);
            }
        }

        /**
         * 通知停止
         */
        @Override
        public void onStop() {
            LogUtils.debug("PlayerEngine -- onStop ");
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyStoped();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onStop", e);
            }
        }

        /**
         * 通知暂停
         */
        @Override
        public void onPause() {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPaused();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onPause", e);
            }
        }

        /**
         * 通知播放完毕
         */
        @Override
        public void onComplete(int totalBP) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPlayComplete(totalBP);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onComplete", e);
            }
        }

        /***
         * 通知引擎错误
         */
        @Override
        public void onError(int what, int extra) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyError(what, extra);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onError", e);
            }
        }

        /***
         * 缓冲进度回调
         */
        @Override
        public void onBuffering(int percent) {
            try {
                if (mMsgSender != null) {
                    // The player reports only a percent, so isLocal is always sent as true.
                    mMsgSender.notifyBuffering(true, percent);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onBuffering", e);
            }
        }

        /**
         * seeking回调
         *
         * @param playTime 当前播放时间
         */
        @Override
        public void onSeeking(int playTime) {
            try {
                if (mMsgSender != null) {
                    // The playTime argument is not forwarded; the callback only learns that a seek
                    // is in progress.
                    mMsgSender.notifySeeking();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeeking", e);
            }
        }

        @Override
        public void onSeekComplete() {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifySeeked();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeekComplete", e);
            }
        }

        /**
         * 准备回调
         */
        @Override
        public void onPreparing() {
        }

        /**
         * seek失败回调
         */
        @Override
        public void onSeekFailed() {
            try {
                if (mMsgSender != null) {
                    // Forwards a failed seek so the receiver can react separately from
                    // notifySeeked.
                    mMsgSender.notifySeekFailed();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeekComplete", e);
            }
        }
    }
}
