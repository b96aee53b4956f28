/*
 * Shows the songs and playlists for one tag in two tabs that share a single pageable list view.
 * initData reads the tag id and name from the intent and starts the song query. Each query goes
 * through MusicLogic, whose reply carries a DataFetcher; that fetcher is stored and asked for a
 * page with a hosted callback, and the callback's onFetch fills the matching adapter or switches
 * to the empty or error overlay. Tab clicks swap the adapter on the list and query only when that
 * tab has no data yet. The currentTab field decides which fetcher load-more and retry use.
 */
package com.music.base.ui.music.genres;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A UI state switch decides between the list and the exception overlay. Every overlay method
 * except hideAllExceptionView sets the list to GONE, so the list comes back only through
 * hideAllExceptionView.
 */
public class TagDetailActivity extends MusicBaseActivity {

    private static final String TAG = "TagDetailActivity";

    /**
     * Tab indexes are used both for currentTab and for tabListLayout.setPosition, so they must
     * match the order in which genItems adds the tabs.
     */
    private static final int SONGTAB = 0;

    private static final int PLAYLISTTAB = 1;

    private String tagId;

    private String tagName;

    /**
     * Starts at 0, the int default, which is SONGTAB. This matches initData querying songs first
     * and the song adapter being attached first.
     */
    private int currentTab;

    private TabListLayout tabListLayout;

    private PageableListView mListView;

    /**
     * Intent extra keys that the launching code must set. initData reads both, and a missing extra
     * leaves the field null.
     */
    public interface Constant {
        String KEY_TAG_ID = "key_tag_id";
        String KEY_TAG_NAME = "key_tag_name";
    }

    /**
     * 歌曲列表adapter
     */
    private MusicListAdapter mMusicAdapter;

    /**
     * 歌单列表adapter
     */
    private PlaylistListAdapter mPlayListAdapter;

    /**
     * Music业务类
     */
    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * 异常view
     */
    protected RelativeLayout mExceptionView;

    /**
     * 异常view
     */
    protected ExceptionViewWidget mExceptionViewWidget;

    /**
     * player业务类
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * 获取歌曲列表fetcher
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    /**
     * 获取歌单列表的fetcher
     */
    private DataFetcher<SimplePlayList> mPlayListDataFetcher;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        // tagId is passed unchanged to both tag searches, and tagName becomes the title and the GA
        // operation name.
        tagId = getIntent().getStringExtra(Constant.KEY_TAG_ID);
        tagName = getIntent().getStringExtra(Constant.KEY_TAG_NAME);
        // The adapter is created in initViewAndEventListeners, so the GA bean is set only if that
        // has already run.
        if (mMusicAdapter != null) {
            mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), tagName));
        }
        refreshTitleContentText();
        // The loading overlay hides the list until the first onFetch calls hideAllExceptionView.
        showLoadingView();
        sendQueryMusicListReq();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the playing track on return to the screen so the song rows highlight whatever
        // the player switched to meanwhile.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        switch (msg.what) {
            // A message with this what code, sent through mHandler, which the song adapter also
            // holds, re-sends the song query.
            case 1610612737:
                sendQueryMusicListReq();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView.findViewById(R.id.result_list);
        // Scrolling to the end triggers loardMore, which pages the fetcher of the current tab.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                loardMore();
            }
        });

        RelativeLayout resultRL = (RelativeLayout) subView.findViewById(R.id.results_area);
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView.findViewById(R.id.results_title);

        // The GA bean uses getTitleContentText, which returns tagName.
        tabListLayout = new TabListLayout(this,
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        // genItems returns the song tab first and the playlist tab second, matching SONGTAB and
        // PLAYLISTTAB.
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, layoutParam);
        // The exception widget starts fully hidden, and later overlay calls show one state at a
        // time.
        mExceptionViewWidget.hideAllExceptionView();

        mMusicAdapter = new MusicListAdapter(this);
        mMusicAdapter.setHandler(mHandler);
        mMusicAdapter.setPlayListName("tag_playlist_type_");
        // Only the song adapter is attached at start. The playlist adapter is built here but set
        // on the list only when its tab is clicked.
        mListView.setAdapter(mMusicAdapter);
        mPlayListAdapter = new PlaylistListAdapter(this);
    }

    /**
     * 点击加载更多的回调
     */
    protected void loardMore() {
        // The fetcher chosen follows currentTab, so a load-more after a tab switch pages the new
        // tab's data.
        if (currentTab == SONGTAB) {
            // Each fetcher stays null until the first search reply for that tab arrives, so
            // load-more before then does nothing but log.
            if (mMusicDataFetcher == null) {
                Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }

            // Each page request gets a new callback bound to the activity's hoster.
            mMusicDataFetcher.fetch(new MusiclistHostedDataFetchingCallback(hoster));
        } else {
            if (mPlayListDataFetcher == null) {
                Logger.w(TAG, "moreLayout onclick, mPlayListDataFetcher is null");
                return;
            }

            mPlayListDataFetcher.fetch(new PlayListHostedDataFetchingCallback(hoster));
        }
    }

    /**
     * Builds the two tab items with click handlers. It is called again on every tab switch, after
     * setPosition, to hand the layout fresh items.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<>();
        TabListItem tab1 = new TabListItem();
        tab1.setItemName(ConfigMgr.getInstance().getString(
                getString(R.string.gui_home_singer_detail_pagetab_song)));
        tab1.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                // Clicking the active tab returns early, so it neither re-queries nor resets the
                // list.
                if (currentTab == SONGTAB) {
                    return;
                }

                currentTab = SONGTAB;
                hideAllExceptionView();
                mListView.setVisibility(View.VISIBLE);
                tabListLayout.setPosition(SONGTAB);
                tabListLayout.setData(genItems());
                mListView.setAdapter(mMusicAdapter);
                // A query runs only when the adapter is empty. For example, after songs load,
                // switching to playlists and back reattaches the filled song adapter without a new
                // request.
                if (mMusicAdapter.isEmpty()) {
                    showLoadingView();
                    sendQueryMusicListReq();
                }
            }

            @Override
            public void doTouchAction(View v, MotionEvent event) {
                // empty
            }
        });
        items.add(tab1);

        TabListItem tab2 = new TabListItem();
        tab2.setItemName(ConfigMgr.getInstance().getString(
                getString(R.string.gui_category_pagetab_playlist_tab)));
        tab2.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:playlists");
                if (PLAYLISTTAB == currentTab) {
                    return;
                }

                currentTab = PLAYLISTTAB;
                hideAllExceptionView();
                mListView.setVisibility(View.VISIBLE);
                tabListLayout.setPosition(PLAYLISTTAB);
                tabListLayout.setData(genItems());
                mListView.setAdapter(mPlayListAdapter);
                // Same lazy rule as the song tab: the first visit queries, and later visits reuse
                // what the adapter holds.
                if (mPlayListAdapter.isEmpty()) {
                    showLoadingView();
                    sendQueryPlayListReq();
                }
            }

            @Override
            public void doTouchAction(View v, MotionEvent event) {
                // empty
            }
        });
        items.add(tab2);

        return items;
    }

    @Override
    protected String getTitleContentText() {
        return tagName;
    }

    @Override
    protected String getGAEventPage() {
        return "tagdetail";
    }

    /**
     * 获取歌单列表
     */
    private void sendQueryPlayListReq() {
        // Searches playlists for tagId ordered by listen times. The reply's fetcher replaces any
        // earlier one, and its first page is requested at once.
        mMusicLogic.searchPlayListByTag(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase reply, Object... exts) {
                CommonOutput output = (CommonOutput) reply;

                mPlayListDataFetcher = (DataFetcher<SimplePlayList>) output.dataFetcher;
                mPlayListDataFetcher.fetch(new PlayListHostedDataFetchingCallback(TagDetailActivity.this.hoster));
            }
        }).setGaOperationName(tagName), IMusicLogic.OrderType.listenTimes, tagId);
    }

    /**
     * 获取歌曲列表
     */
    private void sendQueryMusicListReq() {
        // Song search for tagId ordered by listen times. Calling it again, from retry or the
        // handler message, replaces mMusicDataFetcher, so paging starts over from the new fetcher.
        mMusicLogic.searchMusicByTag(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase reply, Object... exts) {
                CommonOutput output = (CommonOutput) reply;

                mMusicDataFetcher = (DataFetcher<MusicContent>) output.dataFetcher;
                mMusicDataFetcher.fetch(new MusiclistHostedDataFetchingCallback(TagDetailActivity.this.hoster));
            }
        }).setGaOperationName(tagName), IMusicLogic.OrderType.listenTimes, tagId);
    }

    /**
     * 获取歌曲列表fetcher的回调
     */
    private class MusiclistHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MusiclistHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Every result first clears overlays and ends the load-more state, and only then is
            // the outcome examined.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();

            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<>();
                // A null result is treated as an empty page.
                if (null != result) {
                    musicContentLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setMusicData(musicContentLst, mMusicDataFetcher.hasMore());
                }
            } else {
                // On failure, a later page only shows a toast and keeps the list, while an empty
                // adapter falls back to a full-screen view. A connection error shows the error
                // view, whose click calls retryData; any other failure shows the empty view.
                if (output.connErr) {
                    // For example, with 20 songs shown and page two failing on the network, the
                    // toast appears and the 20 rows stay.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mMusicAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mMusicAdapter.isEmpty()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * 设置歌曲列表数据
     * 
     * @param dataLst 歌曲列表
     * @param hasMore 是否有更多
     */
    protected void setMusicData(List<MusicContent> dataLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<>();
        // A null or empty input still reaches setData as an empty list.
        if (null != dataLst && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);
            }
        }
        mMusicAdapter.setData(itemDataLst);
        mMusicAdapter.notifyDataSetChanged();
        // hasMore comes from the fetcher and tells the list whether load-more may fire again.
        mListView.setHasMore(hasMore);
    }

    /**
     * 获取歌单列表fetcher的回调
     */
    private class PlayListHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public PlayListHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mListView.onLoadMoreFinish();

            if (output.success) {
                List<SimplePlayList> playlistLst = new ArrayList<>();
                if (null != result) {
                    playlistLst.addAll((Collection<? extends SimplePlayList>) result);
                }
                Logger.d(TAG, "onFetch, playlist size is " + playlistLst.size());
                // The total size is only logged and is not used to decide paging.
                Logger.d(TAG, "onFetch, playlist total is " + mPlayListDataFetcher.getTotalSize());

                if (playlistLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setPlaylistData(playlistLst, mPlayListDataFetcher.hasMore());
                }
            } else {
                if (output.connErr) {
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    // Same fallback as the song callback, applied to the playlist adapter and
                    // fetcher.
                    if (mPlayListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mPlayListAdapter.isEmpty()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_genres_detail_layout;
    }

    /**
     * 设置歌单列表数据
     * 
     * @param playlistLst 歌单列表
     * @param hasMore 是否有更多
     */
    public void setPlaylistData(List<SimplePlayList> playlistLst, boolean hasMore) {
        // Unlike setMusicData, a null or empty list returns before touching the adapter, so its
        // current rows and hasMore stay as they were.
        if (null == playlistLst || playlistLst.isEmpty()) {
            return;
        }

        List<PlayListData> playListDataList = new ArrayList<>();
        for (SimplePlayList simplePlayList : playlistLst) {
            PlayListData playListData = new PlayListData();
            playListData.setSimplePlayList(simplePlayList);
            // Each playlist row is flagged as a search result.
            playListData.setSearchResult(true);
            playListDataList.add(playListData);
        }
        mPlayListAdapter.setData(playListDataList);
        mPlayListAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);
    }

    @Override
    protected void hideAllExceptionView() {
        // The only overlay method that makes the list visible again. The widget null check allows
        // calls before the widget exists.
        mListView.setVisibility(View.VISIBLE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        // The list is hidden so the empty view fills the area.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        // The list also stays hidden after the empty view is removed.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        // The list is hidden so the error view can take clicks that lead to retryData.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        // The list stays hidden here as well.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        // The list is hidden while loading. The next onFetch reveals it through
        // hideAllExceptionView.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        // The list stays hidden after the loading view is removed.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // Refreshes the playing-track highlight when the player moves to a new song, as onResume
        // does.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void retryData() {
        // Re-runs the full query for the active tab behind the loading view, so a fresh fetcher
        // replaces the one that failed.
        if (currentTab == SONGTAB) {
            showLoadingView();
            sendQueryMusicListReq();
        } else if (PLAYLISTTAB == currentTab) {
            showLoadingView();
            sendQueryPlayListReq();
        }
    }
}
