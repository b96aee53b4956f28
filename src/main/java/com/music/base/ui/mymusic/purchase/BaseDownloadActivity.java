/*
 * Base screen for a pageable list of downloadable music with a play-all button and pull-down
 * refresh. The constructor takes the download and player logic objects from LogicCenter, and
 * initViewAndEventListeners binds the play-all label, the refresh layout and the list, then calls
 * the initAdapter hook. A pull starts the abstract onRefresh. Subclasses report each load through
 * doFetchDataSuccess or doFetchDataFailed, which close the pull indicator only when that load
 * began with a pull. Most other members are empty hooks for subclasses to override.
 */
package com.music.base.ui.mymusic.purchase;

import android.view.View;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * download list ui base
 */
public abstract class BaseDownloadActivity extends MusicBaseActivity implements
        MusicMoreMgr.IPopupMenuItemClickListener {
    private static final String TAG = "BaseDownloadActivity";

    public IDownloadLogic mDownloadLogic;

    public IPlayerLogic mPlayerLogic;

    public PageableListView mListView;

    public int titleSize;

    protected PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * True from a pull-triggered refresh until the next success or failure report, so that loads
     * started another way (first load, paging) never notify the pull layout.
     */
    private boolean isRefresh;

    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            // Set before calling onRefresh, so that a result delivered before onRefresh returns
            // still sees the flag.
            isRefresh = true;
            BaseDownloadActivity.this.onRefresh();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }

    }

    public BaseDownloadActivity() {
        super();
        // Both logic objects are looked up in the constructor, so they are already set when the
        // view and data setup methods run.
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.DownloadLogic);
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerNewSong() {

    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        TextView playAll = (TextView) subView.findViewById(R.id.play_all);
        playAll.setText(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)));
        playAll.setOnClickListener(new SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)), null));

        // The refresh layout must be assigned here, because doFetchDataSuccess and
        // doFetchDataFailed call it whenever isRefresh is true.
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView
                .findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout
                .setPullActionListener(new MyPullActionListener());

        mListView = (PageableListView) subView.findViewById(R.id.list);
        // Called last, after mListView is assigned, because subclass adapters attach themselves to
        // the list.
        initAdapter();
    }

    public void initAdapter() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_download_layout;
    }

    protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {

    }

    protected void doFetchDataSuccess() {
        // The title is rebuilt on every successful load so the count from getTotalSize matches the
        // latest data.
        refreshTitleContentText();
        if (isRefresh) {
            // Cleared before notifying, so the next load that did not start with a pull leaves the
            // layout alone.
            isRefresh = false;
            mPullDownRefreshLayout.notifyRefreshSuccess();
        }
    }

    protected void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
            mPullDownRefreshLayout.notifyRefreshFailed();
        }
    }

    protected abstract void onLoadMore();

    protected abstract void onRefresh();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.play_all:
            doPlayAllMusic();
            break;
        default:
            break;
        }
    }

    protected void doPlayAllMusic() {
    }

    @Override
    public void onClickDelete(Object musicContent) {

    }

    public void updateDownloadState(DownloadTask task) {

    }

    public void refreshPurchaseSongStatus() {

    }

    /**
     * Count that subclasses show in the title; the base class only reaches it through
     * refreshTitleContentText.
     */
    protected abstract int getTotalSize();
}
