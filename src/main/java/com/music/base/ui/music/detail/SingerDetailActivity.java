/*
 * Shows one artist's detail page, with a song tab, an album tab and a bio text tab. initData reads
 * the artist id and name from the launching Intent, then starts an artist-info request and a
 * song-list request. Each list request replies with a paging DataFetcher, and each fetched page
 * lands in one of two inner callbacks that fill the matching adapter and switch the loading, error
 * and empty views. currentTab is shared by the tab listeners, doLoadMore and onRefresh, which
 * decide on it which list to page or reload. isFavorited is set by the artist-info reply and
 * flipped by the add and delete favorite requests, and these send an unlogged user to a login
 * screen.
 */
package com.music.base.ui.music.detail;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicAlbumListAdapter;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.ScrollableListWidget;
import com.music.base.widget.ShadowImage;
import com.music.base.widget.SingerDetailTitleWidget;
import com.music.base.widget.as.TextView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Uses inherited state that is not declared here: mListView, mAdapter, hoster, mHandler,
 * isFavorited, infoLoadFinish, mPlayListName and the header image views. initData touches
 * mListView, mAboutView and tabListLayout, so initViewAndEventListeners must have created them
 * first.
 */
public class SingerDetailActivity extends BaseDetailActivity {

    private static final String TAG = "SingerDetailActivity";

    public static final String ABOUT_TAB_NAME = "Bio";

    /**
     * Boolean Intent extra read by getGAEventPage. When it is true, the page is reported as "My
     * Favorite Artists" even before the artist-info reply sets isFavorited.
     */
    public static final String FAVORITE_ARTIST_KEY = "favorite artist key";

    /**
     * SONGTAB, ALBUMTAB and ABOUTTAB match the order in which genItems adds its items, and they
     * are passed to tabListLayout.setPosition. Reordering the items means renumbering these
     * constants.
     */
    private static final int SONGTAB = 0;

    private static final int ALBUMTAB = 1;

    private static final int ABOUTTAB = 2;

    private ScrollableListWidget scrollableListWidget;

    private TabListLayout tabListLayout;

    /**
     * Replaced on every song-list reply. doLoadMore pages it only when it is non-null, that is,
     * after the first reply has arrived.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    /**
     * Album counterpart of mMusicDataFetcher. It is set only by sendQueryAlbumListReq replies.
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    private SingerDetailTitleWidget mSingerDetailTitleWidget;

    /**
     * Both logic objects are looked up once, when the activity is constructed, from the
     * LogicCenter singleton.
     */
    private MusicLogic mMusicLogic = (MusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    private RelativeLayout mAboutView;

    private TextView mAboutTv;

    /**
     * Starts at 0, which is SONGTAB, because it is an int field. initData moves it to ABOUTTAB
     * when the focus-tab extra is present.
     */
    private int currentTab;

    private String singerId;

    /**
     * Starts as the Intent value. It is overwritten by the artist name from the artist-info reply,
     * which then feeds the title, the playlist name and the GA labels.
     */
    private String singerName;

    private ImageView favBtn;

    private ArtistInfo mArtistInfo;

    private MusicAlbumListAdapter mAlbumListAdapter;

    protected RelativeLayout mExceptionView;

    protected ExceptionViewWidget mExceptionViewWidget;

    public SingerDetailActivity() {
        // Inherited flag, set at construction so it is already in place before any lifecycle
        // callback runs.
        isShowShare = true;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        singerId = getIntent().getStringExtra(Constant.KEY_SINGER_ID);
        singerName = getIntent().getStringExtra(Constant.KEY_SINGER_NAME);
        // Any non-null value of this extra opens the bio tab, and its content is ignored. The song
        // list is still requested below, so the hidden list is filled for a later switch to the
        // songs tab.
        if (null != getIntent().getStringExtra(Constant.KEY_SINGER_FOCUS_TAB)) {
            currentTab = ABOUTTAB;
            hideEmptyView();
            mListView.setVisibility(View.GONE);
            mAboutView.setVisibility(View.VISIBLE);
            tabListLayout.setPosition(ABOUTTAB);
            // Rebuilds the tab items after the position change, just as every tab click does.
            tabListLayout.setData(genItems());
        }
        // The playlist name is first built from the Intent name. It is rebuilt once the
        // artist-info reply brings the real name.
        initPlaylist();
        sendQuerySingerInfoReq();
        // Shows loading between the two requests. The fetch callbacks clear it through
        // hideAllExceptionView, whatever the outcome.
        showLoadingView();
        sendQueryMusicListReq();
    }

    private void initPlaylist() {
        // Example: name "Adele" and id "123" give "Adele_123". A missing name extra gives
        // "null_123", because Java string concatenation prints null as "null".
        mPlayListName = singerName + "_" + singerId;
        this.setPlayListName(mPlayListName);
        // Run after each name change, so the title follows the name held in singerName.
        refreshTitleContentText();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // Two message codes are handled; any other is ignored. The first leaves edit mode if it is
        // active and then reloads the song list, even when another tab is visible. The second only
        // leaves edit mode.
        switch (msg.what) {
        case 1610612737:
            if (isEditMode()) {
                this.showNormalView();
            }
            sendQueryMusicListReq();
            break;
        case 1610612738:
            if (isEditMode()) {
                this.showNormalView();
            }
            break;
        default:
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // The widget holds a fixed header part (head image and its blurred copy) and a scrolling
        // part. genItems forwards tab touches to it through onTouch.
        scrollableListWidget = new ScrollableListWidget();
        RelativeLayout layout = (RelativeLayout)subView.findViewById(R.id.list_detail_layout);
        layout.addView(scrollableListWidget.createView(this));

        View view = getLayoutInflater().inflate(R.layout.view_listdetail_fix_part_layout, null);
        mHeadImageView = (ShadowImage)view.findViewById(R.id.listdetail_head_image);
        mHeaderBlureImageView = (ImageView)view.findViewById(R.id.listdetail_blure_head_image);
        scrollableListWidget.addFixView(view);
        scrollableListWidget.placeHolderConfig(false);

        View scrollView = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        mListView = (PageableListView)scrollView.findViewById(R.id.list);
        mListView.setScrollListWidget(scrollableListWidget);
        // The list's load-more event goes to doLoadMore, which pages only the fetcher of the
        // current tab.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                SingerDetailActivity.this.doLoadMore();
            }
        });
        RelativeLayout titleView = (RelativeLayout)scrollView.findViewById(R.id.title_view);
        mSingerDetailTitleWidget = new SingerDetailTitleWidget();
        View titleWidgetView = mSingerDetailTitleWidget.createView(this);
        titleView.addView(titleWidgetView);
        HorizontalScrollView titleScroolView = (HorizontalScrollView)titleWidgetView.
                findViewById(R.id.title_scrollView);
        // The GA bean is built from getGAEventPage and getTitleContentText. At this point these
        // reflect only the Intent extras, because the artist-info reply has not arrived yet.
        tabListLayout = new TabListLayout(this,GABean.genNormalBtnGA(null,getGAEventPage(),
                getTitleContentText()));
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        favBtn = (ImageView)titleWidgetView.findViewById(R.id.oper_fav_btn);
        // The "favorite" label and the title go to the GA-aware listener. The click itself toggles
        // through doClickFavorite.
        favBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA("favorite",getTitleContentText()) {
            @Override
            public void onClick(View v) {
                SingerDetailActivity.this.doClickFavorite();
            }
        });

        ImageView shareBtn = (ImageView)titleWidgetView.findViewById(R.id.oper_share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingerDetailActivity.this.showShareDialog();
            }
        });

        mExceptionView = (RelativeLayout)scrollView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Retry on the error view shows loading and calls onRefresh, which reloads only the song
        // or album list. On the bio tab no request is made.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {
                SingerDetailActivity.this.showLoadingView();
                SingerDetailActivity.this.onRefresh();
            }

            @Override
            public void onEmptyButtonClick() {
                SingerDetailActivity.this.clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(),getTitleContentText()),false);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView,lp);
        // The resource string is used as a lookup key into ConfigMgr, and the value it returns is
        // the empty-view hint.
        String partMidText = ConfigMgr.getInstance().
                getString(getString(R.string.gui_home_search_pagefield_empty_hint));
        mExceptionViewWidget.setTexEmptyView(partMidText);
        // Every exception view starts hidden. The loading view is shown later by initData.
        mExceptionViewWidget.hideAllExceptionView();

        scrollableListWidget.addScrollView(scrollView);

        // The bio view and text live in the same scroll part as the list, so switching tabs only
        // toggles visibility between mListView and mAboutView.
        mAboutView = (RelativeLayout)scrollView.findViewById(R.id.about_view);
        mAboutTv = (TextView)scrollView.findViewById(R.id.about_text);
        mPullDownRefreshLayout = (LinearLayout)scrollView.findViewById(R.id.pulldown_view);
        // The song adapter is attached first, to match the default songs tab. The album adapter is
        // created now but is attached only when the album tab is chosen or an album request is
        // sent.
        mAdapter = new MusicListAdapter(this, true);
        mAdapter.setHandler(mHandler);
        mListView.setAdapter(mAdapter);
        mAlbumListAdapter = new MusicAlbumListAdapter(this);
    }

    /**
     * Builds three new items with new listeners on every call. The tab listeners call it again
     * after each switch, so tabListLayout receives a fresh list each time.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<TabListItem>();

        TabListItem songs = new TabListItem();
        songs.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_singer_detail_pagetab_song)));
        songs.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                // Clicking the tab that is already active does nothing. Returning to songs
                // re-attaches mAdapter and refetches only when it is empty, so pages already
                // loaded are kept.
                if (currentTab != SONGTAB) {
                    currentTab = SONGTAB;
                    hideEmptyView();
                    mListView.setVisibility(View.VISIBLE);
                    mAboutView.setVisibility(View.GONE);
                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mAdapter);
                    if (mAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryMusicListReq();
                    }
                }
            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
                // Touches on the tab strip are forwarded so the scrollable widget can track drags
                // that start on the tabs.
                scrollableListWidget.onTouch(view,motionEvent);
            }
        });
        items.add(songs);

        final TabListItem albums = new TabListItem();
        albums.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_singer_detail_pagetab_album)));
        albums.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:albums");
                // Loads albums only the first time, while the adapter is empty. Unlike the songs
                // tab, it shows no loading view before the request.
                if (ALBUMTAB != currentTab) {
                    currentTab = ALBUMTAB;
                    hideEmptyView();
                    mListView.setVisibility(View.VISIBLE);
                    mAboutView.setVisibility(View.GONE);
                    tabListLayout.setPosition(ALBUMTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mAlbumListAdapter);
                    if (mAlbumListAdapter.isEmpty()) {
                        sendQueryAlbumListReq();
                    }
                }
            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
                scrollableListWidget.onTouch(view,motionEvent);
            }
        });
        items.add(albums);

        TabListItem about = new TabListItem();
        about.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_artist_about_bio)));
        about.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:about");
                // The bio tab only hides the list and shows text that the artist-info reply has
                // already filled. It sends no request.
                if (ABOUTTAB != currentTab) {
                    currentTab = ABOUTTAB;
                    hideEmptyView();
                    mListView.setVisibility(View.GONE);
                    mAboutView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(ABOUTTAB);
                    tabListLayout.setData(genItems());
                }
            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
                scrollableListWidget.onTouch(view,motionEvent);
            }
        });
        items.add(about);
        return items;
    }

    @Override
    protected String getListId() {
        return singerId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GA data is sent on resume only once the info has loaded. The first send happens inside
        // the artist-info callback, so a resume before that reply sends nothing.
        if (infoLoadFinish) {
            setGAData();
        }
    }

    @Override
    protected String getTitleContentText() {
        return singerName;
    }

    @Override
    protected String getGAEventPage() {
        // Example: opened with the favorites extra set to true, the page is "My Favorite Artists"
        // even after unfavoriting. Without the extra it is "Artist" until isFavorited becomes
        // true.
        boolean formFavoriteList = getIntent().getBooleanExtra(FAVORITE_ARTIST_KEY,false);
        return (isFavorited || formFavoriteList) ? "My Favorite Artists" : "Artist";
    }

    @Override
    protected String getGAEventValue() {
        return singerName;
    }

    @Override
    protected String gaTagType() {
        return "artist";
    }

    @Override
    protected void doLoadMore() {
        // On the bio tab, or while no fetcher or hoster exists, load-more does nothing.
        if (currentTab==SONGTAB) {
            if (null != mMusicDataFetcher && null != hoster) {
                mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        } else if (ALBUMTAB == currentTab) {
            if (null != mAlbumDataFetcher && null != hoster) {
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Dispatches on currentTab. On the bio tab nothing is requested.
        if (currentTab == SONGTAB) {
            sendQueryMusicListReq();
        } else if (ALBUMTAB == currentTab) {
            sendQueryAlbumListReq();
        }
    }

    @Override
    protected void retryData() {
        super.showLoadingView();
        onRefresh();
    }

    private void sendQueryAlbumListReq() {
        // Attaches the album adapter before the request. The reply stores the new fetcher and
        // fetches its first page at once into AlbumHostedDataFetchingCallback.
        mListView.setAdapter(mAlbumListAdapter);
        mMusicLogic.queryAlbumsBySingerId(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase outputParam, Object... objects) {
                        CommonOutput output = (CommonOutput)outputParam;
                        mAlbumDataFetcher = (DataFetcher<AlbumInfo>)output.dataFetcher;
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(SingerDetailActivity.this.hoster));
                    }
        }).setGaOperationName(singerName), singerId);
    }

    /**
     * On a successful reply with a payload, it stores the artist, renames the page, rebuilds the
     * playlist name, fills the bio and sets the favorite button. A successful reply with no
     * payload shows the default head image and returns. A failed reply skips to the head image
     * only if an earlier reply left mArtistInfo set.
     */
    private void sendQuerySingerInfoReq() {
        mMusicLogic.querySingerBySingerId(
                new CommonInput(TAG,
                        new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(OutputBase outputParam, Object... objects) {
                                CommonOutput output = (CommonOutput)outputParam;
                                if (output.success) {
                                    if (objects != null && objects.length > 0) {
                                        mArtistInfo = (ArtistInfo)objects[0];
                                        singerName=mArtistInfo.getArtistName();
                                        initPlaylist();
                                        mAboutTv.setText(mArtistInfo.getArtistDesc());
                                        UserContentRelation userRelation = mArtistInfo.getRelation();
                                        if(userRelation == null){
                                            isFavorited = false;
                                            favBtn.setSelected(isFavorited);
                                        } else {
                                            // A collected status of exactly 1 means favorited. Any
                                            // other value, like a missing relation, leaves the
                                            // artist unfavorited.
                                            isFavorited = (1==userRelation.getCollectedStatus())? true : false;
                                            favBtn.setSelected(isFavorited);
                                        }
                                        // infoLoadFinish ensures this callback sends GA data once.
                                        // onResume sends it on every later resume.
                                        if(!infoLoadFinish){
                                            setGAData();
                                            infoLoadFinish = true;
                                        }
                                    } else {
                                        showHeadImage((PictureInfo)null);
                                        return;
                                    }
                                }
                                // Reached after a successful payload or after a failure. In the
                                // failure case it reuses the picture of any earlier artist-info
                                // reply.
                                if (mArtistInfo != null) {
                                    showHeadImage(mArtistInfo.getPictureInfo());
                                }
                            }
                        }
                ), singerId);
    }

    private void sendQueryMusicListReq() {
        // Each reply replaces mMusicDataFetcher and immediately fetches the first page into
        // MyHostedDataFetchingCallback.
        mMusicLogic.queryMusicsByArtistId(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase outputParam, Object... objects) {
                        CommonOutput output = (CommonOutput)outputParam;
                        mMusicDataFetcher = (DataFetcher<MusicContent>)output.dataFetcher;
                        mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(SingerDetailActivity.this.hoster));
                    }
                }
        ).setGaOperationName(singerName),singerId);
    }

    @Override
    protected void doClickFavorite() {
        // Toggles using the last known state, which is set by the artist-info reply or by the
        // previous add or delete reply.
        if (isFavorited) {
            sendDelFavoriteReq();
        } else {
            sendAddFavoriteReq();
        }
    }

    protected void doClickShare() {
    }

    private void sendAddFavoriteReq() {
        // Sends the whole artist object. A toast is shown for every reply. Only on success is the
        // button flipped and the favorite-artist tip saved as true.
        mMyMusicLogic.addFavoriteSinger(new CommonInput(TAG, new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase outputParam, Object... arg1) {
                CommonOutput output = (CommonOutput)outputParam;
                ToastUtil.showToast((CommonOutput)outputParam);
                if (output.success) {
                    isFavorited = true;
                    favBtn.setSelected(isFavorited);
                    TipsMgr.getInstance().saveTip(
                            TipsMgr.TipType.mymusic_favoriteartist_tip, null, true);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String commandId,
                    Object... extra) {
                // A pause for an unlogged user opens the login screen and passes the paused
                // command's id along. Other pause reasons, and any cancel, are ignored.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(commandId);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }).setGaOperationName(singerName),mArtistInfo);
    }

    private void sendDelFavoriteReq() {
        // Delete takes a list of ids. Here it holds only the Intent id of this artist.
        List<String> singerIds = new ArrayList<String>();
        singerIds.add(singerId);
        mMyMusicLogic.delFavoriteSinger(new CommonInput(TAG, new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase outputParam, Object... arg1) {
                CommonOutput output = (CommonOutput)outputParam;
                ToastUtil.showToast((CommonOutput)outputParam);
                if (output.success) {
                    isFavorited = false;
                    favBtn.setSelected(isFavorited);
                    // Mirrors the add path: on success the tip is saved as false and the button is
                    // deselected.
                    TipsMgr.getInstance().saveTip(
                            TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String commandId,
                    Object... extra) {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(commandId);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }).setGaOperationName(singerName),singerIds);
    }

    protected void doLogin(String commandId) {
        Intent intent = ToLogin.getLoginIntent(this);
        // The paused command's id travels to the login screen under "key_continue_commandid".
        intent.putExtra("key_continue_commandid", commandId);
        startActivity(intent);
    }

    @Override
    protected void onRightIconClick() {
    }

    /**
     * Handles song pages in three outcomes. On success the page goes to setData together with the
     * fetcher's hasMore. On a connection error, the error view is shown when the adapter is still
     * empty. On any other failure, the empty view is shown under the same condition.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> typeList) {
            // Clears the loading view first, so it disappears whichever branch runs.
            SingerDetailActivity.this.hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (typeList != null) {
                    // A null page becomes an empty list, so setData always receives a list.
                    musicContentLst.addAll((Collection<? extends MusicContent>)typeList);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                setData(musicContentLst, mMusicDataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                // Failures on the first page are shown only through the error or empty view. A
                // toast appears only for later pages.
                if (!mMusicDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                if (!mMusicDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Like the song callback, except that success with a null or empty page shows the empty view
     * and does not call doFetchDataSuccess. hasMore is also set directly on mListView, not through
     * setData.
     */
    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> typeList) {
            SingerDetailActivity.this.hideAllExceptionView();
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (typeList == null || typeList.isEmpty()) {
                    showEmptyView();
                } else {
                    if (typeList != null) {
                        albumLst.addAll((Collection<? extends AlbumInfo>)typeList);
                    }
                    Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                    // Hands the page to the album adapter and then notifies it, so the list
                    // redraws with the new data.
                    mAlbumListAdapter.setData(albumLst);
                    mAlbumListAdapter.notifyDataSetChanged();
                    mListView.setHasMore(mAlbumDataFetcher.hasMore());
                    doFetchDataSuccess();
                }
            } else if (output.connErr) {
                // As with songs, a first-page failure is shown only by the error or empty view,
                // decided by whether the album adapter is empty.
                if (!mAlbumDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                if (mAlbumListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                if (!mAlbumDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                if (mAlbumListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    @Override
    protected void showEmptyView() {
        // The widget exists only after initViewAndEventListeners. Calls made earlier are skipped.
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void hideLoadingView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void hideAllExceptionView() {
        // Hides the base class's views as well as this page's widget, so both sets of loading,
        // error and empty views are cleared.
        super.hideAllExceptionView();
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void setPlayListName(final String playListName) {
        // Only stores the name. It does not call the superclass version.
        mPlayListName = playListName;
    }

    /**
     * Keys of the Intent extras the page is launched with. initData reads the id, the name and the
     * focus-tab flag.
     */
    public interface Constant{
        String KEY_SINGER_ID = "key_singer_id";
        String KEY_SINGER_NAME = "key_singer_name";
        String KEY_SINGER_PHOTOURL = "key_singer_photourl";
        String KEY_SINGER_FOCUS_TAB = "key_singer_focus_tab";
    }

    @Override
    protected void showShareDialog() {
        // Shares the artist object from the artist-info reply. It is null if the reply has not
        // arrived.
        MusicMoreMgr.getInstance().showShareArtist(this,mArtistInfo);
    }
}
