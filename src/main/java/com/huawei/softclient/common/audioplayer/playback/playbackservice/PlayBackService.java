/*
 * Hosts the player engine in an Android service and exposes it through a binder: onBind returns a
 * PlayBackServiceKeys implementation whose do* methods forward to static PlayerEngine calls. Track
 * and state reports arriving through that binder go to a notification-support object, created by
 * reflection from a class name, which also supplies the notification used to put the service in
 * the foreground through an internal Handler. setNotificationClassName has to succeed before any
 * change or state report arrives, because handleChange and handleStateChange call that object
 * directly. Unbinding, release and task removal decide between starting PlayLogicService, calling
 * stopSelf, or killing the process.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.PlayBackServiceKeys;
import com.huawei.softclient.common.audioplayer.playback.playerengine.PlayerEngine;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.IOException;

/**
 * Service wrapping {@link PlayerEngine}. Callers control it through the
 * {@link PlayBackServiceKeys} binder returned from {@link #onBind(Intent)}.
 */
public class PlayBackService extends Service {
    /**
     * Tag half of the tag and id pair that clearDownLoadNotification cancels when the task is
     * removed.
     */
    String MUSIC_DOWNLD_NOTIFI_TAG = "MUSIC_DOWNLD_NOTIFI_TAG";
    private static final int MUSIC_DOWNLD_NOTIFI_ID = 100001;

    /**
     * Offset for the handler message codes below, so the set code is 8001 and the stop code is
     * 8002.
     */
    public static final int MSG_BASE = 8000;

    /**
     * 由外部发Handler消息信息，会接收到
     */
    public static final int MSG_SET_SERVICE_FOREGROUND = MSG_BASE + 1;
    public static final int MSG_STOP_SERVICE_FOREGROUND = MSG_BASE + 2;

    /**
     * Static, so getPlayNotifySupport can return it without a service reference. It is assigned
     * only in setNotificationClassName.
     */
    private static IPlayNotifySupport mPlayNotifySupport;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches do nothing until playback has been reported and a notification has
            // been fetched.
            if (MSG_SET_SERVICE_FOREGROUND == msg.what) {
                if (mIsPlayed && mPlayNote != null) {
                    LogUtils.debug("PlayBackService handler-- startForeground ");
                    // Foreground uses notification id 1, which is separate from the id in
                    // mCustomNotifiId.
                    startForeground(1, mPlayNote);
                }
            } else if (MSG_STOP_SERVICE_FOREGROUND == msg.what) {

                if (mIsPlayed && mPlayNote != null) {
                    LogUtils.debug("PlayBackService handler-- stopForeground ");
                    stopForeground(true);
                }
            }

        }
    };
    private Notification mPlayNote;
    /**
     * Set by the first playing report (state 8) and cleared by state 0. It gates every foreground
     * start and stop.
     */
    private boolean mIsPlayed;
    private int mBindCount;
    private Music mCurMusic;
    /**
     * Together with isReleased, this decides in onUnbind whether the process is kept alive or shut
     * down.
     */
    private boolean isTaskRemoved;
    private boolean isReleased;

    /**
     * One binder instance is shared by every client that binds.
     */
    private PlayBackServiceKeys mController = new PlayBackServiceKeysImpl();

    /**
     * 播放通知支持类的全类名
     */
    private String mNotifiClassName;

    private final class PlayBackServiceKeysImpl extends PlayBackServiceKeys {
        /**
         * 刷新时间和进度的消息
         */
        @Override
        public void doRefreshTime() {
            PlayerEngine.refreshTime();
        }

        /**
         * 设置音量值
         */
        @Override
        public void doSetVolume(float value) {
            PlayerEngine.setVolume(value);
        }

        @Override
        public void onChange(String name, Music music) throws RemoteException {
            // Cached here so getCurMusic can answer without querying the engine.
            mCurMusic = music;
            handleChange(name, music);
        }

        @Override
        public void onStateChange(int state, int exArg) throws RemoteException {
            handleStateChange(state, exArg);
        }

        @Override
        public void release() {
            LogUtils.debug("PlayBackService -- release -- ");
            // Queued controller messages are dropped before the engine exits. The flag then makes
            // the next onUnbind kill the process instead of starting PlayLogicService.
            cancelAllMsgs();
            PlayerEngine.exit();
            isReleased = true;
        }

        @Override
        public void setNotificationClassName(String className)
                throws RemoteException {
            LogUtils.debug("PlayBackService -- setNotificationClassName ");
            mNotifiClassName = className;
            Class<?> clazz = null;
            // The class needs an accessible no-arg constructor. If lookup or construction fails,
            // or the object does not implement IPlayNotifySupport, the previous support object
            // stays in place.
            try {
                clazz = Class.forName(mNotifiClassName);
                Object object = clazz.newInstance();
                if (object instanceof IPlayNotifySupport)
                    mPlayNotifySupport = (IPlayNotifySupport) object;
            } catch (ClassNotFoundException e) {
                LogUtils.error(mNotifiClassName + " class not found");
            } catch (IllegalAccessException e) {
                LogUtils.error(mNotifiClassName + " access failed");
            } catch (InstantiationException e) {
                LogUtils.error(mNotifiClassName + " init failed");
            }
        }

        @Override
        protected int doGetElapsedTime() {
            LogUtils.debug("PlayBackService -- doGetElapsedTime");
            return PlayerEngine.getPlayTime();
        }

        @Override
        protected void doInit(IPlayBackServiceCallBack callback,
                              PlayEngineParams engineParams) {
            LogUtils.debug("PlayBackService -- doInit " + callback);
            // Clearing the cached notification makes the next change or state report fetch a new
            // one from the support object.
            mPlayNote = null;
            PlayerEngine.init(callback, engineParams);
        }

        @Override
        protected void doPause() {
            LogUtils.debug("PlayBackService -- doPause ");
            PlayerEngine.pause();
        }

        @Override
        protected void doPlay() {
            LogUtils.debug("PlayBackService -- doPlay ");
            PlayerEngine.play();
        }

        @Override
        protected void doPrepare() {
            LogUtils.debug("PlayBackService -- doPrepare ");
            PlayerEngine.prepare();
        }

        @Override
        protected void doReady() {
            LogUtils.debug("PlayBackService -- doReady ");
            PlayerEngine.ready();
        }

        @Override
        protected void doResetDataSourceAndSeek(int time) {
            LogUtils.debug("PlayBackService -- resetDataSourceAndSeek ");
            PlayerEngine.resetDataSourceAndSeek(time);
        }

        @Override
        protected void doSeek(int to) {
            LogUtils.debug("PlayBackService -- doSeek ");
            PlayerEngine.seek(to);
        }

        @Override
        protected void doSetDataSource(String path, long totalSize) {
            LogUtils.debug("PlayBackService -- doSetDataSource -- source = "
                    + path);
            PlayerEngine.setDataSource(path, totalSize);
        }

        @Override
        protected void doStop() {
            LogUtils.debug("PlayBackService -- doStop ");
            PlayerEngine.stop();
        }

        /**
         * 停止前台服务
         * service stopForeground
         */
        @Override
        public void stopServiceForeground() throws RemoteException {
            LogUtils.debug("PlayBackService -- stopForeground ");

            // Routed through the handler so that it obeys the same played-and-has-notification
            // check as the foreground start.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_STOP_SERVICE_FOREGROUND);
            }
        }

        @Override
        public int getPlayState() throws RemoteException {
            return PlayerEngine.getPlayState();
        }

        @Override
        public Music getCurMusic() throws RemoteException {
            return mCurMusic;
        }

        @Override
        public int getDuration() throws RemoteException {
            return PlayerEngine.getDuration();
        }

        @Override
        public void setCustomNotifiId(int notifiId) throws RemoteException {
            // Read only by onTaskRemoved, which cancels this notification when the value is above
            // zero.
            mCustomNotifiId = notifiId;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("DEADOBJECT_Exception", "onBind");
        LogUtils.debug("PlayBackService -- onBind ");
        mBindCount++;
        return mController;
    }

    /**
     * App custom notification Id
     */
    public int mCustomNotifiId;

    @Override
    public void onCreate() {
        LogUtils.debug("PlayBackService -- onCreate ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("DEADOBJECT_Exception", "onDestroy");
        stopForeground(true);
        LogUtils.debug("PlayBackService -- onDestroy ");
        PlayerEngine.exit();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("DEADOBJECT_Exception", "onUnbind");
        LogUtils.debug("PlayBackService -- onUnbind ");
        // Pending controller messages are cancelled on every unbind.
        mController.cancelAllMsgs();
        mBindCount--;
        // The client went away without release or task removal, so PlayLogicService is started to
        // keep the process running. The foreground start variant is used from API 26 on.
        if (!isReleased && !isTaskRemoved) {
            LogUtils.debug("PlayBackService -- onUnbind start play logic service");
            Intent intent2 = new Intent();
            intent2.setClass(this, PlayLogicService.class);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent2);
            } else {
                startService(intent2);
}
            return super.onUnbind(intent);
        } else {
            if (isReleased) {
                forceStop();
            } else {
                stopSelf();
            }
            return false;
        }
    }

    private void forceStop() {
        try {
            // Sends SIGKILL to its own process through a shell command, which skips normal
            // teardown. An IOException is only logged.
            Runtime.getRuntime().exec(
                    "kill -9 " + android.os.Process.myPid());
        } catch (IOException e) {
            Logger.w("close app error", e.toString());
        }
    }

    void handleChange(String name, Music music) {
        LogUtils.debug("PlayBackService -- handleChange ");
        // The notification is fetched before forwarding, so the support object has built it by the
        // time onChange runs.
        initNotification();
        mPlayNotifySupport.onChange(name, music);
    }

    void handleStateChange(int state, int exArg) {
        LogUtils.debug("PlayBackService -- handleStateChange ");
        initNotification();
        // The state codes follow the labels in the cases below. Codes that are not listed skip the
        // support callbacks but still reach the foreground check at the end.
        switch (state) {
        case 64: // buffering
            mPlayNotifySupport.onBuffer();
            break;

        case 23: // paused
            mPlayNotifySupport.onPause();
            break;

        case 8: // playing

            if (!mIsPlayed) {
                // 存储当前播放状态
                mIsPlayed = true;
            }
            mPlayNotifySupport.onPlay();
            break;

        // Clearing mIsPlayed blocks every later foreground request until the next playing report.
        case 0:
            stopForeground(true);
            // 当前没播放歌曲
            mIsPlayed = false;
            break;

        case 128: // error
            mPlayNotifySupport.onError(exArg);
            break;

        case 39: // stopped
            mPlayNotifySupport.onStop();
            break;

        case 1: // completed
            mPlayNotifySupport.onComplete();
            break;

        default:
            break;
        }
        // After any reported state except stopped (39), the service is promoted to the foreground
        // again if playback has been seen and the notification has a content view. For example, a
        // paused report (23) after playing calls onPause and then sends the set message, so the
        // service stays in the foreground while paused.
        if (mIsPlayed && mPlayNote != null && mPlayNote.contentView != null) {
            if (state != 39) {
                mHandler.sendEmptyMessage(MSG_SET_SERVICE_FOREGROUND);
            }
        }
    }

    private void initNotification() {
        // The notification is fetched once and reused until doInit clears it.
        if (mPlayNote == null)
            mPlayNote = mPlayNotifySupport.getNotification(mHandler);
    }

    public static IPlayNotifySupport getPlayNotifySupport() {
        return mPlayNotifySupport;
    }

    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent paramIntent) {
        LogUtils.debug("PlayBackService onTaskRemoved paramIntent : "
                + paramIntent);

        // Cancel notification
        if (mCustomNotifiId > 0) {
            Context context = getApplicationContext();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(mCustomNotifiId);
            }
        }
        clearDownLoadNotification();
        String model = android.os.Build.MODEL;

        // The engine exits before the service goes down. On the three listed device models with
        // API 19 or higher, the process is killed; everywhere else stopSelf is used.
        PlayerEngine.exit();
        if (("SM-G9008V".equals(model)
                || "SM-N9100".equals(model) || "SM-N9006"
                .equals(model)) && Build.VERSION.SDK_INT >= 19) {
            forceStop();
        } else {
            stopSelf();
        }
        // Set last. A later onUnbind then shuts down instead of starting PlayLogicService.
        isTaskRemoved = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service after killing it, and the start intent is
        // ignored.
        return START_NOT_STICKY;
    }

    private void clearDownLoadNotification() {
        Context context = getApplicationContext();
        NotificationManager mNotifiMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotifiMgr)
            mNotifiMgr.cancel(MUSIC_DOWNLD_NOTIFI_TAG, MUSIC_DOWNLD_NOTIFI_ID);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.debug("PlayBackService : finalize");
    }

}
