/*
 * Declares the operations on a user's saved music. These cover querying, adding and removing
 * favourite songlists, singers, albums and songs; managing self-built lists and their songs;
 * counting items by category; and querying purchased, ringtone, sent and received music. Every
 * operation except getNumInList returns void and takes a CommonInput, so no results come back from
 * these calls directly. The two nested enums supply the categories counted by getNumInList and the
 * numeric codes for the kinds of collected items.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;

/**
 * 音乐收藏
 */
public interface IMyMusicLogic extends ILogicBase
{
    
    /**
     * Selects which quantity getNumInList reports. Per the member comments, most categories count
     * songs, favoriteArtist counts singers and purchaseRingTone counts ringtones.
     */
    enum NumType
    {
        selflistSong, //自建歌单Song数量
        favoriteSong, //收藏Song数量
        favoriteAlbumSong, //收藏专辑Song数量
        favoriteListSong, //收藏歌单Song数量
        favoriteArtist, //收藏歌手Singer数量
        localListSong, //本地歌单Song数量
        purchasedSong, //已购买Song数量
        sentSong, //已赠送Song数量
        recievedSong, //已接收Song数量
        offlineSong, //离线Song数量
        recentPlaySong, //最近播放数量
        purchaseRingTone, //已购买Ring tones 数量
    }
    
    enum CollectionType
    {
        /**
         * Each constant carries a fixed code from 1 to 4, set through the constructor.
         */
        music(1), album(2), singer(3), playlist(4);
        /**
         * The default of 0 is overwritten by the constructor for every constant, so value() never
         * returns 0.
         */
        private int value = 0;

        private CollectionType(int value)
        {
            this.value = value;
        }
        
        /**
         * This int overload sits beside the String valueOf that Java generates for every enum. For
         * example, valueOf(3) gives singer, while any code outside 1 to 4, such as 0, gives null,
         * so callers must check for null.
         */
        public static CollectionType valueOf(int value)
        {
            switch (value)
            {
                case 1:
                    return music;
                case 2:
                    return album;
                case 3:
                    return singer;
                case 4:
                    return playlist;
                default:
                    return null;
            }
        }

        /**
         * 取得枚举对应的数字
         * 
         * @return 枚举对应的数字
         */
        public int value()
        {
            // Inverse of valueOf(int): album.value() is 2, and valueOf(2) gives album back.
            return this.value;
        }
    }
    
    /**
     * <p>查询已收藏的歌单信息</p>.
     */
    void queryFavoriteSonglists(CommonInput commonInput);
    
    /**
     * <p>收藏歌单</p>.
     */
    void addFavoriteSonglist(CommonInput commonInput, String songlistId, String songlistName);
    
    /**
     * <p>删除收藏的歌单</p>.
     */
    void delFavoriteSonglist(CommonInput commonInput, List<String> songlistIds);
    
    /**
     * <p>收藏的歌手列表</p>.
     */
    void queryFavoriteSingers(CommonInput commonInput);
    
    /**
     * <p>收藏歌手</p>.
     */
    void addFavoriteSinger(CommonInput commonInput, ArtistInfo artist);
    
    /**
     * <p>删除收藏的歌手</p>.
     */
    void delFavoriteSinger(CommonInput commonInput, List<String> singerIds);
    
    /**
     * <p>收藏的专辑列表</p>.
     */
    void queryFavoriteAlbums(CommonInput commonInput);
    
    /**
     * <p>收藏专辑</p>.
     */
    void addFavoriteAlbum(CommonInput commonInput, AlbumInfo album);
    
    /**
     * <p>删除收藏的专辑</p>.
     */
    void delFavoriteAlbum(CommonInput commonInput, List<String> albumIds);
    
    /**
     * <p>拉取用户已收藏的歌曲</p>.
     */
    void queryFavoriteSongs(CommonInput commonInput);
    
    /**
     * <p>收藏歌曲</p>.
     */
    void addFavoriteSong(CommonInput commonInput, MusicContent music);
    
    /**
     * <p>批量收藏歌曲</p>.
     */
    void addFavoriteSongs(CommonInput commonInput, List<MusicContent> music);
    
    /**
     * <p>删除收藏的歌曲</p>.
     */
    void delFavoriteSong(CommonInput commonInput, List<String> songIds);
    
    /**
     * <p>获取自建歌单的列表</p>.
     */
    void querySelfLists(CommonInput commonInput, boolean fromServer);
    
    /**
     * <p>新建自建歌单</p>.
     */
    void addSelfList(CommonInput commonInput, String listName);
    
    /**
     * <p>编辑自建歌单</p>.
     */
    void editSelfList(CommonInput commonInput, String listId, String listName, boolean isFixed);
    
    /**
     * <p>删除自建歌单</p>.
     */
    void delSelfList(CommonInput commonInput, String listId);
    
    /**
     * <p>获取自建歌单的歌曲列表</p>.
     */
    void querySelfListMusics(CommonInput commonInput, String listId);
    
    /**
     * <p>添加歌曲到自建歌单</p>.
     */
    void addMusicToSelfList(CommonInput commonInput, List<MusicContent> musics, String listId, String fallbackName);
    
    /**
     * <p>删除歌曲从自建歌单</p>.
     */
    void delMusicFromSelfList(CommonInput commonInput, String listId, String musicId);
    
    /**
     * <p>删除歌曲从自建歌单</p>.
     */
    void delMusicsFromSelfList(CommonInput commonInput, List<String> musicsid, String listId);
    
    /**
     * <p>查询符合条件的数量</p>.
     */
    int getNumInList(NumType numtype, String listId);

    /**
     * <p>查询所有已购买的歌曲的列表</p>.
     */
    void queryPurchasedMusics(CommonInput commonInput);
    
    /**
     * <p>查询已购买的铃声的列表</p>.
     */
    void queryRingtoneMusics(CommonInput commonInput);
    
    /**
     * <p>查询分享给好友的歌曲的列表</p>.
     */
    void querySentMusics(CommonInput commonInput);
    
    /**
     * <p>查询好友分享的歌曲的列表</p>.
     */
    void queryRecievedMusics(CommonInput commonInput);
}
