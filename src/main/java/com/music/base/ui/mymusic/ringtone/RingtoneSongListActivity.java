/*
 * Shows the user's ringtones as a pageable list and keeps each row's download state current.
 * initData shows the loading view, asks IMyMusicLogic for ringtones, and registers a
 * DownloadTaskObserver for unfinished ringtone downloads. The query's result hands back a
 * DataFetcher, which is stored and then delivers pages into MyHostedDataFetchingCallback. onFetch
 * picks the success, connection-error or other-failure view. On success it calls setData, which
 * joins each item with its download task and the current song and hands the rows to
 * RingtoneSongListAdapter. Paging relies on the stored dataFetcher, so onLoadMore needs a
 * completed query first; download callbacks and deletes edit rows in place through the adapter.
 */
package com.music.base.ui.mymusic.ringtone;

import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.purchase.BaseDownloadActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的铃声Activity
 */

public class RingtoneSongListActivity extends BaseDownloadActivity {
    private static final String TAG = "RingtoneSongListActivity";

    /**
     * Set only in the query's onResult and reused for every later page fetch and for the hasMore
     * and isFirstPage checks.
     */
    private DataFetcher<MusicDownInfo> dataFetcher;

    private RingtoneSongListAdapter mRingtoneSongListAdapter;

    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(
                    LogicCenter.LogicType.MyMusicLogic);

    @Override
    protected void onLoadMore() {
        // Fetches the next page from the fetcher that the last query produced, so it needs
        // sendQueryRingtonesReq to have delivered one.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    @Override
    public void initAdapter() {
        mRingtoneSongListAdapter = new RingtoneSongListAdapter(this, this);
        // The adapter's events are tagged with a normal-button GABean for this page.
        mRingtoneSongListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(mRingtoneSongListAdapter);
        // The list view's load-more trigger is routed to this activity's onLoadMore, so both paths
        // use the same fetcher.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                RingtoneSongListActivity.this.onLoadMore();
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Refresh and retry both start a fresh query, whose result replaces dataFetcher with a new
        // one.
        sendQueryRingtonesReq();
    }

    @Override
    protected void retryData() {
        // Retry shows the loading view again before querying, as initData does.
        showLoadingView();
        sendQueryRingtonesReq();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryRingtonesReq();

        // The observer is bound to a CommonInput tagged with this activity. Every download event,
        // whatever its kind, funnels into updateDownloadState so the matching row picks up the
        // task's latest state.
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);

        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {

            @Override
            public void onStart(DownloadTask task) {
                Logger.d(TAG, "onStart");
                updateDownloadState(task);
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger.d(TAG, "onProgress");
                updateDownloadState(task);

            }

            @Override
            public void onPause(DownloadTask task) {
                Logger.d(TAG, "onPause");
                updateDownloadState(task);

            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger.d(TAG, "onConnError");
                // A connection error also toasts the task's last error message before the row is
                // updated.
                ToastUtil.showToast(task.getLastConnErrMessage());
                updateDownloadState(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger.d(TAG, "onComplete");
                updateDownloadState(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger.d(TAG, "onCancel");
                updateDownloadState(task);
            }
        });

        // Only unfinished tasks of the RingTone download type are monitored.
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.RingTone);
    }

    @Override
    protected String getTitleContentText() {
        // The title reads as the my-ringtone string followed by the count in parentheses. For
        // example, a fetch of 12 items gives the string plus (12). The count is titleSize from the
        // last fetch that had a non-null result.
        StringBuilder contentTitle = new StringBuilder();
        contentTitle.append(getString(R.string.gui_mymusic_pagefield_my_ringtone));

        contentTitle.append("(").append(getTotalSize()).append(")");
        return contentTitle.toString();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);

        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_ringtone_tip, null, false);
    }

    private void sendQueryRingtonesReq() {

        // The callback is hosted by this activity's hoster. A result stores the returned
        // DataFetcher and immediately fetches its first page. A pause only hides the loading view,
        // and a cancel does nothing.
        this.mMyMusicLogic.queryRingtoneMusics(new CommonInput(TAG,
                        new HostedLogicCallback(hoster) {
                            @Override
                            public void onResult(OutputBase output, Object... info) {
                                CommonOutput commonOutput = (CommonOutput) output;
                                dataFetcher = (DataFetcher) commonOutput.dataFetcher;
                                dataFetcher.fetch(new MyHostedDataFetchingCallback(RingtoneSongListActivity.this.hoster));
                            }

                            @Override
                            public void onCancel(PauseReasonType cancelEvent) {

                            }

                            @Override
                            public void onPause(PauseReasonType pauseEvent, String continueID,
                                            Object... info) {
                                hideLoadingView();
                            }
                        }));

    }

    @Override
    protected int getTotalSize() {
        // Returns the size saved by onFetch, which counts the items in that fetch's result list.
        return this.titleSize;
    }

    @Override
    protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {
        // Builds a fresh row list on each call and replaces the adapter's whole data with it.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();

        // The current song may be null when nothing is playing; both uses below check for that.
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();

        /**
         * 获取所有下载任务组成的map
         */

        Map<String, List<DownloadTask>> downloadMap = mDownloadLogic
                        .queryPurchaseDownloadRingToneTaskMap();
        // The download map is keyed by the present id that AppTool builds for a ringtone. Its
        // entries are only logged here and are used in the loop below.
        if (downloadMap.size() > 0) {
            Logger.d(TAG, "downloadMap.size() > 0");

            for (String key : downloadMap.keySet()) {
                Logger.d(TAG, "key= " + key + " and value= " + downloadMap.get(key));
            }
        }

        if (null != dataLst && !dataLst.isEmpty()) {

            for (MusicDownInfo musicDownInfo : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicDownInfo.getMusicContent());

                // Each item looks up its tasks by the same present id. When several tasks exist,
                // only the first is attached; items without tasks get none.
                List<DownloadTask> tempTask = downloadMap.get(AppTool.getPresentId(
                                musicDownInfo.getMusicContent(), GlobalConstants.MusicConstants.MusicType.Ringtone));
                if (tempTask != null && tempTask.size() > 0) {
                    itemData.setDownloadTask(tempTask.get(0));
                }
                // An item is flagged as playing when its music code equals the current song's
                // code.
                if (mp != null && mp.getMusicCode().equals(musicDownInfo.getMusicContent().getMusicCode())) {
                    itemData.setPlaying(true);
                } else {
                    itemData.setPlaying(false);
                }
                // The transaction id is kept because RingtoneSongListAdapter passes it into
                // DownloadTask.genDownloadTask when the row is downloaded.
                itemData.setTransactionID(musicDownInfo.getTransactionID());
                itemData.setValidDownTimes(musicDownInfo.getValidDownTimes());
                itemDataLst.add(itemData);
            }
            // The adapter's now-playing song is set only when rows exist and a song is playing.
            if (mp != null) {
                mRingtoneSongListAdapter.setCurPlayMusic(mp);
            }
        }

        // A null or empty dataLst still clears the adapter, and hasMore decides whether the list
        // keeps offering load-more.
        mRingtoneSongListAdapter.setData(itemDataLst);
        mRingtoneSongListAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);

    }

    /**
     * Routes each page result from dataFetcher back onto this activity, hosted by the given
     * hoster.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Every result first clears the exception views and ends the list's load-more state,
            // whatever the outcome.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();

            if (output.success) {
                List<MusicDownInfo> musicContentLst = new ArrayList<MusicDownInfo>();
                // titleSize changes only when a non-null result arrives. A null result keeps the
                // previous count and shows the empty view.
                if (null != result) {
                    musicContentLst.addAll((List<MusicDownInfo>) result);
                    titleSize = musicContentLst.size();
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(musicContentLst, dataFetcher.hasMore());
                }
                doFetchDataSuccess();
            } else if (output.connErr) {
                doFetchDataFailed();

                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (mRingtoneSongListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                // Other failures follow the same toast rule, but show the empty view instead of
                // the error view.
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (mRingtoneSongListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    @Override
    public void onClickDelete(Object contentInof) {
        // contentInof must be a MusicItemData. Its finished download task is deleted, then the
        // adapter's own item with the same music code loses its task and the row is redrawn.
        MusicItemData musicItemData = (MusicItemData) contentInof;

        this.mDownloadLogic.delFinishedMusicDownloadTask(musicItemData.getDownloadTask());

        if (null != mRingtoneSongListAdapter) {

            MusicItemData newMusicItemData = mRingtoneSongListAdapter
                            .getMusicItemDataById(musicItemData.getMusicContent().getMusicCode());
            newMusicItemData.setDownloadTask(null);
            mRingtoneSongListAdapter.updateSingleMusicItem(newMusicItemData);
            mRingtoneSongListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDownloadState(DownloadTask task) {

        // Starts from an empty list, so without an adapter there is nothing to update.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();

        if (null != mRingtoneSongListAdapter) {
            itemDataLst = mRingtoneSongListAdapter.getmMusicList();

        }

        if (null != itemDataLst && !itemDataLst.isEmpty()) {

            // Every row whose music code matches the task's music is updated, not just the first
            // one.
            for (int i = 0; i < itemDataLst.size(); i++) {

                if (itemDataLst.get(i).getMusicContent().getMusicCode()
                                .equals(task.getMusic().getMusicCode())) {

                    itemDataLst.get(i).setDownloadTask(task);
                    // When the task's last connection error code equals this fixed code, the row's
                    // remaining valid download count is set to 0.
                    if ("26304045".equals(task.getLastConnErrCode())) {

                        itemDataLst.get(i).setValidDownTimes(0);

                    }

                }

            }
        }
        if (null != mRingtoneSongListAdapter) {
            // The edited list is set back into the adapter and redrawn.
            mRingtoneSongListAdapter.setData(itemDataLst);
            mRingtoneSongListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onPlayerNewSong() {
        // Refreshes the now-playing marker when the player moves to another song.
        this.mRingtoneSongListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        this.mRingtoneSongListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doPlayAllMusic() {

        if (null != mRingtoneSongListAdapter) {
            // Play-all queues the whole adapter list from index 0 under the page title's string
            // and marks row 0 as current. With no rows it only shows a toast.
            List<MusicContent> playList = mRingtoneSongListAdapter.getData();
            if (playList != null && playList.size() > 0) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(getResources()
                                .getString(getTitleContentTextResId()), playList, 0);
                mPlayerLogic.playMusic(musicPlayList);
                mRingtoneSongListAdapter.setCurPlayPos(0);
                mRingtoneSongListAdapter.notifyDataSetChanged();

            } else {
                ToastUtil.showToast("function is disable");
            }
        }

    }

}
