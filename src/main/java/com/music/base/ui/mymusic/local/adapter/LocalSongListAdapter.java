/*
 * Binds song rows for a local-music pinned-header list: for each song it fills artist and title,
 * sets icon visibility and enabled state by the song's local type, shows a play marker on the row
 * whose id matches the current track, and wires two click handlers. A row tap goes first to the
 * optional LocalMusicAdapter and then, if the context is a LocalSongListActivity, to that
 * activity's doPlay. A tap on the more area opens a menu through MusicMoreMgr, using the Handler
 * and GABean given by the setters. The current track is read when a row is bound, while the
 * Handler and GABean are read only when the more area is clicked. getPlayList rebuilds a flat song
 * list from the adapter's items.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListActivity;
import com.music.base.ui.mymusic.local.data.LocalMusicAdapterData;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: LocalSongListAdapter
 */
public class LocalSongListAdapter extends LocalMusicPinnedHeaderAdapter {
    
    private static final String TAG = "LocalSongListAdapter";
    
    /**
     * Starts at -1 until setCurPlayPos is called; it is only stored and returned here and plays no
     * part in binding rows.
     */
    private int curPlayPos = -1;
    
    /**
     * isCurPlayMusic compares this track's music code with each row's local music id; while it is
     * null, no row shows the play marker.
     */
    private MusicPlayInfo curPlayMusic;
    
    /**
     * Set only by the constructor that takes a LocalMusicAdapter; while null, row taps skip it and
     * go only to the activity check.
     */
    private LocalMusicAdapter mAdapter;
    
    /**
     * Passed to MusicMoreMgr when the more area is clicked; it stays null unless setHandler is
     * called.
     */
    private Handler mHandler;
    
    private GABean mGABean;
    
    /**
     * When true, the more area is hidden on every song row, whatever the song's local type.
     */
    private boolean mIsHideMoreBtn;
    
    /**
     * description: 构造方法
     */
    public LocalSongListAdapter(Context context) {
        // Starts with empty data and section lists and fixes the adapter type to songlist; the
        // other constructors chain here so these fields are always set.
        this.mContext = context;
        this.curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.songlist;
        this.mDataList = new ArrayList<>();
        this.mSections = new ArrayList<>();
        mIsHideMoreBtn = false;
    }

    /**
     * description: 构造方法
     */
    public LocalSongListAdapter(Context context, boolean isHideMoreBtn) {
        // Chains first so the lists and type are ready, then overrides the false default of the
        // hide flag.
        this(context);
        this.mIsHideMoreBtn = isHideMoreBtn;
    }
    
    /**
     * description: 构造方法
     */
    public LocalSongListAdapter(Context context, LocalMusicAdapter adapter) {
        // Chains first, so the hide flag keeps its false default and the more area stays visible.
        this(context);
        this.mAdapter = adapter;
    }
    
    /**
     * description: setCurPlayMusic
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        // Only stores the track; the play marker changes only when rows are bound again.
        this.curPlayMusic = musicPlayInfo;
    }
    
    /**
     * description: isCurPlayMusic
     */
    private boolean isCurPlayMusic(LocalMusicData musicPlayInfo) {
        // True only when a current track exists, its code is non-empty and equals the row's local
        // music id. For example, code "a1" against id "a1" gives true, and a null track or empty
        // code gives false.
        return curPlayMusic != null && !StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())
                ? curPlayMusic.getMusicCode().equals(musicPlayInfo.getLocalMusicId()) : false;
    }
    
    /**
     * description: showSongView
     */
    @Override
    protected void showSongView(final LocalMusicData curPosData, LocalMusicViewHolder holder,
            final View view, final int position) {
        String artistName = curPosData.getArtistName();
        
        // A null or empty artist name falls back to the unknown-singer text, which is passed
        // through ConfigMgr.
        if (StringUtil.isNullOrEmpty(artistName)) {
            holder.songArtistTV.setText(ConfigMgr.getInstance().getString(
                    mContext.getString(R.string.gui_common_pagefield_unknown_singer)));
            
        } else {
            holder.songArtistTV.setText(artistName);
        }
        holder.songNameTV.setText(curPosData.getTitle());
        
        // The local type selects the row state. Local songs show the type icon with the more
        // controls disabled. Downloaded songs hide the icon and enable everything. Any other type
        // leaves the holder's views as they were.
        switch (curPosData.getLocalType()) {
            case local:
                holder.songTypeIV.setVisibility(View.VISIBLE);
                
                holder.songMoreMoreIcon.setEnabled(false);
                holder.songMoreLayout.setEnabled(false);
                
                holder.songNameTV.setEnabled(true);
                holder.songArtistTV.setEnabled(true);
                break;
            case offline:
                // The subscription logic is asked on every bind of an offline row. With a package
                // ordered, the row is fully enabled like a download; without one, the title,
                // artist and more controls are disabled.
                ISubscriptionLogic slogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(
                        LogicCenter.LogicType.SubscripionLogic);
                
                boolean isOrderPackage = slogic.isOrderPackage();
                if (isOrderPackage) {
                    holder.songTypeIV.setVisibility(View.GONE);
                    
                    holder.songMoreMoreIcon.setEnabled(true);
                    holder.songMoreLayout.setEnabled(true);
                    
                    holder.songNameTV.setEnabled(true);
                    holder.songArtistTV.setEnabled(true);
                } else {
                    holder.songTypeIV.setVisibility(View.GONE);
                    
                    holder.songMoreMoreIcon.setEnabled(false);
                    holder.songMoreLayout.setEnabled(false);
                    
                    holder.songNameTV.setEnabled(false);
                    holder.songArtistTV.setEnabled(false);
                }
                
                break;
            case download:
                holder.songTypeIV.setVisibility(View.GONE);
                
                holder.songMoreMoreIcon.setEnabled(true);
                holder.songMoreLayout.setEnabled(true);
                
                holder.songNameTV.setEnabled(true);
                holder.songArtistTV.setEnabled(true);
                break;
            default:
                break;
        }
        
        // Runs after the switch for every row, so the hide flag decides the more area's visibility
        // regardless of local type.
        holder.songMoreLayout.setVisibility(mIsHideMoreBtn ? View.GONE : View.VISIBLE);
        // Set on every bind, so a reused holder loses a marker left over from an earlier song.
        holder.songPlayStatusIV.setVisibility(isCurPlayMusic(curPosData) ? View.VISIBLE
                : View.GONE);
        
        // A new listener is made on each bind so it captures this row's MusicContent.
        holder.songMoreLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                doClickMoreLayout(curPosData.getMusicContent());
                
            }
        });
        
        // super.onClick runs before playback. If both conditions hold, the LocalMusicAdapter is
        // called and then the activity, each with the position captured at bind time.
        holder.songLayout.setOnClickListener(new OnClickListenerWithGA() {
            
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (mAdapter != null) {
                    mAdapter.doPlayMusic(position, false);
                }
                
                if (mContext instanceof LocalSongListActivity) {
                    LocalSongListActivity activity = (LocalSongListActivity) mContext;
                    activity.doPlay(position);
                }
            }
            
        });
    }
    
    /**
     * description: showAlbumView
     */
    @Override
    protected void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder,
            View view) {
    
    }
    
    /**
     * description: showArtistView
     */
    @Override
    protected void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder holder,
            View view) {
    
    }
    
    /**
     * description: setHandler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    /**
     * description: onClickMusicMainLayout
     */
    
    @Override
    protected void onClickMusicMainLayout(int position) {
    
    }
    
    /**
     * description: 点击更多
     */
    private void doClickMoreLayout(MusicContent musicContent) {
        // getMusicName is called on the row's MusicContent, so that content must not be null.
        Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
        
        // The Handler and GABean are read at click time, so setting them after rows are bound
        // still takes effect.
        MusicMoreMgr.getInstance().showLocalMusicOfflineMore(mContext, musicContent, mHandler,
                mGABean);
        
    }
    
    /**
     * description: getPlayList
     */
    public List<LocalMusicData> getPlayList() {
        // Casts each item to LocalMusicAdapterData and skips null items and items without music
        // data, so list indices can differ from row positions. For example, with 5 items where
        // items 1 and 2 have no music data, the list has 3 songs and item 4 lands at index 2.
        List<LocalMusicData> playList = new ArrayList<>();
        
        if (this.getCount() != 0) {
            for (int i = 0; i < this.getCount(); i++) {
                LocalMusicAdapterData adapter = (LocalMusicAdapterData) this.getItem(i);
                if (adapter != null) {
                    LocalMusicData musicData = adapter.getLocalMusicData();
                    if (musicData != null) {
                        playList.add(musicData);
                    }
                }
            }
        }
        
        return playList;
    }
    
    /**
     * Only stores the value for getCurPlayPos; nothing in this adapter reads it while binding.
     */
    public void setCurPlayPos(int playPos) {
        this.curPlayPos = playPos;
    }
    
    public int getCurPlayPos() {
        return this.curPlayPos;
    }
    
    /**
     * The folder, album and artist callbacks all bind nothing, so this adapter fills only song
     * rows.
     */
    @Override
    protected void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder,
            View view) {
    }

    /**
     * description: setGABean
     */
    public void setGABean(GABean bean) {
        // Stored and passed with the Handler to the more menu on each more click.
        this.mGABean = bean;
    }
}
