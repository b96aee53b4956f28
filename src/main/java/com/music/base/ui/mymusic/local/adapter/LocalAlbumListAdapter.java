/*
 * Fills album rows in the album tab of the local-music pager. It reuses the shared pinned-header
 * base adapter and implements only the album row. The other row-filling hooks are left empty, so
 * this adapter draws nothing for artist, song or folder data. Each row shows the album name and
 * artist, using the unknown-text string when either is null or empty, and hides the first-letter
 * label.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

/**
 * album tab adapter.
 * 
 */
public class LocalAlbumListAdapter extends LocalMusicPinnedHeaderAdapter {

    /**
     * album tab constructor.
     * 
     * @param activity
     *            LocalMusicActivity.
     */
    public LocalAlbumListAdapter(Context activity) {
        // The adapter type tag marks this instance as the album list. The data and section lists
        // start empty and are filled later through setData.
        this.mContext = activity;
        this.curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.albumlist;
        this.mDataList = new ArrayList<>();
        this.mSections = new ArrayList<>();
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder viewHolder, View pinnedHeader) {

    }

    @Override
    protected void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder, View pinnedHeader) {
        if (!StringUtil.isNullOrEmpty(curPosData.getAlbumName())) {
            holder.albumNameTV.setText(curPosData.getAlbumName());
        } else {
            holder.albumNameTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }

        if (!StringUtil.isNullOrEmpty(curPosData.getSingerName())) {
            holder.albumArtistTV.setText(curPosData.getSingerName());
        } else {
            holder.albumArtistTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }

        // Hidden on every album row, so this tab shows no first-character label.
        holder.firstCharTV.setVisibility(View.GONE);
    }

    @Override
    protected void showSongView(LocalMusicData curPosData, LocalMusicViewHolder holder, View pinnedHeader, int position) {

    }

    @Override
    protected void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder, View pinnedHeader) {

    }

}
