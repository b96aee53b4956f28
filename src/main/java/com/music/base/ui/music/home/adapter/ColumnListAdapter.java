/*
 * Binds a list of content entries (albums, songs, charts, playlists, singers, videos or radio
 * stations) to rows of a column screen, and turns taps on those rows into navigation or playback.
 * The column type given to the constructor is resolved on every getView; it picks both the
 * inflated layout and which init method fills the row. Each init method finds its views, sets
 * text, loads a 120-size image through Glide with a type-specific placeholder, and attaches click
 * listeners. Detail screens get a 600-size image URL, while song and radio taps go to the shared
 * player logic. The entries come from setData, and the play-list name, current track, handler and
 * GA bean come from setters that callers must invoke before the rows that read them are bound or
 * tapped.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.home.ColumnListActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends BaseAdapter {
    private static final String TAG = "HomeColumnDetailAdapter";
    /**
     * Player logic fetched once per adapter; it supplies the current play-list name and play
     * state, and starts or toggles playback.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Backing list owned by the adapter; setData refills it rather than keeping the caller's list,
     * so later edits to that list do not change the rows.
     */
    private List<ContentSimpleInfo> columnsInfo = new ArrayList<>();
    /**
     * Raw column type id, resolved to HomeContant.ColumnType each time a row is bound or a layout
     * is chosen.
     */
    public int mColumnType;
    private ColumnListActivity mContext;
    /**
     * Track reported as playing; its music code is compared with each song row to decide whether
     * to show the play flag.
     */
    private MusicPlayInfo curPlayMusic;
    /**
     * Name under which this column's songs are played; comparing it with the player's current list
     * name decides both the play flag and how a song tap builds its queue.
     */
    private String mPlayListName;
    /**
     * Handler passed through to the song "more" menu; it stays null unless setHandler was called.
     */
    private Handler mHandler;
    private GABean mGAbean;
    /**
     * Callback host handed to RadioPlayWidget when a radio station that is not already playing is
     * tapped.
     */
    private CallbackHoster mHoster;

    /**
     * Stored as the tag of each inflated row; every init method looks its views up again on each
     * bind, so the holder only carries the references last found.
     */
    class ViewHolder {
        TextView nameTv;
        TextView descTv;
        TextView viewTv;
        TextView songNum;
        ImageView iconIv;
    }

    /**
     * The activity is used as the inflater context, the Glide context and the launcher of every
     * detail or player screen.
     */
    public ColumnListAdapter(ColumnListActivity context, int columnType,
            CallbackHoster hoster) {
        this.mContext = context;
        this.mColumnType = columnType;
        mHoster = hoster;
    }

    /**
     * A null list leaves the adapter empty; notifyDataSetChanged makes the list view rebind every
     * visible row.
     */
    public void setData(List<ContentSimpleInfo> columnInfoLst) {
        columnsInfo.clear();
        if (columnInfoLst != null) {
            columnsInfo.addAll(columnInfoLst);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columnsInfo == null ? 0 : columnsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within the current list size, since List.get throws otherwise.
        return columnsInfo == null ? null : columnsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position itself, so ids are not stable across setData calls.
        return position;
    }

    /**
     * Must be set before a song row is tapped, because clickSongItem calls equals on this name.
     */
    public void setPlayListName(String name) {
        this.mPlayListName = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentSimpleInfo contentSimpleInfo = (ContentSimpleInfo) getItem(position);
        final ViewHolder mViewhoHolder;

        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(getViewLayoutResId(), null);
            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        // When the id matches no known type, valueOf yields null and the row is bound as a song.
        HomeContant.ColumnType type = HomeContant.ColumnType.valueOf(mColumnType);
        if (null == type) {
            initSongItem(mViewhoHolder, convertView, contentSimpleInfo, position);
        } else {
            switch (type) {
                case album:
                    initAlbumItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
                case song: {
                    initSongItem(mViewhoHolder, convertView, contentSimpleInfo, position);
                    break;
                }
                case charts:
                    initChartItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
                case playlist:
                    initPlaylistItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
                case singer:
                    initSingerItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
                case video:
                    initVideoItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
                case radio:
                    initRadioItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;

                // Any remaining type value is shown with the playlist binding.
                default:
                    initPlaylistItem(mViewhoHolder, convertView, contentSimpleInfo);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Only the song type gets the song layout; every other type and an unknown id use the general
     * column layout.
     */
    private int getViewLayoutResId() {
        int resid = R.layout.view_home_column_item_list_layout;
        HomeContant.ColumnType type = HomeContant.ColumnType.valueOf(mColumnType);
        if (null != type) {
            switch (type) {
                case song:
                    resid = R.layout.view_home_column_item_list_song_layout;
                    break;

                default:
                    break;
            }
        }
        return resid;
    }

    /**
     * Shows name and description, hides the view-info text, and opens the album detail screen on
     * tap.
     */
    private void initAlbumItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        mViewhoHolder.descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        mViewhoHolder.viewTv = (TextView) convertView.findViewById(R.id.item_column_list_viewinfo);

        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());
        mViewhoHolder.descTv.setText(contentSimpleInfo.getContentDesc());
        mViewhoHolder.viewTv.setVisibility(View.GONE);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.albums_bg_default).into(mViewhoHolder.iconIv);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Hides both the description and the view-info text; a tap opens the list detail screen with
     * the thirdlist list type.
     */
    private void initChartItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());

        mViewhoHolder.viewTv = (TextView) convertView.findViewById(R.id.item_column_list_viewinfo);
        TextView descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        descTv.setVisibility(View.GONE);
        mViewhoHolder.viewTv.setVisibility(View.GONE);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.home_menu_charts).into(mViewhoHolder.iconIv);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListChartItem, item onClick");
                clickListItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist);
            }
        });
    }

    /**
     * Same row shape as a chart row, but a tap opens the list detail screen with the musiclist
     * type and the playlist placeholder is used.
     */
    private void initPlaylistItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        mViewhoHolder.viewTv = (TextView) convertView.findViewById(R.id.item_column_list_viewinfo);
        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());
        mViewhoHolder.viewTv.setVisibility(View.GONE);

        TextView descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        descTv.setVisibility(View.GONE);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.ic_myplaylist).into(mViewhoHolder.iconIv);

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListPlaylistItem, item onClick");
                clickListItem(contentSimpleInfo, IMusicLogic.ListType.musiclist);
            }
        });
    }

    /**
     * Only the description is hidden here; the view-info text keeps whatever visibility the layout
     * or a previous bind left.
     */
    private void initSingerItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());

        TextView descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        descTv.setVisibility(View.GONE);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.ic_default_artist).into(mViewhoHolder.iconIv);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Song rows use their own view ids from the song layout; the tap listener captures the adapter
     * position, not the content, so clickSongItem looks the entry up again.
     */
    private void initSongItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo, final int position) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_song_name);
        mViewhoHolder.descTv = (TextView) convertView.findViewById(R.id.item_column_list_song_singerinfo);
        mViewhoHolder.songNum = (TextView) convertView.findViewById(R.id.item_column_list_song_num);

        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());
        mViewhoHolder.descTv.setText(contentSimpleInfo.getContentDesc());
        // The shown number is one-based, so position 0 displays "1".
        mViewhoHolder.songNum.setText(String.valueOf(position + 1));
        ImageView playflayIv = (ImageView) convertView.findViewById(R.id.item_column_list_song_playflag);

        RelativeLayout moreLy = (RelativeLayout) convertView.findViewById(R.id.item_column_list_song_more_btn_area);
        ImageView moreIv = (ImageView) convertView.findViewById(R.id.item_column_list_song_more_btn);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_song_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.ic_default_songs).into(mViewhoHolder.iconIv);

        // The play flag is recomputed on every bind, so a recycled row never keeps the flag of the
        // song it showed before.
        int flagVisible = isCurPlayMusic(contentSimpleInfo) ? View.VISIBLE : View.GONE;
        playflayIv.setVisibility(flagVisible);
        // Both the more area and the more icon open the same menu, so a tap on either one reaches
        // it.
        moreLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSongItem, song more onClick");
                clickSongItemMore(contentSimpleInfo);
            }
        });

        moreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSongItem, song more onClick");
                clickSongItemMore(contentSimpleInfo);
            }
        });

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSongItem, item onClick");
                clickSongItem(position);
            }
        });
    }

    /**
     * Handler and GA bean are whatever the setters last stored, and they are null if the setters
     * were never called.
     */
    private void clickSongItemMore(ContentSimpleInfo contentSimpleInfo) {
        Logger.d(TAG, "doClickSongMoreLayout: " + contentSimpleInfo.getContentName());
        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, contentSimpleInfo.getMusicContent(),
                mHandler, mGAbean);
    }

    /**
     * Radio rows show a playing overlay only for the station that the player is currently playing,
     * and animate it only while playback is running.
     */
    private void initRadioItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        TextView descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        descTv.setVisibility(View.GONE);

        ImageView playflayIv = (ImageView) convertView.findViewById(R.id.item_column_list_playing);
        playflayIv.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_common_mask_bg));
        playflayIv.setImageResource(R.drawable.anim_radio_item_playing);
        // The cast relies on anim_radio_item_playing being an animation-list drawable.
        AnimationDrawable aniDrawable = (AnimationDrawable) playflayIv.getDrawable();

        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());
        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.ic_default_radio).into(mViewhoHolder.iconIv);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });
        String playingPlayList = mPlayerLogic.getCurPlayListName();
        // The play-list name is built the same way in clickRadioItem; both must stay in the same
        // format or the indicator will not match the station a tap started. For example, name
        // "Jazz" and id "42" give "radio_playlist_type_Jazz_42".
        String curPlayList = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();
        if (!StringUtil.isNullOrEmpty(playingPlayList) && playingPlayList.equals(curPlayList)) {
            playflayIv.setVisibility(View.VISIBLE);
            if (mPlayerLogic.isPlaying()) {
                aniDrawable.start();
            } else {
                aniDrawable.stop();
            }
        } else {
            playflayIv.setVisibility(View.GONE);
        }
    }

    /**
     * Video rows show the formatted duration, hide an empty description, and always show the
     * playing icon and the more area.
     */
    private void initVideoItem(ViewHolder mViewhoHolder, View convertView,
            final ContentSimpleInfo contentSimpleInfo) {
        mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.item_column_list_name);
        mViewhoHolder.descTv = (TextView) convertView.findViewById(R.id.item_column_list_desc);
        TextView mTvDuration = (TextView) convertView.findViewById(R.id.item_column_list_viewinfo);

        mViewhoHolder.nameTv.setText(contentSimpleInfo.getContentName());
        final MusicContent musicContent = contentSimpleInfo.getMusicContent();
        // With no music content or an empty duration the text falls back to "00:00".
        if (musicContent == null) {
            mTvDuration.setText("00:00");
        } else {
            mTvDuration.setText(StringUtil.isNullOrEmpty(musicContent.getDuration())?"00:00":getTimeStr(musicContent.getDuration()));
        }
        if(StringUtil.isNullOrEmpty(contentSimpleInfo.getContentDesc())) {
            mViewhoHolder.descTv.setVisibility(View.GONE);
        } else {
            mViewhoHolder.descTv.setVisibility(View.VISIBLE);
            mViewhoHolder.descTv.setText(contentSimpleInfo.getContentDesc());
        }
        ImageView palyingTipIv = (ImageView) convertView.findViewById(R.id.item_column_list_playing);
        palyingTipIv.setVisibility(View.VISIBLE);

        mViewhoHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_column_list_icon);
        RelativeLayout moreLy = (RelativeLayout) convertView.findViewById(R.id.item_column_list_more_btn_area);
        ImageView moreIv = (ImageView) convertView.findViewById(R.id.item_column_list_more_btn);
        moreLy.setVisibility(View.VISIBLE);
        String logoUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(logoUrl).placeholder(R.drawable.mv_bg_default).into(mViewhoHolder.iconIv);
        // More taps are ignored when the entry has no music content, because the video menu needs
        // it.
        moreLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListVideoItem, video more onClick");
                if (musicContent != null) {
                    clickVideoItemMore(contentSimpleInfo);
                }
            }
        });

        moreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListVideoItem, video more onClick");
                if (musicContent != null) {
                    clickVideoItemMore(contentSimpleInfo);
                }
            }
        });

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }
    
    /**
     * Duration is read as whole seconds. For example, "125" gives 2 minutes and 5 seconds, shown
     * as "02:05", and "6000" gives "100:00" because %02d only pads and never truncates. A
     * non-numeric string throws NumberFormatException.
     */
    private String getTimeStr(String duration) {
        long videoDuration = Long.parseLong(duration);
        long minDurtion = videoDuration / 60;
        long secDurtion = videoDuration % 60;
        return String.format("%02d", minDurtion) + ":" + String.format("%02d", secDurtion);
    }

    private void clickVideoItemMore(ContentSimpleInfo contentSimpleInfo) {
        Logger.d(TAG, "doClickVideoMoreLayout: " + contentSimpleInfo.getContentName());
        MusicMoreMgr.getInstance().showVideoMore(mContext, contentSimpleInfo.getMusicContent(), mGAbean);
    }

    /**
     * The list id, name and 600-size image go to the detail screen as extras, and
     * key_is_list_chart is set to true for chart and playlist taps alike.
     */
    private void clickListItem(ContentSimpleInfo contentSimpleInfo, IMusicLogic.ListType type) {
        String listId = contentSimpleInfo.getContentID();
        String listName = contentSimpleInfo.getContentName();
        String listPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo.getPictureInfo());

        Intent it = new Intent(mContext, ListDetailActivity.class);
        it.putExtra("key_list_id", listId);
        it.putExtra("key_list_name", listName);
        it.putExtra("key_list_photourl", listPhotoUrl);
        it.putExtra("key_list_type", type.value());
        it.putExtra("key_is_list_chart", true);
        mContext.startActivity(it);
    }

    /**
     * Opens the singer detail screen using the entry's id, name and 600-size image URL.
     */
    protected void clickSingerItem(ContentSimpleInfo contentSimpleInfo) {
        String singerId = contentSimpleInfo.getContentID();
        String singerName = contentSimpleInfo.getContentName();
        String singerPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo.getPictureInfo());

        Intent it = new Intent(mContext, SingerDetailActivity.class);
        it.putExtra("key_singer_id", singerId);
        it.putExtra("key_singer_name", singerName);
        it.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(it);
    }

    /**
     * Opens the album detail screen using the entry's id, name and 600-size image URL.
     */
    protected void clickAlbumItem(ContentSimpleInfo contentSimpleInfo) {
        String albumId = contentSimpleInfo.getContentID();
        String albumName = contentSimpleInfo.getContentName();
        String albumPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo.getPictureInfo());

        Intent it = new Intent(mContext, AlbumDetailActivity.class);
        it.putExtra("key_album_id", albumId);
        it.putExtra("key_album_name", albumName);
        it.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(it);
    }

    /**
     * Does nothing when the tapped entry, or every entry, has no music content.
     */
    protected void clickSongItem(int position) {
        // The play list skips entries without music content, so its indices can differ from
        // adapter positions.
        List<MusicContent> playList = getPlayList();
        if (null == playList || playList.isEmpty() || playList == null || playList.size() <= 0)
            return;
        if (null == columnsInfo.get(position) || null == columnsInfo.get(position).getMusicContent())
            return;
        // Maps the adapter position to the play-list index by equals on MusicContent. For entries
        // [A, no content, C], tapping position 2 gives play list [A, C] and index 1.
        position = playList.indexOf(columnsInfo.get(position).getMusicContent());
        // If the player is already on this column's list, the whole list is replayed from the
        // tapped song; otherwise a one-song list named after the song is played.
        if(mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName,
                    playList, position);
            mPlayerLogic.playMusic(musicPlayList);            
        } else {
            List<MusicContent> clickPlayList = new ArrayList<MusicContent>();
            clickPlayList.add(0,playList.get(position));
            String clickPlayListName = playList.get(position).getMusicName();
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(clickPlayListName,
                    clickPlayList, 0);
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    /**
     * Tapping the station that is already current toggles play and pause; any other station starts
     * a fresh radio query under its own play-list name.
     */
    protected void clickRadioItem(ContentSimpleInfo contentSimpleInfo) {
        String curPlayList = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();
        String playingPlayList = mPlayerLogic.getCurPlayListName();
        if (!StringUtil.isNullOrEmpty(playingPlayList) && playingPlayList.equals(curPlayList)) {
            mPlayerLogic.playOrPause();
        } else {
            RadioPlayWidget radioPlay = new RadioPlayWidget(mHoster, curPlayList);
            radioPlay.queryRadioMusicReq(contentSimpleInfo.getContentID());
        }
    }

    /**
     * The video's MusicContent is passed to the player screen as a JSON string extra.
     */
    protected void clickVideoItem(ContentSimpleInfo contentSimpleInfo) {
        MusicContent videoInfo = contentSimpleInfo.getMusicContent();
        Intent it = new Intent(mContext, PlayerMVActivity.class);
        it.putExtra("key_musiccontent",
                JsonUtil.musicContentToStr(videoInfo));
        mContext.startActivity(it);
    }

    /**
     * Returns a new list each call, in adapter order, and skips null entries and entries without
     * music content; it is empty when no entry has content.
     */
    public List<MusicContent> getPlayList() {
        List<MusicContent> lstPlayMusic = new ArrayList<MusicContent>();
        if (null == columnsInfo || columnsInfo.isEmpty())
            return lstPlayMusic;
        for (int i = 0; i < columnsInfo.size(); i++) {
            ContentSimpleInfo mhSongInfo = columnsInfo.get(i);
            if (null == mhSongInfo)
                continue;
            MusicContent song = mhSongInfo.getMusicContent();
            if (null == song)
                continue;

            lstPlayMusic.add(song);
        }

        return lstPlayMusic;
    }

    /**
     * Row flags only change on the next bind, since this setter does not call
     * notifyDataSetChanged.
     */
    public void setCurPlayMusic(MusicPlayInfo curPlayInfo) {
        this.curPlayMusic = curPlayInfo;
    }

    /**
     * True only when the player's current list is this column's list and the entry's music code
     * equals that of curPlayMusic, so curPlayMusic must be set before song rows are bound while
     * this list is playing.
     */
    private boolean isCurPlayMusic(ContentSimpleInfo contentSimpleInfo) {
        String playingPlayList = mPlayerLogic.getCurPlayListName();
        if (!StringUtil.isNullOrEmpty(playingPlayList) && playingPlayList.equals(mPlayListName)
                && null != contentSimpleInfo && null != contentSimpleInfo.getMusicContent()) {
            return curPlayMusic.getMusicCode()
                    .equals(contentSimpleInfo.getMusicContent().getMusicCode());
        }
        return false;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Stored for the song and video "more" menus, which receive it unchanged.
     */
    public void setGABean(GABean mGAbean) {
        this.mGAbean = mGAbean;
    }
}
