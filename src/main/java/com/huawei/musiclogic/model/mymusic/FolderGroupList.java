/*
 * Holds folders grouped under string keys: groupKey keeps the order of the keys, which the HashMap
 * does not, and groupDatas maps each key to its folders. Keeping the list and the map in step is
 * left to the caller.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local folders grouped by the first letter of their names.
 */
public class FolderGroupList {
    private Map<String, List<LocalFolderData>> groupDatas;

    private List<String> groupKey;

    public List<String> getGroupKey() {
        // Created lazily, so callers always get a list they can add to.
        if (groupKey == null) {
            groupKey = new ArrayList<String>();
        }

        return groupKey;
    }

    public Map<String, List<LocalFolderData>> getGroupDatas() {
        if (groupDatas == null) {
            groupDatas = new HashMap<String, List<LocalFolderData>>();
        }
        return groupDatas;
    }
}
