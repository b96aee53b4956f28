/*
 * Holds grouped songs for an indexed list: an ordered list of group keys, and a map from each key
 * to that group's songs. Both are created on first access, so the getters never return null even
 * after a setter stores null.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌曲分组列表
 */
public class MusicGroupList {
    private Map<String, List<LocalMusicData>> groupDatas;

    private List<String> groupKey;

    /**
     * Filled in display order by the grouping code; the map's HashMap keeps no order of its own.
     */
    public List<String> getGroupKey() {
        if (groupKey == null) {
            groupKey = new ArrayList<String>();
        }

        return groupKey;
    }

    public void setGroupKey(List<String> groupKey) {
        this.groupKey = groupKey;
    }

    public Map<String, List<LocalMusicData>> getGroupDatas() {
        if (groupDatas == null) {
            groupDatas = new HashMap<String, List<LocalMusicData>>();
        }
        return groupDatas;
    }

    public void setGroupDatas(Map<String, List<LocalMusicData>> groupData) {
        this.groupDatas = groupData;
    }
}
