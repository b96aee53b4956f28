/*
 * Converts local music records and online content into the MusicPlayInfo objects the player
 * consumes. localMusicDataToMusicPlayInfo branches on the record's local type: download and
 * offline records reuse their stored MusicContent and song path, while local and ads records get a
 * new MusicContent built from LocalMusicInfo. adsToMusicPLayInfo builds the same ad entry without
 * checking the type and adds the upcoming song and artist. musicContent2MusicPlayInfo wraps server
 * content as online playback with its lyric address.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;

import java.util.Vector;

public class BeanUtil {

    /**
     * localMusicData must be non-null; if its local type matches none of the four branches, the
     * method returns null rather than throwing.
     */
    public static MusicPlayInfo localMusicDataToMusicPlayInfo(LocalMusicData localMusicData) {
        MusicPlayInfo temp = null;
        // The download and offline branches differ only in the local type they set; both pass the
        // stored MusicContent through as is and take the file path from getSongPath.
        if (localMusicData.getLocalType() == LocalMusicData.LocalType.download) {
            temp = new MusicPlayInfo();
            temp.setMusicContent(localMusicData.getMusicContent());
            temp.setIsLocal(true);
            temp.setLocalPath(localMusicData.getSongPath());
            temp.setLocalType(MusicPlayConstant.LocalType.download);
            temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        } else if (localMusicData.getLocalType() == LocalMusicData.LocalType.offline) {
            temp = new MusicPlayInfo();
            temp.setMusicContent(localMusicData.getMusicContent());
            temp.setIsLocal(true);
            temp.setLocalPath(localMusicData.getSongPath());
            temp.setLocalType(MusicPlayConstant.LocalType.offline);
            temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        } else if (localMusicData.getLocalType() == LocalMusicData.LocalType.local) {
            // A plain local file has no server MusicContent, so a minimal one is assembled from
            // LocalMusicInfo holding only code, name, artist and album.
            temp = new MusicPlayInfo();
            MusicContent musicInfo = new MusicContent();
            LocalMusicInfo localMusicInfo = localMusicData.getLocalMusicInfo();
            musicInfo.setMusicCode(localMusicInfo.getId());
            musicInfo.setMusicName(localMusicInfo.getMusicName());
            NamePair artistInfo = new NamePair();
            artistInfo.setName(localMusicInfo.getArtistName());
            artistInfo.setCode(localMusicInfo.getArtistId());
            // Artist and album go in as one-element Vectors because readers such as
            // AppTool.getArtistName and getAlbumName take only index 0 of these lists; an empty
            // list would make them fall back to "" or null.
            Vector<NamePair> artistInfos = new Vector<NamePair>();
            artistInfos.addElement(artistInfo);
            musicInfo.setArtistNamePair(artistInfos);
            NamePair albumInfo = new NamePair();
            albumInfo.setName(localMusicInfo.getAlbumName());
            albumInfo.setCode(localMusicInfo.getAlbumId());
            Vector<NamePair> albumInfos = new Vector<NamePair>();
            albumInfos.addElement(albumInfo);
            musicInfo.setAlbumInfos(albumInfos);

            temp.setMusicContent(musicInfo);
            temp.setIsLocal(true);
            // Local and ads entries take their path from LocalMusicInfo.getMusicPath, not from
            // getSongPath as the download and offline entries do.
            temp.setLocalPath(localMusicInfo.getMusicPath());
            temp.setLocalType(MusicPlayConstant.LocalType.local);
            temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        } else if (localMusicData.getLocalType() == LocalMusicData.LocalType.ads) {
            temp = new MusicPlayInfo();
            MusicContent musicInfo = new MusicContent();
            LocalMusicInfo localMusicInfo = localMusicData.getLocalMusicInfo();
            musicInfo.setMusicCode(localMusicInfo.getId());
            musicInfo.setMusicName(localMusicInfo.getMusicName());
            NamePair artistInfo = new NamePair();
            artistInfo.setName(localMusicInfo.getArtistName());
            artistInfo.setCode(localMusicInfo.getArtistId());
            Vector<NamePair> artistInfos = new Vector<NamePair>();
            artistInfos.addElement(artistInfo);
            musicInfo.setArtistNamePair(artistInfos);
            NamePair albumInfo = new NamePair();
            albumInfo.setName(localMusicInfo.getAlbumName());
            albumInfo.setCode(localMusicInfo.getAlbumId());
            Vector<NamePair> albumInfos = new Vector<NamePair>();
            albumInfos.addElement(albumInfo);
            musicInfo.setAlbumInfos(albumInfos);

            temp.setMusicContent(musicInfo);
            temp.setIsLocal(true);
            temp.setLocalPath(localMusicInfo.getMusicPath());
            temp.setLocalType(MusicPlayConstant.LocalType.ads);
            temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
            temp.setAds(true);
        }

        return temp;
    }

    /**
     * Always builds an ad entry whatever the record's local type; localMusicData and its
     * LocalMusicInfo must be non-null. The only additions over the ads branch above are the next
     * song and artist strings, stored unchanged, so null is allowed.
     */
    public static MusicPlayInfo adsToMusicPLayInfo(LocalMusicData localMusicData, String nextSong, String nextArtist) {
        MusicPlayInfo temp = new MusicPlayInfo();

        MusicContent musicInfo = new MusicContent();
        LocalMusicInfo localMusicInfo = localMusicData.getLocalMusicInfo();

        musicInfo.setMusicCode(localMusicInfo.getId());
        musicInfo.setMusicName(localMusicInfo.getMusicName());
        NamePair artistInfo = new NamePair();
        artistInfo.setName(localMusicInfo.getArtistName());
        artistInfo.setCode(localMusicInfo.getArtistId());
        Vector<NamePair> artistInfos = new Vector<NamePair>();

        artistInfos.addElement(artistInfo);
        musicInfo.setArtistNamePair(artistInfos);
        NamePair albumInfo = new NamePair();
        albumInfo.setName(localMusicInfo.getAlbumName());
        albumInfo.setCode(localMusicInfo.getAlbumId());
        Vector<NamePair> albumInfos = new Vector<NamePair>();
        albumInfos.addElement(albumInfo);
        musicInfo.setAlbumInfos(albumInfos);

        temp.setMusicContent(musicInfo);
        temp.setIsLocal(true);
        temp.setLocalPath(localMusicInfo.getMusicPath());
        temp.setLocalType(MusicPlayConstant.LocalType.ads);
        temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        temp.setAds(true);
        temp.setNextSong(nextSong);
        temp.setNextArtist(nextArtist);

        return temp;
    }

    /**
     * Marks the entry online and leaves isLocal and the local path unset; musicContent must be
     * non-null because its lyric address is read straight away.
     */
    public static MusicPlayInfo musicContent2MusicPlayInfo(MusicContent musicContent) {
        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
        musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.online);
        musicPlayInfo.setMusicContent(musicContent);
        musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());
        return musicPlayInfo;
    }

}
