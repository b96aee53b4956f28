/*
 * Shows the user's purchased songs together with their download and playback state.
 * sendQueryPurchasedMusicsReq asks the my-music logic for a DataFetcher; its callback stores the
 * fetcher and fetches the first page, and onLoadMore pages through that same stored fetcher. Every
 * page passes through MyHostedDataFetchingCallback into setData, which builds rows by joining each
 * purchase with a matching purchase download task and the song now playing. initData also
 * registers a download observer whose events go to updateDownloadState to patch matching rows.
 * refreshPurchaseSongStatus drops completed tasks whose file is gone, and a tip flag read in
 * onResume decides whether to query again.
 */
package com.music.base.ui.mymusic.purchase;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.purchase.adapter.DownloadListAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * purchase list ui
 */
public class PurchaseSongListActivity extends BaseDownloadActivity {
    private static final String TAG = "PurchaseSongListActivity";

    /**
     * Created in initAdapter and null before that, which is why most methods test it before use.
     */
    public DownloadListAdapter downloadListAdapter;

    private IMyMusicLogic mMyMusicLogic;

    /**
     * Assigned only in the query callback, so paging through onLoadMore needs a query result to
     * have arrived first; each new query replaces it with the fetcher from the new result.
     */
    private DataFetcher<MusicDownInfo> dataFetcher;

    public PurchaseSongListActivity() {
        super();
        mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MyMusicLogic);
    }

    @Override
    protected void onLoadMore() {
        // Fetches the next page from the stored fetcher; the result is handled by the same
        // callback as the first page.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase tip acts as a re-query flag. Both initViewAndEventListeners and every
        // successful fetch save it as false.
        boolean isNeedResearch = TipsMgr.getInstance().getTip(
                TipsMgr.TipType.mymusic_purchase_tip, null);
        // 判断是否需要重新请求列表，并刷新当前界面状态（下载状态，播放状态）
        if (isNeedResearch) {
            sendQueryPurchasedMusicsReq();
        }
        // Runs even without a new query, so a downloaded file deleted while the screen was hidden
        // clears its row's task on return.
        refreshPurchaseSongStatus();
        setGAData();
    }

    @Override
    protected void onRefresh() {
        sendQueryPurchasedMusicsReq();
    }

    @Override
    protected void retryData() {
        // The loading view is shown first; the fetch callback hides it through
        // hideAllExceptionView whatever the outcome.
        showLoadingView();
        sendQueryPurchasedMusicsReq();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void initAdapter() {
        downloadListAdapter = new DownloadListAdapter(this, this);
        downloadListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(downloadListAdapter);
        // Forwards the list's load-more request to the activity, which fetches the next page.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                PurchaseSongListActivity.this.onLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        // The list query starts before the observer is registered, and the two run independently;
        // events that arrive before rows exist find no match in updateDownloadState.
        sendQueryPurchasedMusicsReq();
        CommonInput input = new CommonInput(TAG, null);
        // Every download event, whatever its kind, hands the task to updateDownloadState. That
        // method updates each row whose music code matches the task's music.
        input.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask task) {
                Logger.d(TAG, "onStart -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger.d(TAG, "onProgress -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger.d(TAG, "onPause -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger.d(TAG, "onConnError -- " + task.getMusic().getMusicName()
                        + " ,ConnErrCode = " + task.getLastConnErrCode());
                // A connection error also shows the task's last error message to the user before
                // the row is updated.
                ToastUtil.showToast(task.getLastConnErrMessage());
                updateDownloadState(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger.d(TAG, "onComplete -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger.d(TAG, "onCancel -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

        });
        // Watches only unfinished tasks of the music-download type, so events for other download
        // types never reach this screen.
        mDownloadLogic.monitorUnfinishedTasks(input, DownloadTask.DownloadType.MusicDownload);
    }

    @Override
    protected String getTitleContentText() {
        StringBuilder contentTitle = new StringBuilder();
        contentTitle.append(ConfigMgr.getInstance().getString(getString(R.string.gui_mymusic_pagefield_my_purchase)));
        // The count comes from getTotalSize; with titleSize 12 the title reads as the configured
        // label followed by "(12)".
        contentTitle.append("(").append(getTotalSize()).append(")");
        return contentTitle.toString();
    }

    @Override
    protected String getGAEventPage() {
        return "My Purchases";
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        // Saving the tip as false once the views exist marks the list as current, so onResume
        // skips a re-query unless the tip is later read as true.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null,
                false);
    }

    private void sendQueryPurchasedMusicsReq() {
        CommonInput input = new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... obj) {
                CommonOutput purchaseListOutput = (CommonOutput) output;
                // Kept in a field so that onLoadMore and the fetch callback (hasMore, isFirstPage)
                // use this same fetcher.
                dataFetcher = (DataFetcher<MusicDownInfo>) purchaseListOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(PurchaseSongListActivity.this.hoster));

            }
        });
        mMyMusicLogic.queryPurchasedMusics(input);
    }

    private class MyHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views and the load-more footer are cleared first on every outcome, success
            // or failure.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (output.success) {
                List<MusicDownInfo> purchasedMusicList = new ArrayList<MusicDownInfo>();
                if (result != null) {
                    purchasedMusicList
                            .addAll((Collection<? extends MusicDownInfo>) result);
                    // Set to the size of this page alone and left unchanged when result is null; a
                    // 20-item page makes the title end in "(20)".
                    titleSize = purchasedMusicList.size();
                }
                Logger.d(TAG, "onFetch, music size is "
                        + purchasedMusicList.size());
                // An empty page shows the empty view and skips setData, so the adapter keeps any
                // rows it already had.
                if (purchasedMusicList.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(purchasedMusicList, dataFetcher.hasMore());
                }
                // Refreshes the title and closes the pull indicator if a pull started this load,
                // then marks the list as current.
                doFetchDataSuccess();
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null, false);
            } else if (output.connErr) {
                doFetchDataFailed();
                // Toasts only for pages after the first; a first-page failure shows up as the
                // error or empty view instead.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                // A connection error shows the error view, while any other failure (next branch)
                // shows the empty view, in both cases only when no rows are already listed.
                if (downloadListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (downloadListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }

    }

    @Override
    protected int getTotalSize() {
        return titleSize;
    }

    @Override
    protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {
        // A new row list is built each call and replaces the adapter's data, so null or empty
        // input leaves the adapter empty.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        Map<String, List<DownloadTask>> downloadMap = mDownloadLogic.queryPurchaseDownloadTaskMap();
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicDownInfo musicDownInfo : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicDownInfo.getMusicContent());

                // Tasks are keyed by the present id made from the music content with the FullTrack
                // type; when a list exists, only its first task is attached.
                List<DownloadTask> tempTask = downloadMap.get(AppTool.getPresentId(
                        musicDownInfo.getMusicContent(), GlobalConstants.MusicConstants.MusicType.FullTrack));
                if (tempTask != null && tempTask.size() > 0) {
                    itemData.setDownloadTask(tempTask.get(0));
                }
                // A row is marked playing only when its music code equals the current song's; with
                // nothing playing, every row is false.
                if (mp == null
                        || !mp.getMusicCode().equals(
                                musicDownInfo.getMusicContent().getMusicCode())) {
                    itemData.setPlaying(false);
                } else {
                    itemData.setPlaying(true);
                }
                itemData.setTransactionID(musicDownInfo.getTransactionID());
                itemData.setValidDownTimes(musicDownInfo.getValidDownTimes());
                itemDataLst.add(itemData);
            }
            // The adapter's current song is updated only when something is playing and the input
            // held rows.
            if (mp != null) {
                downloadListAdapter.setCurPlayMusic(mp);
            }
        }
        downloadListAdapter.setData(itemDataLst);
        // Checks the new rows against the files on disk, then tells the list whether more pages
        // remain.
        refreshPurchaseSongStatus();
        mListView.setHasMore(hasMore);
    }

    @Override
    public void onClickDelete(Object contentInfo) {
        MusicItemData musicItemData = (MusicItemData) contentInfo;
        showDelConfirmDialog(musicItemData);
    }

    private void showDelConfirmDialog(final MusicItemData musicItemData) {
        if (musicItemData == null) {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        // The song name is wrapped in a font tag and put into the confirm text with String.format;
        // Html.fromHtml(...).toString() below strips the tags, so the dialog shows plain text.
        String title = "<font color=\"#D24C63\">" +
                musicItemData.getMusicContent().getMusicName() + "</font>";
        String detailStr = ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm));
        detailStr = String.format(detailStr, title);

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Deletes the finished task, then finds the adapter's row by music code and clears
                // its task so it shows as not downloaded.
                mDownloadLogic.delFinishedMusicDownloadTask(musicItemData.getDownloadTask());
                if (downloadListAdapter != null) {
                    MusicItemData newMusicItemData = downloadListAdapter.getMusicItemDataById(musicItemData.getMusicContent().getMusicCode());
                    newMusicItemData.setDownloadTask(null);
                    downloadListAdapter.updateSingleMusicItem(newMusicItemData);
                    downloadListAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(this,
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                Html.fromHtml(detailStr).toString(),
                okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    @Override
    public void updateDownloadState(DownloadTask task) {
        // Starts from an empty list, so an absent adapter skips the loop and the write-back.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (downloadListAdapter != null) {
            itemDataLst = downloadListAdapter.getmMusicList();
        }
        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                // Every row with a matching music code is updated, not just the first.
                if (itemDataLst.get(i).getMusicContent().getMusicCode()
                        .equals(task.getMusic().getMusicCode())) {
                    itemDataLst.get(i).setDownloadTask(task);
                    // When the task's last connection error code equals this literal, the row's
                    // valid download count is set to 0.
                    if ("26304045".equals(task
                            .getLastConnErrCode())) {
                        itemDataLst.get(i).setValidDownTimes(0);
                    }
                }
            }
        }
        if (downloadListAdapter != null) {
            downloadListAdapter.setData(itemDataLst);
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // Points the adapter at the song that just started so the playing mark moves to its row.
        downloadListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doPlayAllMusic() {
        if (downloadListAdapter != null) {
            // Builds a play list from the adapter's data that starts at index 0 and is named from
            // the title resource, then marks row 0 as playing.
            List<MusicContent> playList = downloadListAdapter.getData();
            if (playList != null && playList.size() > 0) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                        getResources().getString(getTitleContentTextResId()), playList, 0);
                mPlayerLogic.playMusic(musicPlayList);
                downloadListAdapter.setCurPlayPos(0);
                downloadListAdapter.notifyDataSetChanged();
            } else {
                // An empty list only shows a toast; the play-all tracking call below runs in both
                // cases.
                ToastUtil.showToast("function is disable");
            }
            GATool.getInstance().trackPlayAll("Play All", "My Purchases", "My Purchases", "My Purchases", false, true);
        }
    }

    @Override
    public void refreshPurchaseSongStatus() {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (downloadListAdapter != null) {
            itemDataLst = downloadListAdapter.getmMusicList();
        }
        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                DownloadTask task = itemDataLst.get(i).getDownloadTask();
                // Only completed tasks are checked. The expected file path comes from the row's
                // music content, and when no file exists there the task record is deleted and the
                // row is reset.
                if (task != null && task.getStatus() == DownloadTask.Status.Complete) {
                    String Path = PathMgr.getInstance().genMusicDownloadFileFullPath(
                            itemDataLst.get(i).getMusicContent());
                    if (!FileUtil.isFileExists(Path)) {
                        mDownloadLogic.delFinishedMusicDownloadTask(task);
                        itemDataLst.get(i).setDownloadTask(null);
                        downloadListAdapter
                                .updateSingleMusicItem(itemDataLst.get(i));
                    }
                }
            }
        }
        // The checked list is written back and the view redrawn even when no row changed.
        if (downloadListAdapter != null) {
            downloadListAdapter.setData(itemDataLst);
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_purchase_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_purchase_pagefield_empty_intro;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

}
