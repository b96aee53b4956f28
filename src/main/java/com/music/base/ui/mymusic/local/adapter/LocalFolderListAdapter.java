/*
 * Fills folder rows in the folder tab of the local-music pager, reusing the shared pinned-header
 * base adapter. Only the folder hook does work; the album, artist and song hooks are empty. Each
 * row shows the folder name, or the unknown-text string when the name is null or empty. It also
 * shows the folder path and a song count formatted into a pattern read from the config manager,
 * and it hides the first-letter label.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

/**
 * Folder tab adapter.
 */
public class LocalFolderListAdapter extends LocalMusicPinnedHeaderAdapter {

    /**
     * Folder tab constructor.
     *
     * @param activity
     *     LocalMusicActivity.
     */
    public LocalFolderListAdapter(Context activity) {
        // The type tag marks this instance as the folder list. Both lists start empty until
        // setData fills them.
        this.mContext = activity;
        this.curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.folderlist;
        this.mDataList = new ArrayList<>();
        this.mSections = new ArrayList<>();
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder viewHolder, View pinnedHeader) {

    }

    @Override
    protected void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder, View pinnedHeader) {

    }

    @Override
    protected void showSongView(LocalMusicData curPosData, LocalMusicViewHolder holder, View pinnedHeader, int position) {

    }

    @Override
    protected void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder, View pinnedHeader) {
        if (!TextUtils.isEmpty(curPosData.getFolderName())) {
            holder.folderNameTV.setText(curPosData.getFolderName());
        } else {
            holder.folderNameTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }

        String songs;
        if (curPosData.getMusicCount() > 1) {
            // The pattern is looked up in the config manager, using the resource text as its key.
            songs = ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_mymusic_pagefield_local_playlist_total_info));
        } else {
            songs = ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_mymusic_pagefield_local_playlist_total_info));
        }

        holder.folderPathTV.setText(curPosData.getFolderPath());
        // The count is substituted into the pattern. With a pattern such as "%d songs" and 3
        // songs, the row reads "3 songs".
        holder.folderSongsCountTV.setText(String.format(songs, curPosData.getMusicCount()));
        holder.firstCharTV.setVisibility(View.GONE);
    }

}
