/*
 * Builds a home-screen row of large horizontally laid-out cards from the column's preloaded
 * content list. `initView` first sets the title and stores the row's playlist name as column name
 * plus "_" plus ID; `initContent` then makes one card per non-null entry. `getView` picks the card
 * layout and a per-type binding method from the column type. Each binding sets texts, loads an
 * image through Glide with a type-specific placeholder, and sends clicks to a matching base-class
 * handler. Song cards also go into `mMusicList`, and song and radio cards show an animated playing
 * marker when the player's current playlist matches. `refreshPlayState` redraws only for those two
 * types.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * Single big pic sliding component
 *
 */
public class HomeSlidingBigWidget extends HomeBaseWidget {

    /**
     * Log tag returned by `getTag`; `HomeSlideLabelWidget` uses the same string.
     */
    private static final String TAG = "HomeSlidingWidget";

    public HomeSlidingBigWidget(Context context, ColumnInfoEx columnInfoEx,
                                CallbackHoster callback, int moduleNo) {
        super(context, columnInfoEx, callback, moduleNo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_sliding_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        // Order matters: `initTitle` stores `mPlayListName`, which song cards built in
        // `initContent` compare against the player's current playlist.
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();

        // For example, column "Top" with ID 5 gives "Top_5"; the override at the end of the class
        // saves it in `mPlayListName`.
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);

        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {

        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();

        // Returning here skips clearing the layout and leaves the more control's visibility
        // unchanged.
        if (contentLst == null || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null) {
            switch (columnType) {
                case entry:
                    // Entry rows hide their title; every other type, or a null type, keeps it.
                    setTitleVisible(View.GONE);
                    break;
                default:
                    break;
            }
        }

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        contentLayout.removeAllViews();

        // Null entries are logged and skipped, so the card count can be lower than the list size.
        for (final ContentSimpleInfo contentSimpleInfo : contentLst) {
            if (contentSimpleInfo == null) {
                Logger.w(TAG, "initContent, contentSimpleInfo is null");
                continue;
            }
            View itemView = getView(contentSimpleInfo);

            // Padding is in pixels, so the visual gap varies with screen density.
            itemView.setPadding(10, 10, 10, 10);

            contentLayout.addView(itemView);
        }

        // More appears only when the total is strictly greater; for example, 20 total with a view
        // count of 6 shows it, while 6 and 6 hides it.
        if (getTotalContentCount() > getColumnInfo().getViewCount()) {
            setMoreVisible(View.VISIBLE);
        } else {
            setMoreVisible(View.GONE);
        }
    }

    /**
     * Layout comes from `getViewLayoutResId`, then the type picks the binder. Both a null type and
     * any unlisted type fall back to the song binding.
     */
    private View getView(final ContentSimpleInfo contentSimpleInfo) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayoutResId(), null);

        HomeContant.ColumnType columnType = getColumnType();
        if (columnType == null) {
            initSongItem(view, contentSimpleInfo);
            return view;
        }

        switch (columnType) {
            case entry:
                initEntryItem(view, contentSimpleInfo);
                break;
            case album:
                initAlbumItem(view, contentSimpleInfo);
                break;
            case charts:
                initChartItem(view, contentSimpleInfo);
                break;
            case playlist:
                initPlaylistItem(view, contentSimpleInfo);
                break;
            case singer:
                initSingerItem(view, contentSimpleInfo);
                break;
            case song:
                initSongItem(view, contentSimpleInfo);
                break;
            case radio:
                initRadioItem(view, contentSimpleInfo);
                break;
            case video:
                initVideoItem(view, contentSimpleInfo);
                break;
            case ulike:
                initUlikeItem(view, contentSimpleInfo);
                break;
            default:
                initSongItem(view, contentSimpleInfo);
                break;
        }

        return view;
    }

    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();

        if (columnType != null) {
            if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
                refreshView();
            }
        }
    }

    /**
     * Entry and ulike each have their own item layout; all other types, and a null type, use the
     * big sliding layout.
     */
    private int getViewLayoutResId() {

        int viewId = R.layout.view_home_column_item_sliding_big_layout;

        HomeContant.ColumnType columnType = getColumnType();

        if (columnType != null) {
            switch (columnType) {
                case entry:
                    viewId = R.layout.view_home_column_item_sliding_entry_layout;
                    break;
                case ulike:
                    viewId = R.layout.view_home_column_item_ulike_layout;
                    break;
                default:
                    break;
            }
        }

        return viewId;
    }

    /**
     * Album cards show the description under the name, hide the view-info text, and open through
     * `clickAlbumItem`.
     */
    private void initAlbumItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView albumNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView albumSingerTv = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        TextView albumViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);

        albumNameTv.setText(contentSimpleInfo.getContentName());
        albumViewTv.setVisibility(View.GONE);
        albumSingerTv.setText(contentSimpleInfo.getContentDesc());

        ImageView albumIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());

        Glide.with(mContext).load(picUrl).placeholder(R.drawable.albums_bg_default).into(albumIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Chart cards show only the name and open as a `thirdlist` list with the boolean flag set to
     * true.
     */
    private void initChartItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView chartNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView chartViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);

        chartNameTv.setText(contentSimpleInfo.getContentName());
        chartViewTv.setVisibility(View.GONE);
        view.findViewById(R.id.item_column_sliding_desc).setVisibility(View.GONE);

        ImageView chartIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_chart).into(chartIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingChartItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
            }
        });
    }

    /**
     * Playlist cards are bound like chart cards, but they open as a `musiclist` with the flag
     * false and use a different placeholder.
     */
    private void initPlaylistItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);

        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistViewTv.setVisibility(View.GONE);
        view.findViewById(R.id.item_column_sliding_desc).setVisibility(View.GONE);

        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.mall_albums_bg).into(playlistIconIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist, false);
            }
        });
    }

    /**
     * Singer cards hide both secondary texts and open through `clickSingerItem`.
     */
    private void initSingerItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView singerNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());
        view.findViewById(R.id.item_column_sliding_desc).setVisibility(View.GONE);
        view.findViewById(R.id.item_column_sliding_viewinfo).setVisibility(View.GONE);

        ImageView singerIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_artist).into(singerIconIv);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Each bound song card appends its music content to `mMusicList`, so the list follows card
     * order.
     */
    private void initSongItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        mMusicList.add(contentSimpleInfo.getMusicContent());

        TextView songNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView songSingerTv = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());

        view.findViewById(R.id.item_column_sliding_viewinfo).setVisibility(View.GONE);

        ImageView actionIv = (ImageView) view.findViewById(R.id.item_column_sliding_play);
        // Song cards are the only ones here that show the play-action icon.
        actionIv.setVisibility(View.VISIBLE);

        ImageView songIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_songs).into(songIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });

        ImageView playingIv = (ImageView) view.findViewById(R.id.item_column_sliding_playing);
        // Sets the drawable that the `AnimationDrawable` casts below rely on.
        playingIv.setImageResource(R.drawable.anim_radio_item_playing);

        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Checks at row level first: unless the player's current playlist is this row's
        // `mPlayListName`, no song here can be the one playing.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(mPlayListName)) {
            // song list is playing, need to check if song item is playing
            if (isCurPlayMusic(contentSimpleInfo)) {
                playingIv.setVisibility(View.VISIBLE);
                AnimationDrawable playState = (AnimationDrawable) playingIv.getDrawable();

                // The animation runs while the player is playing and stops when it is paused, but
                // the marker stays visible in both cases.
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
     * Radio cards set the listen count and then hide that text, show only the name, and open
     * through `clickRadioItem`.
     */
    private void initRadioItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView radioNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView radioViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);

        radioNameTv.setText(contentSimpleInfo.getContentName());
        radioViewTv.setText(String.valueOf(contentSimpleInfo.getListenTimes()));

        radioViewTv.setVisibility(View.GONE);

        view.findViewById(R.id.item_column_sliding_desc).setVisibility(View.GONE);

        ImageView playingIv = (ImageView) view.findViewById(R.id.item_column_sliding_playing);
        playingIv.setImageResource(R.drawable.anim_radio_item_playing);

        ImageView radioIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_radio).into(radioIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });

        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Each radio card builds its own playlist name instead of using the row's; for example,
        // content "Jazz" with ID "7" gives "radio_playlist_type_Jazz_7".
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_" + contentSimpleInfo.getContentID();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            // The marker appears only on the radio whose generated name equals the player's
            // current playlist name.
            playingIv.setVisibility(View.VISIBLE);

            AnimationDrawable playState = (AnimationDrawable) playingIv.getDrawable();
            if (mPlayerLogic.isPlaying()) {
                playState.start();
            } else {
                playState.stop();
            }
        } else {
            // this radio list is not playing
            playingIv.setVisibility(View.GONE);
        }
    }

    /**
     * Video cards show the name and description and make the playing-marker view visible without
     * assigning it an image or animation here.
     */
    private void initVideoItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView videoNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        videoNameTv.setText(contentSimpleInfo.getContentName());
        TextView videoSingerTv = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        videoSingerTv.setText(contentSimpleInfo.getContentDesc());
        view.findViewById(R.id.item_column_sliding_viewinfo).setVisibility(View.GONE);

        ImageView actionIv = (ImageView) view.findViewById(R.id.item_column_sliding_playing);
        actionIv.setVisibility(View.VISIBLE);


        ImageView videoIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.mv_bg_default).into(videoIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Entry cards set the name and then hide it, so only the icon shows.
     */
    private void initEntryItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_sliding_entry_name);
        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistNameTv.setVisibility(View.GONE);

        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_entry_icon);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());

        // The icon is matched to the content ID case-insensitively against five known keys; any
        // other ID keeps the layout's default image, and a null ID throws here.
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

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingEntryItem, item onClick");
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Stores the name that song cards compare against the player's current playlist name.
     */
    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }
}
