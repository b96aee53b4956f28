/*
 * Shows one ongoing notification for song-download progress and, when the download ends, removes
 * it and briefly posts a completion notification. notifyDownldProgress builds the notification
 * through createNotification when mNotifi is null. Later calls only rewrite its text and progress
 * bar and post the same object again under the same tag and id. mNotifi serves as the "progress
 * notification is shown" flag: cancelDownldNotifi and notifyDownldOK set it to null, so the next
 * progress call creates a new one. All callers share the single instance from getInstance.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.drabevex.truemusic.R;

/**
 * 下载提示条<br>
 */
public class MusicDownldNotification {

    private static final String TAG = "MusicDownldNotification";
    /**
     * Wait between removing the progress notification and posting the completion notification.
     */
    private static final long NOTIFY_SUCCESS_DELAY_IN_MS = 500;   // 下载完成后提示延时
    private NotificationManager mNotifiMgr;
    private Notification mNotifi;
    /**
     * Holds the single shared instance; assigned only in getInstance.
     */
    protected static MusicDownldNotification mDownloadNotification;

    /**
     * Rebuilt each time a notification is created; opens the purchased-song list in a new or reset
     * task.
     */
    private Intent clickIntent;
    private PendingIntent clickPendingIntent;

    /**
     * 单例创建
     */
    public static synchronized MusicDownldNotification getInstance() {
        // The method is synchronized, so two threads making the first call still get one instance.
        if (null == mDownloadNotification) {
            mDownloadNotification = new MusicDownldNotification();
        }

        return mDownloadNotification;
    }

    /**
     * 取消通知标签
     */
    public void cancelDownldNotifi() {
        // mNotifiMgr is set only when a notification is created, so null means nothing has been
        // posted yet.
        if (mNotifiMgr != null) {
            mNotifiMgr.cancel(MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_ID);
        }

        // Clearing mNotifi makes the next progress call build a new notification instead of
        // updating a cancelled one.
        mNotifi = null;
    }


    /**
     * 下载完成
     */
    public void notifyDownldOK(final DownloadTask downloadTask) {
        // 下载成功后，如果有进度栏先取消掉
        if (mNotifi != null) {
            // A non-null mNotifi means createNotification has run, so mNotifiMgr is set here.
            mNotifiMgr.cancel(MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_ID);
            mNotifi = null;
        }

        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, such as the main thread. The runnable runs on that thread after the delay.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = MusicApplication.getInstance();

                clickIntent = new Intent(context, PurchaseSongListActivity.class);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                clickPendingIntent = PendingIntent.getActivity(context,
                        0,
                        clickIntent,
                        0);

                // Uses the finished-download icon, not the progress icon.
                mNotifi = new Notification(R.drawable.notifi_status_bar_downld_ok_icon, "",
                        System.currentTimeMillis());

                mNotifi.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
                mNotifi.contentIntent = clickPendingIntent;
                // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
                // action.
                mNotifi.flags |= Notification.FLAG_NO_CLEAR;

                mNotifi.contentView.setTextViewText(R.id.download_text,
                        context.getString(R.string.gui_mymusic_download_message_notifi_process, downloadTask.getMusic().getMusicName()));
                // Progress is fixed at 100 of 100.
                mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, 100, false);

                mNotifiMgr = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Posted under the OK tag and id, which differ from the progress pair, so it does
                // not replace a progress notification.
                mNotifiMgr.notify(MusicNotifiIds.MUSIC_DOWNLD_OK_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_OK_NOTIFI_ID, mNotifi);

                // 下载成功进行提示后随即取消
                mNotifiMgr.cancel(MusicNotifiIds.MUSIC_DOWNLD_OK_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_OK_NOTIFI_ID);
                mNotifi = null;
            }
        }, NOTIFY_SUCCESS_DELAY_IN_MS);
    }

    /**
     * 通知下载进度
     */
    public void notifyDownldProgress(DownloadTask downloadTask) {
        Logger.d(TAG, "notifyDownldProgress begin");

        Context context = MusicApplication.getInstance();
        // Multiplies by 100L before dividing so large byte counts stay in long range. For example,
        // 3,500,000 of 7,000,000 gives 350,000,000 / 7,000,000 = 50. A total of 0 throws
        // ArithmeticException.
        int downldPercent = (int) (downloadTask.getCurrent() * 100L / downloadTask.getTotal());

        // 通知栏已创建时只更新内容，不重新创建
        if (mNotifi != null) {
            mNotifi.contentView.setTextViewText(R.id.download_text,
                    context.getString(R.string.gui_mymusic_download_message_notifi_process, downloadTask.getMusic().getMusicName()));
            mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, downldPercent, false);

            // Posting again with the same tag and id replaces the shown notification in place.
            mNotifiMgr.notify(MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_ID, mNotifi);
        } else {
            // Taken on the first call, or after a cancel or completion has cleared mNotifi.
            createNotification(downldPercent, context, downloadTask.getMusic().getMusicName());

        }

        Logger.d(TAG, "notifyDownldProgress end");
    }

    /**
     * Builds the ongoing progress notification and stores it and its manager in fields, so later
     * progress calls can update it without rebuilding.
     */
    private void createNotification(int downldPercent, Context context, String musicName) {
        clickIntent = new Intent(context, PurchaseSongListActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


        clickPendingIntent = PendingIntent.getActivity(context,
                0,
                clickIntent,
                0);

        this.mNotifiMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifi = new Notification(R.drawable.notifi_status_bar_downld_icon, "",
                System.currentTimeMillis());

        mNotifi.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
        mNotifi.contentIntent = clickPendingIntent;
        mNotifi.flags |= Notification.FLAG_NO_CLEAR;

        mNotifi.contentView.setTextViewText(R.id.download_text,
                context.getString(R.string.gui_mymusic_download_message_notifi_process, musicName));
        mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, downldPercent, false);

        mNotifiMgr.notify(MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_TAG, MusicNotifiIds.MUSIC_DOWNLD_NOTIFI_ID, mNotifi);
    }
}
