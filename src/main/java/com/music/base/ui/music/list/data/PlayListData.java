/*
 * Holds one list entry for display: a playlist summary, a list result, and a flag telling whether
 * the entry came from a search; it only stores and returns these three values.
 */
package com.music.base.ui.music.list.data;

import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;

public class PlayListData {

    /**
     * Defaults to false, so an entry counts as a non-search result until setSearchResult is
     * called.
     */
    private boolean isSearchResult;

    private SimplePlayList simplePlayList;

    private ListResultInfo listResultInfo;

    public ListResultInfo getListResultInfo() {
        return listResultInfo;
    }

    public void setListResultInfo(ListResultInfo listResultInfo) {
        this.listResultInfo = listResultInfo;
    }


    public SimplePlayList getSimplePlayList() {
        return simplePlayList;
    }

    public void setSimplePlayList(SimplePlayList simplePlayList) {
        this.simplePlayList = simplePlayList;
    }


    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }

}
