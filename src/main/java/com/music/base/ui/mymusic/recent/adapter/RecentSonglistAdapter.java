/*
 * Renders rows of the recent-songs list on top of MusicListAdapter and turns taps into playback or
 * the recent-music popup menu. initView fills each row from its MusicItemData: the title, an album
 * or singer line, exclusive and now-playing markers, the download icon state and lock styling. It
 * also wires the row and its more button. A row tap checks the premium lock first and only then
 * calls doPlay. doPlay either resends the adapter's own named playlist from the tapped index or
 * plays the tapped song alone. Player logic is fetched from LogicCenter when the adapter is built.
 */
package com.music.base.ui.mymusic.recent.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RecentSonglistAdapter extends MusicListAdapter {

    private static final String TAG = "RecentSonglistAdapter";

    /**
     * Listener handed on to MusicMoreMgr for the popup menu's item clicks; it is whatever the
     * constructor received, passed on as given.
     */
    private MusicMoreMgr.IPopupMenuItemClickListener mListener;

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                    LogicCenter.LogicType.PlayerLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter
                    .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    public RecentSonglistAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener moreListener) {
        super(context);
        mListener = moreListener;
    }

    @Override
    public void doPlay(int pos) {
        // Nothing plays when the adapter has no data; pos is not range-checked here, so callers
        // must pass a valid index into getData().
        List<MusicContent> playList = getData();
        if (playList != null && playList.size() > 0) {
            MusicPlayList musicPlayList = null;
            // When the player's current playlist already carries this adapter's playlist name, the
            // whole list is resent starting at pos, so the player keeps walking the recent songs.
            if (this.getPlayListName().equals(mPlayerLogic.getCurPlayListName())) {
                musicPlayList = MusicPlayList.genPlayListByMusicContent(getPlayListName(),
                                playList, pos);
                mPlayerLogic.playMusic(musicPlayList);

            } else {

                // Otherwise a one-song playlist is built. For example, with five recent songs and
                // pos 2, only the third song is queued, at index 0, and the playlist is named
                // after that song's title.
                List<MusicContent> newPlayList = new ArrayList<MusicContent>();

                newPlayList.add(0, playList.get(pos));

                String musicName = playList.get(pos).getMusicName();

                musicPlayList = MusicPlayList.genPlayListByMusicContent(musicName, newPlayList, 0);
                mPlayerLogic.playMusic(musicPlayList);
            }
        }
    }

    @Override
    public void doClickMoreLayout(int position) {
        // Position indexes mMusicList, the row data, rather than getData().
        Logger.d(TAG,
                        "doClickMoreLayout: "
                                        + mMusicList.get(position).getMusicContent()
                                                        .getMusicName());
        // Opens the recent-music variant of the more popup for the tapped row, passing the
        // listener and the adapter's GABean, with null as the fourth argument.
        MusicMoreMgr.getInstance().showRecentMusicMore(mContext,
                        mMusicList.get(position), mListener, null, getGABean());

    }

    @Override
    protected void
                    initView(final ViewHolder holder,
                                    final int position) {
        // Rows in this list never show the selection checkbox.
        holder.mCheckBox.setVisibility(View.GONE);
        final MusicItemData musicItemData = mMusicList.get(position);
        if (null != musicItemData && null != musicItemData.getMusicContent()) {
            final MusicContent musicContent = musicItemData.getMusicContent();
            holder.musicNameTv.setText(musicContent.getMusicName());
            // isShowAlbum decides whether the second text line shows the album or the singer. An
            // empty album name falls back to the unknown-album text, which ConfigMgr looks up
            // using the resource string as its key.
            if (isShowAlbum) {
                String displayAlbumName = musicItemData.getDisplayAlbumName();
                holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displayAlbumName)
                                                ? ConfigMgr
                                                                .getInstance()
                                                                .getString(
                                                                                mContext.getString(R.string.gui_common_pagefield_unknown_album))
                                                : displayAlbumName);
            } else {
                holder.singerNameTv.setText(getSingerName(musicItemData));
            }
            // 是否是会员专享歌曲
            holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag()
                            ? View.VISIBLE : View.GONE);

            // The now-playing marker comes from the base adapter's isCurPlayMusic check on this
            // content.
            holder.playingTagIv.setVisibility((isCurPlayMusic(musicContent))
                            ? View.VISIBLE : View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickMoreLayout(position);
                }
            });

            // A tap plays only if the premium check on the content's account name passes. A locked
            // tap calls onContentLock on the hosting context, which must be a MusicBaseActivity.
            // The index is looked up again with indexOf on getData() instead of reusing the
            // captured position.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (PremiumContentLogic.getInstance().isLocked(
                                    musicContent.getSpAcountNamePair().getName())) {
                        Logger.d("PremiumContentLogic", "Cannot Play");
                        ((MusicBaseActivity) mContext).onContentLock();
                    } else {
                        doPlay(getData().indexOf(musicContent));
                    }
                }
            });

            // A null status means the row has no download task, so the icon is cleared and hidden.
            // Each known status picks the icon image and starts or stops the rotation animation,
            // and every branch leaves the view GONE. Failed, Paused and Queuing share the static
            // downloading image.
            DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
            if (null == downloadState) {
                holder.downloadStateIv.clearAnimation();
                holder.downloadStateIv.setVisibility(View.GONE);
            } else {
                switch (downloadState) {
                case Downloading:
                    holder.downloadStateIv.setImageResource(R.drawable.downloading);
                    holder.downloadStateIv.startAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.clockwise_rotate));
                    holder.downloadStateIv.setVisibility(View.GONE);
                    break;
                case Complete:
                    holder.downloadStateIv.setImageResource(R.drawable.downloaded);
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.GONE);
                    break;
                case Failed:
                case Paused:
                case Queuing:
                    holder.downloadStateIv.setImageResource(R.drawable.downloading);
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.GONE);
                    break;
                // Any other status is logged together with the content and then handled like the
                // null case.
                default:
                    Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
                                    + musicItemData.getMusicContent() + ">");
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.GONE);
                    break;
                }
            }
            // Locked content shows the lock overlay and sets both text views not activated;
            // unlocked rows reverse all three settings. Both branches are needed because list
            // holders are reused between rows.
            if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
                holder.mLockContent.setVisibility(View.VISIBLE);
                holder.musicNameTv.setActivated(false);
                holder.singerNameTv.setActivated(false);
            } else {
                holder.mLockContent.setVisibility(View.GONE);
                holder.musicNameTv.setActivated(true);
                holder.singerNameTv.setActivated(true);
            }

        } else {
            // A row without an item or content is only logged, and none of its views are updated.
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

}
