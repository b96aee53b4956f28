/*
 * Shows a daily recommended-song list in the inherited detail screen, plus a date badge with the
 * weekday name and the day of the month. Loading starts in initData: sendQueryYouMayLikeReq asks
 * the music logic for recommendations, keeps the returned data fetcher and fetches it, and
 * MyHostedDataFetchingCallback fills the list or shows an error or empty view. The refresh title
 * icon runs the same query with true and onRefresh runs it with false. A date-change broadcast
 * receiver posts a message to mHandler, which redraws the badge; the receiver is registered in
 * initData and unregistered in onDestroy.
 */
package com.music.base.ui.music.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MusicListMayLikeActivity extends BaseDetailActivity {
    private static final String TAG = "YouMayLikeDetailActivity";
    private static final String ACTION_DATE_CHANGED = Intent.ACTION_DATE_CHANGED;

    /**
     * Looked up once when the activity is built and shared by every recommendation query.
     */
    private MusicLogic mayLikeMusicLogic =
            (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    /**
     * Replaced on each query result; the fetching callback reads hasMore and isFirstPage from
     * whichever fetcher is current when a page arrives.
     */
    private DataFetcher<MusicContent> mayLikeDataFetcher;
    // 星期图标
    private RelativeLayout dateShowAreaLayout;
    // 星期
    private TextView weekyDate;
    // 日期
    private TextView monthDate;
     /**
      * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday must stay first and the order must
      * stay Sunday to Saturday.
      */
     private String[] weeks =
            {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Created with the activity, so badge updates run on the thread that built the activity rather
     * than inside the broadcast callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only DATE_CHANGED_SUCCESS triggers a redraw; any other code is ignored.
            switch (msg.what) {
                case MayLikeDateChangedMessageType.DATE_CHANGED_SUCCESS:
                    refreshDateView();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Touches no views itself; it only posts DATE_CHANGED_SUCCESS so that refreshDateView runs
     * through mHandler.
     */
    private BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MayLikeDateChangedMessageType.DATE_CHANGED_SUCCESS);
            }
        };
    };

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        mListTitleWidget.setShowBacthOper(false, false);
        scrollWidget.placeHolderConfig(true);

        mListView.setScrollListWidget(null);

        scrollWidget.hidePlaceHolderView();
        subView.findViewById(R.id.oper_layout).setVisibility(View.GONE);

        dateShowAreaLayout = (RelativeLayout) subView.findViewById(R.id.you_may_like_date);
        dateShowAreaLayout.setVisibility(View.VISIBLE);
        weekyDate = (TextView) subView.findViewById(R.id.weekly_date_tv);
        monthDate = (TextView) subView.findViewById(R.id.month_date_tv);
        // The badge is filled here so it is correct before any date-change broadcast arrives.
        setShowOffline(false);

        setWeekyAndDate();

        // The overridden setPlayListName below only stores this fixed name in mPlayListName.
        setPlayListName("you_may_like_type");
    }

    @Override
    protected String getTitleContentText() {
        // The title resource text is used as a key into ConfigMgr, and the string it returns is
        // what gets shown.
        return ConfigMgr.getInstance()
                .getString(getResources().getString(R.string.gui_you_may_like_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getGAEventPage() {
        return "Just For You";
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.you_may_like_righticon_refresh_selector;
    }

    @Override
    protected void onRightIconClick() {
        // Passes true, unlike initData and onRefresh, which pass false; the flag is forwarded
        // unchanged to queryRecomendMusics.
        showLoadingView();
        sendQueryYouMayLikeReq(true);
    }

    @Override
    protected int getDefHeadImageResId() {
        return R.drawable.you_may_like_default_img;
    }

    @Override
    protected void showHeadImage(PictureInfo photoUrl) {
        // 设置头部会员推荐背景
        mHeadImageView.setImageResource(R.drawable.you_may_like_default_img);
        // photoUrl is ignored: the header always uses the default image, and a blurred copy of it
        // goes into the blur view behind.
        Glide.with(this).load(R.drawable.you_may_like_default_img)
                .bitmapTransform(new BlurTransformation(this))
                .placeholder(R.drawable.mv_bg_default)
                .into(mHeaderBlureImageView);
    }

    @Override
    protected void doLoadMore() {
    }

    @Override
    protected void onRefresh() {
        sendQueryYouMayLikeReq(false);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Reads listId from the "key_song_id" extra before the first query is sent.
        listId = getIntent().getStringExtra("key_song_id");
        showLoadingView();
        sendQueryYouMayLikeReq(false);
        // Pairs with unregisterReceiver in onDestroy; the receiver is only ever registered from
        // here.
        registerBroadcastForDate();
    }

    private void registerBroadcastForDate() {
        IntentFilter dateFilter = new IntentFilter();
        dateFilter.addAction(ACTION_DATE_CHANGED);
        registerReceiver(dateChangedReceiver, dateFilter);
    }

    private void refreshDateView() {
        setWeekyAndDate();
    }

    private void sendQueryYouMayLikeReq(boolean isNeedRequest) {
        mayLikeMusicLogic.queryRecomendMusics(
                new CommonInput(TAG, new HostedLogicCallback(hoster) {

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        // Only an Unlogin pause opens the login screen, passing continueID along;
                        // other pause reasons are ignored.
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Stored before fetch is called so that the fetching callback reads this
                        // fetcher's paging state.
                        mayLikeDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        mayLikeDataFetcher
                                .fetch(new MyHostedDataFetchingCallback(hoster));
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        Logger.d(TAG,
                                "queryRecomendMusics, onCancel:" + cancelEvent);
                        // A cancelled query closes the activity.
                        finish();
                    }
                }), isNeedRequest);
    }

    /**
     * 去登录
     *
     * @param continueID
     */
    private void doLogin(String continueID) {
        Intent intent = ToLogin.getLoginIntent(this);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    private void setWeekyAndDate() {
        Logger.d(TAG, "setWeekyAndDate");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 获取星期
        int weeksIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weeksIndex < 0) {
            weeksIndex = 0;
        }
        weekyDate.setText(weeks[weeksIndex]);
        // 获取几号
        int dayDate = calendar.get(Calendar.DAY_OF_MONTH);
        // Concatenating with "" turns the int into text with no padding, so the 5th shows "5".
        monthDate.setText(dayDate + "");
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Clears every exception view first, so only the view chosen by the branch below stays
            // visible.
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> mayLikeMusicList = new ArrayList<MusicContent>();

                Logger.d(TAG , "you may like result : " + result);
                if (result != null) {
                    // A null result still reaches setData, as an empty list, so the list is
                    // cleared rather than left stale.
                    mayLikeMusicList.addAll((Collection<? extends MusicContent>) result);
                }
                setData(mayLikeMusicList, mayLikeDataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                // Toasts only for later pages; a failed first page is shown through the error view
                // instead.
                if (!mayLikeDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                // Rows already shown are kept on failure; the error view appears only when the
                // adapter holds nothing.
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                doFetchDataFailed();
                if (!mayLikeDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }

        }
    }

    /**
     * Message codes shared by dateChangedReceiver and mHandler; handleMessage reacts only to
     * DATE_CHANGED_SUCCESS.
     */
    public interface MayLikeDateChangedMessageType {
        int BASE_DATE_CHANGED = -1879048192;
        int DATE_CHANGED_SUCCESS = -1879048191;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears the activity down, matching the registration
        // made in initData.
        unregisterReceiver(dateChangedReceiver);
        super.onDestroy();
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Stores the name directly without calling the base implementation.
        mPlayListName = playListName;
    }

    @Override
    protected void showShareDialog() {
    }
}
