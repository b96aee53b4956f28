/*
 * Holds one list row's state around a MusicContent: the content itself, its artist and download
 * task, a transaction ID, a download count, and two UI flags for playing and selection. The singer
 * and album display names are not stored. They are computed through AppTool from the current
 * musicContent on each call.
 */
package com.music.base.ui.music.detail.data;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

public class MusicItemData {
    private MusicContent musicContent;
    private ArtistInfo artistInfo;
    private DownloadTask downloadTask;
    private String transactionID;
    private boolean isPlaying = false;  //当前条目(MusicContent)正在播放状态
    private boolean isSelected; //当前条目是否已经被选中，用于列表更多、移动、删除时使用
    private int validDownTimes;

    public int getValidDownTimes() {
        return validDownTimes;
    }

    public void setValidDownTimes(int validDownTimes) {
        this.validDownTimes = validDownTimes;
    }

    /**
     * @return transactionID
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * @param transactionID 要设置的 transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * @return musicContent
     */
    public MusicContent getMusicContent() {
        return musicContent;
    }

    /**
     * @param musicContent 要设置的 musicContent
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    /**
     * @return downloadTask
     */
    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    /**
     * @param downloadTask 要设置的 downloadTask
     */
    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /**
     * getDownLoadStatus
     *
     * @return Status
     */
    public DownloadTask.Status getDownloadStatus() {
        // Returns null when no download task is attached, so callers must treat null as "no
        // download" and not as a status.
        return downloadTask == null ? null : downloadTask.getStatus();
    }

    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getDisplaySingerName() {
        // Recomputed on each call, so it follows any later setMusicContent.
        return AppTool.getArtistName(musicContent);
    }

    public String getDisplayAlbumName() {
        // Like the singer name, derived from the current musicContent each time.
        return AppTool.getAlbumName(musicContent);
    }

    /**
     * @return isSelected
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelected 要设置的 isSelected
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
