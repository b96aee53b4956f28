/*
 * Renders one home-page column as a titled vertical list of rows built from the column's content
 * entries. initView sets the title and the column's playlist name, then initContent inflates one
 * row per non-null entry, with getViewLayoutResId choosing the row layout and getView choosing the
 * binder by column type. Song rows also append to mMusicList and advance the mSongSize counter,
 * which numbers them, so each rebuild clears both first. refreshPlayState calls refreshView only
 * for song and radio columns, the two row kinds that show play state. The "more" control appears
 * when the column holds more content than it displays.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class HomeListWidget extends HomeBaseWidget {
    private static final String TAG = "HomeListWidget";

    /**
     * Count of song rows bound in the current build. It is zeroed at the start of initContent and
     * incremented by initSongItem, so it gives each song row its 1-based position.
     */
    private int mSongSize;

    public HomeListWidget(Context context, ColumnInfoEx mColumnInfo, CallbackHoster homeActivity,
                          int elementNo) {
        super(context, mColumnInfo, homeActivity, elementNo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_list_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        // The playlist name joins the column name and id with an underscore, e.g. name "Hits" and
        // id "42" give "Hits_42".
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
        // On a null or empty list the method returns early. Any rows from an earlier build and the
        // current "more" visibility are left as they were.
        if (contentLst == null || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // Clearing first stops a rebuild from appending duplicate rows after the old ones.
        contentLayout.removeAllViews();

        // Reset together so song numbering restarts at 1 and mMusicList matches the rows about to
        // be built, in the same order.
        mSongSize = 0;
        mMusicList.clear();

        for (int i = 0; i < contentLst.size(); i++) {
            ContentSimpleInfo contentSimpleInfo = contentLst.get(i);
            // Null entries are skipped, but the last-row test below still uses the list index. If
            // the final entry is null, no row is built with isLast set.
            if (contentSimpleInfo == null) {
                Logger.w(TAG, "initContent, contentSimpleInfo is null");
                continue;
            }

            View itemView;
            // Only the row for the final index is built with isLast true. getView uses this to
            // zero that row's divider margins.
            if (i != contentLst.size() - 1) {
                itemView = getView(contentSimpleInfo, false);
                contentLayout.addView(itemView);
            } else {
                itemView = getView(contentSimpleInfo, true);
                contentLayout.addView(itemView);
            }
        }

        // Returning false leaves touch events unconsumed, so they continue to the view's normal
        // handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The "more" control shows only when the total exceeds the displayed count. For example,
        // 12 total with a view count of 6 shows it, while 6 and 6 hides it.
        if (getTotalContentCount()>getColumnInfo().getViewCount()) {
            setMoreVisible(View.VISIBLE);
        } else {
            setMoreVisible(View.GONE);
        }
    }

    /**
     * Builds one row: it inflates the layout for the column type, binds it with the matching
     * init*Item method and, for the last row, resets its divider margins. Inflating with a null
     * parent means the row's root layout attributes are not turned into layout params; the
     * LinearLayout supplies defaults on addView.
     */
    private View getView(ContentSimpleInfo contentSimpleInfo, boolean isLast) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayoutResId(), null);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        HomeContant.ColumnType columnType = getColumnType();
        // With no column type, rows are bound as songs, and the divider adjustment below is
        // skipped entirely.
        if (columnType == null) {
            initSongItem(view, contentSimpleInfo);
        } else {
            View dividerView = null;
            // Song rows use their own divider id. Ulike rows set no divider, so the last-row
            // margin reset does not apply to them. Unlisted types are bound as playlists.
            switch (columnType) {
                case playlist:
                    initPlaylistItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case album:
                    initAlbumItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case song:
                    initSongItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_song_divider);
                    break;
                case entry:
                    initEntryItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case radio:
                    initRadioItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case video:
                    initVideoItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case charts:
                    initChartItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case singer:
                    initSingerItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case ulike:
                    initUlikeItem(view, contentSimpleInfo);
                    break;
                default:
                    initPlaylistItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
            }
            // The cast assumes the divider's layout params carry margins. Setting all four margins
            // to zero takes any inset off the last row's divider.
            if (isLast && dividerView != null) {
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                dividerView.setLayoutParams(params);
            }
        }

        return view;
    }

    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null){
            if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
                refreshView();
            }
        }
    }


    private int getViewLayoutResId() {
        // The generic list layout is the default. Only song and ulike columns have layouts of
        // their own.
        int layoutResId = R.layout.view_home_column_item_list_layout;
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null) {
            switch (columnType) {
                case song:
                    layoutResId = R.layout.view_home_column_item_list_song_layout;
                    break;
                case ulike:
                    layoutResId = R.layout.view_home_column_item_ulike_layout;
                    break;
            }
        }
        return layoutResId;
    }



    /**
     * Album rows show the name and description, hide the view-info field, load the icon from the
     * 120-size picture URL with a placeholder, and forward clicks to clickAlbumItem.
     */
    private void initAlbumItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView albumNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        TextView albumSingerTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        TextView albumViewTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        albumNameTv.setText(contentSimpleInfo.getContentName());
        albumViewTv.setVisibility(View.GONE);
        albumSingerTv.setText(contentSimpleInfo.getContentDesc());

        ImageView albumIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.albums_bg_default).into(albumIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Chart rows show only the name and icon. A click opens the entry through clickListInfoItem
     * with the thirdlist type and a true flag, where playlist rows pass musiclist and false.
     */
    private void initChartItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView chartNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        chartNameTv.setText(contentSimpleInfo.getContentName());
        TextView chartNumTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        chartNumTv.setVisibility(View.GONE);
        TextView chartSongsTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        chartSongsTv.setVisibility(View.GONE);
        ImageView chartIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_chart).into(chartIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListChartItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
            }
        });
    }

    /**
     * Playlist rows show just the name and icon. This binder is also the fallback for unlisted
     * column types.
     */
    private void initPlaylistItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistViewTv.setVisibility(View.GONE);

        view.findViewById(R.id.item_column_list_viewinfo).setVisibility(View.GONE);

        TextView playlistDescTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        playlistDescTv.setVisibility(View.GONE);

        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_myplaylist).into(playlistIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist, false);
            }
        });
    }

    /**
     * Singer rows show the name and artist icon, hide both secondary text fields, and forward
     * clicks to clickSingerItem.
     */
    private void initSingerItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView singerNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());
        TextView singerSongsTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        singerSongsTv.setVisibility(View.GONE);
        TextView singerAlbumTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        singerAlbumTv.setVisibility(View.GONE);
        ImageView singerIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_artist).into(singerIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    private void initSongItem(final View view, final ContentSimpleInfo contentSimpleInfo) {
        // Incrementing before the number is set below makes the first song display "1". Rows must
        // be bound in list order for the numbering to match.
        mSongSize++;
        // The entry's music content is appended to mMusicList in row order, even if it is null.
        mMusicList.add(contentSimpleInfo.getMusicContent());

        TextView songNameTv = (TextView) view.findViewById(R.id.item_column_list_song_name);
        TextView songSingerTv = (TextView) view.findViewById(R.id.item_column_list_song_singerinfo);
        TextView songNumTv = (TextView) view.findViewById(R.id.item_column_list_song_num);
        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());
        // The singer line is hidden when the description is null or empty, so the row does not
        // show a blank line.
        if (!StringUtil.isNullOrEmpty(contentSimpleInfo.getContentDesc())) {
            songSingerTv.setVisibility(View.VISIBLE);
        } else {
            songSingerTv.setVisibility(View.GONE);
        }
        songNumTv.setText(String.valueOf(mSongSize));

        ImageView playflagIv = (ImageView) view.findViewById(R.id.item_column_list_song_playflag);
        ImageView songIconIv = (ImageView) view.findViewById(R.id.item_column_list_song_icon);
        RelativeLayout songMoreLy = (RelativeLayout) view.findViewById(R.id.item_column_list_song_more_btn_area);
        ImageView songMoreIv = (ImageView) view.findViewById(R.id.item_column_list_song_more_btn);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_songs).into(songIconIv);

        // The play flag is shown only for the entry isCurPlayMusic reports as currently playing.
        // refreshPlayState rebuilds the view to move it.
        int result = isCurPlayMusic(contentSimpleInfo) ? View.VISIBLE : View.GONE;
        playflagIv.setVisibility(result);

        // A click on the "more" area opens the song's options through clickSongItemMore,
        // separately from the row click that plays or opens the song.
        songMoreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListSongItem, song more onClick");
                clickSongItemMore(contentSimpleInfo);
            }
        });

        songMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListSongItem, song more onClick");
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });
    }

    private void initRadioItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView radioNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        TextView radioViewTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        TextView radioTypeTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        radioTypeTv.setVisibility(View.GONE);

        final ImageView playflayIv = (ImageView) view.findViewById(R.id.item_column_list_playing);
        // The playing indicator is given an animation resource here, so the cast to
        // AnimationDrawable below reads the drawable just set.
        playflayIv.setImageResource(R.drawable.anim_radio_item_playing);

        radioNameTv.setText(contentSimpleInfo.getContentName());
        radioViewTv.setVisibility(View.GONE);

        ImageView radioIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_radio).into(radioIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });

        // This row counts as playing when the player's current playlist name equals
        // "radio_playlist_type_" + name + "_" + id. For example, a name of "Jazz" and an id of "7"
        // must match "radio_playlist_type_Jazz_7" exactly.
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName()
                + "_" + contentSimpleInfo.getContentID();

        final AnimationDrawable mPlayAd = (AnimationDrawable) playflayIv.getDrawable();
        // On a match the indicator is shown, animating while the player is playing and frozen
        // while paused. Otherwise it is hidden.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            playflayIv.setVisibility(View.VISIBLE);
            if (mPlayerLogic.isPlaying()) {
                mPlayAd.start();
            } else {
                mPlayAd.stop();
            }
        } else {
            playflayIv.setVisibility(View.GONE);
        }
    }

    private void initVideoItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView videoNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        TextView videoDescTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        TextView videoDurationTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        videoNameTv.setText(contentSimpleInfo.getContentName());
        videoDescTv.setText(contentSimpleInfo.getContentDesc());
        if (!StringUtil.isNullOrEmpty(contentSimpleInfo.getContentDesc())) {
            videoDescTv.setVisibility(View.VISIBLE);
        } else {
            videoDescTv.setVisibility(View.GONE);
        }

        // The duration shows "00:00" when there is no music content or its duration string is null
        // or empty. Otherwise getTimeStr formats it.
        MusicContent musicContent = contentSimpleInfo.getMusicContent();
        if (musicContent == null) {
            videoDurationTv.setText("00:00");
        } else {
            videoDurationTv.setText(StringUtil.isNullOrEmpty(musicContent.getDuration()) ?
                    "00:00" : getTimeStr(musicContent.getDuration()));
        }

        // The item_column_list_playing view is made visible as an overlay. The same variable is
        // then reused for the icon view that receives the thumbnail.
        ImageView videoIconIv = (ImageView) view.findViewById(R.id.item_column_list_playing);
        videoIconIv.setVisibility(View.VISIBLE);

        videoIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String picUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.mv_bg_default).into(videoIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Treats the string as a whole number of seconds and formats it as zero-padded minutes and
     * seconds. For example, "245" becomes "04:05". Minutes are not capped, so "3725" becomes
     * "62:05", and a non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    private String getTimeStr(String str) {
        Long songTime = Long.parseLong(str);

        return String.format("%02d", songTime / 60) + ":"
                + String.format("%02d", songTime % 60);
    }

    private void initEntryItem(View view, final ContentSimpleInfo contentSimpleInfo) {
        TextView entryNameTv = (TextView) view.findViewById(R.id.item_column_list_name);
        entryNameTv.setText(contentSimpleInfo.getContentName());
        TextView entryNumTv = (TextView) view.findViewById(R.id.item_column_list_desc);
        entryNumTv.setVisibility(View.GONE);
        TextView entrySongsTv = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        entrySongsTv.setVisibility(View.GONE);
        ImageView entryIconIv = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String entryIconUrl = AppTool.get120ImageUrl(contentSimpleInfo.getPictureInfo());
        // The icon is loaded only for a non-null, non-empty URL. Otherwise no request is made, so
        // no placeholder is applied and the image view keeps whatever the layout gives it.
        if (entryIconUrl != null && !entryIconUrl.equals("")) {
            Glide.with(mContext).load(entryIconUrl).placeholder(R.drawable.albums_bg_default).into(entryIconIv);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initListEntryItem, item onClick");
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

}
