/*
 * Runs the rewards home screen: it shows the user's points, four menu rows, and a banner carousel
 * that advances by itself. initData starts two independent asynchronous loads. getUserProfile
 * fills the points text, and a Retrofit request fetches the reward config. When the config
 * arrives, the banners feed initPager, which builds the adapter and indicator dots and starts
 * auto-advance. Auto-advance is a single delayed Handler message. startAD clears any pending
 * message and posts a new one, the handler moves the pager one page, and onPageSelected
 * reschedules it, so the loop continues until a touch, onPause or a failed guard stops it.
 */
package com.music.base.ui.app.reward;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.reward.adapter.ViewPagerAdapter;
import com.music.base.ui.app.reward.api.RewardApi;
import com.music.base.ui.app.reward.data.RewardConfig;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardActivity extends MusicBaseActivity {

    /**
     * Message code for the delayed auto-advance; startAD posts it, stopAD removes it, and the
     * handler from getHandler is its only reader.
     */
    private static final int START_AD_CHANGE_MESSAGE = 1001;
    private static final String TAG = "RewardActivity";
    private TextView pointLabel;
    private TextView pointValue;
    private LinearLayout pointLayout;
    private ViewPager viewPager;
    private View rewardListItem;
    private View rewardHowToItem;
    private View rewardHistoryItem;
    private View rewardConditionItem;
    /**
     * Filled from the config response and handed to the adapter by initPager; it stays empty if
     * the request fails or returns no body.
     */
    private ArrayList<RewardConfig.Banner> banners = new ArrayList<>();
    private ViewPagerAdapter viewPageAdapter;
    /**
     * Last pager position settled by onPageSelected, kept within 1..realCount after wrap-around
     * jumps.
     */
    private int currentpage = 0;
    /**
     * One dot per real banner, created by initPager; it stays null until then, so startAD
     * schedules nothing before the config has arrived.
     */
    private ImageView[] mImageViews;
    /**
     * Created lazily by getHandler so that every post and removal goes through the same instance.
     */
    private Handler mViewPageHandler;
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Language code sent with the config request and passed on to the list and history screens; it
     * changes to "th" only when LangUtil reports "Thailand".
     */
    private String currentLang = "en";
    private String tuid;
    private String tmsid = null;
    /**
     * Set by the config callback and read by onClick for the how-to and terms page URLs.
     */
    private RewardConfig rewardConfig;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        pointLabel = (TextView) subView.findViewById(R.id.txt_reward_point);
        pointValue = (TextView) subView.findViewById(R.id.txt_reward_point_value);

        // Label texts are resolved by passing the resource string through ConfigMgr rather than
        // being used directly; the same pattern repeats for every row and for the points suffix.
        pointLabel.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_your_point)) + " : ");

        rewardListItem = subView.findViewById(R.id.reward_list);
        TextView rewardList = (TextView) rewardListItem.findViewById(R.id.setting_item_name);
        rewardList.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_catalog)));

        rewardHowToItem = subView.findViewById(R.id.reward_howto);
        // Only the how-to and terms rows get the highlight background, so the four rows alternate
        // in colour.
        rewardHowToItem.setBackgroundColor(getResources().getColor(R.color.reward_menu_item_highlight));
        TextView rewardHowto = (TextView) rewardHowToItem.findViewById(R.id.setting_item_name);
        rewardHowto.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_howto)));

        rewardHistoryItem = subView.findViewById(R.id.reward_history);
        TextView rewardHistory = (TextView) rewardHistoryItem.findViewById(R.id.setting_item_name);
        rewardHistory.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_history)));

        rewardConditionItem = subView.findViewById(R.id.reward_condition);
        rewardConditionItem.setBackgroundColor(getResources().getColor(R.color.reward_menu_item_highlight));
        TextView rewardCondition = (TextView) rewardConditionItem.findViewById(R.id.setting_item_name);
        rewardCondition.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_term_n_cond)));

        // The activity is the shared click listener for all four rows, and onClick tells them
        // apart by view id.
        rewardListItem.setOnClickListener(this);
        rewardHowToItem.setOnClickListener(this);
        rewardHistoryItem.setOnClickListener(this);
        rewardConditionItem.setOnClickListener(this);

        viewPager = (ViewPager) subView.findViewById(R.id.gui_reward_banner_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.gui_reward_banner_point_layout);
        viewPageAdapter = new ViewPagerAdapter(this);
        refreshTitleRightIconResId(0);
        // The loading view stays up until the config request ends; both the success and failure
        // callbacks hide it.
        showLoadingView();

    }

    @Override
    protected void initData() {
        // Starts the point lookup, whose callback fills pointValue regardless of how the config
        // request below turns out.
        getUserProfile();
        if (LangUtil.getCurrentLang(this).equals("Thailand"))
            currentLang = "th";

        // The account id and the stored session id are both sent with the config request.
        tuid = mAccountLogic.getTrueId();
        tmsid = ShareData.getInstance().getString("key_sid", true, false);

        Logger.d(TAG, "lang : " + currentLang + " tuid: " + tuid);
        Logger.d(TAG, "lang : " + currentLang + " tuid: " + tuid);

        // A new client with a Gson converter is built here; the detail and history screens build
        // identical ones for their own requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://cms.melody.example/melodycms/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RewardApi api = retrofit.create(RewardApi.class);

        Call<RewardConfig> call = api.getRewardConfig(currentLang, tuid, tmsid);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views and start the pager directly.
        call.enqueue(new Callback<RewardConfig>() {
            @Override
            public void onResponse(Call<RewardConfig> call, Response<RewardConfig> response) {

                // The how-to and terms rows read rewardConfig on click, so they do nothing until
                // this response has arrived.
                rewardConfig = (RewardConfig) response.body();
                if (rewardConfig == null) {
                    hideLoadingView();
                    return;
                }

                // Banners are appended and then handed to initPager, which also shows or hides the
                // dots and starts auto-advance.
                banners.addAll(rewardConfig.getBanners());

                initPager();
                hideLoadingView();
            }

            @Override
            public void onFailure(Call<RewardConfig> call, Throwable t) {
                // On failure the carousel stays empty and the how-to and terms rows remain inert,
                // because rewardConfig is still null.
                Logger.d(TAG, "getRewardConfig failed: " + t.getMessage());
                hideLoadingView();
            }
        });

    }

    @Override
    protected String getGAEventPage() {
        return "Melody Gift";
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_gift_main_title;
    }

    @Override
    protected boolean isFirstLevelActivity() {
        // Defaults to true when the caller did not set the extra.
        boolean isFirstLevelActivity = getIntent().getBooleanExtra("isFirstLevelActivity", true);
        return isFirstLevelActivity;
    }

    @Override
    public void onClick(View v) {
        // The list and history rows only pass currentLang. The how-to and terms rows open a web
        // view with a URL from the config's static page, titled with the same ConfigMgr text as
        // the row.
        switch (v.getId()) {
            case R.id.reward_list:
                Intent in = new Intent(RewardActivity.this, RewardListActivity.class);
                in.putExtra("lang", currentLang);
                startActivity(in);
                break;
            case R.id.reward_howto:
                if (rewardConfig == null) {
                    break;
                }
                in = new Intent(RewardActivity.this, RewardWebviewActivity.class);
                in.putExtra("url", rewardConfig.getStaticPage().getAboutTruemusicPoints());
                in.putExtra("title", ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_howto)));
                startActivity(in);
                break;
            case R.id.reward_history:
                in = new Intent(RewardActivity.this, RewardHistoryListActivity.class);
                in.putExtra("lang", currentLang);
                startActivity(in);
                break;
            case R.id.reward_condition:
                if (rewardConfig == null) {
                    break;
                }
                in = new Intent(RewardActivity.this, RewardWebviewActivity.class);
                in.putExtra("url", rewardConfig.getStaticPage().getTermsAndConditions());
                in.putExtra("title", ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_term_n_cond)));
                startActivity(in);
                break;
        }
    }

    private void getUserProfile() {
        CommonInput commonInput = new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // On success the profile is read back from the account logic rather than
                        // from output, and the score comes from its music user info.
                        if (output.success) {
                            UserInfo userInfo = mAccountLogic.getUserProfile();
                            String s = userInfo.getMusicUserInfo() == null ? null : userInfo.getMusicUserInfo()
                                    .getUserScore();
                            pointValue.setText(s + " " + ConfigMgr.getInstance().getString(getString(R.string.gui_gift_main_points)));
                        }
                    }
                },
                "GETUSERPROFILE_LOGIC_CALLBACK_TAG"
        );
        // This runs from both initData and onResume, so the points refresh whenever the screen
        // returns to the front.
        mAccountLogic.getUserProfile(commonInput);
    }

    /**
     * Binds the banners to the pager, rebuilds one indicator dot per real banner, then schedules
     * the first advance and attaches the touch and page listeners.
     */
    private void initPager() {
        viewPageAdapter.setData(banners);
        viewPager.setAdapter(viewPageAdapter);

        int count = viewPageAdapter.getRealCount();
        // Position 1 is the first real banner; positions outside 1..realCount act as wrap points,
        // as onPageSelected handles.
        if (count > 0) {
            viewPager.setCurrentItem(1);
        }
        viewPageAdapter.notifyDataSetChanged();

        pointLayout.removeAllViews();
        Logger.d(TAG, "HomeMarqueeWidget : count : " + count);
        // The array length always equals realCount. With one banner it holds a single null entry,
        // which viewPageChange's null check tolerates and which startAD's length check keeps from
        // scheduling.
        mImageViews = new ImageView[count];
        // Dots are drawn only for two or more banners, and the first one is focused to match
        // setCurrentItem(1).
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                mImageViews[i] = imageView;
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    mImageViews[i].setBackgroundResource(R.drawable.page_indicator);
                }

                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in raw pixels, so this spacing is 7 px regardless of
                // screen density.
                parmas.leftMargin = 7;
                mImageViews[i].setLayoutParams(parmas);
                pointLayout.addView(mImageViews[i]);
            }
        }
        // The first advance comes after 5 s, and only if at least two dots exist.
        startAD(true);
        initListeners(viewPageAdapter);
    }

    private void initListeners(final ViewPagerAdapter viewPageAdapter) {
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch cancels the pending advance, so the carousel does not jump while the
                // user is swiping; onPageSelected schedules it again.
                stopAD();

                // Returning false leaves the pager to handle the touch as a normal swipe.
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {
                int imageCount = viewPageAdapter.getCount();
                int realCount = viewPageAdapter.getRealCount();
                if (imageCount > 1) {
                    // This wraps the carousel. With realCount 3, selecting 4 jumps without
                    // animation to 1, and selecting 0 jumps to 3, so scrolling appears endless.
                    if (selectedPage > realCount) {
                        currentpage = 1;
                        viewPager.setCurrentItem(currentpage, false);
                    } else if (selectedPage < 1) {
                        currentpage = realCount;
                        viewPager.setCurrentItem(currentpage, false);
                    } else {
                        currentpage = selectedPage;
                    }
                } else {
                    currentpage = selectedPage;
                }

                Logger.d(TAG, "onPageSelected: " + selectedPage + ", currentpage: " + currentpage);

                // Converts the pager position to a dot index. Position 1 maps to dot 0, and
                // position 4 with three dots gives 3 % 3 = 0. Position 0 gives -1, which
                // viewPageChange skips.
                viewPageChange(selectedPage - 1);

                // Hands touch interception back to the parent once a page settles; the scroll
                // callbacks below take it away while a swipe is in progress.
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);

                // Every selection, whether manual or from the handler, schedules the next advance,
                // which keeps the loop going.
                startAD(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);

            }

            @Override
            public void onPageScrollStateChanged(int pState) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserProfile();
        // On resume the next advance comes after only 1 s; nothing is scheduled if the pager has
        // not been built yet.
        startAD(false);
        setGAData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAD();
    }

    /**
     * Description: start AD
     * 
     * @param isNeedDelay true : need delay false : no delay
     */
    private void startAD(boolean isNeedDelay) {
        // Clearing first ensures at most one advance message is ever queued.
        stopAD();
        long delayTime = 0;
        if (isNeedDelay) {
            delayTime = 5 * 1000;
        } else {
            delayTime = 1 * 1000;
        }
        // Needs at least two dots; mImageViews is null until initPager has run.
        if (mImageViews != null && mImageViews.length > 1) {
            getHandler().sendEmptyMessageDelayed(START_AD_CHANGE_MESSAGE, delayTime);
        }
    }

    private void stopAD() {
        // This is called from onPause, from any pager touch and at the start of every startAD.
        getHandler().removeMessages(START_AD_CHANGE_MESSAGE);

    }

    private Handler getHandler() {
        if (mViewPageHandler == null) {
            mViewPageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Logger.d(TAG, "mViewPageHandler msg.what--->" + msg.what);
                    switch (msg.what) {
                        case START_AD_CHANGE_MESSAGE:
                            if (mImageViews.length > 0) {
                                // Focuses the dot of the page about to be shown. From position 1,
                                // viewPageChange(1) focuses the second dot, then the pager moves
                                // to 2, whose onPageSelected calls viewPageChange(1) again.
                                viewPageChange(viewPager.getCurrentItem());
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                            break;

                        default:
                            break;
                    }
                }
            };
        }
        return mViewPageHandler;
    }

    private void viewPageChange(int select) {
        if (mImageViews.length > 0 && select >= 0) {
            // The modulo folds wrap positions onto the dot range.
            int positionAD = select % mImageViews.length;
            for (int i = 0; i < mImageViews.length; i++) {
                // Each pass focuses positionAD and resets every other dot; the null check covers
                // the single-null array built for one banner.
                if (mImageViews[positionAD] != null) {
                    mImageViews[positionAD].setBackgroundResource(R.drawable.page_indicator_focused);
                    if (positionAD != i) {
                        mImageViews[i].setBackgroundResource(R.drawable.page_indicator);
                    }
                }
            }
        }
    }

}
