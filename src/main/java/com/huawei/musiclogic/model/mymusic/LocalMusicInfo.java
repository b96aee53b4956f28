/*
 * A plain record of one song file's id, title, duration, artist, album and file path, with nothing
 * beyond getters and setters; LocalMusicData.fillByOtherLocalMusic copies every field except
 * duration. Strings stay null and duration 0 until set.
 */
package com.huawei.musiclogic.model.mymusic;

/**
 * A song file on the device as MediaStore lists it (or an ad file the ads logic keeps).
 */
public class LocalMusicInfo {
    private String id;

    private String musicName;

    /**
     * The only field not copied into LocalMusicData, which has no duration of its own.
     */
    private int duration;

    private String artistName;

    private String artistId;

    private String albumName;

    private String albumId;

    /**
     * Copied into LocalMusicData.songPath by fillByOtherLocalMusic.
     */
    private String musicPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }
}
