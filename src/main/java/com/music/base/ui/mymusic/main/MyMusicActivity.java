/*
 * Builds the My Music screen as a fragment whose single list view shows fixed rows (local,
 * offline, recent, favorites, artists, purchases, ringtones) and a variable block of the user's
 * own playlists, favorite system playlists and favorite albums. Data enters in two ways:
 * asynchronous queries on the my-music logic return a DataFetcher, whose fetch callback turns the
 * result into row objects, and synchronous getNumInList calls fill the fixed rows' counts. Every
 * change ends in refreshAdapterData, which rebuilds the whole row list from the row fields and
 * pushes it to the adapter. Taps from the adapter come back as Handler messages that open detail
 * screens, the login screen or the add and delete dialogs. A collapsed or expanded flag decides
 * how many playlist rows appear.
 */
package com.music.base.ui.mymusic.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.favorite.FavoriteSingerListActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSongListActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.main.adapter.MyMusicListData;
import com.music.base.ui.mymusic.main.adapter.MyMusicMainListAdapter;
import com.music.base.ui.mymusic.offline.OfflineStreamingActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.recent.RecentSongListActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * main page of My Music
 */
public class MyMusicActivity extends MusicBaseFragment
        implements MusicMoreMgr.IPopupMenuItemClickListener {
    /**
     * Request tags passed to CommonInput for each query, so the logic layer can tell the calls
     * apart; three are public and two are private to this class.
     */
    public static final String TAG_QUERYFAVORITESONGLISTS = "tag_queryfavoritesonglists";
    public static final String TAG_QUERYFAVORITEALBUMS = "tag_queryfavoritealbums";
    public static final String TAG_QUERYSELFLISTS = "tag_queryselflists";
    private static final String TAG_QUERYFAVORITESONGS = "tag_queryfavoritesongs";
    private static final String TAG_QUERYFAVORITESINGERS = "tag_queryfavoritesingers";
    private static final String TAG = "MyMusicActivity";
    /**
     * Flat row list that refreshAdapterData clears and refills on each rebuild and then hands to
     * the adapter; doGetOfflineAvailSuc also walks it.
     */
    public List<MyMusicListData> mMyMusicListData = new ArrayList<>();
    /**
     * Fixed rows are created once as fields and kept across rebuilds, so counts set on them by
     * fetch callbacks or refreshItemNumber survive every refreshAdapterData call.
     */
    public MyMusicListData mLocalItemData = new MyMusicListData();
    public MyMusicListData mOfflineItemData = new MyMusicListData();
    public MyMusicListData mFavoriteItemData = new MyMusicListData();
    public MyMusicListData mRecentPlayItemData = new MyMusicListData();
    /**
     * Playlist-block rows, one list per source; each is cleared and refilled as a whole when its
     * fetch result arrives, and refreshAdapterData concatenates them in self, system, album order.
     */
    public List<MyMusicListData> mSelfListItemsData = new ArrayList<>();
    public List<MyMusicListData> mAlbumListItemsData = new ArrayList<>();
    public List<MyMusicListData> mSysPlaylistItemsData = new ArrayList<>();
    public MyMusicListData mArtistListItemData = new MyMusicListData();
    public MyMusicListData mMyPurchaseItemData = new MyMusicListData();
    public MyMusicListData mMyRingtonesItemData = new MyMusicListData();
    /**
     * True when the playlist block is expanded to show every row; set by MSG_SHOW_ALL_PLAYLIST and
     * cleared by MSG_SHOW_PART_PLAYLIST.
     */
    public boolean isNeedPlaylistComplete = false;
    public MyMusicMainListAdapter mMyMusicListAdapter;
    /**
     * Both logic objects are looked up from LogicCenter when the fragment is constructed and cast
     * to the interface or class this screen calls.
     */
    private IMyMusicLogic mMyMusicLogic =
            (IMyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    private AccountLogic mAccountLogic =
            (AccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private ListView mMyMusicListView;
    /**
     * Each fetcher is stored when its query succeeds; the matching fetch callback later reads it
     * for hasMore and isFirstPage, so the callback depends on its query having set this field
     * first.
     */
    private DataFetcher<PlayListInfo> selfListDataFetcher;
    private DataFetcher<AlbumInfo> albumDataFetcher;
    private DataFetcher<ListResultInfo> systemListDataFetcher;
    private DataFetcher<MusicContent> musicListDataFetcher;
    private DataFetcher<ArtistInfo> artistListDataFetcher;
    /**
     * Row picked for deletion by MSG_DEL_PLAYLIST_OR_ALBUM; onClickDelete reads it back to build
     * the confirm dialog, so it must be set before the popup menu reports a delete.
     */
    private MyMusicListData currentDeletePlayList;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * list adapter receives it and posts the user's row actions here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Most branches that open account data check mAccountLogic.isLogin first and send the
            // user to login instead; local music, the show-all and show-part toggles, deletion and
            // entering an own playlist do no such check.
            switch (msg.what) {
                // A logged-in user gets the name dialog; otherwise the login screen opens with the
                // login request code.
                case Constant.HandlerMessage.MSG_ADD_SELF_PLAYLIST: {
                    if (mAccountLogic.isLogin()) {
                        showAddSelfDialog();
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                }

                // Before opening the favorite, recent and offline screens the favorite-song tip is
                // saved as false; onResume reads that tip to decide whether to re-query favorite
                // songs.
                case Constant.HandlerMessage.MSG_ENTER_FAVORITE_SONGS:
                    if (mAccountLogic.isLogin()) {
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
                        jumpToAcitivty(FavoriteSongListActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                case Constant.HandlerMessage.MSG_ENTER_RECENT_PLAY:
                    if (mAccountLogic.isLogin()) {
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
                        jumpToAcitivty(RecentSongListActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                case Constant.HandlerMessage.MSG_ENTER_OFFLINE_STREAMING:
                    if (mAccountLogic.isLogin()) {
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
                        jumpToAcitivty(OfflineStreamingActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                case Constant.HandlerMessage.MSG_ENTER_MYPURCHASE: {
                    if (mAccountLogic.isLogin()) {
                        jumpToAcitivty(PurchaseSongListActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                }
                case Constant.HandlerMessage.MSG_ENTER_FAVORITEARTIST:
                    if (mAccountLogic.isLogin()) {
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
                        jumpToAcitivty(FavoriteSingerListActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                // Both toggle cases only flip the flag and rebuild, so the new playlist rows come
                // from data already held in the three item lists.
                case Constant.HandlerMessage.MSG_SHOW_ALL_PLAYLIST: {
                    isNeedPlaylistComplete = true;
                    refreshAdapterData();
                    break;
                }
                case Constant.HandlerMessage.MSG_SHOW_PART_PLAYLIST: {
                    isNeedPlaylistComplete = false;
                    refreshAdapterData();
                    break;
                }
                // Opens local music with no login check, matching the local row being filled from
                // getNumInList rather than an account query.
                case Constant.HandlerMessage.MSG_ENTER_LOCAL_MUSICLIST:
                    jumpToAcitivty(LocalMusicActivity.class);
                    break;
                // The adapter passes the row in msg.obj; it is kept in currentDeletePlayList
                // because the popup menu's delete callback does not use its own argument.
                case Constant.HandlerMessage.MSG_DEL_PLAYLIST_OR_ALBUM: {
                    currentDeletePlayList = (MyMusicListData)msg.obj;
                    showSelflistDeleteItem();
                    break;
                }
                case Constant.HandlerMessage.MSG_ENTER_MYRINGTONES:
                    if (mAccountLogic.isLogin()) {
                        jumpToAcitivty(RingtoneSongListActivity.class);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                // Reads id, name and a 360 image URL from the playlist info of the tapped row;
                // msg.obj must be a row built by createSelflistItem, or getmSelflistInfo has
                // nothing to read.
                case Constant.HandlerMessage.MSG_ENTER_SELFLIST: {
                    MyMusicListData selflistCurPosData = (MyMusicListData)msg.obj;
                    PlayListInfo selflistInfo = selflistCurPosData.getmSelflistInfo();
                    String songId = selflistInfo.getPlayListID();
                    String songName = selflistInfo.getPlayListName();
                    String songPhotoUrl = AppTool.get360ImageUrl(selflistInfo.getPicture());
                    Intent intent = new Intent(getActivity(), SelflistSongListActivity.class);
                    intent.putExtra("key_song_id", songId);
                    intent.putExtra("key_song_name", (songName));
                    intent.putExtra("key_song_photo_url", songPhotoUrl);
                    // Request code 2 equals Constant.HandlerMessage.MSG_ENTER_SELFLIST, so on
                    // return onActivityResult re-queries self lists and refreshes counts.
                    startActivityForResult(intent, 2);
                    break;
                }
                // System playlist detail takes list code, name, type and a 600 image URL from the
                // row's ListResultInfo core info; the tip is saved only after the activity is
                // started.
                case Constant.HandlerMessage.MSG_ENTER_SYSPLAYLIST:
                    if (mAccountLogic.isLogin()) {
                        MyMusicListData listCurPosData = (MyMusicListData)msg.obj;
                        ListResultInfo listSelflistInfo = listCurPosData.getmSyslistInfo();
                        String listSongId = listSelflistInfo.getCoreInfo().getListCode();
                        String listSongName = listSelflistInfo.getCoreInfo().getListName();
                        String listSongPhotoUrl = AppTool.get600ImageUrl(listSelflistInfo.getPicture());
                        String listType = listSelflistInfo.getCoreInfo().getListType();
                        Intent intent2 = new Intent(getActivity(), ListDetailActivity.class);
                        intent2.putExtra("key_list_id", listSongId);
                        intent2.putExtra("key_list_name", listSongName);
                        intent2.putExtra("key_list_photourl", listSongPhotoUrl);
                        intent2.putExtra("key_list_type", listType);
                        startActivity(intent2);
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesyslist_tip, null, false);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                // Album detail takes code, name and a 600 image URL from the row's AlbumInfo and
                // is started without a result request, so returning does not trigger a reload
                // here.
                case Constant.HandlerMessage.MSG_ENTER_SYSALBUMLIST:
                    if (mAccountLogic.isLogin()) {
                        MyMusicListData albumCurPosData = (MyMusicListData)msg.obj;
                        AlbumInfo albumSelflistInfo = albumCurPosData.getAlbumInfo();
                        String albumSongId = albumSelflistInfo.getAlbumCode();
                        String albumSongName = albumSelflistInfo.getAlbumName();
                        String albumSongPhotoUrl = AppTool.get600ImageUrl(albumSelflistInfo.getPictureInfo());
                        Intent intent1 = new Intent(getActivity(), AlbumDetailActivity.class);
                        intent1.putExtra("key_album_id", albumSongId);
                        intent1.putExtra("key_album_name", (albumSongName));
                        intent1.putExtra("key_album_photourl", albumSongPhotoUrl);
                        startActivity(intent1);
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, false);
                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Factory that returns a new fragment with no arguments; all state is built later by the
     * lifecycle callbacks.
     */
    public static MyMusicActivity newInstance() {
        MyMusicActivity fragment = new MyMusicActivity();
        return fragment;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mymusic_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagetitle_mymusic;
    }

    /**
     * Passes the localized page title string through ConfigMgr.getString and returns that result
     * as the title text.
     */
    @Override
    public String getTitleContentText() {
        return ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetitle_mymusic));
    }

    @Override
    protected String getGAEventPage() {
        return "My Music";
    }

    /**
     * The adapter must exist before initListItems and refreshAdapterData run, because
     * refreshAdapterData does nothing while the adapter is null.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        mMyMusicListView = (ListView)subView.findViewById(R.id.mymusic_list_view);
        // The adapter gets mAdapterHandler so each row tap arrives as one of the
        // Constant.HandlerMessage codes handled above.
        mMyMusicListAdapter = new MyMusicMainListAdapter(getActivity(), mAdapterHandler);
        mMyMusicListView.setAdapter(mMyMusicListAdapter);
        // Types the fixed rows first and then builds the first list, which has no playlist rows
        // until the fetch callbacks fill them.
        initListItems();
        refreshAdapterData();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_tip, null, false);
    }

    /**
     * Starts the five account queries; each one finishes asynchronously through its own fetch
     * callback, so their results can arrive in any order and each triggers its own rebuild.
     */
    @Override
    protected void initData() {
        queryFavoriteSongs();
        queryFavoriteAlbums();
        queryFavoriteSonglists();
        queryFavoriteSingers();
        querySelfLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public because other code can ask for a reload; on success the returned fetcher is stored
     * and fetched with a hosted callback, and a failed query leaves the old rows in place.
     */
    public void querySelfLists() {
        mMyMusicLogic.querySelfLists(new CommonInput(TAG_QUERYSELFLISTS,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "querySelfLists | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;
                        if (commonOutput.success) {
                            Logger.d(TAG, "querySelfLists | success!");
                            // Storing the fetcher before calling fetch matters:
                            // SelfListDataFetchingCallback reads selfListDataFetcher for hasMore
                            // and isFirstPage.
                            selfListDataFetcher = (DataFetcher<PlayListInfo>)commonOutput.dataFetcher;
                            selfListDataFetcher
                                    .fetch(new SelfListDataFetchingCallback(MyMusicActivity.this.hoster));
                        }
                    }
                }), false);
    }

    /**
     * Same pattern as querySelfLists: the fetcher is kept in artistListDataFetcher, and
     * SingerListDataFetchingCallback later reads it for paging checks.
     */
    private void queryFavoriteSingers() {
        mMyMusicLogic.queryFavoriteSingers(new CommonInput(TAG_QUERYFAVORITESINGERS,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteSingers | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;

                        if (commonOutput.success) {
                            Logger.d(TAG, "queryFavoriteSingers | success!");
                            artistListDataFetcher = (DataFetcher<ArtistInfo>)commonOutput.dataFetcher;
                            artistListDataFetcher
                                    .fetch(new SingerListDataFetchingCallback(MyMusicActivity.this.hoster));
                        }
                    }
                }));
    }

    /**
     * Favorite system playlists; the result lands in mSysPlaylistItemsData through
     * SystemListDataFetchingCallback.
     */
    private void queryFavoriteSonglists() {
        mMyMusicLogic.queryFavoriteSonglists(new CommonInput(TAG_QUERYFAVORITESONGLISTS,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteSonglists | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;

                        if (commonOutput.success) {
                            Logger.d(TAG, "queryFavoriteSonglists | success!");
                            systemListDataFetcher = (DataFetcher<ListResultInfo>)commonOutput.dataFetcher;
                            systemListDataFetcher
                                    .fetch(new SystemListDataFetchingCallback(MyMusicActivity.this.hoster));
                        }

                    }
                }));
    }

    /**
     * Favorite albums; the fetcher is kept in albumDataFetcher, which the song and singer
     * callbacks also check for null before using their data.
     */
    private void queryFavoriteAlbums() {
        mMyMusicLogic.queryFavoriteAlbums(new CommonInput(TAG_QUERYFAVORITEALBUMS,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteAlbums | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;

                        if (commonOutput.success) {
                            Logger.d(TAG, "queryFavoriteAlbums | success!");
                            albumDataFetcher = (DataFetcher<AlbumInfo>)commonOutput.dataFetcher;
                            albumDataFetcher
                                    .fetch(new FavoriteAlbumDataFetchingCallback(MyMusicActivity.this.hoster));
                        }
                    }
                }));
    }

    /**
     * Favorite songs; only the count of fetched items is kept, set on the favorite row by
     * setFavSongData.
     */
    private void queryFavoriteSongs() {
        mMyMusicLogic.queryFavoriteSongs(new CommonInput(TAG_QUERYFAVORITESONGS,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteSongs | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;

                        if (commonOutput.success) {
                            Logger.d(TAG, "queryFavoriteSongs | success!");
                            musicListDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                            musicListDataFetcher
                                    .fetch(new SongListDataFetchingCallback(MyMusicActivity.this.hoster));
                        }
                    }
                }));
    }

    /**
     * Clears before filling so a new result replaces the old rows; a null or empty list leaves no
     * self rows but still rebuilds, so deleted playlists disappear from the screen.
     */
    public void createSelflistItems(List<PlayListInfo> selflist) {
        mSelfListItemsData.clear();
        if (selflist == null || selflist.isEmpty()) {
            refreshAdapterData();
            return;
        }

        for (PlayListInfo selflistInfo : selflist) {
            mSelfListItemsData.add(createSelflistItem(selflistInfo));
        }
        refreshAdapterData();
    }

    /**
     * Each playlist row is a normal row of subtype selflist carrying its PlayListInfo; its count
     * comes from getContentCount.
     */
    private MyMusicListData createSelflistItem(PlayListInfo selflistInfo) {
        MyMusicListData selflistItem = new MyMusicListData();
        selflistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        selflistItem.setNormalSubType(MyMusicListData.NormalSubType.selflist);
        selflistItem.setmSelflistInfo(selflistInfo);
        selflistItem.setListTotalNum(selflistInfo.getContentCount());
        return selflistItem;
    }

    /**
     * Same replace-then-rebuild rule as createSelflistItems, for favorite albums; the album rows
     * are counted by getMusicCount.
     */
    private void createAlbumlistItems(List<AlbumInfo> albumlist) {
        mAlbumListItemsData.clear();
        if (albumlist == null || albumlist.isEmpty()) {
            refreshAdapterData();
            return;
        }

        for (AlbumInfo albumInfo : albumlist) {
            mAlbumListItemsData.add(createAlbumlistItem(albumInfo));
        }
        refreshAdapterData();
    }

    private MyMusicListData createAlbumlistItem(AlbumInfo albumInfo) {
        MyMusicListData albumlistItem = new MyMusicListData();
        albumlistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        albumlistItem.setNormalSubType(MyMusicListData.NormalSubType.sysalbums);
        albumlistItem.setAlbumInfo(albumInfo);
        albumlistItem.setListTotalNum(albumInfo.getMusicCount());
        return albumlistItem;
    }

    /**
     * Same replace-then-rebuild rule for favorite system playlists, with counts taken from
     * getContentCount.
     */
    private void createSysPlaylistItems(List<ListResultInfo> listinfos) {
        mSysPlaylistItemsData.clear();
        if (listinfos == null || listinfos.isEmpty()) {
            refreshAdapterData();
            return;
        }

        for (ListResultInfo sysPlaylistInfo : listinfos) {
            mSysPlaylistItemsData.add(createSysPlaylistItem(sysPlaylistInfo));
        }
        refreshAdapterData();
    }

    private MyMusicListData createSysPlaylistItem(ListResultInfo sysPlaylistInfo) {
        MyMusicListData sysPlaylistItem = new MyMusicListData();
        sysPlaylistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        sysPlaylistItem.setNormalSubType(MyMusicListData.NormalSubType.sysplaylist);
        sysPlaylistItem.setmSyslistInfo(sysPlaylistInfo);
        sysPlaylistItem.setListTotalNum(sysPlaylistInfo.getContentCount());
        return sysPlaylistItem;
    }

    /**
     * The hasMore flag is accepted but not read, so only the rows of the fetched page are shown.
     */
    private void setSelfListData(List<PlayListInfo> musicContentLst, boolean hasMore) {
        createSelflistItems(musicContentLst);
    }

    private void setFavAlbumData(List<AlbumInfo> musicContentLst, boolean hasMore) {
        createAlbumlistItems(musicContentLst);
    }

    private void setFavSystemListData(List<ListResultInfo> musicContentLst) {
        createSysPlaylistItems(musicContentLst);
    }

    /**
     * Sets the favorite row's count to the result size, for example 12 fetched songs give 12, or 0
     * for null or empty, then rebuilds.
     */
    private void setFavSongData(List<MusicContent> musicContentLst, boolean hasMore) {
        if (musicContentLst != null && !musicContentLst.isEmpty()) {
            mFavoriteItemData.setListTotalNum(musicContentLst.size());
        } else {
            mFavoriteItemData.setListTotalNum(0);
        }
        refreshAdapterData();
    }

    /**
     * Sets the artist row's count to the number of fetched artists, 0 for null or empty, then
     * rebuilds.
     */
    private void setFavsingerData(List<ArtistInfo> musicContentLst) {
        createArtistItem(musicContentLst);

        if (musicContentLst != null && !musicContentLst.isEmpty()) {
            mArtistListItemData.setListTotalNum(musicContentLst.size());
        } else {
            mArtistListItemData.setListTotalNum(0);
        }
        refreshAdapterData();
    }

    /**
     * Hook run after every successful fetch; empty here, so a subclass can add work without
     * changing the callbacks.
     */
    protected void doFetchDataSuccess() {
        // Default implementation. Do nothing
    }

    /**
     * Hook run after every failed fetch, whether or not a connection error was reported.
     */
    protected void doFetchDataFailed() {
        // Default implementation. Do nothing
    }

    // --------------------start Adapter data related------------------------
    private void initListItems() {
        // Only sets item type and subtype on the long-lived row fields; counts are filled later by
        // refreshItemNumber and the fetch callbacks.
        createLocalItem();
        createOfflineItem();
        createRecentPlayItem();
        createMyFavoriteItem();
        // Passing null is fine because createArtistItem does not read its list argument.
        createArtistItem(null);
        createMyPurchaseItem();
        createMyRingtonesItem();
    }

    private void createLocalItem() {
        mLocalItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mLocalItemData.setNormalSubType(MyMusicListData.NormalSubType.local);
    }

    private void createOfflineItem() {
        mOfflineItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mOfflineItemData.setNormalSubType(MyMusicListData.NormalSubType.offlinestreaming);
    }

    private void createRecentPlayItem() {
        mRecentPlayItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mRecentPlayItemData.setNormalSubType(MyMusicListData.NormalSubType.recentplay);
    }

    private void createMyFavoriteItem() {
        mFavoriteItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mFavoriteItemData.setNormalSubType(MyMusicListData.NormalSubType.favorite);
    }

    private void createArtistItem(List<ArtistInfo> singerlist) {
        mArtistListItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mArtistListItemData.setNormalSubType(MyMusicListData.NormalSubType.favorartist);
    }

    private void createMyPurchaseItem() {
        mMyPurchaseItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mMyPurchaseItemData.setNormalSubType(MyMusicListData.NormalSubType.mypurchase);
    }

    private void createMyRingtonesItem() {
        mMyRingtonesItemData.setItemType(MyMusicListData.MyMusicItemType.normal);
        mMyRingtonesItemData.setNormalSubType(MyMusicListData.NormalSubType.myringtones);
    }

    /**
     * Row that offers creating a new playlist; isEndItem is true when the playlist block has no
     * toggle row below it.
     */
    private MyMusicListData createAddPlaylistItem(boolean isEndItem) {
        MyMusicListData addPlaylistItem = new MyMusicListData();
        addPlaylistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        addPlaylistItem.setNormalSubType(MyMusicListData.NormalSubType.addselflist);
        addPlaylistItem.setEndItem(isEndItem);
        return addPlaylistItem;
    }

    /**
     * Oper rows are the expand (down) and collapse (up) controls that send MSG_SHOW_ALL_PLAYLIST
     * or MSG_SHOW_PART_PLAYLIST back.
     */
    private MyMusicListData createDownPlaylistItem() {
        MyMusicListData downPlaylistItem = new MyMusicListData();
        downPlaylistItem.setItemType(MyMusicListData.MyMusicItemType.oper);
        downPlaylistItem.setOperSubType(MyMusicListData.OperSubType.down);
        return downPlaylistItem;
    }

    private MyMusicListData createUpPlaylistItem() {
        MyMusicListData upPlaylistItem = new MyMusicListData();
        upPlaylistItem.setItemType(MyMusicListData.MyMusicItemType.oper);
        upPlaylistItem.setOperSubType(MyMusicListData.OperSubType.up);
        return upPlaylistItem;
    }

    /**
     * A new blank row is made for each gap, since the same object is not added to the list twice.
     */
    private MyMusicListData createBlankItemData() {
        MyMusicListData item = new MyMusicListData();
        item.setItemType(MyMusicListData.MyMusicItemType.blank);
        return item;
    }

    /**
     * Rebuilds the whole row list from scratch in a fixed order: local, offline, recent, blank,
     * favorite, playlists, add/toggle rows, blank, artist, blank, purchase, ringtones. The method only works
     * once the adapter exists; before initViewAndEventListeners it does nothing, and data setters
     * called earlier just store their items for the next rebuild.
     */
    public void refreshAdapterData() {
        // Example with SHOWMORE_THRESHOLD 3 and 2 self, 1 system, 2 album rows: playlistSize is 5;
        // collapsed shows 2 self, 1 system, no album, no add row and a down row; expanded shows
        // all 5, an add row with isEndItem false and an up row.
        if (mMyMusicListAdapter != null) {
            mMyMusicListData.clear();
            mMyMusicListData.add(mLocalItemData);
            mMyMusicListData.add(mOfflineItemData);
            mMyMusicListData.add(mRecentPlayItemData);
            MyMusicListData item = createBlankItemData();
            mMyMusicListData.add(item);

            mMyMusicListData.add(mFavoriteItemData);

            // showListCount counts playlist rows already added across all three sources, so the
            // cap of SHOWMORE_THRESHOLD applies to the block as a whole, not per source.
            int playlistSize = 0;
            int showListCount = 0;
            // Total is taken before the loops so the add and toggle decisions use the full count
            // even when only part of the block is shown.
            playlistSize = mSelfListItemsData.size() + mSysPlaylistItemsData.size() + mAlbumListItemsData.size();
            for (MyMusicListData selflistData : mSelfListItemsData) {
                // In collapsed mode later sources fill only the room left: 3 self playlists use up
                // the cap, so no system or album row appears.
                if (isNeedPlaylistComplete || showListCount < Constant.SHOWMORE_THRESHOLD) {
                    mMyMusicListData.add(selflistData);
                    showListCount++;
                }
            }

            for (MyMusicListData sysPlaylistData : mSysPlaylistItemsData) {
                if (isNeedPlaylistComplete || showListCount < Constant.SHOWMORE_THRESHOLD) {
                    mMyMusicListData.add(sysPlaylistData);
                    showListCount++;
                }
            }

            for (MyMusicListData albumData : mAlbumListItemsData) {
                if (isNeedPlaylistComplete || showListCount < Constant.SHOWMORE_THRESHOLD) {
                    mMyMusicListData.add(albumData);
                    showListCount++;
                }
            }

            // The add row appears when expanded or when everything already fits; with exactly 3
            // playlists it appears with isEndItem true and no toggle row follows.
            if (isNeedPlaylistComplete || playlistSize <= Constant.SHOWMORE_THRESHOLD) {
                mMyMusicListData.add(createAddPlaylistItem(playlistSize <= Constant.SHOWMORE_THRESHOLD));
            }
            // A toggle row appears only when there are more than 3 playlists; its direction
            // follows the current expand flag.
            if (playlistSize > Constant.SHOWMORE_THRESHOLD) {
                mMyMusicListData.add(isNeedPlaylistComplete ? createUpPlaylistItem() : createDownPlaylistItem());
            }
            // Runs here so it sees the favorite and playlist rows just added; rows added after
            // this point get no offline count.
            doGetOfflineAvailSuc();
            item = createBlankItemData();
            mMyMusicListData.add(item);
            mMyMusicListData.add(mArtistListItemData);
            item = createBlankItemData();
            mMyMusicListData.add(item);
            mMyMusicListData.add(mMyPurchaseItemData);
            mMyMusicListData.add(mMyRingtonesItemData);
            // The end line under the add row is shown only when no toggle row follows it, matching
            // the isEndItem value given above.
            mMyMusicListAdapter.setShowAddPlaylistEndLine(playlistSize > Constant.SHOWMORE_THRESHOLD ? false : true);
            mMyMusicListAdapter.setData(mMyMusicListData);
            mMyMusicListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the shared delete popup with this fragment as listener; the row to delete is already
     * in currentDeletePlayList.
     */
    private void showSelflistDeleteItem() {
        MusicMoreMgr.getInstance().showSelflistDelete(getActivity(), this);
    }

    /**
     * The save button listener extends the GA listener, so super.onClick runs for each save press
     * before the name is checked.
     */
    private void showAddSelfDialog() {
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagefield_add_new_playlist)),
                getString(R.string.gui_common_pagedialog_btn_save)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a CustomAlertDialog carries the edit text; other dialog types are ignored
                // and left open.
                if (dialog instanceof CustomAlertDialog) {
                    super.onClick(dialog, which);
                    String str = ((CustomAlertDialog)dialog).getEditText();
                    // Trimming first means a name made only of spaces counts as empty; in that
                    // case a toast is shown and the dialog stays open for another try.
                    str = str.trim();
                    if (StringUtil.isNullOrEmpty(str)) {
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    } else {
                        sendAddSelfListRequest(str);
                        dialog.dismiss();
                    }
                }
            }
        };
        DialogUtil.showAddSelflistDialog(getActivity(), rightBtnClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * The trimmed name goes both as the request argument and as the GA operation name.
     */
    private void sendAddSelfListRequest(String value) {
        final String name = value;
        mMyMusicLogic.addSelfList(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "addSelfList | onResult");
                        CommonOutput commonOutput = (CommonOutput)output;
                        // A toast is shown for every result, success or failure; on success the
                        // rating dialog may appear and the self lists are reloaded so the new
                        // playlist shows up.
                        ToastUtil.showToast(commonOutput);
                        if (commonOutput.success) {
                            Logger.d(TAG, "addSelfList | success!");
                            RateAppUtil.showRateAppDialog(MyMusicActivity.this.getActivity());
                            querySelfLists();
                        }
                    }
                }).setGaOperationName(name), name);
    }

    /**
     * Starts the target screen without a result request, so returning from it does not trigger
     * onActivityResult work.
     */
    private <T> void jumpToAcitivty(Class<T> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        startActivity(intent);
    }

    /**
     * Login uses request code MSG_ENTER_LOGIN so onActivityResult can reload the account lists
     * afterwards.
     */
    private void jumpToLoginAcitivty() {
        Intent intent = ToLogin.getLoginIntent(getActivity());
        // onActivityResult does not check the result code for this request, so the reload runs
        // whether or not login finished.
        startActivityForResult(intent, Constant.HandlerMessage.MSG_ENTER_LOGIN);
    }

    // --------------------start IPopupMenuItemClickListener------------------------
    @Override
    public void onClickDelete(Object contentInfo) {
        // The argument from the popup is not used; the row comes from currentDeletePlayList set by
        // MSG_DEL_PLAYLIST_OR_ALBUM.
        showDeleteConfirmDialog(currentDeletePlayList);
    }

    /**
     * Rebuilds at once from held data, then starts reloads; albums, self lists and favorite songs
     * are queried only when their tip flag reads true, while system lists and singers are queried
     * each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The rebuild uses the last fetched rows, so the screen is filled before any of the
        // queries below returns.
        refreshAdapterData();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_tip, null, false);
        // The tip flags read here are the ones saved by the entry branches of the handler, which
        // ties which screen the user visited to what is reloaded.
        boolean isShowFavAlbumTip =
                TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null);
        if (isShowFavAlbumTip) {
            queryFavoriteAlbums();
        }
        TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritesyslist_tip, null);

        // System playlists are reloaded on each resume regardless of any tip.
        queryFavoriteSonglists();

        boolean isShowSelListTip =
                TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, null);
        if (isShowSelListTip) {
            querySelfLists();
        }
        boolean isShowFavSongList =
                TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritesong_tip, null);
        if (isShowFavSongList) {
            queryFavoriteSongs();
        }
        TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null);

        queryFavoriteSingers();
        // Sets the fixed rows' counts from the synchronous getNumInList values; the favorite and
        // artist counts here and the ones from fetch callbacks overwrite each other, so whichever
        // runs last is shown.
        refreshItemNumber();
    }

    /**
     * Request codes reuse the handler message values: 2 for an own playlist and 15 for login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from an own playlist reloads the playlists and counts, since songs or the
            // name may have changed there.
            case Constant.HandlerMessage.MSG_ENTER_SELFLIST: {
                querySelfLists();
                refreshItemNumber();
                break;
            }

            // After login the album, system list and self list queries run; favorite songs and
            // singers are not reloaded here.
            case Constant.HandlerMessage.MSG_ENTER_LOGIN: {
                queryFavoriteAlbums();
                queryFavoriteSonglists();
                querySelfLists();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each fixed row's count is read synchronously from the logic layer with a null filter, then
     * one rebuild shows them all.
     */
    private void refreshItemNumber() {
        Logger.d(TAG, "researchItemNumber begin");
        mLocalItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.localListSong, null));
        mOfflineItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.offlineSong, null));
        mRecentPlayItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.recentPlaySong, null));
        // This overwrites the favorite song count that setFavSongData may have set from a fetch
        // result.
        mFavoriteItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null));
        mArtistListItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteArtist, null));
        mMyPurchaseItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.purchasedSong, null));
        mMyRingtonesItemData.setListTotalNum(
                mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.purchaseRingTone, null));
        refreshAdapterData();
        Logger.d(TAG, "researchItemNumber end");
    }

    /**
     * Builds the message text from the row's subtype, wires OK to the matching delete request and
     * shows a two-button dialog.
     */
    private void showDeleteConfirmDialog(final MyMusicListData delPlaylistData) {
        String title = "";
        // title wraps the name in a font tag with a fixed color; it stays empty for any subtype
        // other than the three handled.
        if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.selflist) {
            title = "<font color=\"#D24C63\">" +
                    delPlaylistData.getmSelflistInfo().getPlayListName() + "</font>";
        } else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
            title = "<font color=\"#D24C63\">" +
                    delPlaylistData.getAlbumInfo().getAlbumName() + "</font>";
        } else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysplaylist) {
            title = "<font color=\"#D24C63\">" +
                    delPlaylistData.getmSyslistInfo().getCoreInfo().getListName() + "</font>";
        }
        String detailStr = ConfigMgr.getInstance().getString(getResources()
                .getString(R.string.gui_mymusic_pagefield_selflist_delete_confirm));
        String confirm = ConfigMgr.getInstance()
                .getString(getString(R.string.gui_confirm_delete_playlist));
        String cancel = ConfigMgr.getInstance()
                .getString(getString(R.string.gui_cancel_delete_playlist));

        // A shared own playlist uses a fixed warning with no name; other rows use the default or
        // album text with the title put in by String.format.
        if (delPlaylistData.getmSelflistInfo() != null && delPlaylistData.getmSelflistInfo().isShareFlag()) {
            detailStr = ConfigMgr.getInstance()
                    .getString(getString(R.string.gui_alert_confirm_delete_playlist));
        } else {
            if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
                detailStr = ConfigMgr.getInstance().getString(getResources()
                        .getString(R.string.gui_mymusic_pagefield_favoritelist_delete_album_confirm));
            }
            // The text is expected to hold a format placeholder for the title; the album text
            // replaces the default one just before this.
            detailStr = String.format(detailStr, title);
        }
        DialogInterface.OnClickListener onClickOK =
                new OnDialogClickListenerWithGA(confirm, "ok") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The subtype chooses the call: own playlists are deleted by ID, while
                        // albums and system playlists are removed from favorites by a one-item
                        // code list.
                        if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.selflist) {
                            mMyMusicLogic.delSelfList(new CommonInput(TAG,
                                    new SimpleHostedLogicCallback() {
                                        @Override
                                        public void onResult(OutputBase output, Object... info) {
                                            Logger.d(TAG, "delSelfList | onResult");
                                            CommonOutput commonOutput = (CommonOutput)output;
                                            ToastUtil.showToast(commonOutput);
                                            if (commonOutput.success) {
                                                Logger.d(TAG, "delSelfList | success!");
                                                querySelfLists();
                                                // After a successful removal, records a GA playlist
                                                // event whose value is the ID and the name joined by
                                                // a comma.
                                                GATool.getInstance().trackPlayList("Remove Playlist",
                                                        delPlaylistData.getmSelflistInfo()
                                                                .getPlayListID() + "," +
                                                                delPlaylistData.getmSelflistInfo()
                                                                        .getPlayListName());
                                            }
                                        }
                                    }).setGaOperationName(delPlaylistData.getmSelflistInfo()
                                    .getPlayListName()), delPlaylistData.getmSelflistInfo()
                                    .getPlayListID());
                        } else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysalbums) {
                            // delFavoriteAlbum takes a list, so the single album code is wrapped
                            // in a new one-item list.
                            List<String> albumCodeList = new ArrayList<String>();
                            albumCodeList.add(delPlaylistData.getAlbumInfo().getAlbumCode());
                            mMyMusicLogic.delFavoriteAlbum(new CommonInput(TAG,
                                    new SimpleHostedLogicCallback() {
                                        @Override
                                        public void onResult(OutputBase output, Object... info) {
                                            Logger.d(TAG, "delFavoriteAlbum | onResult");
                                            CommonOutput commonOutput = (CommonOutput)output;
                                            ToastUtil.showToast(commonOutput);
                                            if (commonOutput.success) {
                                                Logger.d(TAG, "delFavoriteAlbum | success!");
                                                queryFavoriteAlbums();
                                            }
                                        }
                                    }).setGaOperationName(delPlaylistData.getAlbumInfo().getAlbumName()), albumCodeList);

                        } else if (delPlaylistData.getNormalSubType() == MyMusicListData.NormalSubType.sysplaylist) {
                            List<String> listCodeList = new ArrayList<String>();
                            listCodeList.add(delPlaylistData.getmSyslistInfo().getCoreInfo().getListCode());
                            mMyMusicLogic.delFavoriteSonglist(new CommonInput(TAG,
                                    new SimpleHostedLogicCallback() {
                                        @Override
                                        public void onResult(OutputBase output, Object... info) {
                                            CommonOutput commonOutput = (CommonOutput)output;
                                            ToastUtil.showToast(commonOutput);
                                            // Besides success, one fixed result code is also
                                            // treated as done and triggers the reload; the toast
                                            // is still shown for either outcome.
                                            if (commonOutput.success
                                                    || commonOutput.resultCode.equals("26301021")) {
                                                Logger.d(TAG, "delFavoriteSonglist | success!");
                                                queryFavoriteSonglists();
                                            }
                                        }
                                    }).setGaOperationName(delPlaylistData.getmSyslistInfo().getCoreInfo().getListName()), listCodeList);
                        }
                        // The dialog closes right after the request is sent, without waiting for
                        // its result; the result only shows up as a toast and a reload.
                        dialog.dismiss();
                    }
                };

        // Cancel only runs the GA hook and closes the dialog.
        DialogInterface.OnClickListener onClickCancel =
                new OnDialogClickListenerWithGA(cancel, "ok") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                };

        // Html.fromHtml parses the font markup and toString keeps only the text, so the dialog
        // receives plain text with the name in it; cancel is passed as the left button and confirm
        // as the right.
        DialogUtil.showAlertDialog(getActivity(), "", Html.fromHtml(detailStr).toString(), cancel,
                confirm, onClickCancel, onClickOK);
    }

    /**
     * Sets each normal row's offline song count from PersonalData, read under the key
     * "key_offline_song_num" followed by a per-row id; rows of other subtypes keep their value.
     */
    public void doGetOfflineAvailSuc() {
        Logger.d(TAG, "doGetOfflineAvailSuc");
        // Walks the list as built so far; called from refreshAdapterData before the artist,
        // purchase and ringtone rows are added.
        for (MyMusicListData listData : mMyMusicListData) {
            if (listData.getItemType() == MyMusicListData.MyMusicItemType.normal) {
                String uniqueListId = "";
                switch (listData.getNormalSubType()) {
                    case selflist:
                        if (listData.getmSelflistInfo() != null) {
                            // Key example: an own playlist with ID "42" is read under
                            // "key_offline_song_numkey_self_list_list_id42"; the favorite row uses
                            // one fixed key with no id.
                            uniqueListId = "key_self_list_list_id" +
                                    listData.getmSelflistInfo().getPlayListID();
                            listData.setOfflineSongsNum(StringUtil.getIntValue(PersonalData
                                    .getInstance().getString("key_offline_song_num"
                                            + uniqueListId)));
                        }
                        break;
                    case favorite:
                        uniqueListId = "key_favourite_songs_list_id";
                        listData.setOfflineSongsNum(StringUtil.getIntValue(PersonalData
                                .getInstance().getString("key_offline_song_num"
                                        + uniqueListId)));
                        break;
                    case sysplaylist:
                        if (listData.getmSyslistInfo() != null) {
                            uniqueListId = "key_system_list_list_id" +
                                    listData.getmSyslistInfo().getCoreInfo().getListCode();
                            listData.setOfflineSongsNum(StringUtil.getIntValue(PersonalData
                                    .getInstance().getString("key_offline_song_num"
                                            + uniqueListId)));
                        }
                        break;
                    case sysalbums:
                        if (listData.getAlbumInfo() != null) {
                            uniqueListId = "key_favourite_album_list_id" +
                                    listData.getAlbumInfo().getAlbumCode();
                            listData.setOfflineSongsNum(StringUtil.getIntValue(PersonalData
                                    .getInstance().getString("key_offline_song_num"
                                            + uniqueListId)));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shared numbers for the list and its handler; some message codes are also used as activity
     * request codes.
     */
    public interface Constant {
        /**
         * Above 3 playlist rows the block is cut to 3 when collapsed and a toggle row is added.
         */
        int SHOWMORE_THRESHOLD = 3; // when playlists exceed this value, show showmore button;

        /**
         * Values sent by the adapter as Message.what; 2 and 15 are also request codes for
         * startActivityForResult.
         */
        interface HandlerMessage {
            int MSG_ADD_SELF_PLAYLIST = 0;
            int MSG_ENTER_FAVORITE_SONGS = 1;
            int MSG_ENTER_SELFLIST = 2;
            int MSG_ENTER_SYSPLAYLIST = 3;
            int MSG_ENTER_SYSALBUMLIST = 4;
            int MSG_ENTER_FAVORITEARTIST = 5;
            int MSG_ENTER_MYPURCHASE = 6;
            int MSG_ENTER_MYGIFT = 7;
            int MSG_SHOW_ALL_PLAYLIST = 8;
            int MSG_SHOW_PART_PLAYLIST = 9;
            int MSG_ENTER_LOCAL_MUSICLIST = 10;
            int MSG_DEL_PLAYLIST_OR_ALBUM = 11;
            int MSG_ENTER_RECENT_PLAY = 12;
            int MSG_ENTER_MYRINGTONES = 13;
            int MSG_ENTER_OFFLINE_STREAMING = 14;
            int MSG_ENTER_LOGIN = 15;
        }
    }

    /**
     * Song fetch results only feed the favorite row count; the list is copied into a typed list,
     * so a null result becomes empty.
     */
    public class SongListDataFetchingCallback extends HostedDataFetchingCallback {
        public SongListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Hides the exception views first, so a stale error view is cleared on both success
            // and failure.
            MyMusicActivity.this.hideAllExceptionView();
            if (output.success) {
                Logger.d(TAG, "onFetch, SongListDataFetchingCallback");
                List<MusicContent> musicContentLst = new ArrayList<>();
                if (result != null) {
                    //noinspection unchecked
                    musicContentLst.addAll((List<MusicContent>)result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // The count is set only for a non-empty result and only once albumDataFetcher is
                // non-null; otherwise the favorite row keeps its previous count.
                if (!musicContentLst.isEmpty()) {
                    if (null != albumDataFetcher) {
                        setFavSongData(musicContentLst, albumDataFetcher.hasMore());
                    }
                }
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!musicListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!musicListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }
        }
    }

    /**
     * Artist fetch results set the artist row count; a null result becomes an empty list and sets
     * 0.
     */
    public class SingerListDataFetchingCallback extends HostedDataFetchingCallback {
        public SingerListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MyMusicActivity.this.hideAllExceptionView();
            if (output.success) {
                Logger.d(TAG, "onFetch, SingerListDataFetchingCallback");
                List<ArtistInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    //noinspection unchecked
                    musicContentLst.addAll((List<ArtistInfo>)result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // The count is updated only once albumDataFetcher has been set by the album query;
                // both branches make the same call.
                if (null != albumDataFetcher) {
                    if (musicContentLst.isEmpty()) {
                        setFavsingerData(musicContentLst);
                    } else {
                        setFavsingerData(musicContentLst);
                    }
                }
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!artistListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!artistListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }
        }
    }

    /**
     * System playlist results replace mSysPlaylistItemsData on each success, even when empty, so
     * removed favorites drop out of the list.
     */
    public class SystemListDataFetchingCallback extends HostedDataFetchingCallback {
        public SystemListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MyMusicActivity.this.hideAllExceptionView();
            if (output.success) {
                Logger.d(TAG, "onFetch, SystemListDataFetchingCallback");
                List<ListResultInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    //noinspection unchecked
                    musicContentLst.addAll((List<ListResultInfo>)result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty result still goes to setFavSystemListData, which clears the rows and
                // rebuilds.
                if (musicContentLst.isEmpty()) {
                    musicContentLst = new ArrayList<>();
                }

                setFavSystemListData(musicContentLst);
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!systemListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!systemListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }
        }
    }

    /**
     * Album results replace mAlbumListItemsData on each success; albumDataFetcher must be set,
     * which the album query does before calling fetch.
     */
    public class FavoriteAlbumDataFetchingCallback extends HostedDataFetchingCallback {
        public FavoriteAlbumDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MyMusicActivity.this.hideAllExceptionView();
            if (output.success) {
                Logger.d(TAG, "onFetch, " + TAG_QUERYFAVORITEALBUMS);
                List<AlbumInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    //noinspection unchecked
                    musicContentLst.addAll((List<AlbumInfo>)result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst.isEmpty()) {
                    musicContentLst = new ArrayList<>();
                }

                // hasMore is read from the stored fetcher and passed on, but setFavAlbumData does
                // not use it.
                setFavAlbumData(musicContentLst, albumDataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!albumDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!albumDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }
        }
    }

    /**
     * Own playlist results replace mSelfListItemsData; this callback is private, unlike the other
     * four fetch callbacks.
     */
    private class SelfListDataFetchingCallback extends HostedDataFetchingCallback {
        public SelfListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MyMusicActivity.this.hideAllExceptionView();
            if (output.success) {
                List<PlayListInfo> musicContentLst = new ArrayList<>();
                if (result != null) {
                    //noinspection unchecked
                    musicContentLst.addAll((List<PlayListInfo>)result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst.isEmpty()) {
                    musicContentLst = new ArrayList<>();
                }
                // selfListDataFetcher was stored by querySelfLists before fetch was called, so it
                // is set when this runs.
                setSelfListData(musicContentLst, selfListDataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                // As in the other callbacks, the error toast is suppressed on the first page and
                // doFetchDataFailed runs in both failure branches.
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }

        }
    }
}
