/*
 * An album entry for local songs: album and singer ids and names, plus a song list that callers
 * fill through getMusics. generatePk builds a key from id and name together, and getMusicCount is
 * the list's size.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A local album: the songs that share an album id and name.
 */
public class LocalAlbumData {
    private String albumId;

    private String albumName;

    private String singerId;

    private String singerName;

    /**
     * Final and created with the object, so getMusics never returns null and callers add songs to
     * this list directly.
     */
    private final List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /** The key that tells albums apart: id and name together. */
    public static String generatePk(String albumId, String albumName) {
        // String concatenation turns a null id into "null", so (null, "Live") gives "null|Live"
        // and ("12", "Live") gives "12|Live".
        return albumId + "|" + albumName;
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

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
