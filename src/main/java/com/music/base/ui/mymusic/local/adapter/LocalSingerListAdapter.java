/*
 * Shows the singer list: it fixes the base adapter to the artist layout and fills each row with
 * the singer name, the song count and a singular or plural unit label. Only showArtistView has a
 * body, because showView with the artist type calls no other show method.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.data.LocalMusicAdapterData;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class LocalSingerListAdapter extends LocalMusicPinnedHeaderAdapter
{
    /**
     * Sets the shared fields the base adapter reads; the lists stay empty until a setData call
     * fills them.
     */
    public LocalSingerListAdapter(final Context context)
    {
        mContext = context;
        curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.artistlist;
        mDataList = new ArrayList<LocalMusicAdapterData>();
        mSections = new ArrayList<String>();
    }

    /**
     * Left empty because this adapter's type never sends rows here.
     */
    @Override
    protected void showSongView(final LocalMusicData curPosData, 
        final LocalMusicViewHolder holder, final View view, final int position)
    {
    }

    @Override
    protected void showAlbumView( final LocalAlbumData curPosData, 
        final LocalMusicViewHolder holder, final View view)
    {
    }

    @Override
    protected void showArtistView( final LocalSingerData curPosData, 
        final LocalMusicViewHolder holder, final View view)
    {
        // アーティストリストの場合
        if (!StringUtil.isNullOrEmpty(curPosData.getSingerName()))
        {
            holder.artistNameTV.setText(curPosData.getSingerName());
        } else
        {
            // A null or empty singer name falls back to the unknown-singer text.
            holder.artistNameTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        // A null song list counts as zero songs.
        int songsCount = 0;
        if (curPosData.getMusics() == null)
        {
            songsCount = 0;
        } else
        {
            songsCount = curPosData.getMusics().size();
        }
        // Exactly one song selects the singular unit text; 0 or any count above 1 uses the plural
        // text, so 3 songs show "3" with the plural unit.
        if (1 == songsCount)
        {
            holder.artistSongDescTV
                .setText(R.string.gui_mymusic_pagefield_local_song_unit);
        } else
        {
            holder.artistSongDescTV
                .setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_local_songs_unit)));
        }
        holder.artistSongCountTV.setText(String.valueOf(songsCount));
        // Hides the group heading that showView may have just shown for a group's first row, so
        // singer rows never show the inline letter.
        holder.firstCharTV.setVisibility(View.GONE);
    }

    @Override
    protected void showFolderView( final LocalFolderData curPosData, 
        final LocalMusicViewHolder holder, final View view)
    {
    }

}
