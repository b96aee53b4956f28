/*
 * Binds songs to list rows, each showing title, singer, an exclusive badge, a playing marker and a
 * lock icon. setData replaces the backing list, and getView recycles row views through ViewHolder
 * before initView fills them and attaches listeners. A row tap plays from the list built by
 * getData, which leaves out locked songs, while the more button hands the song to MusicMoreMgr.
 * The playing marker depends on state set from outside: setPlayListName names this list and
 * setCurPlayMusic gives the song now playing, and both must be set before any row can show the
 * marker.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * song list adapter
 */
public class HomeMusicMoreAdapter extends BaseAdapter {
    private final static String TAG = "HomeMusicMoreAdapter";
    public Context mContext;
    /**
     * song list info.
     */
    public List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();
    public boolean isShowAlbum;
    private LayoutInflater mInflater;
    /**
     * Fetched once from the shared logic center when the adapter is built; it supplies the current
     * play list name and receives the play requests from doPlay.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Song last reported through setCurPlayMusic, compared by music code in isCurPlayMusic; while
     * it is null no row shows the playing marker.
     */
    private MusicPlayInfo curPlayMusic;
    /**
     * Only stored and returned for callers; -1 is the starting value and nothing in this class
     * reads it when drawing rows.
     */
    private int curPlayPos = -1;
    private GABean mGAbean;
    private Handler mHandler;
    /**
     * Name this adapter's songs are played under; it is matched against the player's current list
     * name both for the playing marker and for choosing how doPlay builds its list.
     */
    private String mPlayListName;

    /**
     * Creates the adapter.
     *
     * @param context The Context this view is running in
     */
    public HomeMusicMoreAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMusicList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setCurPlayPos(int playPos) {
        curPlayPos = playPos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as tag, so child view lookups run only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.playingTagIv =
                    (ImageView) convertView.findViewById(R.id.item_playing_tag);
            viewHolder.musicNameTv =
                    (TextView) convertView.findViewById(R.id.item_music_name);
            viewHolder.musicStateIv =
                    (ImageView) convertView.findViewById(R.id.item_music_state_icon);
            viewHolder.downloadStateIv =
                    (ImageView) convertView.findViewById(R.id.item_music_download_icon);
            viewHolder.singerNameTv =
                    (TextView) convertView.findViewById(R.id.item_music_singer);
            viewHolder.moreLayout =
                    (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            viewHolder.mCheckBox =
                    (CheckBox) convertView.findViewById(R.id.item_main_checkbox);
            viewHolder.mLockContent =
                    (ImageView) convertView.findViewById(R.id.item_music_lock);
            viewHolder.convertView = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // New and recycled rows both go through initView, so every view state set there has to be
        // set in both branches of each choice, or a recycled row keeps the previous song's state.
        initView(viewHolder, position);
        return convertView;
    }

    //init song list item
    protected void initView(ViewHolder viewHolder, final int position) {
        final MusicItemData musicItemData = mMusicList.get(position);
        // A row with no item or no content keeps whatever the recycled view last showed; only a
        // warning is logged.
        if (musicItemData != null && musicItemData.getMusicContent() != null) {
            final MusicContent musicContent = musicItemData.getMusicContent();
            viewHolder.musicNameTv.setText(musicContent.getMusicName());
            String singerName = musicItemData.getDisplaySingerName();
            // A null or empty singer name falls back to the unknown-singer text resolved through
            // ConfigMgr.
            viewHolder.singerNameTv.setText(StringUtil.isNullOrEmpty(singerName) ?
                    ConfigMgr.getInstance()
                            .getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                    : singerName);
            viewHolder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag()
                    ? View.VISIBLE : View.GONE);
            viewHolder.playingTagIv.setVisibility(isCurPlayMusic(musicContent)
                    ? View.VISIBLE : View.GONE);
            // Listeners are created again on each bind so the captured position matches the item
            // the row now shows.
            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doClickMoreLayout(position);
                }
            });
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
            viewHolder.mCheckBox.setVisibility(View.GONE);

            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The lock is checked again at tap time by the content's account name, so a
                    // song that became locked after binding shows the lock prompt instead of
                    // playing; the cast needs the context to be a MusicBaseActivity.
                    if (PremiumContentLogic.getInstance()
                            .isLocked(musicContent.getSpAcountNamePair().getName())) {
                        Logger.d("PremiumContentLogic", "Cannot Play");
                        ((MusicBaseActivity) mContext).onContentLock();
                    } else {
                        // The index is taken in getData's unlocked list, not in mMusicList,
                        // because doPlay indexes that list; e.g. rows A, locked B, C give [A, C],
                        // so tapping C plays index 1.
                        doPlay(getData().indexOf(musicContent));
                    }
                }
            });
            // Lock icon and text activation use the content-based lock check, separate from the
            // account-name check used on tap.
            if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
                viewHolder.mLockContent.setVisibility(View.VISIBLE);
                viewHolder.musicNameTv.setActivated(false);
                viewHolder.singerNameTv.setActivated(false);
            } else {
                viewHolder.mLockContent.setVisibility(View.GONE);
                viewHolder.musicNameTv.setActivated(true);
                viewHolder.singerNameTv.setActivated(true);
            }
        } else {
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

    /**
     * doPlay
     *
     * @param pos index of the song in the playable list
     */
    private void doPlay(int pos) {
        //播放数据源
        List<MusicContent> playList = this.getData();
        // Nothing plays when the list is empty, which includes every song being locked.
        if (playList != null && playList.size() > 0) {
            // When the player is already on this list, the whole unlocked list is sent starting at
            // pos; e.g. [A, B, C] with pos 1 starts at B.
            if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent
                        (mPlayListName, playList, pos);
                mPlayerLogic.playMusic(musicPlayList);
            } else {
                // play only the selected song, as a list named after it
                List<MusicContent> homePlayList = new ArrayList<>();
                // Otherwise a one-song list named after the song's title is built with the song at
                // index 0; e.g. pos 1 of [A, B, C] plays only B, under B's name.
                homePlayList.add(0, playList.get(pos));
                String musicTitle = playList.get(pos).getMusicName();
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(musicTitle,
                        homePlayList, 0);
                mPlayerLogic.playMusic(musicPlayList);
            }

        }
    }

    /**
     * getData
     *
     * @return songs of the list that are not locked
     */
    public List<MusicContent> getData() {
        // A new list is built on each call, so callers can keep or change it without touching the
        // adapter's rows.
        List<MusicContent> playList = new ArrayList<>();
        if (getCount() != 0) {
            for (int i = 0; i < getCount(); i++) {
                MusicItemData musicItemData = (MusicItemData) getItem(i);
                if (musicItemData != null) {
                    MusicContent musicContent = musicItemData.getMusicContent();
                    if (musicContent != null) {
                        // Songs locked by account name are skipped, as are null items and items
                        // without content, so an index here can be lower than the row position.
                        if (PremiumContentLogic.getInstance()
                                .isLocked(musicContent.getSpAcountNamePair().getName())) {
                            //do nothing
                        } else {
                            playList.add(musicContent);
                        }
                    }
                }
            }
        }
        return playList;
    }

    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        curPlayMusic = musicPlayInfo;
    }

    /**
     * True only when the player's current list name is non-empty and equals this adapter's list
     * name, and the song set by setCurPlayMusic has a non-empty music code equal to that of
     * musicContent.
     */
    public boolean isCurPlayMusic(MusicContent musicContent) {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (StringUtil.isNullOrEmpty(curPlayListName)
                || !curPlayListName.equals(mPlayListName)) {
            return false;
        }
        if (curPlayMusic != null && !StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
        }
        return false;
    }

    /**
     * Contents of mMusicList are replaced in place rather than the field being reassigned, so
     * getCount, getItem and getData always read the same list object.
     */
    public void setData(List<MusicItemData> musicList) {
        Logger.d(TAG, "setData, size: " + (musicList == null ? 0 : musicList.size()));
        mMusicList.clear();
        // Null input leaves the adapter empty; notifyDataSetChanged redraws the list in both
        // cases.
        if (musicList != null) {
            mMusicList.addAll(musicList);
        }
        notifyDataSetChanged();
    }

    public void setGABean(GABean gAbean) {
        this.mGAbean = gAbean;
    }

    public GABean getGABean() {
        return mGAbean;
    }

    /**
     * Collects the items whose selected flag is set, in list order; the result is empty when none
     * are.
     */
    public List<MusicItemData> getDeleteList() {
        List<MusicItemData> deleteList = new ArrayList<>();
        for (MusicItemData musicData : mMusicList) {
            if (musicData.isSelected()) {
                deleteList.add(musicData);
            }
        }
        return deleteList;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    /**
     * Opens the song's more-options menu through MusicMoreMgr, passing the handler and GA bean
     * last set through this adapter's setters.
     */
    public void doClickMoreLayout(int position) {
        Logger.d(TAG, "doClickMoreLayout: " + mMusicList.get(position).getMusicContent().getMusicName());
        MusicItemData itemData = new MusicItemData();
        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext,
                (MusicContent) mMusicList.get(position).getMusicContent(), mHandler, mGAbean);
    }

    public String getPlayListName() {
        return mPlayListName;
    }

    public void setPlayListName(String mPlayListName) {
        this.mPlayListName = mPlayListName;
    }

    /**
     * Caches a row's child views so getView skips lookups; convertView is kept so initView can
     * attach the row tap listener to the whole row.
     */
    public class ViewHolder {
        public ImageView playingTagIv;
        public TextView musicNameTv;
        public ImageView musicStateIv;
        public ImageView downloadStateIv;
        public TextView singerNameTv;
        public RelativeLayout moreLayout;
        public CheckBox mCheckBox;
        public ImageView mLockContent;
        public View convertView;
    }
}
