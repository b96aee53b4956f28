/*
 * Lists playlists on a home "more" page on top of HomeBaseMoreActivity, which provides the intent
 * data, title, dataFetcher and ColumnDataFetchingCallback. Each fetched page goes through
 * setAdapterData into HomePlaylistMoreAdapter without filtering, and the list view's more flag is
 * taken from the fetcher. Loading further pages runs from the list's onLoadMore through
 * dataFetcher.fetch, and doRefreshData ends the list's load-more state.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomePlaylistMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>Description: 首页更多页面 之 歌单更多界面</P>
 */
public class HomePlaylistMoreActivity extends HomeBaseMoreActivity {

    private static final String TAG = "HomePlaylistMoreActivity";

    private RelativeLayout mExceptionView;

    private PageableListView mPlaylistListView;
    
    private HomePlaylistMoreAdapter mPlaylistListAdapter;

    private ExceptionViewWidget mExceptionViewWidget;

    @Override
    protected boolean isAdapterEmpty() {
        // Reports non-empty while the adapter is not yet built.
        return mPlaylistListAdapter == null ? false : mPlaylistListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // The results are copied into a new list, so a null result gives the adapter an empty list
        // instead of null.
        List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            albumLst.addAll(result);
        }
        mPlaylistListAdapter.setData(albumLst);
        // The more-pages flag comes from dataFetcher.hasMore(), not from the hasMore parameter.
        mPlaylistListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        return TAG + "["+ getPageTitle() +"]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Intent data must be read before the title is refreshed from it.
        getIntentData();
        refreshTitleContentText();
        
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(
                HomePlaylistMoreActivity.this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                        // Tapping the error view shows loading again and asks the base class to
                        // retry the fetch.
                        showLoadingView();
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();

        mPlaylistListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mPlaylistListAdapter = new HomePlaylistMoreAdapter(HomePlaylistMoreActivity.this);
        mPlaylistListView.setAdapter(mPlaylistListAdapter);
        mPlaylistListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // With no fetcher the request is only logged and no page is fetched.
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
        // Ends the list's load-more state so it can ask for the next page again.
        mPlaylistListView.onLoadMoreFinish();
    }
}
