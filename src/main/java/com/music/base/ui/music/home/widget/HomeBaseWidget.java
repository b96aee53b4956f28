/*
 * Base for home-page column widgets. The constructor fetches player, account and music logic from
 * LogicCenter, inflates a shared frame, nests the subclass layout inside it, wires the "more"
 * button and then calls the subclass's initView. The subclass supplies the layout, tag and view
 * setup, and calls the click helpers here. Each helper turns a ContentSimpleInfo from the column
 * data into an activity launch, a playback request or a radio query, and usually also sends a
 * GATool event. The "you may like" tile loads in two asynchronous stages: a recommendation query
 * hands back a DataFetcher, and the fetch result either fills four images or hides the widget.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ActivityUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.home.contant.HomeContant.ColumnType;
import com.music.base.ui.music.home.contant.HomeContant.ContentType;
import com.music.base.ui.music.home.detail.HomeAlbumMoreActivity;
import com.music.base.ui.music.home.detail.HomeArtistMoreActivity;
import com.music.base.ui.music.home.detail.HomeChartMoreActivity;
import com.music.base.ui.music.home.detail.HomeKpopArtistMoreActivity;
import com.music.base.ui.music.home.detail.HomeMusicBuzzActivity;
import com.music.base.ui.music.home.detail.HomeMusicMoreActivity;
import com.music.base.ui.music.home.detail.HomePlaylistMoreActivity;
import com.music.base.ui.music.home.detail.HomePublicPlaylistActivity;
import com.music.base.ui.music.home.detail.HomeRadioMoreActivity;
import com.music.base.ui.music.home.detail.HomeVideoMoreActivity;
import com.music.base.ui.music.list.AlbumListActivity;
import com.music.base.ui.music.list.ChartListActivity;
import com.music.base.ui.music.list.MusicListActivity;
import com.music.base.ui.music.list.MusicListMayLikeActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.ui.music.radio.RadioActivity;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBaseWidget {
    public static final String TAG = "HomeBaseWidget";

    /**
     * Player logic shared by the song, radio and current-play helpers; it is looked up even when
     * the context is null.
     */
    protected IPlayerLogic mPlayerLogic;

    public AccountLogic mAccountLogic;

    protected MusicLogic mMusicLogic;

    protected Context mContext;

    /**
     * Hoster supplied by the caller; only the radio helper uses it, passing it to RadioPlayWidget.
     */
    protected CallbackHoster mHoster;

    private ColumnInfoEx mColumnInfoEx;

    private View mView;

    protected Handler mHandler;

    /**
     * Name compared against the player's current playlist name in clickSongItem and
     * isCurPlayMusic; this class reads it but never assigns it.
     */
    protected String mPlayListName;

    private LinearLayout title;

    protected LinearLayout mMoreLayout;

    /**
     * Stays null until the first recommendation query returns, so refreshULike reloads the images
     * only after getUlikeImage has completed at least once.
     */
    private DataFetcher<MusicContent> mayLikeDataFetcher;

    /**
     * Resolved from the same LogicCenter lookup as mMusicLogic, but used only for the
     * recommendation query.
     */
    private MusicLogic mayLikeMusicLogic;

    /**
     * Hoster created by this widget, separate from mHoster; the no-argument
     * SimpleHostedLogicCallback and the "you may like" fetch callback both bind to it.
     */
    protected CallbackHoster hoster;

    /**
     * Looked up in the constructor from the shared frame so that subclasses can show or hide it.
     */
    protected View bottomExpand;

    protected View divider;

    /**
     * Element number whose widget gets the recommend-section background in the constructor.
     */
    protected int recommendSection = 1;

    /**
     * Constructor
     *
     * @param context    context
     * @param columnInfo columnInfo
     * @param hoster     hoster
     * @param eleNo      eleNo
     */
    public HomeBaseWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster hoster, int eleNo) {
        super();
        // The three logic lookups run before the context check, so these fields are set even when
        // nothing is inflated.
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        mMusicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);
        mayLikeMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        this.hoster = new CallbackHoster();
        // With a null context nothing is inflated, so mView, mContext, mColumnInfoEx and mHoster
        // all stay null and getView returns null.
        if (context == null) {
            Logger.w(getTag(), "new HomeBaseWidget, mContext is null");
        } else {
            System.gc();
            mContext = context;
            mColumnInfoEx = columnInfo;
            mHoster = hoster;
            // Field initializers such as elementNo = 0 have already run by this point, so the
            // value stored here is not overwritten later.
            setElementNo(eleNo);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The frame is inflated without a parent; the caller attaches it later through
            // getView.
            mView =
                inflater.inflate(R.layout.view_home_base_widget_layout, null);
            // getLayoutResId and, below, initView are called while the superclass constructor is
            // still running. Any subclass field initializers therefore have not yet run when these
            // two methods execute.
            View content = inflater.inflate(getLayoutResId(), null);

            LinearLayout contentContainer = (LinearLayout) mView.findViewById(R.id.home_base_content_container);
            contentContainer.addView(content);

            title = (LinearLayout) mView.findViewById(R.id.layout_title);

            TextView moreTextView = (TextView) mView.findViewById(R.id.home_more_text);
            // The "more" label comes from ConfigMgr, keyed by the text of a string resource rather
            // than by the resource itself.
            moreTextView.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_home_content_more)));
            mMoreLayout = (LinearLayout) mView.findViewById(R.id.home_more_layout);
            mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMore(view);
                }
            });

            // The check uses the eleNo argument, so element 1 gets the recommend background; later
            // setElementNo calls have no effect on it.
            if (eleNo == recommendSection) { // 推荐模块：使用推荐模块背景色
                mView.setBackgroundResource(R.color.home_recommend_section_bg);
            }

            bottomExpand = mView.findViewById(R.id.layout_bottom_expand);
            divider = mView.findViewById(R.id.layout_bottom_divider);

            // initView receives the whole frame, so subclasses find both frame and content views
            // from this root.
            initView(mView);
        }
    }

    /**
     * 获取当前ColumnWidget的View
     *
     * @return ColumnWidget的View
     */
    public View getView() {
        return mView;
    }

    /**
     * Reruns initView on the same frame without inflating it again, so views set up by a previous
     * initView call are reused.
     */
    public View refreshView() {
        initView(mView);

        return mView;
    }

    /**
     * 根据播放状态来进行ui的刷新
     *
     */
    public void refreshPlayState() {
        // default implementation
    }

    /**
     * onResume回调
     */
    public void onResume() {
        // default implementation
    }

    /**
     * onPause回调
     */
    public void onPause() {
        // defalut implementation
    }

    /**
     * @param data data
     */
    public void setData(ColumnInfoEx data) {
        mColumnInfoEx = data;
    }

    /**
     * @return mColumnInfoEx
     */
    public ColumnInfoEx getData() {
        return mColumnInfoEx;
    }

    /**
     * setHandler
     *
     * @param handler handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(final View convertView);

    protected abstract String getTag();

    protected abstract void setPlayListName(String chartCode);

    /**
     * getColumnType
     *
     * @return columnType
     */
    protected ColumnType getColumnType() {
        // Converts the numeric column type from the current data through ColumnType.valueOf, and
        // returns null when no column data is set.
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            Logger.w(getTag(), "getColumnType, columnInfo is null");
            return null;
        }
        return ColumnType.valueOf(columnInfo.getColumnType());
    }

    /**
     * getColumnInfo
     *
     * @return columnInfo
     */
    protected ColumnInfo getColumnInfo() {
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }
        return mColumnInfoEx.getColumnInfo();
    }

    /**
     * Returns null, not an empty list, when no column data is set.
     */
    public List<ContentSimpleInfo> getColumnSimpleInfo() {
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }
        return mColumnInfoEx.getContentSimpleInfos();
    }

    /**
     * @return total content count
     */
    protected int getTotalContentCount() {
        // Reports 0 when no column data is set, so callers can treat a missing column as empty.
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return 0;
        }
        return mColumnInfoEx.getTotalContentCount();
    }

    /**
     * onDestory
     */
    public void onDestory() {
        // 由子类实现
    }

    protected void setTitleVisible(int visibility) {
        title.setVisibility(visibility);
    }

    protected void setMoreVisible(int visibility) {
        mMoreLayout.setVisibility(visibility);
    }

    /**
     * Reads the column type and view type from the current data at click time, so a setData call
     * after construction changes where the "more" button leads.
     */
    protected void onClickMore(View more) {
        clickListInfoMore(getColumnInfo().getColumnType(),getColumnInfo().getViewType());
    }

    /**
     * For "you may like" columns, shows the whole widget when the account is logged in and hides
     * it otherwise; the images are requested again only once a fetcher exists.
     */
    private void refreshULike() {
        boolean isLogin = mAccountLogic.isLogin();
        if (isLogin) {
            if ((this.mView != null) && (getColumnType() == ColumnType.ulike)) {
                this.mView.setVisibility(View.VISIBLE);
            }
            if (mayLikeDataFetcher != null) {
                getUlikeImage();
            }
        } else {
            if ((this.mView != null) && (getColumnType() == ColumnType.ulike)) {
                this.mView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * initUlikeItem
     *
     * @param convertView   convertView
     * @param infoSimple    infoSimple
     */
    protected void initUlikeItem(View convertView, ContentSimpleInfo infoSimple) {
        // Login state decides the visibility of the whole widget, not only this item. When the
        // user is logged in, the tile title is set, the image query starts, and a tap opens
        // MusicListMayLikeActivity.
        boolean isLogin = mAccountLogic.isLogin();
        if (!isLogin) {
            this.mView.setVisibility(View.GONE);
        } else {
            this.mView.setVisibility(View.VISIBLE);
            TextView titleName = (TextView) convertView.findViewById(R.id.title_name);
            titleName.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_home_pagefield_ulike_name)));
            getUlikeImage();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "initUlikeItem, item onClick");
                    Intent intent = new Intent(mContext, MusicListMayLikeActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Uses the 600-pixel image URL, always opens the list as non-public and then sends the click
     * event.
     */
    protected void clickListInfoItem(ContentSimpleInfo infoSimple, IMusicLogic.ListType listType, boolean isChart) {
        String listId = infoSimple.getContentID();
        String listName = infoSimple.getContentName();
        String listPhotoUrl = AppTool.get600ImageUrl(infoSimple.getPictureInfo());
        openListDetail(listId, listName, listPhotoUrl, listType, isChart, false);
        reportGAMessage(infoSimple);
    }

    /**
     * listType is passed as its numeric value; ListDetailActivity reads these extras under the
     * same keys.
     */
    protected void openListDetail(String listId, String listName, String listPhotoUrl, IMusicLogic.ListType listType, boolean isChart, boolean isPublic) {
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        intent.putExtra("key_list_type", listType.value());
        intent.putExtra("key_is_list_chart", isChart);
        intent.putExtra("key_is_public", isPublic);
        mContext.startActivity(intent);
    }

    /**
     * Builds the category from the column name and the label from the content type; for example,
     * an album "X" in column "Top Hits" gives "Shelf Interaction - Top Hits" with "album,X".
     * Content types not listed leave the label empty. Sends nothing when no column data is set.
     */
    protected void reportGAMessage(ContentSimpleInfo infoSimple) {
        String category = "Shelf Interaction";
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo != null) {
            category = category + " - " + columnInfo.getColumnName();
            String label = "";
            ContentType type = ContentType.valueOf(infoSimple.getContentType());
            switch (type) {
                case album:
                    label = "album," + infoSimple.getContentName();
                    break;
                case playlist:
                    label = "playlist," + infoSimple.getContentName();
                    break;
                case song:
                    label = "song," + infoSimple.getContentName();
                    break;
                case singer:
                    label = "artist," + infoSimple.getContentName();
                    break;
                case video:
                    label = "etc," + infoSimple.getContentName();
                    break;
                case url:
                    label = "url," + infoSimple.getContentName();
                    break;
                default:
                    break;
            }
            // The column type is applied second and can replace the label. A charts column gives
            // "chart,X" and a radio column gives "radio,X" whatever the content type. An ad column
            // keeps the content label but changes the category to "Banner Interaction".
            ColumnType columnType = getColumnType();
            switch (columnType) {
                case charts:
                    label = "chart," + infoSimple.getContentName();
                    break;
                case radio:
                    label = "radio," + infoSimple.getContentName();
                    break;
                case ad:
                    Logger.d(TAG, "BannerClick");
                    category = "Banner Interaction";
                    break;
                default:
                    break;
            }
            GATool.getInstance().trackEvent(category, "Click", label);
        }
    }

    /**
     * The click event is sent before the activity starts, so it is recorded even if the launch
     * fails.
     */
    protected void clickSingerItem(ContentSimpleInfo infoSimple) {
        String singerId = infoSimple.getContentID();
        String singerName = infoSimple.getContentName();
        String singerPhotoUrl = AppTool.get600ImageUrl(infoSimple.getPictureInfo());

        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        reportGAMessage(infoSimple);
        mContext.startActivity(intent);
    }

    protected void clickAlbumItem(ContentSimpleInfo infoSimple) {
        String albumId = infoSimple.getContentID();
        String albumName = infoSimple.getContentName();
        String albumPhotoUrl = AppTool.get600ImageUrl(infoSimple.getPictureInfo());

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        reportGAMessage(infoSimple);
        mContext.startActivity(intent);
    }

    /**
     * With five songs in mMusicList and the third one tapped, curIndex is 2. If the player is
     * already on mPlayListName, the whole list is queued starting at index 2. Otherwise a one-song
     * playlist named after that song is played. An empty list plays nothing but still sends the
     * event.
     */
    protected void clickSongItem(ContentSimpleInfo infoSimple) {
        MusicContent musicContent = infoSimple.getMusicContent();
        if (musicContent != null) {
            int curIndex = getMusicPosition(musicContent); // 获取点击歌曲在列表中的位置

            if(mMusicList != null && mMusicList.size() > 0){
                if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
                    MusicPlayList playList = MusicPlayList.genPlayListByMusicContent(
                            mPlayListName, mMusicList, curIndex);
                    mPlayerLogic.playMusic(playList);
                } else {
                    List<MusicContent> tempMusicList = new ArrayList<>();
                    // Builds a separate one-element list so the player gets only the tapped song
                    // and not this column's list.
                    tempMusicList.add(0,mMusicList.get(curIndex));
                    String listName = mMusicList.get(curIndex).getMusicName();
                    MusicPlayList playList = MusicPlayList.genPlayListByMusicContent(
                            listName, tempMusicList, 0);
                    mPlayerLogic.playMusic(playList);
                }
            }
            reportGAMessage(infoSimple);
        }
    }

    /**
     * Matches by music code. When the list is empty or the code is not found, the result is 0, so
     * a miss plays the first song.
     */
    private int getMusicPosition(MusicContent musicContent) {
        if (mMusicList == null || mMusicList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mMusicList.size(); i++) {
            MusicContent item = mMusicList.get(i);
            if (item.getMusicCode().equals(musicContent.getMusicCode())) {
                return i;
            }
        }
        return 0;
    }

    protected void clickRadioItem(ContentSimpleInfo infoSimple) {
        // For example, name "Chill" with ID "42" gives "radio_playlist_type_Chill_42"; the same
        // radio item therefore always maps to the same playlist name.
        String playListName = "radio_playlist_type_" + infoSimple.getContentName() + "_"
            + infoSimple.getContentID();

        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Tapping the radio that is already loaded toggles play or pause and sends no click event.
        if (StringUtil.isNullOrEmpty(curPlayListName) == false && curPlayListName.equals(playListName)) {
            mPlayerLogic.playOrPause();
        } else {
            // Any other radio is queried through a new RadioPlayWidget bound to the caller's
            // hoster, using the content ID.
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(mHoster, playListName);
            radioPlayWidget.queryRadioMusicReq(infoSimple.getContentID());
            reportGAMessage(infoSimple);
        }
    }

    protected void clickVideoItem(ContentSimpleInfo infoSimple) {
        MusicContent musicContent = infoSimple.getMusicContent();
        Intent intent = new Intent(mContext, PlayerMVActivity.class);
        // The MusicContent is passed as a JSON string extra and not as an object.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        reportGAMessage(infoSimple);
        mContext.startActivity(intent);
    }

    /**
     * Here the content ID carries a fixed entry keyword instead of a real content ID. A null ID
     * returns before any event. An unrecognised keyword still sends the event but opens nothing.
     */
    protected void clickEntryItem(ContentSimpleInfo infoSimple) {
        String entry = infoSimple.getContentID();
        if (entry == null) {
            return;
        }
        reportGAMessage(infoSimple);
        Intent intent;
        if ("latest".equals(entry)) {
            intent = new Intent(mContext,
                MusicListActivity.class);
            mContext.startActivity(intent);
        } else if ("radio".equals(entry)) {
            intent = new Intent(mContext,
                RadioActivity.class);
            mContext.startActivity(intent);
        } else if ("albums".equals(entry)) {
            intent = new Intent(mContext,
                AlbumListActivity.class);
            mContext.startActivity(intent);
        } else if ("artists".equals(entry)) {
            intent = new Intent(mContext,
                SingerListActivity.class);
            mContext.startActivity(intent);
        } else if ("charts".equals(entry)) {
            intent = new Intent(mContext,
                ChartListActivity.class);
            mContext.startActivity(intent);
        } else if ("mv".equals(entry)) {
            intent = new Intent(mContext,
                VideoDetailActivity.class);
            mContext.startActivity(intent);
        } else if ("playlists".equals(entry)) {
            intent = new Intent(mContext,
                PlaylistListActivity.class);
            // Only the playlist and music club entries add an extra flag to the intent; the other
            // entries open their activity with no extras.
            intent.putExtra("entry_playlist", true);
            mContext.startActivity(intent);
        }else if("musicclub".equals(entry)) {
            intent = new Intent(mContext,
                    MusicClubActivity.class);
            intent.putExtra("is_not_first_level",true);
            mContext.startActivity(intent);
        }
    }

    protected void clickSongItemMore(ContentSimpleInfo infoSimple) {
        Logger.d(TAG, "doClickMoreLayout: " + infoSimple.getContentName());
        // Tags the menu action with the "Home" screen and passes mHandler, which is whatever
        // setHandler last stored.
        GABean gaBean = GABean.genNormalBtnGA(null, "Home", null);
        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, infoSimple.getMusicContent(), mHandler, gaBean);
    }

    /**
     * clickListInfoMore
     *
     * @param columnType columnType
     * @param viewType viewType
     */
    protected void clickListInfoMore(int columnType,int viewType) {
        // Passes the column ID and title in a Bundle. Every branch that uses jumpToPage casts
        // mContext to Activity, so these branches need the widget to have been built with an
        // activity context.
        Bundle it = new Bundle();
        ColumnType mColumnType;
        String title = mColumnInfoEx.getColumnInfo().getColumnName();
        mColumnType = ColumnType.valueOf(columnType);
        it.putString("column_key_id", mColumnInfoEx.getColumnInfo().getColumnID());
        it.putString("column_key_title", title);
        switch (mColumnType) {
            case charts:
                ActivityUtil.jumpToPage((Activity) mContext, HomeChartMoreActivity.class, it, false);
                break;
            case radio:
                ActivityUtil.jumpToPage((Activity) mContext, HomeRadioMoreActivity.class, it, false);
                break;
            case song:
                ActivityUtil.jumpToPage((Activity) mContext, HomeMusicMoreActivity.class, it, false);
                break;
            case album:
                ActivityUtil.jumpToPage((Activity) mContext, HomeAlbumMoreActivity.class, it, false);
                break;
            case singer:
                // Singer columns choose their screen by view type: the kpopArtist view type opens
                // HomeKpopArtistMoreActivity, and every other view type opens the general artist
                // screen.
                if(viewType == HomeContant.ColumnViewType.kpopArtist.value()){
                    ActivityUtil.jumpToPage((Activity) mContext, HomeKpopArtistMoreActivity.class, it, false);
                }else {
                    ActivityUtil.jumpToPage((Activity) mContext, HomeArtistMoreActivity.class, it, false);
                }
                break;
            case video:
                ActivityUtil.jumpToPage((Activity) mContext, HomeVideoMoreActivity.class, it, false);
                break;
            case playlist:
                if(viewType == HomeContant.ColumnViewType.publicPlaylist.value()){
                    // Public playlist columns start their activity directly with the same Bundle
                    // instead of going through jumpToPage.
                    Intent in = new Intent(mContext,HomePublicPlaylistActivity.class);
                    in.putExtras(it);
                    mContext.startActivity(in);
                }else {
                    ActivityUtil.jumpToPage((Activity) mContext, HomePlaylistMoreActivity.class, it, false);
                }
                break;
            default:
                break;
        }
        // Both tracking calls run even for column types that open nothing in the switch.
        GATool.getInstance().trackEvent("Shelf Interaction - " + title, "More", "");
        GATool.getInstance().trackScreen("More" + " - " + title);
    }

    protected void clickMusicBuzz(int id, String name) {
        // The label uses the lower-cased name, so "Top News" is tracked as "music buzz,top news".
        name = name.toLowerCase();
        GATool.getInstance().trackEvent("Shelf Interaction - " + mColumnInfoEx.getColumnInfo().getColumnName(), "Click",
            "music buzz," + name);
        Intent in = new Intent(mContext, HomeMusicBuzzActivity.class);
        in.putExtra("BuZZId", id);
        mContext.startActivity(in);
    }

    /**
     * isCurPlayMusic
     *
     * @param infoSimple infoSimple
     * @return true or false
     */
    protected boolean isCurPlayMusic(ContentSimpleInfo infoSimple) {
        String curPlayList = mPlayerLogic.getCurPlayListName();

        MusicPlayInfo curMusicPlayInfo = mPlayerLogic.getCurPlayMusic();

        // Returns true only when the player's current playlist is this widget's mPlayListName and
        // the song playing has the same music code as the item.
        if (!StringUtil.isNullOrEmpty(curPlayList) && curPlayList.equals(mPlayListName)
                && curMusicPlayInfo != null && infoSimple != null
                && infoSimple.getMusicContent() != null) {
            String curCode = curMusicPlayInfo.getMusicCode();
            String infoCode = infoSimple.getMusicContent().getMusicCode();
            return curCode.equals(infoCode) ? true : false;
        }
        return false;
    }

    public int getElementNo() {
        return elementNo;
    }

    public void setElementNo(int elementNo) {
        this.elementNo = elementNo;
    }

    /**
     * Declared below the constructor, but the initializer still runs before the constructor body,
     * so setElementNo in the constructor wins.
     */
    protected int elementNo = 0;

    /**
     * Starts as an empty list before initView runs, so getMusicPosition and clickSongItem see an
     * empty list rather than null until it is filled.
     */
    protected List<MusicContent> mMusicList = new ArrayList<MusicContent>();

    /**
     * Empty onPause and onCancel implementations let anonymous callbacks override only onResult.
     * The no-argument constructor binds to this widget's own hoster, not to mHoster.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {
        public SimpleHostedLogicCallback() {
            super(hoster);
        }

        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        public void onPause(PauseReasonType pauseEvent, String continueID, Object... handleParam) {
            // 空实现
        }

        public void onCancel(PauseReasonType cancelEvent) {
            // 空实现
        }
    }

    private void getUlikeImage() {
        // First stage: the recommendation query returns a DataFetcher, which is stored and
        // immediately fetched; the second stage finishes in MyHostedDataFetchingCallback.
        mayLikeMusicLogic.queryRecomendMusics(new CommonInput("HomeBaseWidget", new SimpleHostedLogicCallback() {
            public void onResult(OutputBase output, Object... resultsParam) {
                CommonOutput commonOutput = (CommonOutput) output;
                mayLikeDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mayLikeDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));

            }
        }), false);
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // A failed fetch or a null result is ignored. A result with fewer than four songs
            // hides the whole widget, because the tile needs exactly four images.
            if (output.success == true) {
                Logger.d(TAG,"you may like result : " + result);
                if(result != null){
                    if(result.size() >= 4 ){
                        displayImage((List<MusicContent>)result);
                    }else{
                        mView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void displayImage(List<MusicContent> mayLikeMusicList) {
        // The loop runs for i from 0 to 3, which is four items; onFetch calls this only when the
        // list has at least four entries.
        for(int i = 0;i<=3;i++){
            MusicContent musicContent = mayLikeMusicList.get(i);
            String picUrl = AppTool.get240ImageUrl(musicContent.getPictureInfo());
            // Looks up the image views by resource name, view_home_column_item_ulike_img0 to img3,
            // so the subclass layout must define all four IDs.
            int id = mContext.getResources().getIdentifier("view_home_column_item_ulike_img" + i,"id", mContext.getPackageName());
            ImageView imageview = (ImageView) mView.findViewById(id);
            // Loads 240-pixel images with disk caching turned off and a placeholder shown while
            // each image loads.
            Glide.with(mContext)
                .load(picUrl).placeholder(R.drawable.mall_albums_bg).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageview);
        }
    }
}
