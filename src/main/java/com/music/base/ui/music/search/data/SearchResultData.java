/*
 * Carries one search result of any kind in public fields, one per kind. dataType tags which kind
 * it is, and two flags mark which search produced it.
 */
package com.music.base.ui.music.search.data;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.music.detail.data.MusicItemData;

public class SearchResultData
{
    public AlbumInfo mAlbumInfo;

    public MusicItemData mMusicInfo;

    public ArtistInfo mArtistInfo;

    public SimplePlayList mPlaylistInfo;

    public MusicContent mVideoInfo;

    public String mCatalogName;

    /**
     * A new object reports catalog until its creator sets another type.
     */
    public DataType dataType = DataType.catalog;

    /**
     * Both flags start false, so a result counts as coming from neither search until one is set.
     */
    public boolean mFromHum = false;
    public boolean mFromSimpleSearch = false;

    public static enum DataType
    {
        catalog,  //标签
        singer,   //歌手
        album,    //专辑
        music,    //单曲
        video,    //视频
        playlist; //歌单
    }

}
