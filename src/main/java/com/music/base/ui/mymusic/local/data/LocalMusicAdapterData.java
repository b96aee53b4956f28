/*
 * Holds one row of a local music list. It carries a song, singer, album or folder payload, with
 * adapterType recording which kind of list the row belongs to. The group name and two flags
 * control the letter grouping lines. All fields are plain getters and setters with no checks, so
 * any combination can be stored, and every payload stays null until it is set.
 */
package com.music.base.ui.mymusic.local.data;

import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;

/**
 * description: LocalMusicAdapterData
 */
public class LocalMusicAdapterData {
    /**
     * LocalSongListAdapter.getPlayList reads this field and leaves a row out of the play list when
     * it is null.
     */
    private LocalMusicData localMusicData;
    
    /**
     * Defaults to false, so a row marks the start of its group only when setGroupFirst(true) is
     * called.
     */
    private boolean isGroupFirst;
    
    /**
     * Defaults to true, so the grouping line is on unless it is cleared with setShowGroup(false).
     */
    private boolean isShowGroup = true; // to control one line of letter is
                                        // group by
    
    private String groupName;
    
    /**
     * Null until setAdapterType is called; callers that switch on it must set it first.
     */
    private LocalMusicActivity.Constant.LocalMusicAdapterType adapterType;
    
    /**
     * Each payload is independent, so setting one does not clear the others.
     */
    private LocalSingerData localSingerData;
    
    private LocalAlbumData localAlbumData;
    
    private LocalFolderData localFolderData;
    
    /**
     * description: getGroupName
     */
    public String getGroupName() {
        return groupName;
    }
    
    /**
     * description: setGroupName
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    /**
     * description: isGroupFirst
     */
    public boolean isGroupFirst() {
        return isGroupFirst;
    }
    
    /**
     * description: setGroupFirst
     */
    public void setGroupFirst(boolean groupFirst) {
        isGroupFirst = groupFirst;
    }
    
    /**
     * description: getAdapterType
     */
    public LocalMusicActivity.Constant.LocalMusicAdapterType getAdapterType() {
        return adapterType;
    }
    
    /**
     * description: setAdapterType
     */
    public void setAdapterType(LocalMusicActivity.Constant.LocalMusicAdapterType adapterType) {
        this.adapterType = adapterType;
    }
    
    /**
     * description: getLocalMusicData
     */
    public LocalMusicData getLocalMusicData() {
        return localMusicData;
    }
    
    /**
     * description: setLocalMusicData
     */
    public void setLocalMusicData(LocalMusicData localMusicData) {
        this.localMusicData = localMusicData;
    }
    
    /**
     * description: getLocalSingerData
     */
    public LocalSingerData getLocalSingerData() {
        return localSingerData;
    }
    
    /**
     * description: setLocalSingerData
     */
    public void setLocalSingerData(LocalSingerData localSingerData) {
        this.localSingerData = localSingerData;
    }
    
    /**
     * description: getLocalAlbumData
     */
    public LocalAlbumData getLocalAlbumData() {
        return localAlbumData;
    }
    
    /**
     * description: setLocalAlbumData
     */
    public void setLocalAlbumData(LocalAlbumData localAlbumData) {
        this.localAlbumData = localAlbumData;
    }
    
    /**
     * description: isShowGroup
     */
    public boolean isShowGroup() {
        return isShowGroup;
    }
    
    /**
     * description: setShowGroup
     */
    public void setShowGroup(boolean showGroup) {
        isShowGroup = showGroup;
    }

    /**
     * Returns the folder payload as stored, which is null unless setLocalFolderData has been
     * called.
     */
    public LocalFolderData getLocalFolderData() {
        return localFolderData;
    }

    /**
     * Stores the reference as given, without copying or validating it.
     */
    public void setLocalFolderData(LocalFolderData localFolderData) {
        this.localFolderData = localFolderData;
    }
}
