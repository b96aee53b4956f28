/*
 * Shows the songs of one local artist, chosen by position in the singer list of the shared
 * local-music query result. The position arrives through the intent and is stored before the base
 * setup runs. showData logs the call, looks the artist up, stores it, refreshes the title and then
 * passes the artist to the adapter. The title is the artist name, or the unknown-text string,
 * followed by the song count in brackets.
 */
package com.music.base.ui.mymusic.local;

import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.drabevex.truemusic.R;

import java.util.List;

public class LocalSongListInSingerActivity extends LocalSongListActivity {

    public static final String SINGER_INDEX_KEY = "singer_index_key";
    private static final String TAG = "LocalSongListInSingerActivity";
    private int mSingerIndex = 0;
    private LocalSingerData mSinger;

    @Override
    protected void initViewAndEventListeners(View subView) {
        Intent intent = getIntent();
        // A missing extra gives 0, which is the first artist.
        mSingerIndex = intent.getIntExtra(SINGER_INDEX_KEY, 0);
        super.initViewAndEventListeners(subView);
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        String singerName = genTitle();
        return singerName;
    }

    protected String getSingerName() {
        String singerName = getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        // Falls back to the unknown-text string when no artist is loaded or the name is null or
        // empty.
        if (mSinger != null && !StringUtil.isNullOrEmpty(mSinger.getSingerName())) {
            singerName = mSinger.getSingerName();
        }
        return singerName;
    }

    @Override
    protected boolean isShowBottomView() {
        return true;
    }

    @Override
    protected void showData() {
        Logger.d(TAG, "showData()");
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();
        if (result != null) {
            List<LocalSingerData> localAlbums = result.getLocalSingers();
            // If the result, the list or the index check fails, mSinger stays null and the title
            // reads as the unknown text with "(0)".
            if (localAlbums != null && mSingerIndex >= 0 && mSingerIndex < localAlbums.size()) {
                // Stored before the title refresh because genTitle reads mSinger.
                mSinger = localAlbums.get(mSingerIndex);
                refreshTitleContentText();
                adapter.setData(mSinger);
            }
        }
    }

    protected boolean isLoadDataDelay() {
        return false;
    }

    private String genTitle() {
        StringBuffer title = new StringBuffer();
        title.append(getSingerName());
        title.append("(");
        // An artist with 8 songs gives the name followed by "(8)"; a null artist gives "(0)".
        title.append(mSinger == null ? 0 : mSinger.getMusicCount());
        title.append(")");
        return title.toString();
    }
}
