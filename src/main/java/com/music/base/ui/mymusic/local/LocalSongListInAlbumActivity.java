/*
 * Shows the songs of one local album, picked by its position in the album list of the shared
 * local-music query result. The position comes in through the launching intent and is stored
 * before the base setup runs. showData then looks the album up, stores it, refreshes the title and
 * hands the album to the list adapter. The title is the album name, or the unknown-text string
 * when there is none, followed by the song count in brackets.
 */
package com.music.base.ui.mymusic.local;

import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * 专辑歌曲列表界面
 * 
 */
public class LocalSongListInAlbumActivity extends LocalSongListActivity {
    public static final String ALBUM_INDEX_KEY = "album_index_key";
    private LocalAlbumData mAlbum;
    private int mAlbumIndex = 0;

    @Override
    protected void initViewAndEventListeners(View subView) {
        Intent intent = getIntent();
        // A missing extra yields 0, so the first album is opened.
        mAlbumIndex = intent.getIntExtra(ALBUM_INDEX_KEY, 0);
        super.initViewAndEventListeners(subView);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isShowBottomView() {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        String albumName = genTitle();
        return albumName;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    private String getAlbumName() {
        String albumName = getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        if (mAlbum != null && !StringUtil.isNullOrEmpty(mAlbum.getAlbumName())) {
            albumName = mAlbum.getAlbumName();
        }
        return albumName;
    }

    @Override
    protected void showData() {
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();
        if (result != null) {
            List<LocalAlbumData> localAlbums = result.getLocalAlbums();
            // A null result, a null list or an index outside the list leaves mAlbum null, so the
            // title stays as the unknown text followed by "(0)" and the adapter receives nothing.
            if (localAlbums != null && mAlbumIndex >= 0 && mAlbumIndex < localAlbums.size()) {
                // Assigned before the title refresh because genTitle reads mAlbum.
                mAlbum = localAlbums.get(mAlbumIndex);
                refreshTitleContentText();
                adapter.setData(mAlbum);
            }
        }
    }

    protected boolean isLoadDataDelay() {
        return false;
    }

    private String genTitle() {
        StringBuffer title = new StringBuffer();
        title.append(getAlbumName());
        title.append("(");
        // A null album counts as 0; an album named Blue holding 12 songs gives the title
        // "Blue(12)".
        title.append(mAlbum == null ? 0 : mAlbum.getMusicCount());
        title.append(")");
        return title.toString();
    }
}
