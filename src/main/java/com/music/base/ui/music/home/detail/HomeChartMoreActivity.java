/*
 * Lists a home column's chart entries in a paged list. It relies on the base class for the column
 * query, the shared fetcher and the result callback. Here the view setup wires an exception widget
 * for errors and empty results, a chart adapter, and a load-more listener that fetches the next
 * page. Each page is copied into the adapter, and each fetch result first ends the list's
 * load-more state.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomeChartMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeChartMoreActivity extends HomeBaseMoreActivity {

    private static final String TAG = "HomeChartMoreActivity";

    private PageableListView mChartListView;
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    private HomeChartMoreAdapter mChartListAdapter;

    @Override
    protected boolean isAdapterEmpty() {
        // The result is false until the adapter exists, so no error or empty view is shown before
        // setup.
        return mChartListAdapter == null ? false : mChartListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // A null page is treated as empty, and the adapter gets its own new ArrayList.
        final List<ContentSimpleInfo> chartLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            chartLst.addAll(result);
        }
        mChartListAdapter.setData(chartLst);
        // The list's "more" state follows the fetcher's hasMore at the time each page arrives.
        mChartListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // The title is added to the tag, for example "HomeChartMoreActivity[Weekly]".
        return TAG + "[" + getPageTitle() + "]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View lView) {
        // The title refresh depends on the title that getIntentData stores, so it comes second.
        getIntentData();
        refreshTitleContentText();
        mExceptionView = (RelativeLayout) lView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
                        // Tapping the error view shows loading and fetches again, and the result
                        // comes back through the same callback.
                        showLoadingView();
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget is hidden here and is shown only by the base callback, and only when the
        // adapter is empty.
        mExceptionViewWidget.hideAllExceptionView();
        mChartListView = (PageableListView) lView.findViewById(R.id.content_detail_listview);
        mChartListAdapter = new HomeChartMoreAdapter(this);
        mChartListView.setAdapter(mChartListAdapter);
        mChartListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // The fetcher only exists after the column query has answered, so an earlier
                // load-more is just logged.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new ColumnDataFetchingCallback());
                }
            }
        });
    }

    @Override
    protected void doRefreshData() {
        // The base callback runs this before handling any result, so the list stops its loading
        // footer on success and on failure.
        mChartListView.onLoadMoreFinish();
    }
}
