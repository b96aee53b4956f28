/*
 * Shows the paged contents of one column and lets the user pull down to refresh and load more
 * pages. The column id, type and title come from the launching Intent. initData, retryData and a
 * pull refresh all send a column query. Its result supplies a DataFetcher that is stored in a
 * field and fetched at once, and each load-more call fetches from that same fetcher. Every fetch
 * ends in onFetch, which passes the rows to the adapter, updates whether more pages exist, ends a
 * pending refresh and shows an error or empty view when nothing has loaded. Player callbacks
 * refresh the adapter so it can mark the song currently playing.
 */
package com.music.base.ui.music.home;

import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.adapter.ColumnBlockAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * cloud music column detail activity 
 *
 * 
 */
public class ColumnBlockActivity extends MusicBaseActivity {

    private static final String TAG = "ColumnBlockActivity";

    /**
     * Both logic objects are looked up once, when the activity object is created.
     */
    private MusicLogic musicLogic = (MusicLogic)LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private IPlayerLogic mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private PullDownRefreshLayout mPullDownRefreshLayout;

    private PageableListView mColumnListView;

    private ColumnBlockAdapter columnBlockAdapter;

    /**
     * Stays null until the first query answers, and is replaced on every new query. Paging
     * therefore restarts from the fetcher of the latest query.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    private int mColumnType;

    private String mColumnID;

    private String mTitle;

    private String playListName;

    public interface Constant {
        public static final String COLUMN_KEY_ID = "column_key_id";

        public static final String COLUMN_KEY_TYPE = "column_key_type";

        public static final String COLUMN_KEY_TITLE = "column_key_title";

    }

    /**
     * Set by a pull refresh and cleared in onFetch, so that only the fetch that follows a pull
     * reports a refresh success or failure.
     */
    private boolean isRefresh = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_column_list_layout;
    }

    @Override
    protected void refreshTitleContentText() {
        titleWidget.setTitleText(mTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs columnBlockAdapter to exist already, so initViewAndEventListeners must run before
        // the first onResume.
        columnBlockAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        columnBlockAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
         // The type defaults to 1 when the extra is missing. The id and title may be null.
         mColumnType = getIntent().getIntExtra(Constant.COLUMN_KEY_TYPE, 1);
         mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
         mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);

        // For example, title "Top" and id "42" give "Top_42". A missing title gives "null_42"
        // through Java string concatenation.
        playListName = mTitle + "_" + mColumnID;

        refreshTitleContentText();

        //init listView
        mColumnListView = (PageableListView)subView.findViewById(R.id.column_detail_listview);
        columnBlockAdapter = new ColumnBlockAdapter(this, mColumnType,hoster);
        mColumnListView.setAdapter(columnBlockAdapter);
        mColumnListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // A load-more request that arrives before the first query has answered is logged
                // and dropped.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });

        //init pulldown view

        mPullDownRefreshLayout = (PullDownRefreshLayout)subView.findViewById(R.id.pulldown_view);

        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    /**
     * Queries the column by mColumnID and tags the request with the title. The callback keeps the
     * returned fetcher and fetches the first page at once, so a single call does both the query
     * and the first fetch.
     */
    private void sendQueryColumnContetnInfoRequest() {
        musicLogic.queryColumnContentInfo(new CommonInput(null,
                new SimpleHostedLogicCallback(){
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // The cast assumes this query's output always carries a fetcher of
                        // ContentSimpleInfo.
                        dataFetcher =  (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mTitle), mColumnID);
    }

    @Override
    protected void initData() {
        // The loading view stays up until onFetch calls hideAllExceptionView.
        showLoadingView();
        sendQueryColumnContetnInfoRequest();
    }

    @Override
    protected void retryData() {
        showLoadingView();
        sendQueryColumnContetnInfoRequest();
    }

    @Override
    protected void onPlayerNewSong() {
        columnBlockAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        columnBlockAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerStateChanged() {
        // A change in player state only repaints the list. The current song changes only through
        // onPlayerNewSong and onResume.
        columnBlockAdapter.notifyDataSetChanged();
    }

    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
            // The flag is set before the request is sent, so the onFetch that answers it ends the
            // refresh animation.
            isRefresh = true;
            sendQueryColumnContetnInfoRequest();
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {

        }
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster){
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

           // The loading and exception views are hidden for every result, even a failure. The
           // failure branches show the error or empty view again only when the list is still
           // empty.
           hideAllExceptionView();

            // Runs on every result, success or not, so a load-more request never stays pending.
            mColumnListView.onLoadMoreFinish();

            if (output.success) {

                if (isRefresh) {
                    mPullDownRefreshLayout.notifyRefreshSuccess();
                    isRefresh = false;
                }

                // Copies the result into a typed list. A null result becomes an empty list.
                List<ContentSimpleInfo> columnLst = new ArrayList<>();
                if (result != null) {
                    columnLst.addAll((Collection<? extends ContentSimpleInfo>)result);
                }

                Logger.d(TAG, "onFetch, columnLst size is " + columnLst.size());

                columnBlockAdapter.setPlayListName(playListName);
                columnBlockAdapter.setData(columnLst);
                // The fetcher's own page state decides whether the list still offers load-more.
                mColumnListView.setHasMore(dataFetcher.hasMore());

            } else if (output.connErr) {

                // Connection failure: the error view, which the user can retry from through
                // retryData, is shown only when nothing has loaded yet.
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);

                if (isRefresh) {
                    mPullDownRefreshLayout.notifyRefreshFailed();
                    isRefresh = false;
                }

                // A toast appears only for later pages. A failed first page is reported through
                // the error view instead.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (columnBlockAdapter.isEmpty()) {
                    showErrorView();
                }

            } else {

                // Server failure: handled like a connection failure, except that an empty list
                // shows the empty view instead of the error view.
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);

                if (isRefresh) {
                    mPullDownRefreshLayout.notifyRefreshFailed();
                    isRefresh = false;
                }

                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (columnBlockAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }
}
