/*
 * Shows a paged list of singers filtered by a chosen initial character, picked from a popup grid
 * opened by an English or a Thai section button. initData shows the loading view, queries the
 * start key, and builds the title bar and the popup once. Each query goes through
 * sendQuerySingerListRequest, which replaces the shared dataFetcher and fetches the first page.
 * Later pages come from the list's load-more hook on that same fetcher.
 * MyHostedDataFetchingCallback turns each page into list rows, empty views, error views or toasts,
 * and ignores pages from replaced fetchers. The mQuerySeq counter and the isRefresh flag are
 * shared between the request and the callback.
 */
package com.music.base.ui.music.list;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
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
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.RetrievalListAdapter;
import com.music.base.ui.music.list.adapter.SingerListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SingerListActivity extends MusicBaseActivity {
    private static final String TAG = "SingerListActivity";

    private RelativeLayout mPullDownRefreshLayout;

    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Fetcher for the current query; it is null from sending a query until its result arrives, so
     * a load-more in that window only logs a warning.
     */
    private DataFetcher<ArtistInfo> dataFetcher;

    private PopupWindow mPopWin;

    private View mPopView;

    private TextView engSection;

    private TextView thaiSection;

    private GridView retrievalListView;

    private int thaiPosition = 0;

    private int engPosition = 0;

    private RetrievalListAdapter adapter;

    /**
     * Entries shown in the popup grid; switchLng refills it in place and the item click handler
     * reads it by position, so it must match what the adapter holds.
     */
    private List<String> retrievalList;

    private ScrollAlwaysTextView title;

    private PageableListView mListView;

    private SingerListAdapter mSingerListAdapter;

    private TextView sectionSelected;

    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);
    
    /**
     * Key of the current query; "More" is kept here as the visible label and is only changed to
     * "#" when the request is built.
     */
    private String selectKey;

    /**
     * Buttons whose text color setAllBtnDefault resets after a grid pick.
     */
    private List<Button> mPopWinBtns = new ArrayList<>();
    
    /**
     * Set by onRefresh so the next accepted page counts as a refresh; onFetch clears it and calls
     * onLoadMoreFinish only when it was false.
     */
    private boolean isRefresh = false;

    /**
     * Numbers each query; a result carrying an older number is dropped. Example: pick B (seq 1),
     * then C (seq 2) before B answers; B's onResult sees 1 != 2 and returns.
     */
    private int mQuerySeq = 0;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_singerlist_detail;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_home_playlist_pagetitle_artist));
    }

    @Override
    protected String getGAEventPage() {
        // Null is also the page passed into the GA bean of the empty-view button.
        return null;
    }

    /**
     * Replaces the contents of title_content_view with the artist title layout, then builds the
     * popup, which initPopWindow creates only on the first call.
     */
    protected void initTitlebarContentArea() {
        RelativeLayout titleLayout = (RelativeLayout) View.inflate(this, R.layout.view_artist_title_layout, null);
        title = (ScrollAlwaysTextView) titleLayout.findViewById(R.id.artist_search_title_text);
        title.setText(getTitleContentText());
        ViewGroup view = (ViewGroup) findViewById(R.id.title_content_view);
        view.removeAllViews();
        view.addView(titleLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        initPopWindow();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        subView.findViewById(R.id.sectionbar).setVisibility(View.VISIBLE);
        engSection = (TextView) subView.findViewById(R.id.english_section);
        // Toggle: while the popup is hidden, highlight this section, show the popup under it and
        // fill the grid with the English entries; while it is shown, restore the color and
        // dismiss, and the dismiss listener then resets both sections.
        subView.findViewById(R.id.english_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPopWin.isShowing()) {
                    engSection.setTextColor(getResources().getColor(R.color.artist_grid_txt_selected));
                    mPopWin.showAsDropDown(v);
                    switchLng(v.getId());
                } else {
                    engSection.setTextColor(getResources().getColor(R.color.artist_grid_txt));
                    mPopWin.dismiss();
                }
            }
        });

        thaiSection = (TextView) subView.findViewById(R.id.thai_section);
        // Same toggle for the Thai section, except the grid is filled before the popup is shown.
        subView.findViewById(R.id.thai_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPopWin.isShowing()) {
                    thaiSection.setTextColor(getResources().getColor(R.color.artist_grid_txt_selected));
                    switchLng(v.getId());
                    mPopWin.showAsDropDown(v);
                } else {
                    thaiSection.setTextColor(getResources().getColor(R.color.artist_grid_txt));
                    mPopWin.dismiss();
                }
            }
        });

        sectionSelected = (TextView) subView.findViewById(R.id.section_selected);
        sectionSelected.setText(selectKey);

        mListView = (PageableListView) subView.findViewById(R.id.list);
        mSingerListAdapter = new SingerListAdapter(this);
        mListView.setAdapter(mSingerListAdapter);
        // Load-more asks the current fetcher for its next page; the callback binds to that
        // fetcher, so a page arriving after the letter changed is discarded.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (null != dataFetcher) {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                } else {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                }
            }
        });

        mPullDownRefreshLayout = (RelativeLayout) subView.findViewById(R.id.pulldown_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Tapping the error view reloads the current key through retryData; the empty-view button
        // goes to clickEmptyButton.
        View exceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPullDownRefreshLayout.addView(exceptionWidgetView, lp);
        // Hidden at first; the loading, empty and error states are switched on later.
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Starts a new query for one key; the "More" label maps to "#" for the request, and both the
     * new sequence number and clearing dataFetcher make earlier results and pages stale.
     */
    private void sendQuerySingerListRequest(String letter) {
        if ("More".equals(letter)) {
            letter = "#";
        }
        Logger.d(TAG, "search key : " + letter);
        final int seq = ++mQuerySeq;
        dataFetcher = null;
        musicLogic.querySingersByLetter(new CommonInput(
                TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // A result for an older query; dropping it keeps the newest key's fetcher.
                        if (seq != mQuerySeq) {
                            return;
                        }
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Stored before fetching because the new callback copies dataFetcher when
                        // it is constructed; with these lines swapped, it would hold null and
                        // every page would be ignored.
                        dataFetcher = (DataFetcher<ArtistInfo>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }), letter);
    }

    @Override
    protected void initData() {
        // The start key is requested before the title bar and popup exist; selectKey is then set
        // to the same start string, so refresh and the label use that key.
        showLoadingView();
        sendQuerySingerListRequest(getString(R.string.gui_artist_start));
        initTitlebarContentArea();
        selectKey=getString(R.string.gui_artist_start);
        sectionSelected.setText(selectKey);
    }
    
    private void initPopWindowLayout(){
        Logger.d(TAG, "initPopWindowItem");
        mPopView = this.getLayoutInflater().inflate(R.layout.view_artist_pop_win_layout, null);
        RelativeLayout retrievalListViewBg = (RelativeLayout) mPopView.findViewById(R.id.artist_search_content_layout_bg);
        retrievalListView = (GridView) mPopView.findViewById(R.id.artist_search_content_layout);
        adapter = new RetrievalListAdapter(this);
        retrievalList = new ArrayList<>();
        // Touching the area around the grid dismisses the popup; returning false leaves the touch
        // unconsumed.
        retrievalListViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d(TAG, "retrievalListViewBg | onTouch");
                mPopWin.dismiss();
                return false;
            }
        });
        retrievalListView.setAdapter(adapter);
        retrievalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // The rows are cleared only when the picked entry differs from the shown label, so
                // picking the same letter again keeps the old rows until new data arrives.
                showLoadingView();
                Logger.d(TAG, "retrievalListView | onItemClick");
                Logger.d(TAG, "retrievalList.get(" + position + ") = " + retrievalList.get(position));
                if (!sectionSelected.getText().toString().equals(retrievalList.get(position))) {
                    if (mSingerListAdapter != null) {
                        mSingerListAdapter.clearData();
                    }
                }
                // Both branches store the picked text; sendQuerySingerListRequest does the "More"
                // translation.
                if("More".equals(retrievalList.get(position))){
                    selectKey="More";
                }else{
                    selectKey=retrievalList.get(position);
                }                
                setAllBtnDefault();
                sectionSelected.setText(selectKey);
                sendQuerySingerListRequest(selectKey);
                // Dismissing runs clearSection through the dismiss listener.
                mPopWin.dismiss();
            }
        });
    }
    

    /**
     * Refills retrievalList for the tapped section and notifies the adapter; any other id leaves
     * the list as it was but still notifies.
     */
    private void switchLng(int idSection) {
        switch (idSection) {
        case R.id.thai_section:
            Logger.d(TAG, "thai section");
            initPopWindowThaiItem();
            break;
        case R.id.english_section:
            Logger.d(TAG,"eng section");
            initPopWindowEngItem();
            break;
        default:
            break;
        }
        adapter.notifyDataSetChanged();
        mPopView.invalidate();
    }

    private void initPopWindowEngItem() {
        retrievalList.clear();
        // Adds 26 one-character strings from 0x41 ('A') to 0x5A ('Z'); with "More" the grid has 27
        // cells.
        for (int i = 0x41; i <= 0x5A; i++) {
            retrievalList.add("" + (char) i);
        }
        retrievalList.add("More");
        adapter.setList(retrievalList);
    }

    private void initPopWindowThaiItem() {
        retrievalList.clear();
        // Adds char codes 0x0E01 through 0x0E2E inclusive, 46 entries; with "More" the grid has 47
        // cells.
        for (int i = 0x0E01; i <= 0x0E2E; i++) {
            retrievalList.add("" + (char) i);
        }
        retrievalList.add("More");
        adapter.setList(retrievalList);
    }
    
    
    /**
     * Gives each registered button the default pop-window text color, skipping buttons whose
     * default color already matches.
     */
    private void setAllBtnDefault() {
        int selectedColor = getResources().getColor(R.color.btn_singer_pop_win_default);
        for (Button btn : mPopWinBtns) {
            ColorStateList oldColor = btn.getTextColors();
            if (oldColor.getDefaultColor() != selectedColor) {
                btn.setTextColor(selectedColor);
            }
        }
    }

        /**
         * Creates the popup only when none exists, so repeated title-bar setup reuses it; -1 for
         * width and height is MATCH_PARENT.
         */
        private void initPopWindow() {
                if (mPopWin == null) {
                    initPopWindowLayout();
                    mPopWin = new PopupWindow(mPopView, -1, -1, false);
                    mPopWin.setOutsideTouchable(true);
                    mPopWin.setFocusable(true);
                    mPopWin.setBackgroundDrawable(new BitmapDrawable());
                    // Any dismissal, by a tap, a pick or a section toggle, restores both section
                    // colors.
                    mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            clearSection();
                        }
                    });
                    mPopWin.update();
                }
        }

        @Override
        protected void showEmptyView(){
            // Guarded because the widget exists only once initViewAndEventListeners has created
            // it.
            if (mExceptionViewWidget != null) {
                    mExceptionViewWidget.showEmptyView(getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(), isShowEmptyButton());
            }
        }

        @Override
        protected int getEmptyBtnTextResId(){
            return R.string.gui_common_pagefield_no_content_discover_singer;
        }


        /**
         * Flags the next page as a refresh so onFetch skips onLoadMoreFinish, then queries the
         * current selectKey again.
         */
        private void onRefresh(){
            isRefresh = true;
            sendQuerySingerListRequest(selectKey);
        }
    
        @Override
        protected void retryData(){
            // Shows the loading view first, since onRefresh alone does not.
            showLoadingView();
            onRefresh();
        }
    
    
    private void clearSection(){
        thaiSection.setTextColor(getResources().getColor(R.color.artist_grid_txt));
        engSection.setTextColor(getResources().getColor(R.color.artist_grid_txt));
    }

    /**
     * Counts any key whose first char is outside 'A'..'Z' as Thai, so "More" ('M') counts as
     * English; selectKey must be non-empty here.
     */
    private boolean isThaiKeySelected(){
        int letter = selectKey.charAt(0);
        if(letter < 'A' || letter > 'Z'){
            return true;
        }
        return false;
    }


    /**
     * mFetcher copies dataFetcher when the callback is created; onFetch ignores a page if that
     * copy was null or a newer query has since replaced the field.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        private final DataFetcher<ArtistInfo> mFetcher = dataFetcher;

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (null == mFetcher || mFetcher != dataFetcher) {
                return;
            }
            // Each accepted page clears the loading and exception views first; isRefresh then
            // decides whether a load-more is ended.
            hideAllExceptionView();
            if(isRefresh){
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }

            // Success with no rows shows the empty view; otherwise the rows go to the adapter, and
            // the fetcher's hasMore decides whether the list offers another page.
            if (output.success) {
                List<ArtistInfo> singerLst = new ArrayList<>();
                if (null == result || result.isEmpty()) {
                    showEmptyView();
                } else {
                    singerLst.addAll((Collection<? extends ArtistInfo>) result);
                    Logger.d(TAG, "onFetch, singerLst size is " + singerLst.size());
                    mExceptionViewWidget.hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    mSingerListAdapter.setData(singerLst);
                    mListView.setHasMore(dataFetcher.hasMore());
                }
            } else if (output.connErr) {
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
    
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
    
                if (mSingerListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : messageDisplay : " + output.messageDisplay);
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mSingerListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }
    
    /**
     * A finished pull calls the activity's onRefresh for the current key; the other pull events do
     * nothing.
     */
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRefresh(PullDownRefreshLayout v) {
            SingerListActivity.this.onRefresh();
        }

        @Override
        public void onPull(PullDownRefreshLayout v) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout v) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout v) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout v) {

        }

    }
}
