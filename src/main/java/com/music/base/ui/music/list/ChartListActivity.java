/*
 * Shows a paged list of charts, which are music lists queried with the thirdlist type, using the
 * same fetcher-based paging as the album list. initData shows the loading state and sends the
 * query. The query callback stores the returned DataFetcher and fetches from it, and load-more
 * reuses that fetcher. retryData shows the loading view and goes through onRefresh, which marks
 * the next result as a refresh. Each page is handled in MyHostedDataFetchingCallback.onFetch,
 * which fills the adapter or picks an empty or error state.
 */
package com.music.base.ui.music.list;

import android.graphics.Color;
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
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.ChartListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: 榜单列表的Activity<br> 
 * 
 */
public class ChartListActivity extends MusicBaseActivity {

    private static final String TAG = "ChartListActivity";

    private PageableListView mListView;

    private ChartListAdapter mChartListAdapter;

    /**
     * The field has the interface type, but the value is still cast to MusicLogic, which throws
     * ClassCastException if the registry returns another logic type.
     */
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * 数据包装类.<br>
     */
    private DataFetcher<ListResultInfo> dataFetcher;

    /**
     * Here the flag only decides whether onFetch skips onLoadMoreFinish; no pull-down spinner is
     * stopped.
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
        return ConfigMgr.getInstance().getString(getString(R.string.gui_home_chart_pagetitle_chart));
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        subView.setBackgroundResource(R.drawable.bg);

        mListView = (PageableListView) subView.findViewById(R.id.list);
        mChartListAdapter = new ChartListAdapter(this);
        mListView.setAdapter(mChartListAdapter);
        // A transparent list lets the bg drawable set on the content view show through.
        mListView.setBackgroundColor(Color.TRANSPARENT);

        mListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // Load-more before the first query result has set dataFetcher only logs a warning.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });

        mPullDownRefreshLayout = (LinearLayout) subView.findViewById(R.id.pulldown_view);
    }

    /**
     * 请求查询所用榜单的信息<br>
     */
    private void sendQueryChartListRequest() {

        // 查询所有榜单的信息
        musicLogic.queryMusiclistsByType(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Each query result replaces the stored fetcher. Unlike the album list, the
                // adapter is not cleared before the request, so isEmpty in onFetch can still see
                // the earlier data.
                dataFetcher = (DataFetcher<ListResultInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(ChartListActivity.this.hoster));
            }
        }), IMusicLogic.ListType.thirdlist);
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryChartListRequest();
    }

    private void onRefresh() {
        // The flag is set before the request, so the resulting fetch does not call
        // onLoadMoreFinish.
        isRefresh = true;
        sendQueryChartListRequest();
    }
    
    @Override
    protected void retryData() {

        // The retry path shows the loading state first, which hides the list until onFetch calls
        // hideAllExceptionView.
        showLoadingView();

        onRefresh();
    }

    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            ChartListActivity.this.onRefresh();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }

    }

    /**
     * 分页数据加载的回调
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Every outcome first shows the list; the branches below may hide it again.
            hideAllExceptionView();

            if (isRefresh) {
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }
            if (output.success) {
                List<ListResultInfo> chartLst = new ArrayList<ListResultInfo>();
                // A successful page that is null or empty shows the empty view whatever the
                // adapter already holds, and hasMore is left unchanged. For example, if a later
                // page returns 0 items, the empty view replaces the loaded charts.
                if (result != null && !result.isEmpty()) {
                    chartLst.addAll((Collection<? extends ListResultInfo>) result);
                    Logger.d(TAG, "onFetch, chartLst size is " + chartLst.size());
                    // 设置数据
                    mChartListAdapter.setData(chartLst);
                    // The adapter is notified right after setData so the list redraws with the new
                    // charts.
                    mChartListAdapter.notifyDataSetChanged();
                    mListView.setHasMore(dataFetcher.hasMore());
                } else {
                    showEmptyView();
                }
            } else if (output.connErr) {
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                // Toasts only for pages after the first; a first-page failure is shown as the
                // error view when the adapter is empty.
                if (!dataFetcher.isFirstPage()) {
                    // 显示错误提示信息
                    ToastUtil.showToast(output);
                }
                if (mChartListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);
                if (!dataFetcher.isFirstPage()) {
                    // 显示错误提示信息
                    ToastUtil.showToast(output);
                }
                // A non-connection failure with an empty adapter shows the empty view rather than
                // the error view.
                if (mChartListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }

        }
    }
}
