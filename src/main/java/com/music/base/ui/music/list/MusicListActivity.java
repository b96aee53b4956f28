/*
 * Shows a page of songs or albums sorted either by publish date or by listen count, with
 * pull-to-refresh, paging and live offline-download state. Two fields hold the selection: titleTab
 * (hot or new, from the title radio buttons) and currentTab (songs or albums, from the tab strip).
 * Every new query goes through sortSendReq, which picks one of four requests from those two
 * fields. Each request's callback stores the returned DataFetcher and calls fetch; the fetch
 * callback ends the refresh or load-more state, then fills the adapter or shows an error or empty
 * view. A download monitor registered during view setup pushes task changes into the song items
 * and is cancelled in onDestroy.
 */
package com.music.base.ui.music.list;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.AlbumListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.RadioButton;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * 歌曲/专辑列表页面<br>
 */
public class MusicListActivity extends MusicBaseActivity {

    /**
     * Returned by getTAG, and used both as the log tag and as the tag of every CommonInput this
     * page sends.
     */
    private static final String TAG = "MusicListActivity";

    // 最热/最新标签页的取值
    private static final int HOTTAB = 0;

    /**
     * Pairs with HOTTAB (0) as the values of titleTab; sortSendReq treats any titleTab other than
     * NEWTAB as hot, which means listen-count order.
     */
    private static final int NEWTAB = 1;

    // 歌曲/专辑标签页的取值
    private static final int SONGTAB = 2;

    /**
     * Pairs with SONGTAB (2) as the values of currentTab; sortSendReq and onLoadMore treat
     * anything other than SONGTAB as the album tab.
     */
    private static final int ALBUMTAB = 3;

    /**
     * The logic services come from the LogicCenter singleton when the activity object is built, so
     * they are available before any lifecycle callback runs.
     */
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Used twice: for the finished-task lookup in setData and for the live unfinished-task monitor
     * started in registerObserver.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Id returned by monitorUnfinishedTasks; onDestroy hands it back to cancelMonitor to stop the
     * same monitor.
     */
    private int observerId;

    /**
     * Fetcher for the current song query. It stays null until the first song request answers, and
     * each new song request replaces it. Load-more and MyHostedDataFetchingCallback read it for
     * hasMore and isFirstPage.
     */
    private DataFetcher<MusicContent> dataFetcher;

    /**
     * Album counterpart of dataFetcher. It is null until the first album request answers, and each
     * album request replaces it.
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    /**
     * Song adapter. The single list view shows either this adapter or mAlbumAdapter, swapped by
     * the tab listeners in genItems.
     */
    private MusicListAdapter mMusicListAdapter;

    private AlbumListAdapter mAlbumAdapter;

    private RadioButton mLastestHotRadioButton;

    private RadioButton mLastestNewRadioButton;

    protected RelativeLayout mExceptionView;

    protected ExceptionViewWidget mExceptionViewWidget;

    private PageableListView mMusicListView;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * Set by retryData and cleared by the next onFetch, which then ends the pull-down refresh.
     * While it is false, a fetch result is treated as load-more, including first loads and tab
     * switches.
     */
    private boolean isRefresh = false;

    /**
     * Kept so the tab listeners can move the highlight and rebuild the items when the user
     * switches between songs and albums.
     */
    private TabListLayout tabListLayout;

    /**
     * 歌曲专辑标签页
     */
    private int currentTab;

    /**
     * 最热最新标签页
     */
    private int titleTab;

    @Override protected String getTAG() {
        return TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_album_list_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the playing song on every resume, so the highlight is current even if playback
        // changed while the page was in the background.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops the download monitor that registerObserver started, so it no longer holds or
        // updates this finished page.
        mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * 
     * 该方法用于在Title块的contentlayout中创建View <br>
     */
    private void initTitlebarContentArea() {
        // 创建View
        RelativeLayout titleLayout = (RelativeLayout) View
                .inflate(this, R.layout.view_latest_title_layout, null);

        // Labels are looked up in ConfigMgr with the resource string as the key, not shown as the
        // resource text directly.
        mLastestHotRadioButton = (RadioButton) titleLayout.findViewById(R.id.latest_hot_rb);
        mLastestHotRadioButton.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_home_album_pagetab_hot)));
        // 将View放置到TitleBarContentArea中
        ViewGroup view = (ViewGroup) findViewById(R.id.title_content_view);
        // Clears the title area first, so the inflated layout replaces whatever was there instead
        // of stacking with it.
        view.removeAllViews();
        view.addView(titleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLastestNewRadioButton = (RadioButton) titleLayout.findViewById(R.id.latest_new_rb);
        mLastestNewRadioButton.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_home_album_pagetab_new)));
        mLastestNewRadioButton.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr
                .getInstance().getString(getResources().getString(R.string.gui_home_album_pagetab_new)), null));
        // Both buttons report to onClick, which tells them apart by view id.
        mLastestHotRadioButton.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr
                .getInstance().getString(getResources().getString(R.string.gui_home_album_pagetab_hot)), null));
        // 初始化选中"最新"状态
        setRadioButtonClick(false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Each branch records the sort order, updates the buttons, shows loading and reloads the
        // current tab in the new order. Other ids fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.latest_new_rb:
                titleTab = NEWTAB;
                setRadioButtonClick(false, true);
                showLoadingView();
                sortSendReq();
                break;
            case R.id.latest_hot_rb:
                titleTab = HOTTAB;
                setRadioButtonClick(true, false);
                showLoadingView();
                sortSendReq();
                break;
            default:
                break;
        }
    }

    /**
     * 
     * 点击状态改变的时候，设置RadioButton的状态信息<br>
     *
     * @param isHotRadioButton 是否选中最热
     * @param isNewRadioButton 是否选中最新
     */
    private void setRadioButtonClick(boolean isHotRadioButton, boolean isNewRadioButton) {
        // The checked button is also disabled, so the selected sort cannot be tapped again and
        // resend the same request; for example, (false, true) leaves only the hot button
        // clickable.
        mLastestHotRadioButton.setChecked(isHotRadioButton);
        mLastestHotRadioButton.setEnabled(!isHotRadioButton);
        if (isHotRadioButton) {
            mLastestHotRadioButton
                    .setTextColor(getResources().getColor(R.color.home_latest_title_selected));
        } else {
            mLastestHotRadioButton.setTextColor(
                    getResources().getColor(R.color.home_latest_title_unselected));
        }

        mLastestNewRadioButton.setChecked(isNewRadioButton);
        mLastestNewRadioButton.setEnabled(!isNewRadioButton);
        if (isNewRadioButton) {
            mLastestNewRadioButton
                    .setTextColor(getResources().getColor(R.color.home_latest_title_selected));
        } else {
            mLastestNewRadioButton.setTextColor(
                    getResources().getColor(R.color.home_latest_title_unselected));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView
                .findViewById(R.id.results_title);
        // The tab strip goes inside a HorizontalScrollView, so the tabs can scroll sideways if
        // they do not fit.
        tabListLayout =
                new TabListLayout(this, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        // 创建异常布局
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView =
                mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    // Retry shows loading and calls retryData, which sets isRefresh, so the result
                    // ends through notifyRefreshSuccess rather than onLoadMoreFinish.
                    @Override public void onErrorViewClick() {
                        showLoadingView();
                        retryData();
                    }

                    @Override public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget starts with all states hidden; the first showLoadingView call comes from
        // initData.
        mExceptionViewWidget.hideAllExceptionView();

        mMusicListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mMusicListAdapter = new MusicListAdapter(this);
        // The song adapter gets the activity handler; messages sent to it reach handleSelfMessage.
        mMusicListAdapter.setHandler(mHandler);
        mMusicListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mMusicListView.setAdapter(mMusicListAdapter);
        mMusicListView.setListener(new PageableListView.PageableListViewListener() {
            @Override public void onLoadMore() {
                // Load-more continues whichever fetcher belongs to the visible tab, so fetching
                // the next page keeps the current sort and tab.
                if (currentTab == SONGTAB) {
                    // The fetcher is null if the first request has not answered yet; in that case
                    // the scroll is ignored and only a warning is logged.
                    if (null == dataFetcher) {
                        Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                        return;
                    } else {
                        dataFetcher
                                .fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                } else {
                    if (null == mAlbumDataFetcher) {
                        Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                        return;
                    } else {
                        mAlbumDataFetcher
                                .fetch(new AlbumHostedDataFetchingCallback(hoster));
                    }
                }
            }

        });
        mAlbumAdapter = new AlbumListAdapter(this);
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        // Starting selection is the first tab (songs) sorted by newest, which matches the radio
        // state set in initTitlebarContentArea. Until these lines run, both fields hold the
        // default 0, which equals HOTTAB.
        currentTab = SONGTAB;
        titleTab = NEWTAB;

        // Starts the download monitor whose id onDestroy later cancels.
        registerObserver();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // The single handled message reloads the current tab and sort, the same way the radio
        // buttons do.
        switch (msg.what) {
            // This message re-requests the list of the selected tab with the selected sort.
            case 1610612737:
                // 重新请求歌曲列表以更新界面
                sortSendReq();
                break;
            default:
                break;
        }
    }

    /**
     * 
     * 生成歌曲/专辑标签页 <br>
     * 
     * @return List<TabListItem>
     */
    private List<TabListItem> genItems() {
        // Builds the two tab items in a fixed order, so position 0 is songs and position 1 is
        // albums, matching the setPosition calls below.
        List<TabListItem> items = new ArrayList<TabListItem>();
        TabListItem songTab = new TabListItem();
        songTab.setItemName(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_home_singer_detail_pagetab_song)));
        songTab.setListener(new TabListItem.TabItemListener() {

            @Override public void doTouchAction(View view, MotionEvent motionEvent) {
            }

            @Override public void doClickAction() {
                Logger.d(TAG,"doClickAction:songs");
                // The guard skips a reload when the already-active tab is tapped.
                if (SONGTAB != currentTab) {
                    currentTab = SONGTAB;
                    hideAllExceptionView();
                    mMusicListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(0);
                    // Rebuilds the items by calling genItems again, so each click installs fresh
                    // listeners. This does not recurse on its own, because the listeners run only
                    // on a click.
                    tabListLayout.setData(genItems());
                    mMusicListView.setAdapter(mMusicListAdapter);
                    showLoadingView();
                    sortSendReq();
                }
            }
        });
        items.add(songTab);
        TabListItem albumtab = new TabListItem();
        albumtab.setItemName(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_home_singer_detail_pagetab_album)));
        albumtab.setListener(new TabListItem.TabItemListener() {
            @Override public void doTouchAction(View view, MotionEvent motionEvent) {
            }

            @Override public void doClickAction() {
                Logger.d(TAG,"doClickAction:albums");
                if (ALBUMTAB != currentTab) {
                    currentTab = ALBUMTAB;
                    hideAllExceptionView();
                    mMusicListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(1);
                    tabListLayout.setData(genItems());
                    // Switches the shared list view to the album adapter before the album request
                    // runs, so its result shows in this view.
                    mMusicListView.setAdapter(mAlbumAdapter);
                    showLoadingView();
                    sortSendReq();
                }
                               
            }
        });
        items.add(albumtab);
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initData() {
        // Loading is shown before the request, and onFetch hides it when the result arrives.
        showLoadingView();
        sortSendReq();

        // Title块显示相关初始化
        initTitlebarContentArea();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_playlist_pagetitle_latest;
    }

    /**
     * 发送歌曲请求
     *
     * @param orderType IMusicLogic.OrderType
     */
    private void sendQueryMusicListRequest(IMusicLogic.OrderType orderType) {
        // 请求歌曲列表
        musicLogic.queryMusicsByOrder(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                // The first page is fetched as soon as the fetcher arrives. Later pages come from
                // onLoadMore through this same stored fetcher.
                CommonOutput commonOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }), orderType);
    }
    /**
     * 发送专辑请求
     *
     * @param orderType IMusicLogic.OrderType
     */
    private void sendQueryAlbumListRequest(IMusicLogic.OrderType orderType) {
        // The album list is emptied before each new album query, so a failing first page finds
        // mAlbumAdapter empty and shows the error or empty view.
        mAlbumAdapter.clearData();
        // 请求专辑列表
        musicLogic.queryAlbumsByOrder(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output; 
                mAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
            }
        }), orderType);
    }

    /**
     * 设置歌曲列表数据，并关联已完成的离线下载任务
     *
     * @param dataLst 歌曲列表
     * @param hasMore 是否还有更多
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        // Builds new item wrappers each time and replaces the whole song adapter list with them.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();

        // 查询已完成离线下载的任务映射
        Map<String, List<DownloadTask>> offlineMap = mDownloadLogic.queryFinishedOfflineDownloadTaskMap();
        // A null or empty list still reaches setData below, which empties the adapter.
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);

                // Finished offline tasks are matched by the song's full-track present id. For
                // example, if the map holds "p1" with tasks [t1, t2] and a song's present id is
                // "p1", that item gets t1; songs with no id or no entry get no task.
                if (offlineMap != null && !offlineMap.isEmpty()) {
                    String presentId = AppTool.getPresentId(
                            musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
                    if (presentId != null) {
                        List<DownloadTask> tempTask = offlineMap.get(presentId);
                        if (tempTask != null && tempTask.size() > 0) {
                            itemData.setDownloadTask(tempTask.get(0));
                        }
                    }
                }
            }
        }

        // Replaces the adapter data with the new items and redraws the list.
        mMusicListAdapter.setData(itemDataLst);
        mMusicListAdapter.notifyDataSetChanged();
    }

    /**
     * 
     * 注册下载监听 monitorUnfinishedTasks
     */
    private void registerObserver() {
        // 添加下载监听
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        // Called with every change in the monitored unfinished downloads; each task in the list is
        // applied to the matching song rows.
        DownloadListObserver observer = new DownloadListObserver() {

            @Override
            public void onChange(List<DownloadTask> downloadList) {
                Logger.d(getTAG(), "observer onScrollChange");
                if (downloadList != null) {
                    for (DownloadTask downloadTask : downloadList) {
                        Logger.d(getTAG(), "downloadTask:" + downloadTask.getTaskId() + ", "
                                + downloadTask.getCurrent() + ", " + downloadTask.getTotal() + ", "
                                + downloadList.size());
                        updateDownloadState(downloadTask);
                    }
                }
            }

        };
        downloadMonitorInput.setDownloadListObserver(observer);
        // Only OfflineStreaming tasks are monitored, the same type that onDestroy cancels.
        observerId =
                mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput,
                        DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * 
     * 更新列表中对应歌曲的下载状态<br>
     *
     * @param task DownloadTask
     */
    public void updateDownloadState(DownloadTask task) {
        // Starts from an empty list, so a missing adapter simply leaves nothing to update.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (mMusicListAdapter != null) {
            itemDataLst = mMusicListAdapter.getMusicList();
        }
        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                // Rows are matched by music code, and every row whose code matches gets the task,
                // so a song listed twice is updated in both places.
                if (itemDataLst.get(i).getMusicContent().getMusicCode()
                        .equals(task.getMusic().getMusicCode())) {
                    itemDataLst.get(i).setDownloadTask(task);
                }
            }
        }
        // The adapter's own list is updated in place above and then set back on the adapter, so
        // the rows redraw with the new task state.
        if (mMusicListAdapter != null) {
            mMusicListAdapter.setData(itemDataLst);
            mMusicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void retryData() {
        // Shared by pull-to-refresh and the error view's retry. It reloads page one of the current
        // tab and sort and marks the result as a refresh.
        isRefresh = true;
        sortSendReq();
    }
    /**
     * 
     * 根据当前标签页发送对应排序的请求 <br>
     */
    private void sortSendReq() {
        // Picks one of four requests: new with songs uses publishDate for songs, new with albums
        // uses publishDate for albums, and any other titleTab uses listenTimes for the current
        // tab.
        if (NEWTAB == titleTab) {
            if (currentTab == SONGTAB) {
                sendQueryMusicListRequest(IMusicLogic.OrderType.publishDate);
            } else {
                sendQueryAlbumListRequest(IMusicLogic.OrderType.publishDate);
            }
            
        } else {
            if (currentTab == SONGTAB) {
                sendQueryMusicListRequest(IMusicLogic.OrderType.listenTimes);
            } else {
                sendQueryAlbumListRequest(IMusicLogic.OrderType.listenTimes);
            }
            
        }
    }

    @Override
    protected void hideAllExceptionView() {
        // This is the only status method that makes the list visible; every show and hide method
        // below sets it to GONE.
        mMusicListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }

    }

    @Override
    protected void showEmptyView() {
        // The list is hidden while the empty state is shown.
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        // Hiding the empty state does not bring the list back; only hideAllExceptionView does.
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        // The list is hidden while the error state is shown; the retry click on that view reloads
        // the data.
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        // The list stays hidden until onFetch calls hideAllExceptionView.
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        // The list stays hidden here as well; only hideAllExceptionView makes it visible again.
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // Same update as in onResume, run when a new song starts, so the playing highlight moves
        // to that song.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        // Returns true, so onPlayerNewSong is called for this page.
        return true;
    }

    /**
     * 以下是下拉刷新操作的类
     */
    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            // Only a completed pull triggers work; the other pull stages are left empty.
            retryData();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }
    }

    /**
     * 以下是音乐列表更新操作的类
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        /**
         * Constructor of HostedDataFetchingCallback.
         *
         * @param hoster CallbackHoster
         */
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Invoked on data fetched.
         *
         * @param result The data fetched
         */
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // The status views are cleared and the list shown before the result is checked, so a
            // failure below must set the error or empty state again.
            hideAllExceptionView();
            // Exactly one pending indicator is ended: the pull-down refresh if retryData started
            // this load, otherwise the load-more footer.
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mMusicListView.onLoadMoreFinish();
            }

            if (output.success) {

                List<MusicContent> musicLst = new ArrayList<MusicContent>();
                if (null != result) {
                    // A null result is treated as an empty page.
                    musicLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, musicLst size is " + musicLst.size());
                // setData replaces the adapter contents with this page's items, and hasMore
                // decides whether the list view keeps offering load-more.
                setData(musicLst, dataFetcher.hasMore());

                mMusicListView.setHasMore(dataFetcher.hasMore());
            } else {
                // A connection failure leads to the error view with its retry button; a
                // server-side failure below leads to the empty view instead.
                if (output.connErr) {
                    Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                    // The toast appears only for pages after the first, where earlier rows stay on
                    // screen; a failed first page falls back to the status views instead.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    //结果为空，进行异常显示
                    if (mMusicListAdapter.isEmpty()) {
                        // Shown only when no song rows are loaded; otherwise the rows loaded
                        // earlier stay visible.
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    //结果为空，进行异常显示
                    if (mMusicListAdapter.isEmpty()) {
                        // Shown only when no song rows are loaded; otherwise the rows loaded
                        // earlier stay visible.
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * 以下是专辑列表更新操作的类
     */
    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {

        /**
         * Constructor of HostedDataFetchingCallback.
         *
         * @param hoster CallbackHoster
         */
        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Invoked on data fetched.
         *
         * @param result The data fetched
         */
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Same ordering as the song callback: the status views are cleared first, then the
            // refresh or load-more indicator is ended.
            hideAllExceptionView();
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mMusicListView.onLoadMoreFinish();
            }
            // On success the album page goes straight into mAlbumAdapter without wrapping, and
            // paging follows mAlbumDataFetcher.
            if (output.success) {

                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (null != result) {
                    albumLst.addAll((Collection<? extends AlbumInfo>) result);
                }
                Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                mAlbumAdapter.setData(albumLst);
                mMusicListView.setHasMore(mAlbumDataFetcher.hasMore());
            } else {
                // As for songs, a connection failure gives the error view and a server failure
                // gives the empty view, but only while the album adapter is empty.
                if (output.connErr) {
                    Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                    // Toast only after the first page, matching the song callback.
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    //结果为空，进行异常显示
                    if (mAlbumAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    //结果为空，进行异常显示
                    if (mAlbumAdapter.isEmpty()) {
                        // The album adapter was cleared when this query was sent, so a failed
                        // first album page always reaches one of these two views.
                        showEmptyView();
                    }
                }
            }
        }
    }
}
