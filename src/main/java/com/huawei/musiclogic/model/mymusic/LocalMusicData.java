/*
 * One entry of a local song list, tagged by LocalType and carrying a MusicContent or a
 * LocalMusicInfo as its source, plus flattened id, title, path, album and artist fields.
 * fillByOtherLocalMusic copies those fields from the LocalMusicInfo, so that must be set first;
 * without it the call leaves the fields as they are. The setters let callers fill the same fields
 * from other sources directly.
 */
package com.huawei.musiclogic.model.mymusic;

import com.huawei.musicsdk.request.bean.MusicContent;

/**
 * One song of My Music's local list: a purchased download or an offline file (with its
 * MusicContent), a song file found by MediaStore, or an ad (both with their LocalMusicInfo).
 */
public class LocalMusicData {
    /**
     * Constants are lower case, so name() and valueOf use "local", "download", "offline" and
     * "ads".
     */
    public enum LocalType {
        local,
        download,
        offline,
        ads
    }

    private LocalType localType;

    private MusicContent musicContent;

    private LocalMusicInfo localMusicInfo;

    /**
     * Filled from LocalMusicInfo.getId by fillByOtherLocalMusic, or set directly.
     */
    private String localMusicId;

    private String title;

    private String songPath;

    private String albumId;

    private String albumName;

    private String artistId;

    private String artistName;

    /** Takes the id, title, path, album and artist of the song file this entry holds. */
    public void fillByOtherLocalMusic() {
        // With no LocalMusicInfo set nothing changes, so values given earlier through the setters
        // stay.
        if (localMusicInfo != null) {
            // Each field is overwritten, with null too when the info holds null for it.
            localMusicId = localMusicInfo.getId();
            title = localMusicInfo.getMusicName();
            songPath = localMusicInfo.getMusicPath();
            albumId = localMusicInfo.getAlbumId();
            albumName = localMusicInfo.getAlbumName();
            artistId = localMusicInfo.getArtistId();
            artistName = localMusicInfo.getArtistName();
        }
    }

    public LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(LocalType localType) {
        this.localType = localType;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public LocalMusicInfo getLocalMusicInfo() {
        return localMusicInfo;
    }

    public void setLocalMusicInfo(LocalMusicInfo localMusicInfo) {
        this.localMusicInfo = localMusicInfo;
    }

    public String getLocalMusicId() {
        return localMusicId;
    }

    public void setLocalMusicId(String localMusicId) {
        this.localMusicId = localMusicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
