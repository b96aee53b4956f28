/*
 * Shows a pageable list of music videos. initData shows the loading view and sends
 * sendQueryVideoListReq. That result supplies a DataFetcher, which fetches the first page at once,
 * and the list's load-more hook asks the same fetcher for later pages.
 * MyHostedDataFetchingCallback fills VideoListAdapter and uses isRefresh to tell a retry from a
 * load-more, so only a load-more tells the list to finish. retryData sets isRefresh and restarts
 * the query, and MyPullActionListener sends a pull-to-refresh to retryData.
 */
package com.music.base.ui.music.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.VideoListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends MusicBaseActivity {
    private static final String TAG = "VideoDetailActivity";

    /**
     * Stays null until the first video query returns; onLoadMore checks for this before fetching.
     */
    private DataFetcher<MusicContent> dataFetcher;

    private PageableListView mListView;

    private VideoListAdapter mAdapter;

    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    /**
     * True from retryData until the next fetch result arrives. It tells the callback to reset this
     * flag instead of ending a load-more.
     */
    private boolean isRefresh = false;
    private LinearLayout mPullDownRefreshLayout;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_listdetail_scroll_part_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(
                getString(R.string.gui_home_playlist_pagetitle_mv));
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name is the same localized title shown on the screen.
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView.findViewById(R.id.list);
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Ignores load-more requests made before the first query result has set the
                // fetcher.
                if (null == dataFetcher) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });
        mPullDownRefreshLayout = (LinearLayout) subView.findViewById(R.id.pulldown_view);
        mAdapter = new VideoListAdapter(this);
        // Builds the adapter's analytics bean from this page's name.
        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(mAdapter);
    }

    /**
     * sendQueryVideoListReq
     */
    private void sendQueryVideoListReq() {
        // The video query takes no list id; the callback stores the fetcher and fetches its first
        // page.
        mMusicLogic.queryMusicvideos(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }));
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryVideoListReq();
    }

    @Override
    protected void retryData() {
        isRefresh = true;
        sendQueryVideoListReq();
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>) result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty successful page shows the empty view and leaves the adapter unchanged.
                // A page with videos updates the adapter and sets whether load-more stays
                // available.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    mAdapter.setData(musicContentLst);
                    mAdapter.notifyDataSetChanged();
                    mListView.setHasMore(dataFetcher.hasMore());
                }
                // A retry clears the flag instead of calling onLoadMoreFinish, because no
                // load-more was in progress.
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }
            } else if (output.connErr) {
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }
                // Failures on the first page show no toast and rely on the error or empty view
                // instead.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            // A pull-to-refresh is handled the same way as a retry, re-sending the video query
            // with isRefresh set.
            retryData();
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

    }
}
