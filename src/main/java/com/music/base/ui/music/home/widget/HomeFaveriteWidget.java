/*
 * Builds the home screen's favourites section: a header with entries for creating a playlist and
 * opening favourite songs, then three rows of items for the user's own playlists, favourited
 * system playlists and favourited albums. The constructor inflates the layout, wires the header
 * and calls refresh. Refresh starts three independent two-step loads. In each, a query through the
 * my-music logic returns a DataFetcher, and fetching from it delivers a list to a callback that
 * turns entries into MyMusicListData, stores them in the matching public list and rebuilds only
 * that section's row. Add and delete dialogs re-run the query for the affected section on success,
 * and every logic callback here is registered with one shared CallbackHoster.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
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
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSongListActivity;
import com.music.base.ui.mymusic.main.adapter.MyMusicListData;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Plain holder object rather than a View subclass: callers get the inflated tree through getView()
 * and attach it to their own hierarchy, while this object keeps the data lists and the listeners.
 */
public class HomeFaveriteWidget {
    /**
     * Used as the log tag and also as the request tag of the add and delete CommonInputs.
     */
    private String TAG = "HomeFaveriteWidget";

    /**
     * Used for inflation, string lookup, Glide loads and starting activities. jumpToLoginAcitivty
     * casts it to Activity and item long presses cast it to PlaylistListActivity, so those paths
     * need the context to be such an activity.
     */
    private Context mContext;

    /**
     * Shared logic instance from LogicCenter that serves all queries, the create request and the
     * delete requests below.
     */
    private IMyMusicLogic mMyMusicLogic;

    /**
     * Only consulted for isLogin() before the two header actions.
     */
    private AccountLogic mAccountLogic;

    /**
     * Rebuilt on every successful fetch: each list is cleared first, so it holds only the page
     * most recently delivered by its fetcher, in the order the fetcher returned it.
     */
    public List<MyMusicListData> mSelfListItemsData = new ArrayList<MyMusicListData>();

    public List<MyMusicListData> mAlbumListItemsData = new ArrayList<MyMusicListData>();

    public List<MyMusicListData> mSysPlaylistItemsData = new ArrayList<MyMusicListData>();

    /**
     * The three row containers; each is emptied before it is refilled, or when its fetch returns
     * nothing, so old item views never linger next to new ones.
     */
    private LinearLayout selfLayout;

    private LinearLayout albumLayout;

    private LinearLayout sysPlaylistLayout;

    /**
     * Root of the widget, inflated once; refreshes change the children of the three rows but never
     * replace this view.
     */
    private View mView;

    /**
     * Order matters: the logic objects and mContext must be set before inflation, and initView
     * must bind the three row layouts before refresh, because a fetch result ends in the setters,
     * which touch those layouts.
     */
    public HomeFaveriteWidget(Context context) {
        mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MyMusicLogic);
        mAccountLogic = (AccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        mContext = context;
        // Inflated with a null parent, so layout params on the XML root are not applied until the
        // caller adds the view to a parent.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_home_favotire_layout, null);
        initView();
        // Starts all three loads as soon as the widget exists, so a caller does not need to call
        // refresh for the first display.
        refresh();
    }

    /**
     * Field initialisers run before the constructor body, so hoster already exists when the
     * constructor calls refresh and the callbacks created there bind to it.
     */
    private CallbackHoster hoster = new CallbackHoster();

    /**
     * Set each time the self-list query succeeds and replaced on the next query; the fetch
     * callback reads it back to ask isFirstPage() when a fetch fails.
     */
    private DataFetcher<PlayListInfo> selfListDataFetcher;

    // 系统歌曲
    private DataFetcher<ListResultInfo> systemListDataFetcher;

    /**
     * Same role as selfListDataFetcher, for the favourite-album row.
     */
    private DataFetcher<AlbumInfo> albumDataFetcher;

    /**
     * First step of the self-list load. On success the query's CommonOutput carries a dataFetcher,
     * which is stored and fetched; the page then reaches SelfListDataFetchingCallback and
     * setSelfListData. If the query itself fails, nothing is fetched and the row keeps its current
     * content.
     */
    private void querySelfLists() {
        CommonInput querySelfListInput = new CommonInput(
                "tag_queryselflists", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "querySelfLists | onResult");
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    Logger.d(TAG, "querySelfLists | success!");
                    // The cast is unchecked; the element type is trusted to match what the
                    // self-list callback and createSelflistItem expect.
                    selfListDataFetcher = (DataFetcher<PlayListInfo>) commonOutput.dataFetcher;
                    selfListDataFetcher.fetch(new SelfListDataFetchingCallback(hoster));
                }
            }
        });
        mMyMusicLogic.querySelfLists(querySelfListInput, false);
    }

    /**
     * Same two-step pattern for favourited system playlists; the page ends in setFavSystemListData
     * and the sysPlaylistLayout row.
     */
    private void queryFavoriteSonglists(){
        CommonInput queryFavoriteSonglistsInput = new CommonInput(
                "tag_queryfavoritesonglists", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "queryFavoriteSonglists | onResult");
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    Logger.d(TAG, "queryFavoriteSonglists | success!");
                    systemListDataFetcher = (DataFetcher<ListResultInfo>) commonOutput.dataFetcher;
                    systemListDataFetcher.fetch(new SystemListDataFetchingCallback(hoster));
                }
            }
        });
        mMyMusicLogic.queryFavoriteSonglists(queryFavoriteSonglistsInput);
    }

    /**
     * Same two-step pattern for favourited albums; the page ends in setFavAlbumData and the
     * albumLayout row.
     */
    private void queryFavoriteAlbums(){
        CommonInput queryFavoriteAlbumsInput = new CommonInput(
                "tag_queryfavoritealbums", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "queryFavoriteAlbums | onResult");
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    Logger.d(TAG, "queryFavoriteAlbums | success!");
                    albumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                    albumDataFetcher.fetch(new FavoriteAlbumDataFetchingCallback(hoster));
                }
            }
        });
        mMyMusicLogic.queryFavoriteAlbums(queryFavoriteAlbumsInput);
    }

    /**
     * 获取播放列表widget
     * @return View.
     */
    public View getView() {
        // Always the same instance, so a caller can attach it once and later call refresh to
        // update its rows in place.
        return mView;
    }

    /**
     * 初始化widget
     */
    private void initView() {
        // Creating a playlist needs a signed-in account; without one the login screen opens
        // instead of the name dialog.
        mView.findViewById(R.id.layout_add_playlist).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAccountLogic.isLogin()) {
                            showAddSelfDialog();
                        } else {
                            // 未登录时跳转登录
                            jumpToLoginAcitivty();
                        }
                    }
                }
        );

        mView.findViewById(R.id.layout_favorite_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAccountLogic.isLogin()) {
                    // Records the favourite-song tip through TipsMgr before opening the
                    // favourite-songs screen, and only for signed-in users.
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
                    Intent intent = new Intent(mContext, FavoriteSongListActivity.class);
                    mContext.startActivity(intent);
                } else {
                    jumpToLoginAcitivty();
                }
            }
        });

        // Bound here so the setters and displayView can reach the rows; they must be set before
        // any fetch result arrives.
        selfLayout = (LinearLayout) mView.findViewById(R.id.layout_content_self_playlist);
        albumLayout = (LinearLayout) mView.findViewById(R.id.layout_content_album_playlist);
        sysPlaylistLayout = (LinearLayout) mView.findViewById(R.id.layout_content_sys_playlist);

        //播放列表
        ((com.music.base.widget.as.TextView) mView.findViewById(R.id.widget_home_favorite_text_title)).setText(ConfigMgr
                .getInstance().getString(mContext.getString(R.string.gui_home_playlist_pagetitle_favorite)));
        ((com.music.base.widget.as.TextView) mView.findViewById(R.id.add_playlist_txt)).setText(ConfigMgr
                .getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)));
        ((com.music.base.widget.as.TextView) mView.findViewById(R.id.favorite_song_txt)).setText(ConfigMgr
                .getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_favorite_songs)));

    }

    /**
     * Picks the target row from the sub-type of the first item, so the list must be non-empty and
     * all its items must share that sub-type. Each setter builds a list of a single sub-type and
     * returns early when empty, so both hold. An unknown sub-type leaves every row untouched.
     */
    private void displayView(List<MyMusicListData> contentList) {
        switch (contentList.get(0).getNormalSubType()) {
            case selflist:
                // Clearing first keeps repeated refreshes from stacking a second copy of each item
                // view.
                selfLayout.removeAllViews();
                addViewToLayout(contentList, selfLayout);
                break;
            case sysplaylist:
                sysPlaylistLayout.removeAllViews();
                addViewToLayout(contentList, sysPlaylistLayout);
                break;
            case sysalbums:
                albumLayout.removeAllViews();
                addViewToLayout(contentList, albumLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Adds one freshly inflated view per entry, in list order, so the row order follows the
     * fetcher's order.
     */
    private void addViewToLayout(List<MyMusicListData> contentList, LinearLayout layout) {
        for (MyMusicListData data : contentList) {
            layout.addView(getView(data));
        }
    }

    private void setSelfListData(List<PlayListInfo> musicContentLst) {
        // 首先清除原数据
        mSelfListItemsData.clear();
        // When the fetch returns nothing, the item list and the layout are cleared,
        // and displayView is never reached. This early return is what keeps get(0) in displayView
        // from running on an empty list.
        if (musicContentLst == null || musicContentLst.isEmpty()) {
            selfLayout.removeAllViews();
            return;
        }
        // Each playlist becomes one item in the same position; for example a page of three
        // playlists gives three selflist items and three views in selfLayout.
        for (PlayListInfo selflistInfo : musicContentLst) {
            MyMusicListData selflistItem = createSelflistItem(selflistInfo);
            mSelfListItemsData.add(selflistItem);
        }
        displayView(mSelfListItemsData);
    }
    /**
     * Wraps a playlist as a normal item of sub-type selflist; that sub-type routes it to
     * selfLayout in displayView, to getSelfView in getView and to the self-list branch of the
     * delete dialog.
     */
    private MyMusicListData createSelflistItem(PlayListInfo selflistInfo) {
        MyMusicListData selflistItem = new MyMusicListData();
        selflistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        selflistItem.setNormalSubType(MyMusicListData.NormalSubType.selflist);
        selflistItem.setmSelflistInfo(selflistInfo);
        // The total shown for the item comes from the playlist's content count.
        selflistItem.setListTotalNum(selflistInfo.getContentCount());
        return selflistItem;
    }

    /**
     * Mirrors setSelfListData for albums; the item list and the albumLayout row are the only state
     * it touches.
     */
    private void setFavAlbumData(List<AlbumInfo> musicContentLst) {
        // 首先清除原数据
        mAlbumListItemsData.clear();
        // Same rule as the self-list setter: an empty result clears the data list and the layout
        // and returns before displayView.
        if (musicContentLst == null || musicContentLst.isEmpty()) {
            albumLayout.removeAllViews();
            return;
        }
        for (AlbumInfo albumInfo : musicContentLst) {
            MyMusicListData albumlistItem = createAlbumlistItem(albumInfo);
            mAlbumListItemsData.add(albumlistItem);
        }
        displayView(mAlbumListItemsData);
    }

    /**
     * Album items carry sub-type sysalbums, which routes them to albumLayout, getAlbumView and the
     * album branch of deletion.
     */
    private MyMusicListData createAlbumlistItem(AlbumInfo albumInfo) {
        MyMusicListData albumlistItem = new MyMusicListData();
        albumlistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        albumlistItem.setNormalSubType(MyMusicListData.NormalSubType.sysalbums);
        albumlistItem.setAlbumInfo(albumInfo);
        // Albums take their total from getMusicCount rather than a content count.
        albumlistItem.setListTotalNum(albumInfo.getMusicCount());
        return albumlistItem;
    }

    /**
     * Mirrors setSelfListData for favourited system playlists, touching only mSysPlaylistItemsData
     * and sysPlaylistLayout.
     */
    private void setFavSystemListData(List<ListResultInfo> listinfos) {
        // 首先清除原数据
        mSysPlaylistItemsData.clear();
        // Same rule as the self-list setter: an empty result clears the data list and the layout
        // and returns before displayView.
        if (listinfos == null || listinfos.isEmpty()) {
            sysPlaylistLayout.removeAllViews();
            return;
        }
        for (ListResultInfo sysPlaylistInfo : listinfos) {
            MyMusicListData sysPlaylistItem = createSysPlaylistItem(sysPlaylistInfo);
            mSysPlaylistItemsData.add(sysPlaylistItem);
        }
        displayView(mSysPlaylistItemsData);
    }

    /**
     * System playlist items carry sub-type sysplaylist, which routes them to sysPlaylistLayout,
     * getSysPlaylistView and the favourite-songlist branch of deletion.
     */
    private MyMusicListData createSysPlaylistItem(ListResultInfo sysPlaylistInfo) {
        MyMusicListData sysPlaylistItem = new MyMusicListData();
        sysPlaylistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        sysPlaylistItem.setNormalSubType(MyMusicListData.NormalSubType.sysplaylist);
        sysPlaylistItem.setmSyslistInfo(sysPlaylistInfo);
        sysPlaylistItem.setListTotalNum(sysPlaylistInfo.getContentCount());
        return sysPlaylistItem;
    }

    /**
     * Overload of the public getView(): inflates a fresh item view, stores the data as the view's
     * tag, then lets the sub-type-specific method fill the fields and set the click handler. An
     * unknown sub-type returns the inflated view unfilled, with only the long-press handler.
     */
    private View getView(MyMusicListData playListInfo) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.view_home_column_item_sliding_layout, null);
        // The long-press listener reads the data back from this tag, so the tag must be set before
        // the view can be pressed.
        view.setTag(playListInfo);
        // Long press on any item, whatever its sub-type, passes its tagged data to the hosting
        // PlaylistListActivity; this cast needs mContext to be that activity.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.d(TAG, "onLongClick");
                ((PlaylistListActivity) mContext).showSelflistDeleteItem((MyMusicListData) v.getTag());
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the item's click and open its detail screen.
                return true;
            }
        });
        switch (playListInfo.getNormalSubType()) {
            case selflist:
                view = getSelfView(view, playListInfo.getmSelflistInfo());
                break;
            case sysplaylist:
                view = getSysPlaylistView(view, playListInfo.getmSyslistInfo());
                break;
            case sysalbums:
                view = getAlbumView(view, playListInfo.getAlbumInfo());
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Fills the shared item layout for a user playlist: the name is shown, the view-info and
     * description fields are hidden, and Glide loads a 240-size cover with the playlist icon as
     * placeholder while it loads.
     */
    private View getSelfView(View view, final PlayListInfo playListInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);
        playlistNameTv.setText(playListInfo.getPlayListName());
        playlistViewTv.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.item_column_sliding_desc)).setVisibility(View.GONE);
        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(playListInfo.getPicture());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_myplaylist).into(playlistIconIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingPlaylistItem, item onClick");
                // Values are read from the captured PlayListInfo at click time. The detail screen
                // gets a 360-size cover URL, larger than the 240 thumbnail, and the extra keys
                // must match what SelflistSongListActivity reads.
                final String songId = playListInfo.getPlayListID();
                String songName = playListInfo.getPlayListName();
                String songPhotoUrl = AppTool.get360ImageUrl(playListInfo.getPicture());
                Intent intent = new Intent(mContext, SelflistSongListActivity.class);
                intent.putExtra("key_song_id", songId);
                intent.putExtra("key_song_name", songName);
                intent.putExtra("key_song_photo_url", songPhotoUrl);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取收藏歌单item view
     */
    public View getSysPlaylistView(View view, final ListResultInfo listResultInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);
        playlistNameTv.setText(listResultInfo.getCoreInfo().getListName());
        playlistViewTv.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.item_column_sliding_desc)).setVisibility(View.GONE);
        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(listResultInfo.getPicture());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_myplaylist).into(playlistIconIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list code, name and type all come from the core info; the type is passed on
                // so the detail screen receives it with the list.
                String listSongId = listResultInfo.getCoreInfo().getListCode();
                String listSongName = listResultInfo.getCoreInfo().getListName();
                // The detail screen gets a 600-size cover, while the row shows the 240-size one.
                String listSongPhotoUrl = AppTool.get600ImageUrl(listResultInfo.getPicture());
                String listType=listResultInfo.getCoreInfo().getListType();
                Intent intent = new Intent(mContext, ListDetailActivity.class);
                intent.putExtra("key_list_id", listSongId);
                intent.putExtra("key_list_name", listSongName);
                intent.putExtra("key_list_photourl", listSongPhotoUrl);
                intent.putExtra("key_list_type",listType);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取收藏专辑item view
     */
    public View getAlbumView(View view, final AlbumInfo albumInfo) {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_sliding_viewinfo);
        playlistNameTv.setText(albumInfo.getAlbumName());
        playlistViewTv.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.item_column_sliding_desc)).setVisibility(View.GONE);
        ImageView playlistIconIv = (ImageView) view.findViewById(R.id.item_column_sliding_icon);
        String picUrl = AppTool.get240ImageUrl(albumInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_myplaylist).into(playlistIconIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album code identifies the album to AlbumDetailActivity; the name and the
                // 600-size cover are passed for display.
                String albumSongId = albumInfo.getAlbumCode();
                String albumSongName = albumInfo.getAlbumName();
                String albumSongPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("key_album_id", albumSongId);
                intent.putExtra("key_album_name", albumSongName);
                intent.putExtra("key_album_photourl", albumSongPhotoUrl);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Starts all three loads without waiting for any of them; each row is rebuilt only when its
     * own fetch returns, independently of the other two.
     */
    public void refresh() {
        // 播放列表刷新
        querySelfLists();
        // A failure in one load leaves the other rows unaffected, since each query has its own
        // callback and fetcher field.
        queryFavoriteSonglists();
        queryFavoriteAlbums();
    }

    /**
     * Starts login for a result with request code 15; the result goes to the hosting activity's
     * onActivityResult, not to this widget, and the cast needs mContext to be an Activity.
     */
    private void jumpToLoginAcitivty() {
        Intent intent = ToLogin.getLoginIntent(mContext);
        ((Activity) mContext).startActivityForResult(intent, 15);
    }

    /**
     * 增加播放列表
     */
    private void showAddSelfDialog() {
        // The save handler acts only when the dialog is a CustomAlertDialog, since only that type
        // exposes the entered text. A name that trims to nothing, such as three spaces, shows a
        // toast and leaves the dialog open for another try; a valid name sends the create request
        // and closes the dialog.
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)),
                mContext.getString(R.string.gui_common_pagedialog_btn_save)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof CustomAlertDialog) {
                    // The parent's onClick runs before validation, so it runs even when the name
                    // is then rejected.
                    super.onClick(dialog, which);
                    String newName = ((CustomAlertDialog) dialog).getEditText().trim();
                    if (StringUtil.isNullOrEmpty(newName)) {
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    } else {
                        // 发送创建请求
                        sendAddSelfListRequest(newName);
                        dialog.dismiss();
                    }
                }

            }

        };
        DialogUtil.showAddSelflistDialog(mContext, rightBtnClick, GABean.genDialogBtnGA("", null));
    }

    /**
     * Toasts the outcome whether it succeeded or not; on success it shows the rate-app prompt and
     * re-runs querySelfLists, which rebuilds the self-list row with the new playlist in it.
     */
    private void sendAddSelfListRequest(final String name) {
        // 发送创建请求
        CommonInput addSelfListInput = new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "addSelfList | onResult");
                CommonOutput commonOutput = (CommonOutput) output;
                ToastUtil.showToast(commonOutput);
                if (commonOutput.success) {
                    Logger.d(TAG, "addSelfList | success!");
                    RateAppUtil.showRateAppDialog(mContext);
                    querySelfLists();
                }
            }
        });
        // The playlist name is passed both as the GA operation name and as the name to create.
        addSelfListInput.setGaOperationName(name);
        mMyMusicLogic.addSelfList(addSelfListInput, name);
    }

    /**
     * 删除确认
     */
    public void showDeleteConfirmDialog(final MyMusicListData delPlaylistData) {
        // The title stays empty for an unknown sub-type; the dialog still opens, but confirming it
        // sends no request.
        String title = "";
        if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.selflist) {
            // The name is wrapped in a font tag so it can be substituted into the message markup
            // below.
            title = "<font color=\"#D24C63\">" + delPlaylistData.getmSelflistInfo().getPlayListName() + "</font>";
        }else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
            title = "<font color=\"#D24C63\">" + delPlaylistData.getAlbumInfo().getAlbumName() + "</font>";
        }else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysplaylist) {
            title = "<font color=\"#D24C63\">" + delPlaylistData.getmSyslistInfo().getCoreInfo().getListName() + "</font>";
        }
        // Self playlists and favourited system playlists share this confirm text; only albums
        // switch to their own text below.
        String detailStr = ConfigMgr.getInstance().getString(
                mContext.getResources().getString(R.string.gui_mymusic_pagefield_selflist_delete_confirm));
        if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
            detailStr = ConfigMgr.getInstance().getString(
                    mContext.getResources().getString(R.string.gui_mymusic_pagefield_favoritelist_delete_album_confirm));
        }

        // Substitutes the tagged name into the format string; the template must hold a placeholder
        // for it.
        detailStr = String.format(detailStr,
                title);

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                mContext.getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parent's onClick runs first, before the branch that sends the request.
                super.onClick(dialog, which);
                // Each branch re-runs only the query for the row it deleted from, and only after a
                // successful result.
                if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.selflist) {
                    CommonInput delSelfListInput = new CommonInput(TAG,
                            new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            Logger.d(TAG, "delSelfList | onResult");
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastUtil.showToast(commonOutput);
                            if (commonOutput.success) {
                                Logger.d(TAG, "delSelfList | success!");
                                querySelfLists();
                            }
                        }
                    });
                    delSelfListInput.setGaOperationName(delPlaylistData.getmSelflistInfo().getPlayListName());
                    // A self playlist is deleted by its playlist ID, while the GA operation name
                    // carries its display name.
                    mMyMusicLogic.delSelfList(delSelfListInput, delPlaylistData.getmSelflistInfo().getPlayListID());
                } else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
                    // delFavoriteAlbum takes a list of codes; this one-element list removes just
                    // the confirmed album.
                    List<String> albumCodeList = new ArrayList<>();
                    albumCodeList.add(delPlaylistData.getAlbumInfo().getAlbumCode());
                    CommonInput delFavoriteAlbumInput = new CommonInput(TAG,
                            new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            Logger.d(TAG, "delFavoriteAlbum | onResult");
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastUtil.showToast(commonOutput);
                            if (commonOutput.success) {
                                Logger.d(TAG, "delFavoriteAlbum | success!");
                                queryFavoriteAlbums();
                            }
                        }
                    });
                    delFavoriteAlbumInput.setGaOperationName(delPlaylistData.getAlbumInfo().getAlbumName());
                    mMyMusicLogic.delFavoriteAlbum(delFavoriteAlbumInput, albumCodeList);
                }  else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysplaylist) {
                    // Same one-element pattern as albums, using the list code from the system
                    // playlist's core info.
                    List<String> listCodeList = new ArrayList<>();
                    listCodeList.add(delPlaylistData.getmSyslistInfo().getCoreInfo().getListCode());
                    CommonInput delFavoritePlayListInput = new CommonInput(TAG,
                            new SimpleHostedLogicCallback() {
                                @Override
                                public void onResult(OutputBase output, Object... info) {
                                    CommonOutput commonOutput = (CommonOutput) output;
                                    ToastUtil.showToast(commonOutput);
                                    if (commonOutput.success) {
                                        Logger.d(TAG, "delFavoriteSonglist | success!");
                                        queryFavoriteSonglists();
                                    }
                                }
                            });
                    delFavoritePlayListInput.setGaOperationName(delPlaylistData.getmSyslistInfo().getCoreInfo().getListName());
                    mMyMusicLogic.delFavoriteSonglist(delFavoritePlayListInput, listCodeList);
                }
                // The dialog closes right after the request is sent, without waiting; the outcome
                // arrives later as a toast and, on success, as a rebuilt row.
                dialog.dismiss();
            }
        };

        // Html.fromHtml parses the markup and toString keeps only its text, so the dialog shows
        // the item's name with the tags removed.
        DialogUtil.showAlertDialog(mContext, mContext.getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                Html.fromHtml(detailStr).toString(), okClick,
                GABean.genDialogBtnGA("", null));
    }

    /**
     * Base for every one-shot logic callback here: the no-argument constructor binds to the
     * widget's shared hoster, and pause and cancel events are ignored, so subclasses implement
     * only onResult.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {
        public SimpleHostedLogicCallback() {
            super(HomeFaveriteWidget.this.hoster);
        }

        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {

        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {

        }
    }

    /**
     * 自选列表数据回调
     *
     */
    private class SelfListDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * On success it copies the result into a typed list, or passes null when the result is
         * null, which setSelfListData treats like an empty page and clears the row. On failure it
         * shows a toast only when the fetcher is past its first page, so a failed initial load is
         * silent and the row keeps its earlier content.
         */
        public SelfListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                List<PlayListInfo> musicContentLst = null;
                if (result != null) {
                    musicContentLst = new ArrayList<>();
                    musicContentLst.addAll((Collection<? extends PlayListInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + (musicContentLst == null ? 0 : musicContentLst.size()));
                setSelfListData(musicContentLst);
            } else {
                if (output.connErr) {
                    // Reads the field, which holds the fetcher from the most recent successful
                    // self-list query.
                    if (!selfListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                } else {
                    if (!selfListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                }
            }
        }
    }

    /**
     * 收藏歌单数据回调
     *
     */
    private class SystemListDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * Unlike the self-list callback, it always passes a non-null list, so a null result
         * becomes an empty list and clears the favourite-playlist row. Failures follow the same
         * first-page rule as SelfListDataFetchingCallback.
         */
        public SystemListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                Logger.d(TAG, "onFetch, SystemListDataFetchingCallback");
                // A fresh list is built on each fetch so the setter never holds the fetcher's own
                // result list.
                List<ListResultInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    musicContentLst.addAll((Collection< ? extends ListResultInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst == null || musicContentLst.isEmpty()) {
                    musicContentLst = new ArrayList<>();
                }
                setFavSystemListData(musicContentLst);
            } else {
                if (output.connErr) {
                    if (!systemListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                } else {
                    if (!systemListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                }
            }
        }
    }

    /**
     * 收藏专辑数据回调
     *
     */
    private class FavoriteAlbumDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * Same pattern for favourite albums: success always passes a non-null list to
         * setFavAlbumData, even when empty, which clears the album row, and failures toast only
         * past the first page.
         */
        public FavoriteAlbumDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                Logger.d(TAG, "onFetch, tag_queryfavoritealbums");
                // A null result leaves this list empty, so the album row ends up empty rather than
                // unchanged.
                List<AlbumInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends AlbumInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst == null || musicContentLst.isEmpty()) {
                    musicContentLst = new ArrayList<>();
                }
                setFavAlbumData(musicContentLst);
            } else {
                if (output.connErr) {
                    if (!albumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                } else {
                    if (!albumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                }
            }
        }
    }
}
