/*
 * Loads the platform's playlists page by page into a pageable list, two per row, with a header
 * that holds the user's own and favourite lists. retryData clears the rows and asks the music
 * logic for a data fetcher. Its callback stores the fetcher and fetches the first page, and later
 * pages come from the list's load-more call using the same fetcher. Each page is appended to
 * mPlaylists, and the whole list goes back to the adapter. Deleting from the header goes through a
 * popup whose click lands in onClickDelete.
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
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.home.widget.HomeFaveriteWidget;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;
import com.music.base.ui.mymusic.main.adapter.MyMusicListData;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlists entry of the home page: the user's own, favourite album and favourite song lists
 * (HomeFaveriteWidget, as the list header) above the platform's music lists, two per row.
 */
public class PlaylistListActivity extends MusicBaseActivity implements MusicMoreMgr.IPopupMenuItemClickListener {

    private static final String TAG = "PlaylistListActivity";

    /**
     * Music logic taken from the logic centre when the activity is constructed.
     */
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private PageableListView mListView;

    private PlaylistListAdapter mAdapter;

    /** Every page loaded so far: the adapter's setData replaces its rows with the whole list. */
    private List<PlayListData> mPlaylists = new ArrayList<PlayListData>();

    private HomeFaveriteWidget mFavoriteWidget;

    /** The row that a long press asked to delete, confirmed through the delete popup. */
    private MyMusicListData mDeleteData;

    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Null until the first query answers. Every retryData sets it again, and load more reuses it.
     */
    private DataFetcher<ListResultInfo> dataFetcher;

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
        return ConfigMgr.getInstance().getString(getString(R.string.gui_category_pagetab_playlist_tab));
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        subView.findViewById(R.id.title_layout).setVisibility(View.GONE);

        RelativeLayout exceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Tapping the error view reloads from scratch through retryData. The empty view's button
        // calls clickEmptyButton.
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
        exceptionView.addView(exceptionWidgetView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // All exception views start hidden, and initData then shows the loading view.
        mExceptionViewWidget.hideAllExceptionView();

        mListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mFavoriteWidget = new HomeFaveriteWidget(this);
        // The header is added before setAdapter, which older platform ListViews require.
        mListView.addHeaderView(mFavoriteWidget.getView());
        mAdapter = new PlaylistListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Load more can be asked for before the first query has returned a fetcher; in
                // that case it only logs.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        retryData();
    }

    @Override
    protected void retryData() {
        // Clearing before the new query keeps a retry from appending to old pages, and the adapter
        // is handed the empty list at once.
        mPlaylists.clear();
        mAdapter.setData(mPlaylists);
        musicLogic.queryMusiclistsByType(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... info) {
                dataFetcher = (DataFetcher<ListResultInfo>) ((CommonOutput) output).dataFetcher;
                // Fetches the first page right away; each later page waits for onLoadMore.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(PlaylistListActivity.this.hoster));
            }
        }), IMusicLogic.ListType.musiclist);
    }

    /**
     * Long press on a row of the favourite widget: the delete popup, then the widget's own
     * confirmation and delete.
     */
    public void showSelflistDeleteItem(MyMusicListData data) {
        // The row is remembered because the popup's callback, onClickDelete, does not receive it.
        // A second long press before confirming replaces it.
        mDeleteData = data;
        MusicMoreMgr.getInstance().showSelflistDelete(this, this);
    }

    @Override
    public void onClickDelete(Object object) {
        // Passes the remembered row, which is null if no long press came first.
        mFavoriteWidget.showDeleteConfirmDialog(mDeleteData);
    }

    /**
     * Each of these four methods sets the list's visibility together with the widget, so the list
     * and the exception views are not shown at the same time.
     */
    @Override
    protected void hideAllExceptionView() {
        mListView.setVisibility(View.VISIBLE);
        mExceptionViewWidget.hideAllExceptionView();
    }

    @Override
    protected void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mExceptionViewWidget.showEmptyView();
    }

    @Override
    protected void showErrorView() {
        mListView.setVisibility(View.GONE);
        mExceptionViewWidget.showErrorView();
    }

    @Override
    protected void showLoadingView() {
        mListView.setVisibility(View.GONE);
        mExceptionViewWidget.showLoadingView();
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // This runs on success and failure alike, so the loading view gives way to the list
            // and load-more ends in both cases.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (output.success) {
                // A successful page may come back null. It then adds nothing, but the adapter and
                // hasMore are still refreshed.
                if (result != null) {
                    for (E item : result) {
                        PlayListData data = new PlayListData();
                        // Each item is cast to ListResultInfo, the type the fetcher was declared
                        // with.
                        data.setListResultInfo((ListResultInfo) item);
                        mPlaylists.add(data);
                    }
                }
                mAdapter.setData(mPlaylists);
                // The fetcher's hasMore decides whether the list keeps offering load more.
                mListView.setHasMore(dataFetcher.hasMore());
            } else {
                // The list stays shown with the favourite widget in its header; the error is a toast.
                Logger.d(TAG, "onFetch failed, resultCode : " + output.resultCode);
                // The whole failed output is handed to ToastUtil to produce the message.
                ToastUtil.showToast(output);
            }
        }
    }
}
