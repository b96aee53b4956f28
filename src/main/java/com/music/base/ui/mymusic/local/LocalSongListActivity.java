/*
 * Shows one list of local songs in a PinnedHeaderListView backed by a LocalSongListAdapter, with a
 * play-all control. initListView builds the adapter, and the current song is pushed into it on
 * resume and on each new song. showData is an empty hook in which a subclass fills the adapter.
 * refreshNumberTxt sends the adapter count to a hosting LocalMusicActivity's title when this
 * activity runs as its child. doPlay names the playlist the same way
 * LocalMusicActivity.doPlayMusic does.
 */
package com.music.base.ui.mymusic.local;

import android.app.Activity;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/** 展示本地音乐的数据view, 通过设置Adapter进行展示 */
public class LocalSongListActivity extends MusicBaseActivity {
    
    private static final String TAG = "LocalSongListActivity";
    /**
     * Protected so that subclasses can fill it from showData.
     */
    protected LocalSongListAdapter adapter;
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    public PinnedHeaderListView mListView;
    public TextView mNumberText;

    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_localmusic_song_layout;
    }
    
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    
    @Override
    protected boolean isShowBottomView() {
        return false;
    }
    
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }
    
    @Override
    protected String getTAG() {
        return TAG;
    }
    
    /**
     * 如果播放的歌有变化，重新设置adapter数据
     */
    @Override
    protected void onPlayerNewSong(){
        //刷新即可
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        // Forces a redraw so the row marking moves to the new current song.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void setActivityBg() {
        super.setActivityBg();
    }
    
    @Override
    protected void initData() {
        showData();
    }
    
    @Override
    protected void initViewAndEventListeners(View subView) {
        Logger.d(TAG, "initViewAndEventListeners");
        TextView playAllArea = (TextView) findViewById(R.id.play_all);
        playAllArea.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_common_pagefield_play_all)));
        // The anonymous listener's onClick starts playback from the first song; its GA label is
        // the play-all text.
        playAllArea.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_common_pagefield_play_all)), getGAEventPage()){
            @Override
            public void onClick(View v) {
                playAll();
            }}); 
        initListView();
    }

    public void initListView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.song_list);
        mNumberText = (TextView) findViewById(R.id.list_songs);
        // The count view stays hidden, although refreshNumberTxt still writes the number into it.
        mNumberText.setVisibility(View.GONE);
        // The header is inflated with the list as parent but not attached, so its layout params
        // resolve against the list.
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.view_localmusic_list_head_layout, mListView, false));
        
        adapter = new LocalSongListAdapter(this);
        // Passes the handler inherited from MusicBaseActivity into the adapter.
        adapter.setHandler(mHandler);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "activity on onResume:" + this);
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        adapter.notifyDataSetChanged();
    }
    
    private void playAll(){
        // Play-all is doPlay starting at index 0.
        doPlay(0);
    }
    
    protected void showData(){
        
    }
    
    protected void refreshNumberTxt() {
        int i = 0;
        // With no adapter the count is 0; otherwise it is the adapter's row count.
        if (null == adapter) {
            i = 0;
        } else {
            i = adapter.getCount();
        }
        mNumberText.setText(String.valueOf(i));
        Activity parentActivity = getParent();
        // getParent is non-null only when this activity is embedded in another one; only a
        // LocalMusicActivity host gets its title updated, for example with 20 rows via
        // refreshTitleNumber(20).
        if (parentActivity != null && parentActivity instanceof LocalMusicActivity) {
            LocalMusicActivity parent = (LocalMusicActivity) parentActivity;
            parent.refreshTitleNumber(i);
        }
    }

    public void doPlay(int pos) {
        // Nothing to play before initListView has created the adapter.
        if (null == adapter) {
            return ;
        }
        List<LocalMusicData> playList = adapter.getPlayList();
        if (null != playList && playList.size() > 0) {
            // When the player is already on the library list the playlist keeps the localized
            // library name; otherwise it is named after the trimmed title of the song at pos,
            // which must be a valid index.
            if (ConfigMgr.getInstance().getString(
                        getResources().getString(R.string.gui_mymusic_pagefield_local_library))
                        .equals(mPlayerLogic.getCurPlayListName())) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(
                        ConfigMgr.getInstance()
                                .getString(getResources().getString(
                                        R.string.gui_mymusic_pagefield_local_library)),
                        playList, pos);
                      mPlayerLogic.playMusic(musicPlayList);
            } else {
                String musicName = playList.get(pos).getTitle().trim();
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(musicName, playList, pos);
                mPlayerLogic.playMusic(musicPlayList);
            }
        }
    }

}
