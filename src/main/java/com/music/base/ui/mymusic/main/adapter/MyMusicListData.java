/*
 * Describes one entry of a "my music" list. itemType picks one of five row kinds, and
 * normalSubType or operSubType narrows normal or oper rows further. The other fields carry what
 * such a row may show: a system list result or a self-made playlist, an album, an artist list,
 * song counts, a title and display flags. All accessors are plain getters and setters with no
 * checks, so the type fields and the payload fields can be set in any combination. Reference
 * fields stay null and numbers stay 0 until they are set.
 */
package com.music.base.ui.mymusic.main.adapter;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import java.util.List;

/**
 * description: MyMusicListData
 */
public class MyMusicListData {
    /**
     * Holds a ListResultInfo, while the self-list field next to it holds a PlayListInfo, so the
     * two list kinds keep separate types.
     */
    private ListResultInfo mSyslistInfo;
    
    private PlayListInfo mSelflistInfo;
    
    /**
     * Defaults to 0 until setOfflineSongsNum is called; nothing here checks it against
     * listTotalNum.
     */
    private int offlineSongsNum;
    
    private int listTotalNum;
    
    private AlbumInfo albumInfo;
    
    /**
     * Null until setSinerLst is called; the getter returns the same list reference that was
     * stored.
     */
    private List<ArtistInfo> sinerLst;
    
    /**
     * Defaults to false; only setEndItem changes it.
     */
    private boolean isEndItem;
    
    /**
     * Defaults to false; only setImageDisplayRounded changes it.
     */
    private boolean isImageDisplayRounded;
    
    /**
     * Null until set, so a switch on getItemType before setItemType would throw a
     * NullPointerException.
     */
    private MyMusicItemType itemType;
    
    private NormalSubType normalSubType;
    
    private OperSubType operSubType;
    
    private String title;
    
    /**
     * description: getAlbumInfo
     */
    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }
    
    /**
     * description: setAlbumInfo
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }
    
    /**
     * description: getmSelflistInfo
     */
    public PlayListInfo getmSelflistInfo() {
        return mSelflistInfo;
    }
    
    /**
     * description: setmSelflistInfo
     */
    public void setmSelflistInfo(PlayListInfo mSelflistInfo) {
        this.mSelflistInfo = mSelflistInfo;
    }
    
    /**
     * description: getmSyslistInfo
     */
    public ListResultInfo getmSyslistInfo() {
        return mSyslistInfo;
    }
    
    /**
     * description: setmSyslistInfo
     */
    public void setmSyslistInfo(ListResultInfo mSyslistInfo) {
        this.mSyslistInfo = mSyslistInfo;
    }
    
    /**
     * description: getOfflineSongsNum
     */
    public int getOfflineSongsNum() {
        return offlineSongsNum;
    }
    
    /**
     * description: setOfflineSongsNum
     */
    public void setOfflineSongsNum(int offlineSongsNum) {
        this.offlineSongsNum = offlineSongsNum;
    }
    
    /**
     * description: getListTotalNum
     */
    public int getListTotalNum() {
        return listTotalNum;
    }
    
    /**
     * description: setListTotalNum
     */
    public void setListTotalNum(int listTotalNum) {
        this.listTotalNum = listTotalNum;
    }
    
    /**
     * description: getSinerLst
     */
    public List<ArtistInfo> getSinerLst() {
        return sinerLst;
    }
    
    /**
     * description: setSinerLst
     */
    public void setSinerLst(List<ArtistInfo> sinerLst) {
        // Keeps the caller's list itself, so later changes to that list are seen through
        // getSinerLst.
        this.sinerLst = sinerLst;
    }
    
    /**
     * description: isEndItem
     */
    public boolean isEndItem() {
        return isEndItem;
    }
    
    /**
     * description: setEndItem
     */
    public void setEndItem(boolean endItem) {
        isEndItem = endItem;
    }
    
    /**
     * description: isImageDisplayRounded
     */
    public boolean isImageDisplayRounded() {
        return isImageDisplayRounded;
    }
    
    /**
     * description: setImageDisplayRounded
     */
    public void setImageDisplayRounded(boolean imageDisplayRounded) {
        isImageDisplayRounded = imageDisplayRounded;
    }
    
    /**
     * description: getItemType
     */
    public MyMusicItemType getItemType() {
        return itemType;
    }
    
    /**
     * description: setItemType
     */
    public void setItemType(MyMusicItemType itemType) {
        this.itemType = itemType;
    }
    
    /**
     * description: getNormalSubType
     */
    public NormalSubType getNormalSubType() {
        return normalSubType;
    }
    
    /**
     * description: setNormalSubType
     */
    public void setNormalSubType(NormalSubType normalSubType) {
        this.normalSubType = normalSubType;
    }
    
    /**
     * description: getOperSubType
     */
    public OperSubType getOperSubType() {
        return operSubType;
    }
    
    /**
     * description: setOperSubType
     */
    public void setOperSubType(OperSubType operSubType) {
        this.operSubType = operSubType;
    }
    
    /**
     * description: getTitle
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * description: setTitle
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * The five row kinds an entry can take through itemType.
     */
    public enum MyMusicItemType {
        normal,
        oper,
        title,
        image,
        blank
    }
    
    /**
     * Sub-kinds for rows whose itemType is normal, stored in normalSubType.
     */
    public enum NormalSubType {
        local,
        offlinestreaming,
        favorite,
        selflist,
        addselflist,
        sysplaylist,
        sysalbums,
        mypurchase,
        favorartist,
        recentplay,
        myringtones
    }
    
    /**
     * The two values for operSubType, used by rows whose itemType is oper.
     */
    public enum OperSubType {
        down,
        up;
    }
    
    
}
