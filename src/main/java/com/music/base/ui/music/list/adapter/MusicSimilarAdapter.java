/*
 * Lists songs from MusicItemData entries. It marks the row whose music code matches the song given
 * to setCurPlayMusic and shows a lock icon on locked content. A tap on a row either calls the
 * hosting activity's onContentLock or plays the song through the player logic from LogicCenter.
 * The more button opens MusicMoreMgr's online menu with the handler and GA bean set by setHandler
 * and setGABean. doPlay indexes getData(), the list of non-null MusicContent, and neither setData
 * nor setCurPlayMusic refreshes the rows.
 */
package com.music.base.ui.music.list.adapter;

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
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class MusicSimilarAdapter extends BaseAdapter {


    /**
     * ViewHolder
     */
    private class ViewHolder {

        /** icon of playing music */
        ImageView mImageView;

        /** music name */
        TextView musicName;

        /** music singer */
        TextView singer;

        /** layout */
        RelativeLayout mLayout;

        /** more layout */
        RelativeLayout moreLayout;

        /** Lock Icon */
        ImageView mIconLock;

    }

    /**
     * LayoutInflater
     *
     */
    private LayoutInflater mInflater;


    /**
     * The player logic is fetched once in the constructor. doPlay uses it to read the current play
     * list name and to start playback.
     */
    private IPlayerLogic mPlayerLogic;

    /**
     * music data list
     *
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();

    /**
     * This stays null until setHandler is called and is passed unchanged to the more menu.
     */
    private Handler mHandler;

    /**
     * context
     */
    public Context mContext;

    /**
     * GA bean
     */
    private GABean mGAbean;
    /**
     * log tag
     *
     */
    private static final String TAG = "MusicSimilarAdapter";

    /**
     * constructor of MusicSimilarAdapter
     *
     * @param context Context
     */
    public MusicSimilarAdapter(Context context) {
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
        // The locked-content tap path casts this context to MusicBaseActivity, so the adapter must
        // be created with such an activity.
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * setHandler
     *
     * @param handler Handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * setData
     *
     * @param msuicList List<MusicItemData>
     */
    public void setData(List<MusicItemData> msuicList) {
        Logger.d(TAG, "setData, size: " + (msuicList == null ? 0 : msuicList.size()));
        // References are copied into the adapter's own list, and a null argument leaves it empty.
        mMusicList.clear();
        if (msuicList != null) {
            mMusicList.addAll(msuicList);
        }
    }

    @Override
    public int getCount() {
        // total item count
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        // get current item
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // get item id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // The views are looked up once per inflated row and kept in the holder, which is stored in
        // the view's tag for reuse.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_myfavorite_list_item, null);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_layout);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicName = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.singer = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.mIconLock = (ImageView) convertView.findViewById(R.id.item_music_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder, position);

        return convertView;
    }

    private void initView(ViewHolder holder, final int position) {
        // The position indexes mMusicList directly, including entries without content, unlike the
        // list from getData().
        MusicItemData musicItemData = mMusicList.get(position);
        // Only entries with content are bound. Others are logged, and the row's views are not
        // touched.
        if (null != musicItemData && musicItemData.getMusicContent() != null) {
            final MusicContent musicContent = musicItemData.getMusicContent();
            holder.musicName.setText(musicContent.getMusicName());
            String singName = AppTool.getArtistName(musicContent);
            // An empty or missing artist name falls back to the configured "unknown singer" text.
            holder.singer.setText(StringUtil.isNullOrEmpty(singName) ?
                    ConfigMgr.getInstance().getString(
                            mContext.getString(R.string.gui_common_pagefield_unknown_singer)) : singName);
            // if playing music ,show playing icon
            if (isCurPlayMusic(musicContent)) {
                holder.mImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mImageView.setVisibility(View.GONE);
            }

            holder.moreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doClickMoreLayout(musicContent);
                }
            });

            // The listeners are set again on each bind and capture this row's song, so recycled
            // rows act on the song they show.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // At tap time the lock is checked by the name from getSpAcountNamePair. The
                    // lock icon below uses the overload that takes the MusicContent itself.
                    if (PremiumContentLogic.getInstance().isLocked(musicContent.getSpAcountNamePair().getName())) {
                        Logger.d("PremiumContentLogic", "Cannot Play");
                        ((MusicBaseActivity) mContext).onContentLock();
                    } else {
                        // doPlay indexes getData(), which skips items with no content, so the
                        // tapped song is looked up in that list.
                        doPlay(getData().indexOf(musicContent));
                    }
                }
            });

            // Locked songs show the lock icon and clear the activated state of the name and singer
            // text. Unlocked songs reverse both.
            if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
                holder.mIconLock.setVisibility(View.VISIBLE);
                holder.musicName.setActivated(false);
                holder.singer.setActivated(false);
            } else {
                holder.mIconLock.setVisibility(View.GONE);
                holder.musicName.setActivated(true);
                holder.singer.setActivated(true);
            }
        } else {
            Logger.w(TAG, "initView, musicContent is null");
        }

    }

    /**
     * doClickMoreLayout: Click the more button
     *
     * @param item MusicContent
     */
    private void doClickMoreLayout(MusicContent item) {
        Logger.d(TAG, "doClickMoreLayout: " + item.getMusicName());
        // The handler and GA bean are whatever the setters last supplied, and either may still be
        // null.
        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, item, mHandler, mGAbean);
    }

    /**
     * This is null until setCurPlayMusic is called, and no row is marked as playing before then.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * setCurPlayMusic: the currently playing unit
     *
     * @param musicPlayInfo MusicPlayInfo
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        // Only stores the value. The caller must refresh the list for the playing icon to move.
        curPlayMusic = musicPlayInfo;
    }

    /**
     * isCurPlayMusic: Whether the song being played
     *
     * @param music music object
     * @return boolean
     */
    private boolean isCurPlayMusic(MusicContent music) {
        // A null song or an empty code marks no row.
        if (curPlayMusic != null && !StringUtil.isNullOrEmpty(
                curPlayMusic.getMusicCode())) {
            // Calling equals on the playing code, which is known to be non-empty, means a song
            // with a null code compares as false.
            return curPlayMusic.getMusicCode().equals(
                    music.getMusicCode());
        }
        return false;
    }

    /**
     * doPlay
     *
     * @param pos int
     */
    public void doPlay(int pos) {
        // Get the play list
        List<MusicContent> playList = getData();

        // Nothing plays when no item has content.
        if (playList != null && playList.size() > 0) {
            // When the current play list is already named "MusicSimilar", the whole list is
            // rebuilt starting at pos. With 5 songs and pos 2, all 5 are queued and playback
            // starts at the third.
            if ("MusicSimilar".equals(mPlayerLogic.getCurPlayListName())) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("MusicSimilar", playList,
                        pos);
                mPlayerLogic.playMusic(musicPlayList);
            } else {
                // Otherwise only the tapped song is played, as a one-song list at index 0 named
                // after the song. With pos 2, only the third song is queued.
                List<MusicContent> newPlayList = new ArrayList<>();
                newPlayList.add(0, playList.get(pos));
                String musicName=playList.get(pos).getMusicName();
                MusicPlayList musicPlayList = MusicPlayList
                        .genPlayListByMusicContent(musicName, newPlayList,
                                0);
                mPlayerLogic.playMusic(musicPlayList);
            }
        }
    }

    /**
     * Get playable song list
     *
     * @return List<MusicContent>
     */
    public List<MusicContent> getData() {
        // A new list is built on each call, and entries with null data or null content are
        // skipped. Its indices can therefore differ from adapter positions: items [A, no content,
        // B] give [A, B], so B is at index 1 here but at position 2 in the adapter.
        List<MusicContent> playList = new ArrayList<MusicContent>();

        if (this.getCount() != 0) {
            for (int i = 0; i < this.getCount(); i++) {
                MusicItemData musicItemData = (MusicItemData) this.getItem(i);
                if (null != musicItemData) {
                    MusicContent item = musicItemData.getMusicContent();
                    if (null != item) {
                        playList.add(item);
                    }
                }

            }
        }

        return playList;
    }

    /**
     * set GA bean
     *
     * @param GABean GABean
     */
    public void setGABean(GABean GABean) {
        // The bean is passed to the more menu on later clicks, and rows already shown pick it up
        // without a rebind.
        mGAbean = GABean;
    }
}
