/*
 * Shows one ongoing notification for the client-upgrade download, identified by the
 * UpgradeNotifiIds progress tag and id. notifyDownldProgress creates it through createNotification
 * when mNotifi is null. Later calls only rewrite its text and bar and post it again in place. The
 * text shows the percentage, for example "25%", where the song download shows a song name, and
 * tapping it opens the update-client screen. notifyDownldOK and cancelDownldNotifi only remove
 * this notification and set mNotifi to null; neither posts a completion notification.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.drabevex.truemusic.R;

public class NotificationUpgrade {

    private static final String TAG = "NotificationUpgrade";
    private NotificationManager mNotifiMgr;
    private Notification mNotifi;
    /**
     * Holds the single shared instance; assigned only in getInstance.
     */
    protected static NotificationUpgrade mDownloadNotification;

    /**
     * Rebuilt in createNotification; opens the update-client screen in a new or reset task.
     */
    private Intent clickIntent;
    private PendingIntent clickPendingIntent;

    /**
     * 单例创建
     */
    public static synchronized NotificationUpgrade getInstance() {
        // The method is synchronized, so two threads making the first call still get one instance.
        if (null == mDownloadNotification) {
            mDownloadNotification = new NotificationUpgrade();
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
            mNotifiMgr.cancel(UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_TAG, UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_ID);
        }

        mNotifi = null;
    }


    /**
     * 下载完成
     */
    public void notifyDownldOK(final DownloadTask downloadTask) {
        // 下载成功后，如果有进度栏先取消掉
        if (mNotifi != null) {
            // A non-null mNotifi means createNotification has run, so mNotifiMgr is set here.
            mNotifiMgr.cancel(UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_TAG, UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_ID);
            mNotifi = null;
        }

    }

    /**
     * 通知下载进度
     */
    public void notifyDownldProgress(DownloadTask downloadTask) {
        Logger.d(TAG, "notifyDownldProgress begin");

        Context context = MusicApplication.getInstance();
        // Multiplies in long before dividing: 1,200 of 4,800 bytes gives 120,000 / 4,800 = 25. A
        // total of 0 throws ArithmeticException.
        int downldPercent = (int) (downloadTask.getCurrent() * 100L / downloadTask.getTotal());

        // 通知栏已创建时只更新内容，不重新创建
        if (mNotifi != null) {
            mNotifi.contentView.setTextViewText(R.id.download_text,
                    context.getString(R.string.gui_mymusic_download_message_notifi_process, downldPercent + "%"));
            mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, downldPercent, false);

            mNotifiMgr.notify(UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_TAG, UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_ID, mNotifi);
        } else {
            // The percentage text is passed in as upgradeName.
            createNotification(downldPercent, context, downldPercent + "%");
        }

        Logger.d(TAG, "notifyDownldProgress end");
    }

    /**
     * Builds the ongoing upgrade notification and keeps it and its manager in fields, so later
     * progress calls update it in place.
     */
    private void createNotification(int downldPercent, Context context, String upgradeName) {
        clickIntent = new Intent(context, UpdateClientActivity.class);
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
                context.getString(R.string.gui_mymusic_download_message_notifi_process, upgradeName));
        mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, downldPercent, false);

        mNotifiMgr.notify(UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_TAG, UpgradeNotifiIds.UPGRADE_DOWNLD_NOTIFI_ID, mNotifi);
    }
}
