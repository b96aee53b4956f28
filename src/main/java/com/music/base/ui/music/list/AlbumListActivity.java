/*
 * Shows a paged list of albums ordered by publish date, with a loading, error and empty state and
 * pull-down refresh. initViewAndEventListeners builds the exception widget, the pageable list and
 * the pull-down layout, and initData shows the loading state and sends the first query. The query
 * result does not carry albums itself: it hands over a DataFetcher, which this class keeps and
 * uses for the first page, for load-more and for refresh. Each page arrives in
 * MyHostedDataFetchingCallback.onFetch, which updates the list or an exception state. The shared
 * isRefresh flag tells onFetch whether to stop the pull-down spinner or the load-more footer.
 */
package com.music.base.ui.music.list;

import android.view.View;
import android.widget.RelativeLayout;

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
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.AlbumListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: Album列表的Activity<br> 
 * 
 */
public class AlbumListActivity extends MusicBaseActivity {

    private static final String TAG = "AlbumListActivity";

    private PageableListView mAlbumListView;

    private AlbumListAdapter mAlbumListAdapter;

    /**
     * Looked up once when the activity is constructed; the cast to MusicLogic throws
     * ClassCastException if the registry returns another logic type.
     */
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    protected ExceptionViewWidget mExceptionViewWidget;

    protected RelativeLayout mExceptionView;

    /**
     * 数据包装类.<br>
     */
    private DataFetcher<AlbumInfo> dataFetcher;

    /**
     * Set only by a pull-down refresh and cleared by the next onFetch, so exactly one fetch result
     * after a pull ends the pull-down spinner.
     */
    private boolean isRefresh = false;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_album_list_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_home_playlist_pagetitle_album));
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        subView.findViewById(R.id.title_layout).setVisibility(View.GONE);

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Tapping the error view shows the loading state and re-queries from scratch; the empty
        // button is passed on to clickEmptyButton.
        View exceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            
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
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // All exception states start hidden; initData then switches the loading state on.
        mExceptionViewWidget.hideAllExceptionView();

        mAlbumListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mAlbumListAdapter = new AlbumListAdapter(this);
        mAlbumListView.setAdapter(mAlbumListAdapter);

        mAlbumListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // Load-more can fire before the first query result has stored a fetcher; in that
                // case only a warning is logged and nothing is fetched.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                }else {
                    // Each fetch gets a new callback bound to the activity's hoster, so results
                    // come back through onFetch like the first page does.
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });
        
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    @Override
    protected void initData() {
        // The loading state hides the list until the first page arrives and onFetch calls
        // hideAllExceptionView.
        showLoadingView();
        sendQueryAlbumListRequest(IMusicLogic.OrderType.publishDate);
    }

    /**
     *  请求查询所有专辑的信息<br> 
     */
    private void sendQueryAlbumListRequest(IMusicLogic.OrderType orderType) {

        // 查询所有专辑的信息
        mAlbumListAdapter.clearData();
        // The adapter is cleared just before this call, so the isEmpty checks in onFetch only see
        // albums from the new query; onResult replaces the stored fetcher and starts fetching from
        // it.
        musicLogic.queryAlbumsByOrder(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(AlbumListActivity.this.hoster));
            }
        }), orderType);
    }
    
    @Override
    protected void retryData() {
        // Every retry, including a pull-down refresh, restarts with publishDate ordering and a
        // cleared adapter; the caller decides whether to show the loading view first.
        sendQueryAlbumListRequest(IMusicLogic.OrderType.publishDate);
    }

    @Override
    protected void hideAllExceptionView() {
        // This is the only state method that shows the list; every other show or hide method below
        // sets it to GONE, and the null checks cover calls made before the widget is created.
        mAlbumListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mAlbumListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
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
            // The flag must be set before retryData, so that the fetch it starts ends the
            // pull-down spinner instead of the load-more footer.
            isRefresh = true;
            retryData();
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
            // Every outcome first shows the list again; the error branches below may then hide it
            // once more with the error or empty view.
            hideAllExceptionView();
            if (isRefresh) {
                // 停止下拉刷新
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            }else {
                mAlbumListView.onLoadMoreFinish();
            }
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (result != null) {
                    // The unchecked cast assumes every element is an AlbumInfo; a null result
                    // still reaches setData, as an empty list.
                    albumLst.addAll((Collection<? extends AlbumInfo>) result);
                }
                Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                // 设置数据
                mAlbumListAdapter.setData(albumLst);
                // The fetcher's hasMore decides whether the list keeps offering load-more after
                // this page.
                mAlbumListView.setHasMore(dataFetcher.hasMore());

            } else if (output.connErr) {
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                // A failure on a later page shows a toast and leaves the loaded albums in place. A
                // failure on the first page shows no toast and relies on the error view, because
                // the adapter was cleared. For example, a connection error on page 2 with 20
                // albums shown gives only a toast.
                if (!dataFetcher.isFirstPage()) {
                    // 显示错误提示信息
                    ToastUtil.showToast(output);
                }
                if (mAlbumListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);
                if (!dataFetcher.isFirstPage()) {
                    // 显示错误提示信息
                    ToastUtil.showToast(output);
                }
                // A non-connection failure with nothing loaded shows the empty view, not the error
                // view, so the widget's retry-on-click path is not offered here.
                if (mAlbumListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }

        }
    }
}
