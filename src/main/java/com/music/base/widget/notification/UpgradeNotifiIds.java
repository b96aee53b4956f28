/*
 * Tag and id pairs for client-upgrade download notifications; the values match the upgrade entries
 * in MusicNotifiIds.
 */
package com.music.base.widget.notification;

/**
 * 客户端更新通知id集合<br>
 */
public interface UpgradeNotifiIds {
    // 下载
    String UPGRADE_DOWNLD_NOTIFI_TAG = "UPGRADE_DOWNLD_NOTIFI_TAG";
    int UPGRADE_DOWNLD_NOTIFI_ID = 10003;

    String UPGRADE_DOWNLD_OK_NOTIFI_TAG = "UPGRADE_DOWNLD_OK_NOTIFI_TAG";
    int UPGRADE_DOWNLD_OK_NOTIFI_ID = 10004;
}
