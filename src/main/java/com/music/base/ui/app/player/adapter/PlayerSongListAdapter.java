/*
 * Adapter that lists MusicPlayInfo songs with their name and singer and marks the song that is
 * currently playing. setData replaces the rows, setCurPlayMusic picks the song to mark, and
 * getView fills a reused row through a ViewHolder. Neither setter notifies the list, so the caller
 * must call notifyDataSetChanged afterwards. A row counts as the playing song when its music code
 * matches.
 */
package com.music.base.ui.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Player Song List Adapter
 */
public class PlayerSongListAdapter extends BaseAdapter {

    private static final String TAG = "PlayerSongListAdapter";

    public Context mContext;

    private LayoutInflater mInflater;

    /**
     * The adapter's own list of rows: setData refills it in place and getData hands out a copy, so
     * outside lists never alias it.
     */
    private List<MusicPlayInfo> curPlayList = new ArrayList<MusicPlayInfo>();


    /**
     * Song that gets the playing marker; while it is null no row is marked.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * Constructor
     * 
     * @param context the context used to inflate the item views
     */
    public PlayerSongListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return curPlayList.size();
    }

    @Override
    public Object getItem(int position) {
        return curPlayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the song, when
        // setData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when the list has no view to recycle. The holder saves the view
        // lookups, and the state, download and more views hidden here stay hidden on recycled rows
        // because nothing in this class shows them again.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);
            holder = new ViewHolder();
            holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
            convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_music_download_icon).setVisibility(View.GONE);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
            // INVISIBLE rather than GONE keeps the space of the more button in the row.
            convertView.findViewById(R.id.item_music_more_layout).setVisibility(View.INVISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder, position);

        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        MusicPlayInfo musicPlayInfo = curPlayList.get(position);

        // A null song or null content leaves the recycled row showing its previous values and only
        // logs a warning.
        if (musicPlayInfo != null && musicPlayInfo.getMusicContent() != null) {
            MusicContent musicContent = musicPlayInfo.getMusicContent();

            // set the view content.
            holder.musicNameTv.setText(musicContent.getMusicName());
            String displaySingerName = musicPlayInfo.getAllArtistName();
            // An empty singer name falls back to the unknown-singer text fetched through
            // ConfigMgr.
            holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? ConfigMgr
                    .getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer)) : displaySingerName);
            // Both branches set the visibility, so a recycled row never keeps the marker of the
            // song it showed before.
            holder.playingTagIv.setVisibility((isCurPlayMusic(musicPlayInfo)) ? View.VISIBLE : View.GONE);
        } else {
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

    /**
     * False when no playing song is set or its code is null or empty; otherwise true only for an
     * exactly equal code, so "A1" and "a1" do not match.
     */
    private boolean isCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        boolean isCur = false;

        if (curPlayMusic != null
                && !StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            isCur = curPlayMusic.getMusicCode().equals(musicPlayInfo.getMusicCode());
        }

        return isCur;
    }

    /**
     * to set the song list data.
     * 
     * @param playList the songs to show
     */
    public void setData(List<MusicPlayInfo> playList) {
        // Cleared first, so passing null leaves the adapter empty instead of keeping the old rows.
        curPlayList.clear();

        if (playList != null) {
            curPlayList.addAll(playList);
        }
    }

    /**
     * to get the song list data
     * 
     * @return a copy of the song list
     */
    public List<MusicPlayInfo> getData() {
        List<MusicPlayInfo> playList = new ArrayList<MusicPlayInfo>();
        playList.addAll(curPlayList);
        return playList;
    }

    /**
     * set the currently playing music.
     * 
     * @param musicPlayInfo the currently playing music
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        // Stored as given; rows are compared with it by music code, not by identity.
        curPlayMusic = musicPlayInfo;
    }

    /**
     * view holder
     */
    private class ViewHolder {
        ImageView playingTagIv;
        TextView musicNameTv;
        TextView singerNameTv;
    }
}
