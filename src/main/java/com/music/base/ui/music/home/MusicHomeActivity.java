/*
 * A fragment that builds a home page from a list of columns for one page id, set by one of two
 * factory methods. The page id is read from the arguments on first creation or from saved state
 * after recreation, and it is saved again in onSaveInstanceState. initData and retryData query
 * column info for that page id. On success the list is kept in columnInfoLst and the content
 * layout is rebuilt, one widget per column, chosen by its view type. Every added widget goes into
 * widgetList, which receives the fragment's resume, pause and destroy calls and player events. On
 * the first visit an instruction mask is shown once, and a rate-app dialog may be shown.
 */
package com.music.base.ui.music.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.music.RecommendationLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.ui.music.home.widget.HomeBlockWidget;
import com.music.base.ui.music.home.widget.HomeCircleBlockWidget;
import com.music.base.ui.music.home.widget.HomeCircleSingleLineWidget;
import com.music.base.ui.music.home.widget.HomeHoroscopeWidget;
import com.music.base.ui.music.home.widget.HomeListWidget;
import com.music.base.ui.music.home.widget.HomeMarqueeWidget;
import com.music.base.ui.music.home.widget.HomePublicPlayListWidget;
import com.music.base.ui.music.home.widget.HomeRecommendationWidget;
import com.music.base.ui.music.home.widget.HomeSlideChartWidget;
import com.music.base.ui.music.home.widget.HomeSlideLabelWidget;
import com.music.base.ui.music.home.widget.HomeSlidingBigWidget;
import com.music.base.ui.music.home.widget.HomeSlidingWidget;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.util.RateAppUtil;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Music module home page
 * 
 * 
 */
public class MusicHomeActivity extends MusicBaseFragment {
    /**
     * tag of current page
     */
    private static final String TAG = "MusicHomeActivity";

    private IMusicLogic mMusicLogic = (MusicLogic) (LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic));

    private LinearLayout mContentLayout;

    private AccountLogic mAccountLogic = (AccountLogic) (LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic));

    private ISubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) (LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic));

    /**
     * Last successful column list, cleared and refilled on each success and kept on failure, so
     * error and empty views appear only while it is empty.
     */
    private List<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();

    /**
     * Widgets added through addWidget or addWidgetAt, in insertion order; lifecycle and player
     * events are forwarded to each in that order.
     */
    private List<HomeBaseWidget> widgetList = new ArrayList<HomeBaseWidget>();

    /**
     * Bundle key for the page id, used both in the fragment arguments and in saved instance state.
     */
    private static final String KEY_PAGE_ID = "keyPageId";

    //current page id
    private String mPageID = "";

    //create main home page
    public static MusicHomeActivity newInstance() {
        // The page id "3001" goes into the arguments, which onCreate reads on first creation, so
        // it is also there when the fragment is recreated.
        MusicHomeActivity fragment = new MusicHomeActivity();
        //pass page id parameter to main home page
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAGE_ID, "3001");
        fragment.setArguments(bundle);

        return fragment;
    }

    public static MusicHomeActivity getKpopInstance(){
        // Same as newInstance with page id "20002", for which getGAEventPage reports Kpop.
        MusicHomeActivity fragment = new MusicHomeActivity();
        //pass page id parameter to kpop page
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAGE_ID, "20002");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_musichome_layout;
    }

    @Override
    public String getTitleContentText() {
        // Passes the localized home title string to ConfigMgr and shows whatever it returns.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_home_item));
    }

    @Override
    protected String getGAEventPage() {
        // Page id "20002" reports Kpop; every other id, including "3001", reports Home.
        return mPageID.equals("20002")?"Kpop":"Home";
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");

        switch (msg.what) {
            // A message with this code re-sends the column query; other messages are ignored.
            case 1610612737:
                sendQueryColumnInfoReq();
                break;
            default:
                break;
        }
    }

    private ImageView titleTipView;

    /**
     * refresh tips
     */
    private void refreshTitleTips() {
        // The tip view is visible only while TipsMgr reports a home tip, and otherwise set to GONE
        // so it takes no space.
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.home_tip, null);
        if (isShowTip) {
            titleTipView.setVisibility(View.VISIBLE);
        } else {
            titleTipView.setVisibility(View.GONE);
        }
    }

    /**
     * click search event
     */
    private void clickSearchArea() {
        // Opens the search screen on top of the hosting activity.
        Intent intent = new Intent(getActivity(), MusicSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("StartProcess", "MusicHomeActivity : onCreate");
        //update page id value after recreate
        if (savedInstanceState == null) {
            // With no saved state the page id comes from the factory arguments; after recreation
            // it comes from the value onSaveInstanceState wrote.
            restoreArguments(getArguments());
        } else {
            restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mContentLayout = (LinearLayout) subView.findViewById(R.id.home_content_layout);
        // The flag is stored as a string: null or empty counts as not shown, and Boolean.valueOf
        // treats anything but "true" in any letter case as false.
        String str = ShareData.getInstance().getString("key_has_show_home_instruction_mask", true, false);
        boolean hasShowInstruction = false;
        if (!(StringUtil.isNullOrEmpty(str))) {
            hasShowInstruction = Boolean.valueOf(str);
        }
        if(!hasShowInstruction){
            // Shows the mask, then records "true" so later visits skip it.
            setInstructionMask();
            ShareData.getInstance().saveString("key_has_show_home_instruction_mask",String.valueOf(true));
        }

        // RateAppUtil decides when the dialog is due; it is checked each time the views are set
        // up.
        if(RateAppUtil.isTimeToShowRateDialog()){
            //show rate app dialog
            RateAppUtil.showRateAppDialog(getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("StartProcess", "MusicHomeActivity : onResume");
        // Each widget is resumed and then has its play state refreshed, since playback may have
        // changed while the page was away.
        for(HomeBaseWidget widget:widgetList){
            widget.onResume();
            widget.refreshPlayState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for(HomeBaseWidget widget:widgetList){
            // Forwards destruction to every widget so each can release what it holds.
            widget.onDestory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for(HomeBaseWidget widget:widgetList){
            widget.onPause();
        }
    }

    @Override
    protected void initData() {
        // The loading view stays until the query callback hides it or shows an error or empty
        // view.
        showLoadingView();
        sendQueryColumnInfoReq();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page id so onCreate can restore it when the fragment is recreated.
        outState.putString(KEY_PAGE_ID, mPageID);
    }

    /**
     * restore current page id from saved state
     * @param bundle
     */
    private void restoreInstanceState(Bundle bundle) {
        // Reads back the id that onSaveInstanceState stored under KEY_PAGE_ID.
        mPageID = bundle.getString(KEY_PAGE_ID);

    }

    /**
     * read page id from fragment arguments
     * @param bundle
     */
    private void restoreArguments(Bundle bundle) {
        // Reads the id that newInstance or getKpopInstance put into the arguments.
        mPageID = bundle.getString(KEY_PAGE_ID);
    }

    @Override
    protected boolean isNeedExceptionView() {
        return true;
    }

    private void sendQueryColumnInfoReq() {
        //judge page id is Null or not
        if (!(StringUtil.isNullOrEmpty(mPageID))) {
            // Nothing is sent when mPageID is null or empty, so no callback runs and the view
            // state is not changed here.
            mMusicLogic.queryColumnInfo(new CommonInput(null, new MusicBaseFragment.SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;

                    hideAllExceptionView();
                    // On success the column list is expected in info[0]; a success without it
                    // counts as empty.
                    if (commonOutput.success) {
                        if (info != null && info.length > 0) {
                            // Clearing before adding makes each successful query replace the
                            // stored columns instead of adding to them.
                            columnInfoLst.clear();
                            columnInfoLst.addAll((List<ColumnInfoEx>) info[0]);
                            handleQueryColumnInfoSuc(columnInfoLst);
                        } else {
                            showEmptyView();
                        }
                    } else if (commonOutput.connErr) {
                        Logger.d(TAG, "connErr : resultCode : " + commonOutput.resultCode);

                        // A connection error keeps any earlier columns on screen; the error view
                        // appears only when none were ever loaded.
                        if (columnInfoLst.isEmpty()) {
                            showErrorView();
                        }

                    } else {
                        Logger.d(TAG, "serErr : resultCode : " + commonOutput.resultCode);
                        Logger.d(TAG, "serErr : messageDisplay : " + commonOutput.messageDisplay);

                        // A server error shows the empty view, again only when no columns are kept
                        // from an earlier success.
                        if (columnInfoLst.isEmpty()) {
                            showEmptyView();
                        }
                    }
                }
            }), mPageID);
        }
    }

    /**
     * query column info success
     */
    private void handleQueryColumnInfoSuc(List<ColumnInfoEx> columnInfoLst) {
        // An empty list returns before anything is removed, so the existing widgets stay on
        // screen.
        if (columnInfoLst == null || columnInfoLst.isEmpty()) {
            Logger.w(TAG, "handleQueryColumnInfoSuc, column info list is null or empty");
            return;
        }

        // All views are removed before the rebuild, so each success draws the page again from the
        // new list.
        mContentLayout.removeAllViews();

        ColumnInfoEx columnInfoEx = null;
        // i is the position in the full list, counting skipped entries: if entry 0 has no
        // ColumnInfo, the first widget built receives index 1.
        for (int i = 0; i < columnInfoLst.size(); i++) {
            columnInfoEx = columnInfoLst.get(i);
            ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
            if (columnInfo == null) {
                Logger.w(TAG, "handleQueryColumnInfoSuc, contain null column info");
                continue;
            }

            HomeContant.ColumnViewType viewType = HomeContant.ColumnViewType.valueOf(columnInfo.getViewType());
            // Columns whose view type maps to nothing are logged and skipped, and no widget is
            // made for them.
            if (viewType == null) {
                Logger.w(TAG, "handleQueryColumnInfoSuc, invalid view type, columnInfo: " + columnInfo);
                continue;
            }

            // Each recognised type builds one widget from the activity, the column, the hoster and
            // the position; types not listed here fall to default and add nothing.
            switch (viewType) {
                case block:
                    HomeBlockWidget blockWidget = new HomeBlockWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(blockWidget,columnInfo);
                    break;

                case list:
                    HomeListWidget listWidget = new HomeListWidget(this.getActivity(),columnInfoEx,hoster,i);
                    // Only the list widget is also given the fragment's handler.
                    listWidget.setHandler(mHandler);
                    addWidget(listWidget,columnInfo);
                    break;

                case marquee:
                    HomeMarqueeWidget marqueeWidget = new HomeMarqueeWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(marqueeWidget,columnInfo);
                    break;
                case sliding:
                    HomeSlidingWidget slidingWidget = new HomeSlidingWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(slidingWidget,columnInfo);
                    break;
                case bigSliding:
                    HomeSlidingBigWidget bigSlidingWidget = new HomeSlidingBigWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(bigSlidingWidget,columnInfo);
                    break;
                case slideChart:
                    HomeSlideChartWidget homeSlideChartWidget = new HomeSlideChartWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(homeSlideChartWidget,columnInfo);
                    break;
                case slideLabel:
                    // slideLabel and musicBuzzKpop share HomeSlideLabelWidget and differ only in
                    // the last argument, music against kpop.
                    HomeSlideLabelWidget homeSlideLabelWidget = new HomeSlideLabelWidget(this.getActivity(),columnInfoEx,hoster,i,"music");
                    addWidget(homeSlideLabelWidget,columnInfo);
                    break;
                case circleBlock:
                    HomeCircleBlockWidget homeCircleBlockWidget = new HomeCircleBlockWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(homeCircleBlockWidget,columnInfo);
                    break;
                case horoscope:
                    //add horoscope widget only when network is online and it has content
                    if(NetworkUtil.isOnline(getActivity()) && columnInfoEx.getTotalContentCount()>0){
                        HomeHoroscopeWidget homeHoroscopeWidget = new HomeHoroscopeWidget(this.getActivity(),columnInfoEx,hoster,i);
                        addWidget(homeHoroscopeWidget,columnInfo);
                    }
                    break;
                case recommendation:
                    //add recommandation widget only when network is online and it does not play fallback
                    if(NetworkUtil.isOnline(getActivity()) && !RecommendationLogic.getInstance(getActivity()).isFallBack()){
                        HomeRecommendationWidget homeRecommendationWidget = new HomeRecommendationWidget(this.getActivity(),columnInfoEx,hoster,i);
                        addWidget(homeRecommendationWidget,columnInfo);
                    }
                    break;
                case publicPlaylist:
                    HomePublicPlayListWidget homePublicPlayListWidget = new HomePublicPlayListWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(homePublicPlayListWidget,columnInfo);
                    break;

                case kpopArtist:
                    // Kpop artist columns use the single-line circle widget.
                    HomeCircleSingleLineWidget homeCircleSingleLineWidget = new HomeCircleSingleLineWidget(this.getActivity(),columnInfoEx,hoster,i);
                    addWidget(homeCircleSingleLineWidget,columnInfo);
                    break;

                case musicBuzzKpop:
                    // Same widget class as slideLabel, given kpop instead of music.
                    HomeSlideLabelWidget musicBuzzKpop = new HomeSlideLabelWidget(this.getActivity(),columnInfoEx,hoster,i,"kpop");
                    addWidget(musicBuzzKpop,columnInfo);
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void retryData() {
        // Retry repeats the first load: loading view, then the same query for mPageID.
        showLoadingView();
        sendQueryColumnInfoReq();
    }

    /**
     * add widget view to the end of the content layout
     * @param homeWidget
     */
    private void addWidget(HomeBaseWidget homeWidget,ColumnInfo columnInfo){
        // A widget whose getView returns null is still listed so it gets lifecycle and player
        // calls; if getView or addView throws, the exception is swallowed and the widget is not
        // listed.
        try {
            View widgetView = homeWidget.getView();
            if(widgetView != null){
                mContentLayout.addView(widgetView);
            }
            widgetList.add(homeWidget);
        }catch (Exception e){

        }
    }

    /**
     * Inserts at the same index in both the layout and widgetList; an exception from either insert
     * is swallowed as in addWidget.
     */
    private void addWidgetAt(HomeBaseWidget homeWidget,ColumnInfo columnInfo,int index){
        try {
            View widgetView = homeWidget.getView();
            if(widgetView != null){
                mContentLayout.addView(widgetView,index);
            }
            widgetList.add(index,homeWidget);
        }catch (Exception e){

        }
    }

    @Override
    protected int getInstructionResId() {
        return R.drawable.home_instruction_mask;
    }

    @Override
    protected void onPlayerNewSong() {
        // A new song may change what any widget shows as playing, so every widget refreshes its
        // play state.
        for(HomeBaseWidget widget:widgetList){
            widget.refreshPlayState();
        }
    }

    @Override
    protected void onPlayerStateChanged() {
        // A play state change is handled the same way as a new song: every widget refreshes.
        for(HomeBaseWidget widget:widgetList){
            widget.refreshPlayState();
        }
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }
}
