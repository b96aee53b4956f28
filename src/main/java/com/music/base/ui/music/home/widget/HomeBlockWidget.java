/*
 * Builds one home-page column as a block: a title, then item views placed either in a single slot
 * (the ulike type) or alternately in a left and right column. initView runs initTitle before
 * initContent because the title step stores the column key in mPlayListName. Song items compare
 * that key with the player's current playlist name to decide whether to show the playing
 * animation. getView inflates the layout chosen by getViewLayoutResId and fills it with the item
 * method for the column type. Each item method binds text, loads a cover with Glide and wires a
 * click to an inherited click handler.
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

public class HomeBlockWidget extends HomeBaseWidget {

    private static final String TAG = "HomeBlockWidget";

    public HomeBlockWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster callbackHoster, int elementNo) {
        super(context, columnInfo, callbackHoster, elementNo);
    }

    @Override
    protected int getLayoutResId() {
        // Layout for the whole column; the per-item layouts come from getViewLayoutResId instead.
        return R.layout.widget_home_block_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initTitle sets mPlayListName, and initContent builds song items that
        // compare it with the player's current playlist to show or hide the playing indicator.
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        TextView titleTV = view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();

        // 栏目名称&id,确定栏目位置
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        // The key is the column name and id joined by an underscore, e.g. name Hot and id 12 give
        // Hot_12; song items in this column match it against the player's current playlist name.
        setPlayListName(playListName);

        titleTV.setText(columnInfo.getColumnName());
    }


    private void initContent(View view) {
        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();

        // With no content, nothing is inflated and the title and more visibility are left
        // untouched here.
        if (null == contentLst || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        HomeContant.ColumnType columnType = getColumnType();
        // The ulike type shows only the first entry, in the single layout_content container, and
        // hides both the more link and the title; every other type fills two columns.
        if (HomeContant.ColumnType.ulike == columnType) {
            LinearLayout contentLayout = view.findViewById(R.id.layout_content);
            contentLayout.removeAllViews();

            // 只显示第0个
            View itemView = getView(contentLst.get(0));
            contentLayout.addView(itemView);

            setMoreVisible(View.GONE);
            setTitleVisible(View.GONE);
        } else {
            LinearLayout contentLayoutLeft = view.findViewById(R.id.layout_content_left);
            LinearLayout contentLayoutRight = view.findViewById(R.id.layout_content_right);

            // Clearing both columns first keeps a repeated call from stacking duplicate item
            // views.
            contentLayoutLeft.removeAllViews();
            contentLayoutRight.removeAllViews();

            int index = 0;

            for (ContentSimpleInfo contentSimpleInfo : contentLst) {
                // Null entries are skipped before index is incremented, so they do not shift later
                // items between the columns.
                if (null == contentSimpleInfo) {
                    Logger.w(TAG, "initContent, contentSimpleInfo is null");
                    continue;
                }

                View itemView = getView(contentSimpleInfo);
                index++;
                // index is 1-based after the increment, so the 1st, 3rd and 5th items (odd) go
                // left and the 2nd and 4th go right; five items give three on the left and two on
                // the right. The padding is in pixels: 5 on the inner side of each column and 15
                // below every item, which forms the gaps between and under the tiles.
                if (index % 2 == 0) {
                    itemView.setPadding(5, 0, 0, 15);
                    contentLayoutRight.addView(itemView);
                } else {
                    itemView.setPadding(0, 0, 5, 15);
                    contentLayoutLeft.addView(itemView);
                }
            }

            // The more link appears only when the column holds more content than it displays, e.g.
            // a total of 20 with a view count of 6 shows it, while 6 and 6 hide it.
            if (getTotalContentCount() > getColumnInfo().getViewCount()) {
                setMoreVisible(View.VISIBLE);
            } else {
                setMoreVisible(View.GONE);
            }
        }
    }

    private View getView(ContentSimpleInfo contentSimpleInfo) {
        // Each item is inflated with no parent, so it is attached only when initContent adds it to
        // a column container.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(getViewLayoutResId(), null);

        HomeContant.ColumnType columnType = getColumnType();
        // A missing column type falls back to the song item, the same as the default branch.
        if (null == columnType) {
            initSongItem(view, contentSimpleInfo);
            return view;
        }
        switch (columnType) {
            case song:
                initSongItem(view, contentSimpleInfo);
                break;
            case radio:
                initRadioItem(view, contentSimpleInfo);
                break;
            case singer:
                initSingerItem(view, contentSimpleInfo);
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
            case video:
                initVideoItem(view, contentSimpleInfo);
                break;
            case entry:
                initEntryItem(view, contentSimpleInfo);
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

    /**
     * 播放状态变更，刷新视图
     */
    @Override
    public void refreshPlayState() {
        // Only song and radio items carry a playing indicator, so other column types skip the
        // redraw when play state changes; a null type does nothing.
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType == null) {
            return;
        }

        if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
            refreshView();
        }
    }


    private int getViewLayoutResId() {
        // Every column type uses the shared block item layout except ulike, which has its own item
        // layout.
        int layoutResId = R.layout.view_home_column_item_block_layout;

        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null) {
            switch (columnType) {
                case ulike:
                    layoutResId = R.layout.view_home_column_item_ulike_layout;
                    break;
                default:
                    break;
            }
        }

        return layoutResId;
    }

    /**
     * 处理专辑
     *
     * @param contentSimpleInfo
     */
    private void initAlbumItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView albumNameTv = view.findViewById(R.id.item_column_block_name);
        TextView albumSingerTv = view.findViewById(R.id.item_column_block_desc);
        TextView albumViewTv = view.findViewById(R.id.item_column_block_viewinfo);

        albumNameTv.setText(contentSimpleInfo.getContentName());
        // Album tiles show name and description; the view-info line is hidden.
        albumViewTv.setVisibility(View.GONE);
        albumSingerTv.setText(contentSimpleInfo.getContentDesc());

        ImageView albumIconIv = view.findViewById(R.id.item_column_block_icon);
        // Each item type gets its cover URL from AppTool.get240ImageUrl; Glide shows a per-type
        // placeholder until the image loads.
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.albums_bg_default)
                .into(albumIconIv);

        // The listener captures this item's content, so a click acts on the tapped entry itself
        // rather than on a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * 处理排行榜
     *
     * @param contentSimpleInfo
     */
    private void initChartItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView chartNameTv = view.findViewById(R.id.item_column_block_name);
        TextView chartViewTv = view.findViewById(R.id.item_column_block_viewinfo);
        // Chart tiles show only the name: the view info and the description are both hidden.
        chartViewTv.setVisibility(View.GONE);
        chartNameTv.setText(contentSimpleInfo.getContentName());

        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);
        songSingerTv.setVisibility(View.GONE);

        ImageView chartIconIv = view.findViewById(R.id.item_column_block_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.ic_default_chart)
                .into(chartIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockChartItem, item onClick");
                // Charts open as IMusicLogic.ListType.thirdlist with the flag true, while
                // playlists use musiclist with false; both go through the same inherited
                // clickListInfoItem.
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
            }
        });
    }

    /**
     * 处理歌单
     *
     * @param contentSimpleInfo
     */
    private void initPlaylistItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView playlistNameTv = view.findViewById(R.id.item_column_block_name);
        TextView playlistViewTv = view.findViewById(R.id.item_column_block_viewinfo);
        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistViewTv.setVisibility(View.GONE);

        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);
        songSingerTv.setVisibility(View.GONE);

        ImageView playlistIconIv = view.findViewById(R.id.item_column_block_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.mall_albums_bg)
                .into(playlistIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist, false);
            }
        });

    }

    /**
     * 处理歌手
     *
     * @param contentSimpleInfo
     */
    private void initSingerItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView singerNameTv = view.findViewById(R.id.item_column_block_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());

        ImageView singerIconIv = view.findViewById(R.id.item_column_block_icon);

        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);
        // Singer tiles, like entry tiles, show only the name and cover.
        songSingerTv.setVisibility(View.GONE);

        TextView albumViewTv = view.findViewById(R.id.item_column_block_viewinfo);
        albumViewTv.setVisibility(View.GONE);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.ic_default_artist)
                .into(singerIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * 处理音乐
     *
     * @param contentSimpleInfo
     */
    private void initSongItem(View view, ContentSimpleInfo contentSimpleInfo) {
        // Each song item appends its music content to the inherited mMusicList as it is built, so
        // the list follows the loop order in initContent, which is the content order, not the
        // visual left and right order.
        mMusicList.add(contentSimpleInfo.getMusicContent());

        TextView songNameTv = view.findViewById(R.id.item_column_block_name);
        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);

        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());

        TextView viewinfoTv = view.findViewById(R.id.item_column_block_viewinfo);
        viewinfoTv.setVisibility(View.GONE);

        ImageView songIconIv = view.findViewById(R.id.item_column_block_icon);
        ImageView playTv = view.findViewById(R.id.item_column_block_play);
        // The play overlay is made visible only for song items.
        playTv.setVisibility(View.VISIBLE);
        ImageView playingIv = view.findViewById(R.id.item_column_block_playing);
        // The playing image is given the animation drawable here so the AnimationDrawable cast
        // below holds; this resource has to remain an animation drawable.
        playingIv.setImageResource(R.drawable.anim_radio_item_playing);

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.ic_default_songs)
                .into(songIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });

        // 移除动画，重置状态
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // The indicator shows only when the player's current playlist is this column's key from
        // initTitle and this item is the current track. Its animation runs while playing and is
        // stopped, but left visible, when paused; any other case hides it.
        if (!StringUtil.isNullOrEmpty(curPlayListName) &&
                curPlayListName.equals(mPlayListName)) {
            // 判断当前播放歌曲名是否为当前名字，设置播放状态动画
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
            // 播放列表名称不一致，隐藏播放状态
            Logger.d(TAG, "song left left is not playing");
            playingIv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理电台
     *
     * @param contentSimpleInfo
     */
    private void initRadioItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView radioNameTv = view.findViewById(R.id.item_column_block_name);
        TextView radioViewTv = view.findViewById(R.id.item_column_block_viewinfo);
        radioNameTv.setText(contentSimpleInfo.getContentName());
        radioViewTv.setText(String.valueOf(contentSimpleInfo.getListenTimes()));
        // Radio tiles show only the name: the listen count text is set, then its view is hidden
        // along with the description.
        radioViewTv.setVisibility(View.GONE);

        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);
        songSingerTv.setVisibility(View.GONE);

        ImageView playingIv = view.findViewById(R.id.item_column_block_playing);
        playingIv.setImageResource(R.drawable.anim_radio_item_playing);

        ImageView radioIconIv = view.findViewById(R.id.item_column_block_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.ic_default_radio)
                .into(radioIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });

        //移除动画，重置状态
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Radio items use a per-item key, not the column key: e.g. name Jazz with id 7 gives
        // radio_playlist_type_Jazz_7, and the indicator shows when the player's current playlist
        // name equals it.
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_" + contentSimpleInfo.getContentID();

        if (!StringUtil.isNullOrEmpty(curPlayListName) &&
                curPlayListName.equals(playListName)) {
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
    }

    /**
     * 处理视频
     *
     * @param contentSimpleInfo
     */
    private void initVideoItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView videoNameTv = view.findViewById(R.id.item_column_block_name);
        videoNameTv.setText(contentSimpleInfo.getContentName());

        TextView videoSingerTv = view.findViewById(R.id.item_column_block_desc);
        videoSingerTv.setText(contentSimpleInfo.getContentDesc());

        TextView viewinfoTv = view.findViewById(R.id.item_column_block_viewinfo);
        viewinfoTv.setVisibility(View.GONE);

        // Video tiles show the playing image as a static visible icon; no animation drawable is
        // set or started for them.
        ImageView playTv = view.findViewById(R.id.item_column_block_playing);
        playTv.setVisibility(View.VISIBLE);

        ImageView videoIconIv = view.findViewById(R.id.item_column_block_icon);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.drawable.mv_bg_default)
                .into(videoIconIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initBlockVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }

    /**
     * 处理入口模块
     *
     * @param contentSimpleInfo
     */
    private void initEntryItem(View view, ContentSimpleInfo contentSimpleInfo) {
        TextView entryNameTv = view.findViewById(R.id.item_column_block_name);
        entryNameTv.setText(contentSimpleInfo.getContentName());
        ImageView entryIconIv = view.findViewById(R.id.item_column_block_icon);

        TextView songSingerTv = view.findViewById(R.id.item_column_block_desc);
        songSingerTv.setVisibility(View.GONE);

        TextView albumViewTv = view.findViewById(R.id.item_column_block_viewinfo);
        albumViewTv.setVisibility(View.GONE);

        String entryIconUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(mContext)
                .load(entryIconUrl)
                .placeholder(R.drawable.albums_bg_default)
                .into(entryIconIv);
        Logger.d(TAG, "contentSimpleInfo.getPictureInfo()" + entryIconUrl);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initSlidingEntryItem, item onClick");
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Stores the key built in initTitle; initSongItem reads mPlayListName to match it against
        // the player's current playlist.
        mPlayListName = playListName;
    }
}
