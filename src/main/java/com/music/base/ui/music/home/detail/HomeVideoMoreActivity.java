/*
 * Lists video items in a PageableListView, with an exception overlay for error and empty states.
 * initViewAndEventListeners builds the overlay and the list and gives the adapter an analytics
 * bean for the page; reaching the list's end asks the inherited dataFetcher for another page
 * through a ColumnDataFetchingCallback. setAdapterData replaces the adapter's content with each
 * result and updates whether more pages exist.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomeVideoMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoMoreActivity extends HomeBaseMoreActivity
{
    private static final String TAG = "HomeVideoMoreActivity";

    private PageableListView mVideoListView;
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    private HomeVideoMoreAdapter mVideoListAdapter;

    @Override
    protected boolean isAdapterEmpty() {
        // Before the adapter is created this reports not empty.
        return mVideoListAdapter == null ? false : mVideoListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // Copying into a new list turns a null result into an empty list.
        List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            albumLst.addAll(result);
        }
        
        mVideoListAdapter.setData(albumLst);
        
        // Whether more pages exist is read from dataFetcher, not from the hasMore argument.
        mVideoListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // Appending the page title lets log lines from different video pages be told apart.
        return TAG + "[" + getPageTitle() + "]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        getIntentData();
        
        refreshTitleContentText();
        
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        
        mExceptionViewWidget  = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener()
                {
                    @Override
                    public void onErrorViewClick()
                    {
                        // The loading view is shown before the retry, so the user sees progress in
                        // place of the error.
                        HomeVideoMoreActivity.this.showLoadingView();
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick()
                    {
                        clickEmptyButton();
                    }
                },
                GABean.genNormalBtnGA(null, getGAEventPage(), null));
        // The overlay fills its container and starts hidden until an error or empty state is
        // shown.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();
        
        mVideoListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mVideoListAdapter = new HomeVideoMoreAdapter(this);
        // The adapter gets the same page analytics bean as the exception widget.
        mVideoListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mVideoListView.setAdapter(mVideoListAdapter);

        mVideoListView.setListener(new PageableListView.PageableListViewListener()
        {
            @Override
            public void onLoadMore()
            {
                // A load-more before the fetcher is set only logs a warning and requests nothing.
                if (dataFetcher == null)
                {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new ColumnDataFetchingCallback());
            }
        });
    }

    @Override
    protected void doRefreshData() {
        // Ends the list's load-more state on refresh.
        mVideoListView.onLoadMoreFinish();
    }

}
