/*
 * Runs an abstract song-list detail screen. Subclasses load the list in onRefresh and doLoadMore
 * and pass results to setData, which builds MusicItemData rows on a worker thread, tags each with
 * any finished offline download task, and hands them to the adapter on the UI thread.
 * initViewAndEventListeners builds the layout: a fixed header with a cover and a blurred cover, a
 * scrolling part with the pageable list and title widget, and a bottom operation bar. The title
 * widget's listener sends play-all, offline, batch, select-all, delete and share taps to
 * overridable hooks. A download observer feeds updateDownloadStatus until onDestroy cancels it,
 * and the isRefresh flag tells pull-to-refresh results apart from load-more results.
 */
package com.music.base.ui.music.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.MusicListTitleWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.ScrollableListWidget;
import com.music.base.widget.ShadowImage;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * base detail page
 *
 */
public abstract class BaseDetailActivity extends MusicBaseActivity
        implements MusicMoreMgr.IPopupMenuItemClickListener, MusicMoreMgr.IListItemClickListener {
    /**
     * Log tag, also used as the tag of the CommonInput requests sent by the delete and self-list
     * queries below.
     */
    private static final String TAG = "BaseDetailActivity";

    protected static final int FAVORITE_STATUS = 1;
    /**
     * music play logic interface
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * music download logic interface
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);

    /**
     * music application logic interface
     */
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic);

    /**
     * music account logic interface
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    /**
     * music subscribe logic interface
     */
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * mymusic logic interface
     */
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    /**
     * scroll widget
     */
    protected ScrollableListWidget scrollWidget;

    /**
     * head image
     */
    protected ShadowImage mHeadImageView;
    /**
     * blur head image
     */
    protected ImageView mHeaderBlureImageView;

    /**
     * pull down refresh layout
     */
    protected LinearLayout mPullDownRefreshLayout;

    /**
     * Created in initViewAndEventListeners; onResume and onPlayerNewSong use it without a null
     * check, so the views must be built before either runs.
     */
    protected MusicListAdapter mAdapter;

    /**
     * Reaching the end of this list calls doLoadMore. Its loading state is ended by
     * doFetchDataSuccess or doFetchDataFailed through onLoadMoreFinish.
     */
    protected PageableListView mListView;

    /**
     * Holds the select-all check and batch-operation state that getisChecked, onBackClick,
     * onRightIconClick and onItemSelectChanged read.
     */
    protected MusicListTitleWidget mListTitleWidget;

    /**
     * Passed to the adapter and used as the player list name in startPlayAll. After a delete it is
     * compared with the player's current list name by calling equals on it, so it must be non-null
     * by then.
     */
    protected String mPlayListName;

    /**
     * Chooses the delete path in doDelete: true removes from favorite songs, false removes from
     * the self-made list identified by listId.
     */
    protected boolean isFavorite;
    /**定制歌单的唯一id*/
    public String mUniqueListId;

    /**歌单ID*/
    public String listId;

    protected boolean isFavorited;
    /**
     * When set and only one row remains, the delete dialog shows the playlist-delete text and its
     * OK button shows a refusal toast instead of deleting; it is also sent with play-all
     * analytics.
     */
    protected boolean shareFlag;
    /**
     * Copied into the scroll widget at view creation, so a subclass must set it before
     * initViewAndEventListeners runs.
     */
    protected boolean isShowBackground;
    /**
     * 是否显示收藏按钮
     */
    protected boolean isShowFavoriteImg = true;
    /**
     * Read only when the title widget is set up in initViewAndEventListeners, as is isShowEdit
     * below.
     */
    protected boolean isShowShare = false;
    protected boolean isShowEdit;
    /**
     * Passed to the adapter constructor, like isChart below, so both must be set before the views
     * are built.
     */
    public boolean isShowDeleteBtn;
    public boolean isChart;
    /**是否是系统*/
    protected boolean isSystem = true;
    /**
     * 下载任务监听id
     */
    private int observerId;

    /**
     * 是否已经调用了更新接口
     */
    private boolean isRefresh;

    /**
     * The layout must contain list_detail_layout and list_bottom_view, which
     * initViewAndEventListeners looks up in the view it is given.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the playing row each time the screen returns, because the player may have moved
        // to another song while it was hidden.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Supplies the list id for play-all analytics; subclasses may override it.
     */
    protected String getListId() {
        return listId;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // scroll widget
        scrollWidget = new ScrollableListWidget();
        // Set before createView so the value is in place when the widget builds its view.
        scrollWidget.isShowBackground = isShowBackground;
        RelativeLayout contentLayout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);

        contentLayout.addView(scrollWidget.createView(this));
        // Inflated with no parent; the scroll widget attaches it as the fixed, non-scrolling
        // header.
        View header = getLayoutInflater().inflate(R.layout.view_listdetail_fix_part_layout, null);

        mHeadImageView = header.findViewById(R.id.listdetail_head_image);
        mHeaderBlureImageView = header.findViewById(R.id.listdetail_blure_head_image);

        scrollWidget.addFixView(header);

        View scrollView = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        mListView = scrollView.findViewById(R.id.list);
        mListView.setScrollListWidget(scrollWidget);
        mListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // When the subclass's result comes back, doFetchDataSuccess or doFetchDataFailed
                // must be called to end the list's load-more state.
                doLoadMore();
            }
        });

        RelativeLayout titleView = scrollView.findViewById(R.id.title_view);

        mListTitleWidget = new MusicListTitleWidget();
        // The listener routes every title button to this activity. The GA bean tags button clicks
        // with the page name and title text.
        View titleWidgetView = mListTitleWidget.createView(this, new MyMusicListTitleWidgetListener(),
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));

        titleView.addView(titleWidgetView);
        mListTitleWidget.setIsShowFavoriteBtn(isShowFavoriteImg);
        mListTitleWidget.setIsShowEditBtn(isShowEdit);
        mListTitleWidget.setIsShowShareBtn(isShowShare);
        mListTitleWidget.setShowBacthOper(true, false);
        scrollWidget.addScrollView(scrollView);

        // setActivityBg sets this layout's background, so it must not run before this assignment.
        mPullDownRefreshLayout = scrollView.findViewById(R.id.pulldown_view);

        // Used by showOperBottomView and hideOperBottomView; both fail if called before this line.
        operBottomView = subView.findViewById(R.id.list_bottom_view);

        // adapter
        mAdapter = new MusicListAdapter(this, this, isShowDeleteBtn, isChart);
        // The adapter gets the inherited mHandler, the same handler passed to the playlist picker
        // in MyHostedDataFetchingCallback.
        mAdapter.setHandler(mHandler);
        mListView.setAdapter(mAdapter);

        // Starts watching unfinished offline-streaming downloads; the returned id is kept so
        // onDestroy and doCloseOffline can cancel the same monitor.
        registerObserver();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showHeadImage checks this flag and onDestroy clears it, so header images are not loaded
        // into a destroyed activity.
        running = true;
    }
    protected String getGAEventValue() {
        return "";
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void setGAData() {
        // Reports a screen view under the page name the subclass supplies.
        GATool.getInstance().trackScreen(getGAEventPage());
    }

    /**
     * Reports the title widget's select-all check. doSelectAllItem reads it after the toggle to
     * decide whether to check or clear every row.
     */
    public boolean getisChecked() {
        return mListTitleWidget.isCheckedAll();
    }

    /**
     * Delete edit mode: rows become selectable and this activity is set as item listener, so
     * onItemSelectChanged and onClickDelete are delivered here.
     */
    protected void showEditView() {
        scrollWidget.hidePlaceHolderView();
        mListTitleWidget.showSelectView();
        mAdapter.setIsEdit(true);
        mAdapter.setItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        mListTitleWidget.showDeleteIcon();
    }

    /**
     * Leaves any edit or add mode: it restores both title widgets and the adapter, shows the
     * bottom view again and hides the operation bar.
     */
    protected void showNormalView() {
        scrollWidget.showNormalView();
        titleWidget.showNormalMode();
        mListTitleWidget.showNormalTitleView();
        mAdapter.setIsEdit(false);
        mAdapter.notifyDataSetChanged();
        showBottomView();
        hideOperBottomView();
    }

    /**
     * Add mode: rows become selectable and the top title switches to a text title. A tap on its
     * right button reaches onRightIconClick, which queries the user's own lists.
     */
    protected void showAddView() {
        scrollWidget.hidePlaceHolderView();
        titleWidget.showTextTitle();
        mListTitleWidget.showSelectView();
        mAdapter.setIsEdit(true);
        mAdapter.setItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        // For example, entering with nothing selected greys out the right button;
        // onItemSelectChanged enables it once the first row is checked.
        if (mAdapter.getMusicSelectedList().isEmpty()) {
            titleWidget.disableTextTitleRight();
            Logger.d(TAG, "disable right");
        } else {
            titleWidget.enableTextTitleRight();
            Logger.d(TAG, "enable left");
        }
        mListTitleWidget.setShowDeleteImage(false);
    }

    protected boolean isEditMode() {
        // Null-safe because back presses can arrive before the adapter is created.
        return mAdapter != null && mAdapter.isEdit();
    }

    @Override
    protected void onBackClick() {
        // In add mode (editing without batch operation) back only leaves selection; in batch mode
        // or normal mode the base class handles it, which may close the screen.
        if (isEditMode() && !mListTitleWidget.isBatchOper()) {
            showNormalView();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onRightIconClick() {
        // In add mode the right title button starts the self-list query that ends in the playlist
        // picker with the selected songs.
        if (isEditMode() && !mListTitleWidget.isBatchOper()) {
            sendQuerySelfListsReq();
        } else {
            super.onRightIconClick();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private View operBottomView;

    protected void showOperBottomView() {
        operBottomView.setVisibility(View.VISIBLE);
    }

    protected void hideOperBottomView() {
        operBottomView.setVisibility(View.GONE);
    }

    protected void hideOperLayout() {
        mListTitleWidget.hideOperLayout();
        mListTitleWidget.showPlaceHolderView();
    }

    /**
     * Builds rows on a new thread and gives them to the adapter on the UI thread. hasMore controls
     * whether the list will ask for more pages.
     */
    protected void setData(final List<MusicContent> dataLst, final boolean hasMore) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MusicItemData> itemDataLst = new ArrayList<>();
                // Map keyed by a song's full-track present id; the first task in each entry is
                // attached to the matching row.
                Map<String, List<DownloadTask>> offlineMap = mDownloadLogic.queryFinishedOfflineDownloadTaskMap();
                int offlineMusicNumber = 0;
                // A null or empty dataLst gives an empty row list, shows the empty view, saves a
                // count of "0", and leaves mCurrentSaveData at its previous value.
                if (dataLst != null && !dataLst.isEmpty()) {
                    // Kept so finish() can recount offline songs for this list when the screen
                    // closes.
                    mCurrentSaveData = new ArrayList<>();
                    mCurrentSaveData.addAll(dataLst);
                    for (MusicContent musicContent : dataLst) {
                        MusicItemData itemData = new MusicItemData();
                        itemData.setMusicContent(musicContent);
                        itemDataLst.add(itemData);

                        if (offlineMap != null && !offlineMap.isEmpty()) {
                            String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
                            if (!StringUtil.isNullOrEmpty(presentId)) {
                                List<DownloadTask> tempTask = offlineMap.get(presentId);
                                // Example: if 3 of 10 songs have a finished task, 3 rows get a
                                // task, offlineMusicNumber ends at 3, and "3" is saved under
                                // key_offline_song_num followed by mUniqueListId. Songs with no
                                // present id are never counted.
                                if (tempTask != null && tempTask.size() > 0) {
                                    itemData.setDownloadTask(tempTask.get(0));
                                    offlineMusicNumber++;
                                }
                            }
                        }
                    }
                }

                Logger.d(TAG, "offlineMusicNumber = " + offlineMusicNumber);
                PersonalData.getInstance().saveString("key_offline_song_num" + mUniqueListId, String.valueOf(offlineMusicNumber));

                // Adapter and list changes are posted to the UI thread, since this code runs on
                // the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setPlayListName(mPlayListName);
                        mAdapter.setData(itemDataLst);
                        mAdapter.notifyDataSetChanged();

                        mListView.setHasMore(hasMore);
                        // Chooses the empty view or hides every exception view according to the
                        // rows now in the adapter.
                        if (mAdapter.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideAllExceptionView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A result from pull-to-refresh only clears isRefresh; any other result ends the list's
     * load-more state. doFetchDataFailed below applies the same rule.
     */
    protected void doFetchDataSuccess() {
        if(isRefresh){
            isRefresh = false;
        }else{
            mListView.onLoadMoreFinish();
        }
    }

    protected void doFetchDataFailed() {
        if(isRefresh){
            isRefresh = false;
        }else{
            mListView.onLoadMoreFinish();
        }
    }

    protected abstract void setPlayListName(String playListName);

    @Override
    protected void setActivityBg() {
        super.setActivityBg();
        // The pull-down layout gets the same page background, so mPullDownRefreshLayout must
        // already be set.
        mPullDownRefreshLayout.setBackgroundResource(getBackgroundDrawable());
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected boolean isNeedExceptionView() {
        // Turns on the base class's loading, empty and error views, which setData and retryData
        // use.
        return true;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void retryData() {
        // Retry calls onRefresh without setting isRefresh, so the result that follows goes through
        // onLoadMoreFinish rather than the pull-to-refresh path.
        showLoadingView();
        onRefresh();
    }

    /**
     * Does nothing when the picture info is null or the activity is no longer running. It loads
     * the 600 size into the cover and a blurred 120 size into the header background, both without
     * disk caching. Any exception from the loads is printed and ignored.
     */
    protected void showHeadImage(PictureInfo pictureInfo) {

        if (pictureInfo != null && running) {
            try {
                Glide.with(this).load(AppTool.get600ImageUrl(pictureInfo))
                        .placeholder(R.drawable.bg_player_album_cover)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mHeadImageView);
                Glide.with(this).load(AppTool.get120ImageUrl(pictureInfo))
                        .placeholder(getDefHeadImageResId())
                        .bitmapTransform(new BlurTransformation(this))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mHeaderBlureImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Default analytics tag type for play-all events; subclasses may return a value.
     */
    protected String gaTagType() {
        return null;
    }

    /**
     * Subclasses reload the first page here, then call setData and doFetchDataSuccess or
     * doFetchDataFailed.
     */
    protected abstract void onRefresh();

    /**
     * Placeholder for the blurred header while its image loads; subclasses may override it.
     */
    protected int getDefHeadImageResId() {
        return R.drawable.bg_player_album_cover;
    }

    protected abstract void doLoadMore();

    /**
     * Empty hook, like doClickFavorite, doClickEdit and showShareDialog below, for subclasses that
     * support these title actions.
     */
    protected void doEditMore() {
    }

    protected void doClickFavorite() {
    }

    /**
     * Example: ticking select-all makes getisChecked true, every row is checked, and
     * onItemSelectChanged then sees selected size equal to count and marks select-all again.
     */
    protected void doSelectAllItem() {
        mAdapter.doAllChecked(getisChecked());
        mAdapter.notifyDataSetChanged();
        onItemSelectChanged();
    }

    protected void doClickEdit() {
    }
    protected void doAddMore() {
        // Add mode needs a login. Request code 15 makes onActivityResult enter add mode once the
        // user comes back logged in.
        if (mAccountLogic.isLogin()) {
            showAddView();
        } else {
            Intent intent = ToLogin.getLoginIntent(this);
            startActivityForResult(intent, 15);
        }

    }

    protected void showShareDialog() {
    }

    /**
     * A logged-out user goes to the login screen without a result callback, so the offline action
     * must be tapped again afterwards. The prompt appears only if canOfflineCheck passes.
     */
    private void showOpenOfflineDialog() {
        if (!mAccountLogic.isLogin()) {
            Intent intent = ToLogin.getLoginIntent(this);
            startActivity(intent);
        } else {
            if (canOfflineCheck()) {
                doOpenOfflineSure();
            }
        }
    }

    @Override
    protected void doOpenOfflineSure() {
        /*仅在用户有离线套餐时才提示离线下载*/
        boolean hasOfflinePacakge = mAccountLogic.hasOfflinePacakge();
        // With no offline package, nothing is shown.
        if (hasOfflinePacakge) {
            DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    doOffline();
                    dialog.dismiss();
                }
            };

            String message;
            // Mobile data and other connections get different messages; both are formatted with
            // the current row count.
            if (NetworkUtil.getConnectionType(this) == ConnectivityManager.TYPE_MOBILE) {
                message = String.format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wap),
                        String.valueOf(mAdapter.getCount()));
            } else {
                message = String.format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wifi),
                        String.valueOf(mAdapter.getCount()));
            }

            DialogUtil.showAlertDialog(this, null, message, rightBtnClick,
                    GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }

    /**
     * Builds one full-track offline-streaming task per song at the user's chosen quality and
     * submits them in a single call. When getData yields nothing but row items exist,
     * onContentLock is called instead, the same rule doPlayAll uses.
     */
    private void doOffline() {
        List<MusicContent> musicContentList = mAdapter.getData();
        if (musicContentList != null && !musicContentList.isEmpty()) {
            List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
            DownloadTask.QualityType qualityType = mApplicationLogic.getStreamAndOfflineQuality();
            for (MusicContent musicContent : musicContentList) {
                DownloadTask downloadTask = DownloadTask.genOfflineStreamingTask(musicContent,
                        GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType, DownloadTask.UrlType.full);
                downloadTaskList.add(downloadTask);
            }

            // The array is sized exactly to the task list, so the list's contents are copied into
            // it.
            mDownloadLogic.offlineMusics(null, downloadTaskList.toArray(new DownloadTask[downloadTaskList.size()]));
            ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.gui_offline_message_add_to_offline_songs_success)));
            // The rating prompt appears only after tasks have been queued.
            RateAppUtil.showRateAppDialog(this);
        } else {
            List<MusicItemData> musicItemDatas = mAdapter.getMusicList();
            if (musicItemDatas != null && musicItemDatas.size() > 0 ) {
                onContentLock();
            }
        }

    }


    /**
     * Each change in the unfinished offline-streaming task list is passed to updateDownloadStatus.
     */
    private void registerObserver() {
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        downloadMonitorInput.setDownloadListObserver(new DownloadListObserver() {
            @Override
            public void onChange(final List<DownloadTask> downloadList) {
                Logger.d(getTAG(), "observer onScrollChange");
                updateDownloadStatus(downloadList);
            }
        });
        observerId = mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.OfflineStreaming);
    }

    private interface Constants {
        /**
         * Message code for the delayed redraw that updateDownloadStatus posts.
         */
        int MESSAGE_REFRESH_DOWNLOAD_STATUS = 10001;
    }

    /**
     * Redraws the list when the delayed message arrives; the null check covers a message that
     * fires before the adapter exists.
     */
    private Handler downloadRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.MESSAGE_REFRESH_DOWNLOAD_STATUS:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Matches tasks to rows by music code. The copied list holds the adapter's own row objects, so
     * setDownloadTask changes rows on screen. Every row with a matching code gets the task; for
     * example, 2 tasks and 20 rows make 40 comparisons. A null task list does nothing.
     */
    public void updateDownloadStatus(List<DownloadTask> taskList) {
        if (taskList != null) {
            Logger.d(getTAG(), "updateDownloadStatus, size: " + taskList.size());
            List<MusicItemData> itemDataLst = new ArrayList<>();
            if (mAdapter != null) {
                itemDataLst.addAll(mAdapter.getMusicList());
            }
            for (DownloadTask downloadTask : taskList) {
                for (MusicItemData tempData : itemDataLst) {
                    if (tempData.getMusicContent().getMusicCode().equals(downloadTask.getMusic().getMusicCode())) {
                        tempData.setDownloadTask(downloadTask);
                    }
                }
            }
            // Each call posts its own redraw one second later. onDestroy removes any that are
            // still pending.
            downloadRefreshHandler.sendEmptyMessageDelayed(Constants.MESSAGE_REFRESH_DOWNLOAD_STATUS, 1000);
        }

    }
    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void onPlayerNewSong() {
        // Re-marks the playing row when the player moves to a new song.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
        Logger.d(TAG, "onPlayerNewSong");
    }

    @Override
    protected void onPlayerProgress() {
    }

    @Override
    protected void onPlayerStateChanged() {
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    public void setShowOffline(boolean isShowOffline) {
        // Passes the offline-switch visibility straight to the title widget, which must already
        // exist.
        mListTitleWidget.setShowOffline(isShowOffline);
    }


    @Override
    public void onClickDelete(Object contentInfo) {
        // The caller must pass a MusicItemData, or the cast throws.
        MusicItemData itemData = (MusicItemData) contentInfo;
        MusicContent content = itemData.getMusicContent();
        showDelConfirmDialog(content);
    }

    /**
     * Handles three cases. With no rows selected, add mode disables the title button and hides
     * delete, while batch mode shows the pop_icon_delete image. With all rows selected, for
     * example 5 of 5, select-all is checked. With some selected, batch mode shows delete_fav_songs
     * and add mode enables the title button.
     */
    @Override
    public void onItemSelectChanged() {
        if (mAdapter.getMusicSelectedList().isEmpty()) {
            mListTitleWidget.setCheckedAll(false);
            if (!mListTitleWidget.isBatchOper()) {
                titleWidget.disableTextTitleRight();
                mListTitleWidget.setShowDeleteImage(false);
            } else {
                mListTitleWidget.setShowDeleteImage(true);
                mListTitleWidget.setDeleteImage(R.drawable.pop_icon_delete);
            }
        } else if (mAdapter.getMusicSelectedList().size() == mAdapter.getCount()) {
            mListTitleWidget.setCheckedAll(true);
            if (mListTitleWidget.isBatchOper()) {
                mListTitleWidget.setDeleteImage(R.drawable.delete_fav_songs);
                mListTitleWidget.setShowDeleteImage(true);
            } else {
                titleWidget.enableTextTitleRight();
            }
        } else {
            if (mListTitleWidget.isBatchOper()) {
                mListTitleWidget.setDeleteImage(R.drawable.delete_fav_songs);
                mListTitleWidget.setShowDeleteImage(true);
            } else {
                titleWidget.enableTextTitleRight();
            }
        }
    }

    /**
     * show del confirm dialog.
     *
     */
    private void showDelConfirmDialog(final com.huawei.musicsdk.request.bean.MusicContent contentInfo) {
        // A null song only logs a warning and shows no dialog.
        if (contentInfo == null) {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }

        String detailStr = ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm));

        // The single-row shared case uses the playlist-delete text. Otherwise the song name is
        // wrapped in a font tag, put into the format string, parsed by Html.fromHtml, and turned
        // back into text with toString.
        if (mAdapter.getCount() == 1 && shareFlag) {
            detailStr = ConfigMgr.getInstance().getString(getString(R.string.gui_alert_confirm_delete_playlist));
        } else {
            String title = "<font color=\"#D24C63\">" + contentInfo.getMusicName() + "</font>";
            detailStr = Html.fromHtml(String.format(detailStr, title)).toString();
        }

        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int witch) {
                // The single-row shared condition is checked again at tap time. In that case the
                // song is not deleted and a refusal toast is shown.
                if (mAdapter.getCount() == 1 && shareFlag) {
                    String msg = ConfigMgr.getInstance().getString(BaseDetailActivity.this.getString(R.string
                            .gui_alert_cannot_del_song_in_playlist));
                    ToastUtil.showToast(msg);
                } else {
                    String songIds = contentInfo.getMusicCode();
                    String songNames = contentInfo.getMusicName();
                    doDelete(songIds, songNames);
                }

                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener cancelClick = new OnDialogClickListenerWithGA("", "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        };

        // The cancel label and cancel listener come before the confirm label and OK listener.
        DialogUtil.showAlertDialog(this, "", detailStr,
                ConfigMgr.getInstance().getString(getString(R.string.gui_cancel_delete_playlist)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_confirm_delete_playlist)), cancelClick, okClick);

    }

    /**
     * No-argument hook for the title widget's delete button, left empty here for subclasses.
     */
    protected void showDelConfirmDialog() {

    }

    private void updatePlaylist() {
        mPlayerLogic.getCurrentPlayList();

    }

    /**
     * On success, either path saves a tip, reloads through initData, and removes the song from the
     * player's queue when the playing list has this list's name. On failure the output is shown as
     * a toast.
     */
    private void doDelete(final String songIds, String songNames) {
        if (isFavorite) {
            List<String> musicList = new ArrayList<>();
            musicList.add(songIds);

            mMyMusicLogic.delFavoriteSong(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(final OutputBase output, final Object... info) {
                    Logger.d(TAG, "deleteFavoriteSong | onResult");

                    if (output.success) {
                        Logger.d(TAG, "deleteFavoriteSong | delete success!");

                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, true);

                        initData();
                        // equals is called on mPlayListName, so it must not be null here.
                        if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
                            List<String> deleteMusicList = new ArrayList<String>();
                            deleteMusicList.add(songIds);
                            mPlayerLogic.removePlayInfoInList(mPlayerLogic.getCurPlayListName(), deleteMusicList);
                        }
                    } else {
                        Logger.d(TAG, "deleteFavoriteSong | delete failed!");
                        if (!ToastUtil.showToast((CommonOutput) output)) {
                            // do nothing
                        }
                    }
                }
            }).setGaOperationName(songNames), musicList);
        } else {
            mMyMusicLogic
                    .delMusicFromSelfList(
                            new CommonInput(TAG, new SimpleHostedLogicCallback() {

                                @Override
                                public void onResult(OutputBase output, Object... info) {
                                    Logger.d(TAG, "deleteMusicFromSelfList | onResult");

                                    if (output.success) {
                                        Logger.d(TAG, "deleteMusicFromSelfList | delete success!");

                                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, false);

                                        initData();

                                        String curPlayListName = mPlayerLogic.getCurPlayListName();

                                        // The self-list path also requires a current play list and
                                        // a non-empty current list name before comparing names.
                                        if (curPlayListName != null && mPlayerLogic.getCurrentPlayList() != null
                                                && !StringUtil.isNullOrEmpty(curPlayListName)) {
                                            if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
                                                List<String> deleteMusicList = new ArrayList<String>();
                                                deleteMusicList.add(songIds);
                                                mPlayerLogic.removePlayInfoInList(mPlayListName, deleteMusicList);
                                            }
                                        }
                                    } else {
                                        Logger.d(TAG, "deleteMusicFromSelfList | delete failed!");
                                        if (!ToastUtil.showToast((CommonOutput) output)) {
                                            // do nothing
                                        }
                                    }
                                }
                            }), songIds, listId);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 15 matches the request from doAddMore. If the user is still logged out, for example
        // after backing out of login, the screen stays as it was.
        if (requestCode == 15) {
            if (mAccountLogic.isLogin()) {
                showAddView();
            }
        }
    }

    /**
     * Last non-empty song list from setData. It is written on setData's worker thread and read on
     * finish's thread.
     */
    private List<com.huawei.musicsdk.request.bean.MusicContent> mCurrentSaveData;

    @Override
    public void finish() {
        // Recounts finished offline songs on a new thread and saves them under the same key as
        // setData, so downloads that finished while the screen was open are counted. super.finish
        // does not wait for this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, List<DownloadTask>> offlineMap = mDownloadLogic.queryFinishedOfflineDownloadTaskMap();
                int offlineMusicNumber = 0;
                if (mCurrentSaveData != null && !mCurrentSaveData.isEmpty()) {
                    if (offlineMap != null && !offlineMap.isEmpty()) {
                        for (MusicContent musicContent : mCurrentSaveData) {
                            String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
                            if (!StringUtil.isNullOrEmpty(presentId)) {
                                List<DownloadTask> tempTask = offlineMap.get(presentId);
                                if (tempTask != null && tempTask.size() > 0) {
                                    offlineMusicNumber++;
                                }
                            }
                        }
                    }
                }
                Logger.d(TAG, "finish | offlineMusicNumber = " + offlineMusicNumber);
                PersonalData.getInstance().saveString("key_offline_song_num" + mUniqueListId, String.valueOf(offlineMusicNumber));
            }
        }).start();
        super.finish();
    }

    /**
     * Queries the user's own lists; the returned data fetcher then fetches them into
     * MyHostedDataFetchingCallback. Pause and cancel events are ignored.
     */
    private void sendQuerySelfListsReq() {
        mMyMusicLogic.querySelfLists(new CommonInput(TAG,
                new LogicCallback() {
                    @Override
                    public void onResult(final OutputBase output, final Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Kept in a field after an unchecked cast to a fetcher of PlayListInfo.
                        playListsDataFetcher = (DataFetcher<PlayListInfo>) commonOutput.dataFetcher;
                        playListsDataFetcher.fetch(new MyHostedDataFetchingCallback());
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {

                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {

                    }
                }), true);
    }

    private DataFetcher<PlayListInfo> playListsDataFetcher;
    /**
     * On success, collects the songs of the selected rows in list order and opens the playlist
     * picker with them and mHandler. On failure it shows a toast from the output.
     */
    private class MyHostedDataFetchingCallback implements
            DataFetchingCallback {
        /**
         * constructor.
         *
         */
        public MyHostedDataFetchingCallback() {

        }

        @Override
        public <E> void onFetch(final CommonOutput output, final List<E> result) {
            if (output.success) {
                List<MusicItemData> itemDatas = mAdapter.getMusicList();
                List<MusicContent> musicContents = new ArrayList<>();
                for (MusicItemData itemData : itemDatas) {
                    if (itemData.isSelected()) {
                        musicContents.add(itemData.getMusicContent());
                    }
                }

                MusicMoreMgr.getInstance().showFavoriteLists(BaseDetailActivity.this, musicContents, (List<PlayListInfo>) result, mHandler);
            } else {
                ToastUtil.showToast(output);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing running stops later header loads. The download monitor and pending redraws are
        // cancelled before the base class tears down.
        running = false;
        mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        downloadRefreshHandler.removeMessages(Constants.MESSAGE_REFRESH_DOWNLOAD_STATUS);
        super.onDestroy();
    }

    /**
     * Only onRefresh acts. It sets isRefresh so the fetch result clears the flag instead of ending
     * load-more, then calls the activity's onRefresh, qualified to avoid this class's own
     * onRefresh.
     */
    protected class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
            isRefresh = true;
            BaseDetailActivity.this.onRefresh();
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {

        }

    }

    /**
     * Read by showHeadImage; it is true at creation and set false in onDestroy.
     */
    boolean running = true;
    boolean infoLoadFinish = false;

    private class MyMusicListTitleWidgetListener implements MusicListTitleWidget.MusicListTitleWidgetListener {
        private MyMusicListTitleWidgetListener() {

        }

        @Override
        public void doPlayAll() {
            // Ignored while an ad is playing or before the adapter exists.
            if (mAdapter == null || mPlayerLogic.isAdsPlaying()) {
                return;
            }
            List<MusicContent> playList = mAdapter.getData();
            if (playList != null && playList.size() > 0) {
                // With premium on, the whole list plays if at least one song is unlocked. For
                // example, with [locked, unlocked, locked] the loop stops at the second song and
                // startPlayAll gets all three. If every song is locked, onContentLock is called.
                if (PremiumContentLogic.getInstance().premiumIsOn()) {
                    boolean allSongLocked = true;
                    for (MusicContent musicContent : playList) {
                        if (!PremiumContentLogic.getInstance().isLocked(musicContent)) {
                            allSongLocked = false;
                            break;
                        }
                    }

                    if (!allSongLocked) {
                        startPlayAll(playList);
                    } else {
                        onContentLock();
                    }
                } else {
                    startPlayAll(playList);
                }
            } else {
                // If getData is empty but rows exist, onContentLock is called; with no rows at all
                // a toast is shown.
                List<MusicItemData> musicItemDatas = mAdapter.getMusicList();
                if (musicItemDatas != null && musicItemDatas.size() > 0) {
                    onContentLock();
                } else {
                    ToastUtil.showToast("function is disable");
                }
            }
        }

        public void startPlayAll(List<MusicContent> playList) {
            mAdapter.setPlayListName(mPlayListName);
            // Builds the player list starting at index 0 and marks row 0 as playing. The analytics
            // event name depends on whether the page is "Favorite Songs".
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playList, 0);
            mPlayerLogic.playMusic(musicPlayList);
            mAdapter.setCurPlayPos(0);
            mAdapter.notifyDataSetChanged();
            if (getGAEventPage().equals("Favorite Songs")) {
                GATool.getInstance().trackPlayAll("Play All Favorite", gaTagType(), getTitleContentText(), getListId(), shareFlag, isSystem);
            } else {
                GATool.getInstance().trackPlayAll("Play All", gaTagType(), getTitleContentText(), getListId(), shareFlag, isSystem);
            }

        }

        @Override
        public void doEdit() {
            doClickEdit();
        }

        @Override
        public void doFavoirte() {
            doClickFavorite();
        }

        @Override
        public void doPublish() {
            ToastUtil.showToast("function is disable");
        }

        @Override
        public void doOpenOffline() {
            // The offline prompt is offered only when the list has rows.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                showOpenOfflineDialog();
            }
        }

        @Override
        public void doCloseOffline() {
            ToastUtil.showToast("function is disable");
            // Cancels the same monitor that registerObserver started, using the saved observerId.
            mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        }

        @Override
        public void doBatchOper() {
            // Batch mode goes to doEditMore; otherwise doAddMore enters add mode, behind a login.
            if (mListTitleWidget.isBatchOper()) {
                doEditMore();
            } else {
                doAddMore();
            }
        }

        @Override
        public void doSelectAll() {
            doSelectAllItem();
        }

        @Override
        public void doDelete() {
            showDelConfirmDialog();
        }

        @Override
        public void doShare() {
            showShareDialog();
        }
    }
}
