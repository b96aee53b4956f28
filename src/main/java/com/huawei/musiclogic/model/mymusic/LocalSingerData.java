/*
 * A singer entry with id, name and a song list created with the object and filled by callers;
 * generatePk builds a key from id and name together.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A local singer: the songs that share an artist id and name.
 */
public class LocalSingerData {
    private String singerId;

    private String singerName;

    private final List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /** The key that tells singers apart: id and name together. */
    public static String generatePk(String singerId, String singerName) {
        // A null part becomes "null" in the key: (null, "Ann") gives "null|Ann".
        return singerId + "|" + singerName;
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
