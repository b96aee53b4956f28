/*
 * Shows the user's ringback tones in a pageable list. Loading starts from onResume only when a
 * shared flag says the page was opened from the sliding menu or from a purchase. It then clears
 * both flags, asks the ringback logic for the tone list and asks the adapter to query the set
 * tone. The returned data fetcher supplies pages to a hosted callback that feeds the adapter, and
 * retry repeats the same two queries. Whether the page counts as first level follows the purchase
 * flag, and pausing the activity stops the adapter's tone playback.
 */
package com.music.base.ui.music.rbt;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.rbt.IRbtLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.rbt.adapter.RbtListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RbtActivity extends MusicBaseActivity {

    private static final String TAG = "RbtActivity";

    /** set the value to true when caller is from purchase */
    public static final String IS_FROM_PURCHASE = "is_from_purchase";
    /** setting is from sliding */
    public static final String IS_FROM_SLIDINGMENU = "is_from_slidingmenu";

    private PageableListView mToneListView;

    private RbtListAdapter rbtAdapter;

    private IRbtLogic rbtLogic = (IRbtLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.RbtLogic);

    /** true when the page was opened from a purchase */
    private boolean isFromPurchase = false;

    /**
     * Set by the tone-list query callback. Load-more and the page callback both read it, so they
     * rely on a successful query having run first.
     */
    private DataFetcher<ToneInfo> dataFetcher;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rbt_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(
                getResources().getString(R.string.gui_rbt_pagetitle_rbt));
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mToneListView = (PageableListView) subView.findViewById(R.id.list);
        rbtAdapter = new RbtListAdapter(this);
        // The adapter's analytics bean is named after this page's title, because getGAEventPage
        // returns the title text.
        rbtAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mToneListView.setAdapter(rbtAdapter);

        mToneListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // post data request
                dataFetcher.fetch(new MyDataFetcherCallback(hoster));
            }
        });

        mToneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            }

        });

        TipsMgr.getInstance().saveTip(TipsMgr.TipType.rbt_tip, null, false);
    }

    @Override
    protected void initData() {

    }

    private void initToneInfoList() {
        // Outcomes: success with a fetcher fetches the first page; success without one shows the
        // empty view; a network failure shows the error view; any other failure logs the result
        // code and message and shows the empty view.
        rbtLogic.queryMyToneLst(new CommonInput(null, new HostedLogicCallback(
                hoster) {

            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutPut = (CommonOutput) output;
                if (commonOutPut.success) {

                    dataFetcher = (DataFetcher<ToneInfo>) commonOutPut.dataFetcher;
                    if (dataFetcher == null) {
                        showEmptyView();
                        Logger.i(TAG, "datafetcher is null");
                        return;
                    }

                    dataFetcher.fetch(new MyDataFetcherCallback(hoster));
                } else {
                    if (commonOutPut.connErr) {
                        showErrorView();
                    } else {
                        Logger.i(TAG,
                                "otherError: resultCode: "
                                        + commonOutPut.resultCode);
                        Logger.i(TAG,
                                "otherError: messageDisplay: "
                                        + commonOutPut.messageDisplay);
                        showEmptyView();
                    }

                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent,
                    String continueLabel, Object... info) {
                // When the pause is for a user who is not logged in, only the loading view is
                // hidden, and no error or empty view replaces it; other pause reasons change
                // nothing.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    hideLoadingView();
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }

        }));
    }

    @Override
    protected void onResume() {
        String isfromslidingmenu = ShareData.getInstance().getString(
                IS_FROM_SLIDINGMENU);
        String ispurchase = ShareData.getInstance().getString(IS_FROM_PURCHASE);
        // The purchase flag sets isFromPurchase again on every resume, and isFirstLevelActivity
        // reads that value.
        if (ispurchase == String.valueOf(true)) {
            isFromPurchase = true;
        } else {
            isFromPurchase = false;
        }

        // Either flag triggers a reload. Both flags are reset to false first, so a later resume
        // without a newly set flag does not load again.
        if (isfromslidingmenu == String.valueOf(true)
                || ispurchase == String.valueOf(true)) {
            ShareData.getInstance().saveString(IS_FROM_SLIDINGMENU,
                    String.valueOf(false));
            ShareData.getInstance().saveString(IS_FROM_PURCHASE,
                    String.valueOf(false));
            // The loading view is shown before both queries; their callbacks replace it with the
            // list, the empty view or the error view.
            showLoadingView();
            initToneInfoList();
            rbtAdapter.querySettingTone();
        }
        super.onResume();
    }

    @Override
    protected void retryData() {
        showLoadingView();
        initToneInfoList();
        rbtAdapter.querySettingTone();
    }

    /**
     * Hands the page to the adapter, redraws, and lets hasMore enable or stop further load-more
     * calls.
     */
    protected void setData(List<ToneInfo> dataLst, boolean hasMore) {
        rbtAdapter.setData(dataLst);
        rbtAdapter.notifyDataSetChanged();
        mToneListView.setHasMore(hasMore);
    }

    @Override
    protected boolean isFirstLevelActivity() {
        // A page opened from a purchase is not treated as first level; every other opening is.
        return !isFromPurchase;
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_rbt_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_rbt_pagefield_empty_intro;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    private void showSlidebar() {
        String isShowSidebar = ShareData.getInstance().getString(
                "key_need_open_sidebar");
        // Any non-empty value under the shared key opens the side menu once, and the key is then
        // removed so the menu does not open again.
        if (!StringUtil.isNullOrEmpty(isShowSidebar)) {
            onMenuClick();
            ShareData.getInstance().removeString("key_need_open_sidebar");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rbtAdapter != null) {
            // The adapter may not exist yet if the views were never set up, so it is checked
            // before stopping playback.
            rbtAdapter.stopRbtPlay();
        }
    }

    private class MyDataFetcherCallback extends HostedDataFetchingCallback {

        public MyDataFetcherCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> lst) {
            hideAllExceptionView();
            mToneListView.onLoadMoreFinish();

            if (output.success) {

                // The page is copied into a fresh list. The cast assumes the fetcher delivers an
                // ArrayList of ToneInfo when the page is non-null.
                ArrayList<ToneInfo> tonelist = new ArrayList<ToneInfo>();
                if (lst != null) {
                    tonelist.addAll((ArrayList<ToneInfo>) lst);
                }

                // A null or empty page shows the empty view and does not touch the adapter. A
                // non-empty page goes to setData together with the fetcher's hasMore.
                if (lst == null || lst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(tonelist, dataFetcher.hasMore());
                }
                Logger.d(TAG, "tonelist.size： " + tonelist.size());

            } else {
                // On a network error the toast appears only for pages after the first. A
                // first-page failure is shown as the error view, and only while the adapter is
                // empty.
                if (output.connErr) {

                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (rbtAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {

                    // Other failures follow the same toast rule, but an empty adapter gets the
                    // empty view instead of the error view.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (rbtAdapter.isEmpty()) {
                        showEmptyView();
                    }

                }
            }

        }
    }

    @Override
    protected void setActivityBg() {
        // Replaces the default page background with the app's bg drawable on the base view.
        baseView.setBackgroundResource(R.drawable.bg);
    }
}
