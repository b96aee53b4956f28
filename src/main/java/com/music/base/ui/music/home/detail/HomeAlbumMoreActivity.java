/*
 * Shows the "more" list of one home column as a paged album list. The shared base class loads the
 * column and owns the data fetcher, and this class supplies the list view, the adapter and an
 * exception widget. Each fetched page is copied into the adapter. The list's load-more event asks
 * the fetcher for the next page, and every fetch result first ends the list's load-more state
 * through doRefreshData.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.HomeAlbumMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAlbumMoreActivity extends HomeBaseMoreActivity {

    private static final String TAG = "HomeAlbumMoreActivity";

    private PageableListView mAlbumListView;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    private HomeAlbumMoreAdapter mAlbumListAdapter;


    @Override
    protected boolean isAdapterEmpty() {
        // This reports not empty while the adapter does not exist yet. The base callback shows its
        // error or empty view only when this is true.
        return mAlbumListAdapter == null ? false : mAlbumListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // A null page becomes an empty list. The adapter is handed a new ArrayList rather than the
        // fetcher's own list.
        final List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
        if (result != null) {
            albumLst.addAll(result);
        }
        mAlbumListAdapter.setData(albumLst);
        // The fetcher's hasMore decides whether the list keeps offering to load another page.
        mAlbumListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // For a column titled "New", this gives "HomeAlbumMoreActivity[New]".
        return TAG + "[" + getPageTitle() + "]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View lView) {
        // The title comes from the intent extras, so they must be read before the title text is
        // refreshed.
        getIntentData();
        refreshTitleContentText();

        mExceptionView = (RelativeLayout) lView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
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
        // The widget fills the exception container but starts hidden. The base callback reveals
        // its error or empty state only when the list is empty.
        mExceptionViewWidget.hideAllExceptionView();

        mAlbumListView = (PageableListView) lView.findViewById(R.id.content_detail_listview);
        mAlbumListAdapter = new HomeAlbumMoreAdapter(this);
        mAlbumListView.setAdapter(mAlbumListAdapter);
        // The fetcher is null until the base query returns, so a load-more request before then is
        // only logged.
        mAlbumListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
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
        // The base callback calls this first on every fetch result, whether it succeeded or
        // failed, so the list leaves its loading state either way.
        mAlbumListView.onLoadMoreFinish();
    }
}
