/*
 * Presents a home column's artist entries as a paged list. It reuses the column loading, the
 * fetcher and the result handling of the base class. This class creates the list view, the artist
 * adapter and the error/empty widget. Pages arrive through the base callback, which calls
 * doRefreshData and then setAdapterData. Scrolling to the end triggers another fetch through the
 * same callback type.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomeArtistMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeArtistMoreActivity extends HomeBaseMoreActivity {

    private static final String TAG = "HomeArtistMoreActivity";

    private PageableListView mArtistListView;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    private HomeArtistMoreAdapter mArtistListAdapter;


    @Override
    protected boolean isAdapterEmpty() {
        // While the adapter is still null this returns false. That keeps the base callback from
        // switching to the error or empty view before the views exist.
        return mArtistListAdapter == null ? false : mArtistListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // A null result is replaced with an empty list, and the adapter always receives a fresh
        // ArrayList.
        final List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            albumLst.addAll(result);
        }
        mArtistListAdapter.setData(albumLst);
        // Whether another page is offered is taken from the fetcher itself.
        mArtistListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // The title is appended so log lines can tell columns apart, for example
        // "HomeArtistMoreActivity[Top]".
        return TAG + "[" + getPageTitle() + "]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View lView) {
        // The extras have to be read first, because the refreshed title text is the title stored
        // from the intent.
        getIntentData();
        refreshTitleContentText();

        mExceptionView = (RelativeLayout) lView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
                        // A retry shows the loading view first, and the result then arrives
                        // through the usual fetch callback.
                        showLoadingView();
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget is added at full size and then hidden. It only appears when a fetch fails or
        // has nothing to show while the list is still empty.
        mExceptionViewWidget.hideAllExceptionView();

        mArtistListView = (PageableListView) lView.findViewById(R.id.content_detail_listview);
        mArtistListAdapter = new HomeArtistMoreAdapter(this);
        mArtistListView.setAdapter(mArtistListAdapter);
        mArtistListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // The base class assigns dataFetcher only when the column query answers. Until
                // then a load-more request is logged and ignored.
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
        // This is called at the start of every fetch result, so load-more ends even when the fetch
        // fails.
        mArtistListView.onLoadMoreFinish();
    }
}
