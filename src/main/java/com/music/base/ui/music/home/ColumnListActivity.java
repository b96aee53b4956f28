/*
 * Shows a paged, pull-to-refresh list of the contents of one column, chosen by the id, title and
 * type passed in the launching intent. At start, on retry and on pull-down refresh, it asks the
 * music logic for a DataFetcher for the column, and the reply fetches one page through it. Load
 * more reuses the stored fetcher. Every fetch ends in MyHostedDataFetchingCallback.onFetch, which
 * uses the shared isRefresh flag to pick which widget to release and then fills the adapter or
 * shows an error or empty view. Player callbacks keep the adapter's current song and rows up to
 * date.
 */
package com.music.base.ui.music.home;

import android.os.Message;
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
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.adapter.ColumnListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * column info list activity
 * 
 * 
 */
public class ColumnListActivity extends MusicBaseActivity {
    // tag of current page
    private static final String TAG = "ColumnListActivity";

    /**
     * Column title from the launching intent. It is shown in the title bar, used as the analytics
     * operation name and forms the first part of playListName.
     */
    private String mTitle;

    private PageableListView mColumnListView;

    private ColumnListAdapter mColumnListAdapter;

    // column id
    private String mColumnID;

    // column type
    private int mColumnType;

    // business logic client
    private MusicLogic musicLogic = (MusicLogic) (LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic));

    // player logic
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) (LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic));

    // column info data fetcher
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    /**
     * Built as title, underscore, column id: title "Top" and id "42" give "Top_42". It is handed
     * to the adapter on every successful fetch.
     */
    private String playListName;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    // whether the current fetch comes from pull-down refresh or from load more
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
        // Re-reads the current song each time the screen returns, so the adapter matches playback
        // that changed while away; the adapter must already have been created in
        // initViewAndEventListeners.
        mColumnListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mColumnListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // deal business data
        mColumnType = getIntent().getIntExtra(Constant.COLUMN_KEY_TYPE, 1);
        // Id and title are null when the intent omits them, and a null title makes playListName
        // begin with the text null; the type above falls back to 1.
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
        playListName = mTitle + "_" + mColumnID;

        refreshTitleContentText();
        mColumnListView = (PageableListView) subView.findViewById(R.id.column_detail_listview);

        // The adapter must exist before onResume or any player callback runs, since those use it
        // without a null check.
        mColumnListAdapter = new ColumnListAdapter(ColumnListActivity.this,mColumnType, hoster);
        mColumnListAdapter.setGABean(GABean.genNormalBtnGA(null,mTitle,null));
        mColumnListAdapter.setHandler(mHandler);
        mColumnListView.setAdapter(mColumnListAdapter);

        mColumnListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // dataFetcher is set only after the column query has answered, so a load more
                // before that is logged and dropped.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }

                // Reuses the current fetcher, so each call asks it for its next page; isRefresh is
                // false here, so onFetch ends the load-more footer.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(ColumnListActivity.this.hoster));
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");

        switch (msg.what) {
            // A message with this code re-sends the column query; every other message is ignored.
            case 1610612737:
                sendQueryColumnContetnInfoRequest();
                break;

            default:
                break;
        }
    }

    /**
     * query content info of the current coumn
     */
    private void sendQueryColumnContetnInfoRequest() {
        // Start, retry and pull-down refresh all come through here: each call asks for a new
        // fetcher for mColumnID and, in the reply, fetches one page through it at once.
        musicLogic.queryColumnContentInfo(
                new CommonInput(null, new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Replaces any previous fetcher, so after a refresh the load-more pages
                        // come from the new one.
                        dataFetcher = (DataFetcher) commonOutput.dataFetcher;

                        dataFetcher.fetch(new MyHostedDataFetchingCallback(ColumnListActivity.this.hoster));
                    }
                }).setGaOperationName(mTitle), mColumnID);
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryColumnContetnInfoRequest();
    }

    @Override
    protected void retryData() {
        showLoadingView();
        sendQueryColumnContetnInfoRequest();
    }

    /**
     * fetch data callback
     * 
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are hidden first and shown again below only when the adapter still
            // has nothing to display.
            hideAllExceptionView();

            // A pull-down refresh gets its success notice and the flag is cleared; the first load
            // and load more both end the list footer.
            if (isRefresh) {

                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {


                mColumnListView.onLoadMoreFinish();
            }


            if (output.success) {
                // A null result becomes an empty list, so setData always gets a list and the size
                // log is safe to compute.
                List<ContentSimpleInfo> columnLst = new ArrayList<ContentSimpleInfo>();
                if (result != null) {
                    columnLst.addAll((List<ContentSimpleInfo>) result);
                }

                Logger.d(TAG, "onFetch, columnLst size is " + columnLst.size());

                mColumnListAdapter.setPlayListName(playListName);
                mColumnListAdapter.setData(columnLst);

                // The fetcher's hasMore answer decides whether the list keeps offering load more.
                mColumnListView.setHasMore(dataFetcher.hasMore());

            } else if (output.connErr) {
                // No toast for the first page; there the error view below reports the failure when
                // nothing is shown.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                // Items loaded earlier stay on screen after a connection error; the error view
                // appears only when the adapter is empty.
                if (mColumnListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                // Any other failure shows the empty view, again only when the adapter has nothing.
                if (mColumnListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    @Override
    protected void onPlayerNewSong() {
        mColumnListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mColumnListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerStateChanged() {
        // Only redraws the rows; unlike onPlayerNewSong it does not re-read the current song.
        mColumnListAdapter.notifyDataSetChanged();
    }

    /**
     * interface about the key value should be used
     * 
     */
    public interface Constant {
        /**
         * Keys of the intent extras read in initViewAndEventListeners; the code starting this
         * activity sets the id and title, and the type is optional.
         */
        String COLUMN_KEY_ID = "column_key_id";

        String COLUMN_KEY_TITLE = "column_key_title";

        String COLUMN_KEY_TYPE = "column_key_type";
    }

    /**
     * Only onRefresh acts; the other pull callbacks do nothing.
     */
    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            // Set before the request so that the resulting onFetch calls notifyRefreshSuccess
            // instead of onLoadMoreFinish.
            isRefresh = true;
            sendQueryColumnContetnInfoRequest();
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {

        }
    }




}
