/*
 * A folder entry for local songs: its name, the path stored beside it, and a song list created
 * with the object and filled by callers through getMusics; getMusicCount is that list's size.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local songs: its name, the path of the folder it sits in, and its songs.
 */
public class LocalFolderData {
    private String folderName;

    private String folderPath;

    private final List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
