/*
 * Builds one home-page column as a horizontal row of item views, one per content entry of the
 * column. initView sets the title and the column's play-list name first, then initContent inflates
 * an item per non-null entry, choosing both its layout and its filling method by the column type,
 * and appends it to the content layout. A null column type falls back to the plain sliding layout
 * filled as a song. Song and radio items compare the player's current play-list name with a name
 * built here to show an animated playing marker, and refreshPlayState calls refreshView only for
 * those two column types.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * 横向滑动组件
 */
public class HomeSlidingWidget extends HomeBaseWidget {
    private static final String TAG = "HomeSlidingWidget";

    /**
     * elementNo is compared with recommendSection in the item fillers to pick the
     * recommend-section name colour.
     */
    public HomeSlidingWidget(Context context, ColumnInfoEx columnInfoEx, CallbackHoster hoster, int elementNo) {
        super(context, columnInfoEx, hoster, elementNo);
    }

    /**
     * get layout resource id
     *
     * @return layout resource id
     */
    @Override
    protected int getLayoutResId() {
        // The inflated widget must contain text_title and layout_content, which initTitle and
        // initContent look up.
        return R.layout.widget_home_sliding_layout;
    }

    /**
     * get tag
     *
     * @return tag
     */
    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * init view
     *
     * @param widgetView component view
     */
    @Override
    protected void initView(View widgetView) {
        // Title first: initTitle stores mPlayListName, which initSongItem compares against the
        // player's current list while initContent builds the items.
        initTitle(widgetView);
        initContent(widgetView);
    }

    private void initTitle(View widgetView) {
        TextView titleTV = widgetView.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        // For a column named "Top Hits" with ID "12" the stored name is "Top Hits_12"; song items
        // count as playing only when the player's current list name equals this exact string.
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View widgetView) {
        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
        // On an empty or null list nothing below runs, so the row keeps whatever children it had
        // and the more-button visibility is not touched.
        if (null == contentLst || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        HomeContant.ColumnType columnType = getColumnType();
        if (null != columnType) {
            switch (columnType) {
                // Entry columns have no title; initEntryItem hides it again for each item.
                case entry: {
                    setTitleVisible(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }

        HorizontalScrollView view = widgetView.findViewById(R.id.home_sliding_scrollView);
        LinearLayout contentLayout = (LinearLayout) widgetView.findViewById(R.id.layout_content);
        // Clearing first keeps a rebuild from stacking a second set of items after the first.
        contentLayout.removeAllViews();
        for (ContentSimpleInfo contentSimpleInfo : contentLst) {
            // Null entries are skipped, so the row can hold fewer views than the list has entries.
            if (null == contentSimpleInfo) {
                Logger.w(TAG, "initContent, contentSimpleInfo is null");
                continue;
            }

            View itemView = getView(contentSimpleInfo);
            // setPadding takes pixels, so every item gets 10 px on each side whatever the screen
            // density.
            itemView.setPadding(10, 10, 10, 10);
            contentLayout.addView(itemView);
        }

        // The more button shows only when the total strictly exceeds the column's view count: a
        // total of 12 with a view count of 10 shows it, a total of 10 hides it.
        if (getTotalContentCount() > getColumnInfo().getViewCount()) {
            setMoreVisible(View.VISIBLE);
        } else {
            setMoreVisible(View.GONE);
        }
    }

    private View getView(final ContentSimpleInfo contentSimpleInfo) {

        // Inflating with a null parent means the layout_* attributes on the item layout's root are
        // not applied; the LinearLayout supplies the params when the view is added.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayoutResId(), null);

        // A null type must use the song filler because getViewLayoutResId returns the plain
        // sliding layout in the same case, and the fillers look up ids that only their matching
        // layout has.
        HomeContant.ColumnType columnType = getColumnType();
        if (null == columnType) {
            initSongItem(view, contentSimpleInfo);
            return view;
        }

        // Each case must agree with getViewLayoutResId: radio, ulike and entry get their own
        // layouts, and every other type shares the sliding layout.
        switch (columnType) {
            case album: {
                initAlbumItem(view, contentSimpleInfo);
                break;
            }
            case singer: {
                initSingerItem(view, contentSimpleInfo);
                break;
            }
            case charts: {
                initChartItem(view, contentSimpleInfo);
                break;
            }
            case playlist: {
                initPlaylistItem(view, contentSimpleInfo);
                break;
            }
            case song: {
                initSongItem(view, contentSimpleInfo);
                break;
            }
            case radio: {
                initRadioItem(view, contentSimpleInfo);
                break;
            }
            case video: {
                initVideoItem(view, contentSimpleInfo);
                break;
            }
            case entry: {
                initEntryItem(view, contentSimpleInfo);
                break;
            }
            case ulike: {
                initUlikeItem(view, contentSimpleInfo);
                break;
            }
            default: {
                initSongItem(view, contentSimpleInfo);
                break;
            }

        }

        return view;
    }

    /**
     * refresh play state.
     */
    @Override
    public void refreshPlayState() {
        // Only song and radio items carry a playing marker, so other column types ignore
        // play-state changes.
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType == null) {
            return;
        }

        if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
            refreshView();
        }
    }

    private int getViewLayoutResId() {
        // Used for album, singer, charts, playlist, song, video, any other type and a null type.
        int layoutResid = R.layout.view_home_column_item_sliding_layout;

        HomeContant.ColumnType columnType = getColumnType();
        if (null == columnType) {
            return layoutResid;
        }

        switch (columnType) {
            case radio: {
                layoutResid = R.layout.view_home_column_item_radio_layout;
                break;
            }
            case ulike: {
                layoutResid = R.layout.view_home_column_item_ulike_layout;
                break;
            }
            case entry: {
                layoutResid = R.layout.view_home_column_item_sliding_entry_layout;
                break;
            }
            default:
                break;
        }

        return layoutResid;
    }

    /**
     * Album items show the name and the description line, hide the view-info line, and open the
     * album through clickAlbumItem on click.
     */
    private void initAlbumItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {

        TextView albumNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView albumSingerTv = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        TextView albumViewTv = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        albumNameTv.setText(contentSimpleInfo.getContentName());
        // Items in the recommend section get a distinct name colour; the same check appears in the
        // playlist, singer and song fillers.
        if (elementNo == recommendSection) {
            albumNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.home_recommend_section_text));
        }
        albumViewTv.setVisibility(View.GONE);
        albumSingerTv.setText(contentSimpleInfo.getContentDesc());
        ImageView albumIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        // The image URL comes from the 240 variant of the picture info; the placeholder stays
        // visible until Glide finishes loading into the view.
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.albums_bg_default)
                .into(albumIconIv);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Chart items show only the name and image; a click opens the chart as a thirdlist with the
     * flag set to true.
     */
    private void initChartItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {

        TextView chartNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView chartViewTv = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        chartNameTv.setText(contentSimpleInfo.getContentName());
        chartViewTv.setVisibility(View.GONE);
        TextView chartDescTv = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        chartDescTv.setVisibility(View.GONE);

        ImageView chartIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.ic_default_chart)
                .into(chartIconIv);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingChartItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
            }
        });
    }

    /**
     * Playlist items show only the name and image; a click opens them as a musiclist with the flag
     * set to false, unlike charts.
     */
    private void initPlaylistItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {

        TextView playlistNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView playlistViewTv = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        playlistNameTv.setText(contentSimpleInfo.getContentName());
        if (elementNo == recommendSection) {
            playlistNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.home_recommend_section_text));
        }
        playlistViewTv.setVisibility(View.GONE);
        TextView playlistDescTv = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        playlistDescTv.setVisibility(View.GONE);

        ImageView playlistIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());

        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.mall_albums_bg)
                .into(playlistIconIv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo,
                        IMusicLogic.ListType.musiclist, false);
            }
        });
    }

    /**
     * Singer items hide both the description and view-info lines, leaving the name and image.
     */
    private void initSingerItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {

        TextView singerNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());
        if (elementNo == recommendSection) {
            singerNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.home_recommend_section_text));
        }

        TextView artDescTv = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        artDescTv.setVisibility(View.GONE);

        TextView artViewTv = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        artViewTv.setVisibility(View.GONE);

        ImageView artIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.ic_default_artist)
                .into(artIconIv);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Unlike the other fillers, this one also appends to the shared mMusicList and sets up a
     * playing marker that follows the player state.
     */
    private void initSongItem(final View view, final ContentSimpleInfo contentSimpleInfo) {

        // Appended as each song item is built, so mMusicList follows the left-to-right order of
        // the song items in the row.
        mMusicList.add(contentSimpleInfo.getMusicContent());

        TextView songNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        if (elementNo == recommendSection) {
            songNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.home_recommend_section_text));
        }
        TextView songSingerTv = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());
        TextView songViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);
        songViewTv.setVisibility(View.GONE);

        ImageView playIv = (ImageView) view.findViewById(R.id.item_column_sliding_play);
        playIv.setVisibility(View.VISIBLE);

        final ImageView playingIv = (ImageView) view.findViewById(R.id.item_column_sliding_playing);
        // The cast to AnimationDrawable further down relies on this drawable having been set here.
        playingIv.setImageResource(R.drawable.anim_radio_item_playing);

        ImageView songIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.ic_default_songs)
                .into(songIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });

        // 判断songitem是否为正在播放
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // The marker shows only when the player's current list is this column's list and this
        // entry is the current track; the animation runs while playing and is stopped otherwise. A
        // null or empty current name hides it.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(mPlayListName)) {
            if (isCurPlayMusic(contentSimpleInfo)) {
                playingIv.setVisibility(View.VISIBLE);
                AnimationDrawable playState = (AnimationDrawable) playingIv.getDrawable();
                if (mPlayerLogic.isPlaying()) {
                    playState.start();
                } else {
                    playState.stop();
                }
            } else {
                playingIv.setVisibility(View.GONE);
            }
        } else {
            Logger.d(TAG, "song left left is not playing");
            playingIv.setVisibility(View.GONE);
        }
    }

    /**
     * Radio items have their own layout with an image, a playing marker and a lock icon, and no
     * name or description.
     */
    private void initRadioItem(final View itemView, final ContentSimpleInfo contentSimpleInfo) {

        ImageView radioIconIv = (ImageView) itemView.findViewById(R.id.view_home_column_item_radio_image);
        final ImageView playing = (ImageView) itemView.findViewById(R.id.view_home_column_radio_playing);
        playing.setImageResource(R.drawable.anim_radio_item_playing);
        final View lockIconView = itemView.findViewById(R.id.view_home_column_item_lock_icon);
        // The lock icon starts hidden on every radio item.
        lockIconView.setVisibility(View.GONE);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.ic_default_radio)
                .into(radioIconIv);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
                // After starting the radio, each click also records a "Play All" analytics event
                // with the radio's name and ID.
                GATool.getInstance().trackPlayAll("Play All", "Radio",
                        contentSimpleInfo.getContentName(), contentSimpleInfo.getContentID(), false, true);
            }
        });

        // 判断radiosongitem是否为正在播放
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Each radio builds its own list name, so a radio named "Jazz" with ID "7" matches only
        // "radio_playlist_type_Jazz_7"; the whole item is marked playing, with no per-track check
        // as for songs.
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            playing.setVisibility(View.VISIBLE);
            AnimationDrawable playState = (AnimationDrawable) playing.getDrawable();
            if (mPlayerLogic.isPlaying()) {
                playState.start();
            } else {
                playState.stop();
            }
        } else {
            playing.setVisibility(View.GONE);
        }
    }

    /**
     * Video items swap the play icon for the video marker and keep the name and description lines.
     */
    private void initVideoItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {

        TextView videoNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        videoNameTv.setText(contentSimpleInfo.getContentName());
        TextView videoSingerTv = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        videoSingerTv.setText(contentSimpleInfo.getContentDesc());
        TextView videoViewTv = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        videoViewTv.setVisibility(View.GONE);

        itemView.findViewById(R.id.item_column_sliding_play).setVisibility(View.GONE);
        itemView.findViewById(R.id.item_column_sliding_vdo).setVisibility(View.VISIBLE);
        ImageView videoIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl)
                .placeholder(R.drawable.mv_bg_default)
                .into(videoIconIv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }

    /**
     * The title is hidden per item as well as in initContent; the name is set but kept hidden, so
     * entry items show only their icon.
     */
    private void initEntryItem(final View itemView, final ContentSimpleInfo contentSimpleInfo) {
        setTitleVisible(View.GONE);

        TextView playlistNameTv = (TextView) itemView.findViewById(R.id.item_column_sliding_entry_name);
        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistNameTv.setVisibility(View.GONE);

        ImageView playlistIconIv = (ImageView) itemView.findViewById(R.id.item_column_sliding_entry_icon);
        AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        // IDs are matched ignoring case, so "Albums" picks quick_album; an ID outside the five
        // listed keeps the icon the entry layout declares.
        if (contentSimpleInfo.getContentID().equalsIgnoreCase("playlists")) {
            playlistIconIv.setImageResource(R.drawable.quick_playlist);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("albums")) {
            playlistIconIv.setImageResource(R.drawable.quick_album);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("radio")) {
            playlistIconIv.setImageResource(R.drawable.quick_radio);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("charts")) {
            playlistIconIv.setImageResource(R.drawable.quick_charts);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("artists")) {
            playlistIconIv.setImageResource(R.drawable.quick_artists);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingEntryItem, item onClick");
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Stored here and read by initSongItem when deciding which song item shows the playing
        // marker.
        mPlayListName = playListName;
    }
}
