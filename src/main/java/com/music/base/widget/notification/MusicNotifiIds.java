/*
 * Tag and id pairs passed to NotificationManager notify and cancel. Progress and completion pairs
 * differ, so each keeps its own notification slot.
 */
package com.music.base.widget.notification;

/**
 * 通知id集合<br>
 */
public interface MusicNotifiIds {
    // 下载
    String MUSIC_DOWNLD_NOTIFI_TAG = "MUSIC_DOWNLD_NOTIFI_TAG";
    int MUSIC_DOWNLD_NOTIFI_ID = 100001;

    String MUSIC_DOWNLD_OK_NOTIFI_TAG = "MUSIC_DOWNLD_OK_NOTIFI_TAG";
    int MUSIC_DOWNLD_OK_NOTIFI_ID = 100002;

    // 客户端更新
    String UPGRADE_DOWNLD_NOTIFI_TAG = "UPGRADE_DOWNLD_NOTIFI_TAG";
    int UPGRADE_DOWNLD_NOTIFI_ID = 10003;

    String UPGRADE_DOWNLD_OK_NOTIFI_TAG = "UPGRADE_DOWNLD_OK_NOTIFI_TAG";
    int UPGRADE_DOWNLD_OK_NOTIFI_ID = 10004;
}
