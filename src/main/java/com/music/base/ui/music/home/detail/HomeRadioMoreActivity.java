/*
 * Lists radio items in a PageableListView, with an exception overlay for error and empty states.
 * initViewAndEventListeners builds the overlay and the list; reaching the list's end asks the
 * inherited dataFetcher for another page through a ColumnDataFetchingCallback. setAdapterData
 * replaces the adapter's content with each result and updates whether more pages exist, and player
 * state changes redraw the rows.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomeRadioMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRadioMoreActivity extends HomeBaseMoreActivity{

    private static final String TAG = "HomeRadioMoreActivity";

    private PageableListView mRadioListView;
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    
    private HomeRadioMoreAdapter mRadioListAdapter;

    @Override
    protected boolean isAdapterEmpty() {
        // Before the adapter is created this reports not empty.
        return mRadioListAdapter == null ? false : mRadioListAdapter.isEmpty();
    }
    
    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // Copying into a new list turns a null result into an empty list.
        List<ContentSimpleInfo> radioLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            radioLst.addAll(result);
        }
        
        mRadioListAdapter.setData(radioLst);
        
        // Whether more pages exist is read from dataFetcher, not from the hasMore argument.
        mRadioListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // Appending the page title lets log lines from different radio pages be told apart.
        return TAG + "[" + getPageTitle() + "]";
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
                        HomeRadioMoreActivity.this.showLoadingView();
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
        
       mRadioListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mRadioListAdapter = new HomeRadioMoreAdapter(this);
        mRadioListView.setAdapter(mRadioListAdapter);

        mRadioListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // A load-more before the fetcher is set only logs a warning and requests nothing.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new ColumnDataFetchingCallback()); 
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        // Opts in to player monitoring so onPlayerStateChanged can redraw rows to match the
        // current playback.
        return true;
    }

    @Override
    protected void onPlayerStateChanged() {
        mRadioListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doRefreshData() {
        // Ends the list's load-more state on refresh.
        mRadioListView.onLoadMoreFinish();
    }

}
