/*
 * Shows radio stations in a pageable list, and playback is started from the rows by the adapter.
 * On start and on retry it asks the music logic for the radio list type. The result carries a data
 * fetcher, which is kept and asked for a page; later pages come through the same fetcher when the
 * list view asks for more. Each fetched page replaces the stored list and is pushed to the
 * adapter, and the fetcher's hasMore decides whether further loading stays enabled. Player events
 * only redraw the adapter, so the playing indicator follows playback.
 */
package com.music.base.ui.music.radio;

import android.view.View;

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
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.radio.adapter.RadioAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends MusicBaseActivity {
    private static final String TAG = "RadioActivity";
    private PageableListView mListView;
    private RadioAdapter mRadioAdapter;
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);
    /*
     * store the source data, it can be override after request the list
     */
    private List<ListResultInfo> radioLst = new ArrayList<ListResultInfo>();

    /**
     * Null until the first query answers. It is set in the query callback and then used by the
     * first fetch, by every load-more request and by the page callback.
     */
    private DataFetcher<ListResultInfo> dataFetcher;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_radio_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(
                getString(R.string.gui_home_shortcut_detail_radio));
    }

    @Override
    protected String getGAEventPage() {
        return "Radio Stations";
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView
                .findViewById(R.id.radio_public_list);
        mRadioAdapter = new RadioAdapter(this);
        mListView.setAdapter(mRadioAdapter);
        mListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // Load-more can fire before the first query has answered, when no fetcher exists
                // yet; the request is then logged and dropped.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher
                        .fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });
    }

    @Override
    protected void initData() {
        sendQueryRadioListReq();
    }

    @Override
    protected void onPlayerNewSong() {
        // for update the song state icon
        mRadioAdapter.notifyDataSetChanged();
    }

    private void sendQueryRadioListReq() {
        // The loading view is shown before the query. The callback replaces the stored fetcher, so
        // a retry pages through the fetcher returned by this new query.
        showLoadingView();
        musicLogic.queryMusiclistsByType(new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput op = (CommonOutput) output;
                        // Keeps the output's fetcher so load-more can reuse it, then asks it for
                        // the first page right away.
                        dataFetcher = (DataFetcher<ListResultInfo>) op.dataFetcher;
                        dataFetcher
                                .fetch(new MyHostedDataFetchingCallback(
                                        hoster));
                    }
                }), IMusicLogic.ListType.radio);
    }

    @Override
    protected void onPlayerStateChanged() {
        // for update the song state icon
        mRadioAdapter.notifyDataSetChanged();
    }

    @Override
    protected void retryData() {
        sendQueryRadioListReq();
    }

    private class MyHostedDataFetchingCallback extends
            HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput op, List<E> lst) {
            // Exception views are cleared and the list's load-more state is ended before the
            // outcome is checked, so both happen whether the page succeeded or failed.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();

            if (op.success) {// success
                // A null or empty page shows the empty view even when earlier pages already filled
                // the adapter.
                if (lst == null || lst.isEmpty()) {
                    showEmptyView();
                } else {
                    // The stored list is cleared and refilled from this page alone, so the adapter
                    // shows only the latest successful non-empty page and does not add it to
                    // earlier ones.
                    radioLst.clear();
                    radioLst.addAll((List<ListResultInfo>) lst);
                    Logger.d(TAG,
                            "onFetch, radioLst size is " + radioLst.size());
                    mRadioAdapter.setData(radioLst);
                    // The fetcher's hasMore turns load-more on or off for the next request.
                    mListView.setHasMore(dataFetcher.hasMore());
                }
            } else {// failure
                // On a network error the toast appears only for pages after the first. A failed
                // first page is shown through the error view instead, and only while the adapter
                // has no rows.
                if (op.connErr) {// net error
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(op);
                    }

                    if (mRadioAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    // For other failures the toast rule is the same, but an empty adapter gets the
                    // empty view rather than the error view.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(op);
                    }

                    if (mRadioAdapter.isEmpty()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

}
