/*
 * Hosts the app's main screen: a pager of tab fragments driven by a custom tab bar, a mini player
 * docked at the bottom, a top bar whose layout depends on the tab, and a sliding side menu.
 * Opening the activity runs several one-off prompts. These are a "what's new" dialog, a free-trial
 * subscription offer, a points check and an NPS questionnaire offer after a set number of songs.
 * Tab changes go through onChangeMenu, which keeps the pager, screen tracking, top bar and
 * currentMenu in step. Lifecycle callbacks register and release a phone-call listener that pauses
 * and resumes playback. Download progress for music and ringtones is mirrored into notifications.
 */
package com.music.base.ui.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musiclogic.trueutil.TrueYouEarnPointUtil;
import com.huawei.musiclogic.trueutil.TrueYouGetPointUtil;
import com.huawei.musiclogic.trueutil.WhatNewsConfig;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;
import com.music.base.ui.app.main.adapter.MyPagerAdapter;
import com.music.base.ui.app.nps.QuestionnaireActivity;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.main.widget.CustomTabLayout;
import com.music.base.ui.app.main.widget.SlidingMenu;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.subscription.SubScriptionActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.NonSwipeableViewPager;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.dialog.EarnTrueYouPointDialog;
import com.music.base.widget.dialog.FreeTrialDialog;
import com.music.base.widget.dialog.NPSPreDialog;
import com.music.base.widget.dialog.NPSThankDialog;
import com.music.base.widget.dialog.WhatNewsDialog;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.music.base.widget.notification.MusicDownldNotification;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.models.UniverseAction;
import com.vellelia.universesdk.views.UniverseActionListener;
import com.vellelia.universesdk.views.UniverseFragment;
import com.vellelia.universesdk.views.UniverseSSOIDCallback;
import com.vellelia.universesdk.views.UniverseUserNameTrueIdCallback;
import com.drabevex.truemusic.R;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Also acts as the tab bar's change listener, the pager's touch and page listener, and the
 * listener WhatNewsConfig calls back once its data is ready.
 */
public class TabMainActivity extends MusicBaseActivity implements CustomTabClickListener, View.OnTouchListener, WhatNewsConfig.OnWhatNewsListener,ViewPager.OnPageChangeListener{

    private static final String TAG = "TabMainActivity";
    /**
     * Static, so it outlives this activity instance. displaySpecialEvent clears it after its first
     * run, and the free-trial check then runs once per process, not once per activity.
     */
    private static boolean isFirst = true;
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    protected IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    private NonSwipeableViewPager vpPager;
    private MyPagerAdapter adapterViewPager;
    private CustomTabLayout mCustomTabLayout;
    private View subView;
    private View bottomView;
    private TelephonyManager mTelephonyManager;
    private FreeTrialDialog freeTrialDialog;
    private WhatNewsDialog whatNewsDialog;
    private PackageChangeConfig packageChangeConfig = new PackageChangeConfig();
    /**
     * Limits free-trial subscription attempts. The first call plus retries from onFail give three
     * attempts in total: 3→2 retries, 2→1 retries, 1→0 stops.
     */
    private int remainSubCount = 3;
    private WhatNewsConfig whatNewsConfig;
    private EarnTrueYouPointDialog earnTrueYouPointDialog;

    private View topView1;
    private ImageView topView2;
    private TextView screenLabel;
    /**
     * Index of the tab last chosen through onChangeMenu. It is used to resend the screen name when
     * the overlay from openUniverse closes.
     */
    private int currentMenu = 0;
    /**
     * Built lazily by noInternet and reused so repeated taps never stack alert dialogs.
     */
    private CustomAlertDialog dialog;

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tabmain;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // subView is kept because the tab layout and the mini-player container are looked up
        // inside it, not in the activity root.
        this.subView = subView;
        vpPager = (NonSwipeableViewPager) findViewById(R.id.content_container);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setCurrentItem(0);
        // Setting the off-screen limit to the page count keeps every tab's fragment alive, so
        // switching tabs never recreates a page or loses its state.
        vpPager.setOffscreenPageLimit(adapterViewPager.NUM_ITEMS);
        vpPager.setOnTouchListener(this);
        vpPager.addOnPageChangeListener(this);

        initMiniPlayer();

        titleView.setVisibility(View.GONE);
        initOwnTopBar();

        mCustomTabLayout = (CustomTabLayout) subView.findViewById(R.id.tab_main_menu);
        mCustomTabLayout.setOnChangeListener(this);

        // The flag is stored as a string. Boolean.valueOf yields true only for "true" (any case),
        // so a missing, empty or other value shows the mask and then writes "true" so it is not
        // shown again.
        String hasShowInstruction = ShareData.getInstance().getString("key_has_show_home_instruction_mask", true, false);
        if (StringUtil.isNullOrEmpty(hasShowInstruction) || !Boolean.valueOf(hasShowInstruction)) {
            setInstructionMask();
            ShareData.getInstance().saveString("key_has_show_home_instruction_mask", String.valueOf(true));
        }
        // Starts on tab 0 to match setCurrentItem(0) above, so the top bar fits the first page
        // before any tab is touched.
        updateTopbar(0);
    }
    /**
     * Wires the custom top bar: the left icon opens the sliding menu, and the right icon opens the
     * UniverseFragment overlay only when the realtime config flag TMUniverseEnable is 1.
     */
    private void initOwnTopBar(){
        topView1 =  findViewById(R.id.topbar_1_container);
        topView2 = (ImageView) findViewById(R.id.music_base_fragment_top_bar);
        screenLabel = (TextView) findViewById(R.id.music_base_fragment_top_label);

        findViewById(R.id.base_fragment_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
        ImageView universeIcon = (ImageView)findViewById(R.id.base_fragment_right_icon);

        // Any value other than 1 leaves the icon INVISIBLE rather than GONE, so it still takes its
        // space and the bar layout stays the same.
        if(ApplicationRealtimeConfig.TMUniverseEnable == 1) {
            universeIcon.setVisibility(View.VISIBLE);

            universeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetworkUtil.isOnline(TabMainActivity.this))
                        noInternet();
                    else
                        openUniverse();
                }
            });
        }else{
            universeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a single OK-only alert with localized text from ConfigMgr. The lambda's dialog
     * parameter hides the field, so dismiss acts on the dialog that was clicked.
     */
    private void noInternet(){
        if(dialog == null){
            dialog = new CustomAlertDialog.Builder(this)
                    .setMessage(ConfigMgr.getInstance().getString(getString(R.string.universe_no_internet_connection)))
                    .setPositiveButton(ConfigMgr.getInstance().getString(getString(R.string.gui_referral_code_popup_ok)),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .create();

        }

        // Guards against calling show on a dialog already on screen when the icon is tapped again
        // offline.
        if(!dialog.isShowing())
            dialog.show();
    }

    /**
     * Offers to open the store page for the package named by R.string.universe_trueid_package. The
     * negative button only closes the dialog.
     */
    private void appTargetNotInstalled(){
        String title = String.format(ConfigMgr.getInstance().getString(getString(R.string.universe_no_app_target_title_dialog)), ConfigMgr.getInstance().getString(getString(R.string.universe_app_trueid)));
        DialogUtil.showAlertDialog(this, "", title, ConfigMgr.getInstance().getString(getString(R.string.universe_no_app_target_click_no)), ConfigMgr.getInstance().getString(getString(R.string.universe_no_app_target_click_yes)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToPlayStore(getString(R.string.universe_trueid_package));
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Builds and shows the UniverseFragment overlay and answers its callbacks. Account data comes
     * from mAccountLogic, analytics go to GATool, and chosen actions are routed back to the tab
     * bar, the side menu or SubScriptionActivity.
     */
    private void openUniverse(){

        // Only the exact language code "en" turns Thai off. Any other current language, including
        // unknown ones, keeps useThai true.
        boolean useThai = true;
        if(LangUtil.getCurrentLang(this).equals("en"))
            useThai = false;

        String userId = mAccountLogic.getTrueId();
        mAccountLogic.getTrueIdAccessToken();

        // A null or empty id becomes "" so the fragment is never created with null.
        if(StringUtil.isNullOrEmpty(userId))
            userId = "";

        Logger.d(TAG, "userid : " + userId);
        final UniverseFragment universeFragment = UniverseFragment.create(userId, useThai, getString(com.huawei.ambp.R.string.app_name), getString(R.string.trueid_client_id), getString(R.string.trueid_client_secret), false);
        // Forwards the overlay's screen views and events to GATool. The event's screen name is not
        // passed on; only category, action and label are tracked.
        universeFragment.setAnalyticsTracker(new AnalyticsTracker() {
            @Override
            public void onSendUniverseScreenView(String sreenName) {
                Logger.d(TAG, "universe : " + sreenName);
                GATool.getInstance().trackScreen(sreenName);
            }

            @Override
            public void onSendUniverseEvent(String sreenName, String category, String action, String label) {
                GATool.getInstance().trackEvent(category, action, label);
            }
        });

        // The listener's callbacks run while the overlay is shown, so account values are read at
        // request time, not captured when openUniverse ran.
        universeFragment.show(getSupportFragmentManager(), new UniverseActionListener() {
            @Override
            public void requestSSOID(UniverseSSOIDCallback universeSSOIDCallback) {
                universeSSOIDCallback.onReceived(mAccountLogic.getTrueId());
            }

            // Picks a display name by fallback: the account name first, then the phone number if
            // that is empty, then the email if both are empty. The result can still be empty if
            // all three are.
            @Override
            public void requestUserNameTrueId(UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback) {
                String userName = mAccountLogic.getTrueIdName();
                if(StringUtil.isNullOrEmpty(userName)) {
                    userName = mAccountLogic.getPhoneNumber();
                    Logger.d(TAG, "Phone true id : " + userName);
                }
                if(StringUtil.isNullOrEmpty(userName)) {
                    userName = mAccountLogic.getEmail();
                    Logger.d(TAG, "email true id : " + userName);
                }
                universeUserNameTrueIdCallback.onReceived(userName);
            }

            @Override
            public void onWifiRefreshState() {

            }


            // Returns whether the action was handled and the overlay should close. "music" is
            // checked first and wins at any location. Otherwise location 2 handles discover,
            // setting and subscription, and locations 0 and 1 only check that the target app is
            // installed.
            @Override
            public  boolean onActionPerform(UniverseAction universeAction, int location) {
                boolean isDismiss = false;
                // "music" selects tab 0 through the tab layout, which in turn calls onChangeMenu,
                // then closes the overlay.
                if(universeAction.getSlug().equals("music")){
                    mCustomTabLayout.setMenuSelected(0);
                    universeFragment.dismiss();
                    isDismiss = true;
                    return isDismiss;
                }

                // Location 2 is the list that onActionListReceived rebuilds, so only the slugs
                // added there are matched here.
                if(location == 2){
                    if(universeAction.getSlug().equals("discover")){
                        mCustomTabLayout.setMenuSelected(0);
                        universeFragment.dismiss();
                        isDismiss = false;
                        return isDismiss;
                    }else if(universeAction.getSlug().equals("setting")){
                        onMenuClick();
                        isDismiss = false;
                        return isDismiss;
                    }else if(universeAction.getSlug().equals("subscription")){
                        Intent in = new Intent(TabMainActivity.this, SubScriptionActivity.class);
                        in.putExtra(SubScriptionActivity.DISPLAY_PACKAGE, true);
                        startActivity(in);
                        isDismiss = false;
                        return isDismiss;
                    }
                }else if(location == 0 || location == 1){
                    if(!SystemUtil.isInstalled(TabMainActivity.this, getString(R.string.universe_trueid_package))){
                        appTargetNotInstalled();
                        isDismiss = true;
                        return isDismiss;
                    }
                }

                // Reached by unmatched slugs and by installed-app cases at locations 0 and 1.
                isDismiss = false;
                return isDismiss;
            }

            @Override
            public void onSubscriptionPackageReceived(String s) {

            }

            @Override
            public void onSubscriptionDismissPopUp() {

            }

            @Override
            public void onShowUniverse() {

            }

            // Restores screen tracking for the tab that was visible before the overlay, using
            // currentMenu.
            @Override
            public void onDismissUniverse() {
                adapterViewPager.sendGAScreenName(currentMenu);
            }

            // Edits the overlay's action lists in place. At location 2 the list is replaced:
            // discover, subscription and setting when subscriptions are on, or only discover and
            // setting when they are off. At location 1 a suffix is added to the first entry's
            // English and Thai labels.
            @NonNull
            @Override
            public List<UniverseAction> onActionListReceived(List<UniverseAction> actionList, int location) {
                if(location == 2){
                    actionList.clear();
                    if(SubscriptionConfig.getInstance().isSubscriptionOn()) {
                        actionList.add(new UniverseAction("discover", getString(R.string.gui_discover_btn), getString(R.string.gui_discover_btn), R.drawable.universe_discover, null));
                        actionList.add(new UniverseAction("subscription", getString(R.string.gui_subscription_btn), getString(R.string.gui_subscription_btn), R.drawable.universe_pacakage, null));
                        actionList.add(new UniverseAction("setting", getString(R.string.gui_setting_btn), getString(R.string.gui_setting_btn), R.drawable.universe_setting, null));
                    }else{
                        actionList.add(new UniverseAction("discover", getString(R.string.gui_discover_btn), getString(R.string.gui_discover_btn), R.drawable.universe_discover, null));
                        actionList.add(new UniverseAction("setting", getString(R.string.gui_setting_btn), getString(R.string.gui_setting_btn), R.drawable.universe_setting, null));
                    }
                }else if(location == 1){
                    actionList.get(0).setLabelEn(actionList.get(0).getLabelEn() + " TrueID");
                    actionList.get(0).setLabelTh(actionList.get(0).getLabelTh() + " ทรูไอดี");
                }
                return actionList;
            }
        });
    }

    /**
     * isActivityActive is set before the what's-new and free-trial steps because onShowWhatNews
     * will only show its dialog while that flag is true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActivityActive = true;

        // The config must exist before displaySpecialEvent, which calls onShowWhatNews and reads
        // whatNewsConfig.
        initWhatNewsConfig();
        displaySpecialEvent();
        checkPackage();
        Logger.d("StartProcess", "TabMainActivity : onCreate");
    }

    /**
     * Runs from onStart, so it fires on every return to the screen. The point query is made only
     * when at least one of the three points features is set to 1 and TimeUtil.checkSameHour()
     * reports false.
     */
    private void initTrueYouPoint(){
        if(ApplicationRealtimeConfig.TMTrueyouEarnPointEnable == 1
                || ApplicationRealtimeConfig.TMTrueyouBurnPointEnable == 1
                || ApplicationRealtimeConfig.TMTrueyou711CouponEnable == 1) {
            if (!TimeUtil.checkSameHour()) {
                getTrueYouPoint(mAccountLogic.getTrueIdAccessToken());
            }
        }
    }

    /**
     * Earns points only when the response carries a non-null Thai id, the earn feature is 1 and
     * TimeUtil.checkSameDay() reports false. All error and failure callbacks are ignored.
     */
    private void getTrueYouPoint(String accessToken){
        new TrueYouGetPointUtil().getTrueYouPoint(accessToken, new TrueYouGetPointUtil.TrueYouGetPointCallBackListener() {
            @Override
            public void onResponse(TrueYouGetPointResponse trueYouGetPointResponse, String responseCode) {
                // getDataEntity() is dereferenced directly, so this path expects a response with a
                // data entity.
                if(trueYouGetPointResponse.getDataEntity().getThaiId() != null){
                    if(ApplicationRealtimeConfig.TMTrueyouEarnPointEnable == 1){
                        if(!TimeUtil.checkSameDay()){
                            earnTrueYouPoint(trueYouGetPointResponse);
                        }
                    }
                }
            }

            @Override
            public void onBodyError(ResponseBody responseBody, String responseCode) {

            }

            @Override
            public void onBodyErrorIsNull(String responseCode) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * On a successful earn response the confirmation dialog is created on first use and reused
     * afterwards. Errors and failures show nothing.
     */
    private void earnTrueYouPoint(TrueYouGetPointResponse trueYouGetPointResponse){
        new TrueYouEarnPointUtil().earnTrueYouPoint(trueYouGetPointResponse, new TrueYouEarnPointUtil.TrueYouEarnPointCallBackListener() {
            @Override
            public void onResponse(String responseCode) {
                if(earnTrueYouPointDialog == null){
                    earnTrueYouPointDialog = new EarnTrueYouPointDialog(TabMainActivity.this);
                    earnTrueYouPointDialog.show();
                }else{
                    earnTrueYouPointDialog.show();
                }
            }

            @Override
            public void onBodyError(ResponseBody responseBody, String responseCode) {

            }

            @Override
            public void onBodyErrorIsNull(String responseCode) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * Sets up the call listener and download monitors, registers the title-tip refresh for profile
     * and package queries, then handles the two launch extras.
     */
    @Override
    protected void initData() {
        initPhoneStateListener();
        monitorDownloadMusic();
        monitorDownloadRingTone();
        checkCountryCode();
        // The same callback object is registered under both tags, so a successful profile load or
        // package query both refresh the title tip.
        mAccountLogic.registerCallback("GETUSERPROFILE_LOGIC_CALLBACK_TAG", refreshTipCallback);
        mSubscriptionLogic.registerCallback("query_ordered_packages_logic_callback_tag", refreshTipCallback);

        // An intent with premiumcontent=true goes straight to the base class's locked-content
        // handling.
        if(getIntent().getBooleanExtra("premiumcontent", false)){
            onContentLock();
        }

        // BUY_PACKAGE is forwarded to SubScriptionActivity so that screen opens in purchase mode.
        if(getIntent().getBooleanExtra(SubScriptionActivity.BUY_PACKAGE, false)){
            Intent in = new Intent(TabMainActivity.this, SubScriptionActivity.class);
            in.putExtra(SubScriptionActivity.BUY_PACKAGE, true);
            startActivity(in);
        }
    }

    /**
     * Single entry point for tab changes. It updates currentMenu, moves the pager, tracks the
     * screen and adjusts the top bar, so these stay in step.
     */
    @Override
    public void onChangeMenu(int menuItem) {
        currentMenu = menuItem;
        vpPager.setCurrentItem(menuItem);
        adapterViewPager.sendGAScreenName(menuItem);
        updateTopbar(menuItem);

        // The My Music fragment is kept alive by the off-screen limit, so its onResume is called
        // directly each time that tab is chosen to make it reload.
        if(menuItem == CustomTabLayout.MenuItem.MyMusic.ordinal()){
            adapterViewPager.getItem(menuItem).onResume();
        }
    }

    /**
     * Points are checked on each start instead of once in onCreate, so coming back to the screen
     * can trigger the hourly check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initTrueYouPoint();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        setGAData();
    }

    /**
     * Unregisters the call listener with LISTEN_NONE so the telephony service stops calling back
     * into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mTelephonyManager) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Clears Glide's in-memory image cache as the main screen goes away.
        Glide.get(this).clearMemory();
    }

    /**
     * Redraws the title tip only when the output reports success. Failed profile or package
     * queries leave the tip as it was.
     */
    SimpleHostedLogicCallback refreshTipCallback = new SimpleHostedLogicCallback() {
        @Override
        public void onResult(OutputBase output, Object... info) {
            if (output.success) {
                Logger.d(TAG, "refreshTipCallback, start refresh tip");
                refreshTitleTipView();
            }
        }
    };

    /**
     * Puts the base class's bottom mini-player view into this layout's own container. It is given
     * a fixed id and full width, with height wrapped to its content.
     */
    private void initMiniPlayer() {
        bottomView = getBottomView();
        bottomView.setId(R.id.widget_mini_player_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) subView.findViewById(R.id.tab_main_miniplayer)).addView(bottomView, params);
    }

    /**
     * The tip is shown when the user is logged out or has no package. Paired with getTitleTipText,
     * which returns "" in the case where neither holds.
     */
    @Override
    protected boolean isShowTitleTipView() {
        return !mAccountLogic.isLogin() || !mSubscriptionLogic.isOrderPackage();
    }

    @Override
    protected int getTitleTipIconResId() {
        return R.drawable.icon_remind;
    }

    /**
     * Both branches read the same string resource, so logged-out and no-package users see the same
     * tip text.
     */
    @Override
    protected String getTitleTipText() {
        String tip = "";
        if (!mAccountLogic.isLogin()) {
            tip = ConfigMgr.getInstance().getString(getString(R.string.gui_home_pagefield_title_tip));
        } else if (!mSubscriptionLogic.isOrderPackage()) {
            tip = ConfigMgr.getInstance().getString(getString(R.string.gui_home_pagefield_title_tip));
        }
        return tip;
    }

    /**
     * Moves only the pager to the first page. The tab selection, top bar and currentMenu are left
     * unchanged.
     */
    public void showHome() {
        vpPager.setCurrentItem(0);
    }

    /**
     * Pauses playback for any call state other than idle, such as ringing or off-hook. When the
     * call ends it resumes only if it did the pausing.
     */
    PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Records that the pause came from a call, so returning to idle never starts music the
        // user had stopped.
        private boolean isPauseByPhone = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.d(TAG, "onCallStateChanged");
            if (TelephonyManager.CALL_STATE_IDLE == state) {
                Logger.d(TAG, "phone state idle");
                if (isPauseByPhone) {
                    mPlayerLogic.play();
                    isPauseByPhone = false;
                }
            } else {
                // A second non-idle event, such as ringing then off-hook, finds the player already
                // paused and leaves the flag set.
                Logger.d(TAG, "phone state call");
                if (mPlayerLogic.isPlaying()) {
                    isPauseByPhone = true;
                    mPlayerLogic.pause();
                }
            }
        }
    };

    /**
     * Must pair with the LISTEN_NONE call in onDestroy, since the listener is registered with a
     * system service.
     */
    private void initPhoneStateListener() {
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Watches unfinished music downloads. Progress and completion update the download
     * notification; connection errors and cancels remove it. Start and pause are only logged.
     */
    private void monitorDownloadMusic(){
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask downloadTask) {
                Logger.d(TAG, "onStart");
            }

            @Override
            public void onProgress(DownloadTask downloadTask) {
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(downloadTask);
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                Logger.d(TAG, "onPause");
            }

            @Override
            public void onConnError(DownloadTask downloadTask) {
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

            @Override
            public void onComplete(DownloadTask downloadTask) {
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(downloadTask);
            }

            @Override
            public void onCancel(DownloadTask downloadTask) {
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
        });
        // monitorUnfinishedTasks with the MusicDownload type scopes this observer to music tasks.
        // The ringtone monitor below uses an identical observer for the RingTone type.
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.MusicDownload);
    }

    /**
     * Same notification handling as monitorDownloadMusic, registered separately for ringtone
     * downloads.
     */
    private void monitorDownloadRingTone(){
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask downloadTask) {
                Logger.d(TAG, "onStart");
            }

            @Override
            public void onProgress(DownloadTask downloadTask) {
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(downloadTask);
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                Logger.d(TAG, "onPause");
            }

            @Override
            public void onConnError(DownloadTask downloadTask) {
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

            @Override
            public void onComplete(DownloadTask downloadTask) {
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(downloadTask);
            }

            @Override
            public void onCancel(DownloadTask downloadTask) {
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
        });
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.RingTone);
    }

    /**
     * Routes every result to the current tab's fragment first, then handles this activity's own
     * request codes, then calls the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The target page is taken from the tab layout's selection, not from currentMenu.
        adapterViewPager.getItem(mCustomTabLayout.getCurSelected()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_QUESTIONNAIRE && resultCode == RESULT_OK) {
            new NPSThankDialog(this).show();
        }
        // For request code 34 a bound phone number triggers the free-trial promo alert and a
        // subscribe call through packageChangeConfig.
        if (requestCode == 34) {
            if(mAccountLogic.isBindPhone()){
                DialogUtil.showAlertDialog(this,ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo)),null);
                packageChangeConfig.subFreeTrial();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offers the what's-new dialog, then, on the first run of the process with a network
     * connection, decides on the free trial. Logged-in users with no package, or whose first
     * package is not RBT, 4G or monthly, are subscribed. Users with one of those three see the RBT
     * variant of the dialog instead.
     */
    private void displaySpecialEvent() {
        onShowWhatNews();
        // getOrderedPackages() is called without a null check, so this branch expects a list even
        // when it is empty.
        if (isFirst && NetworkUtil.isOnline(TabMainActivity.this)) {
            //display free trial
            List<UserOrderServiceInfo> orderedPackageLst = mSubscriptionLogic.getOrderedPackages();
            Logger.d(TAG, "orderedPackageLst + " + orderedPackageLst.size());

            // Logged-out users are skipped completely, and isFirst is still cleared below, so they
            // are not offered the trial again in this process.
            if (PackageChangeConfig.isFreeTrialOn()) {
                Logger.d(TAG, "is FreeTrial On");
                if (mAccountLogic.isLogin()) {
                    if (orderedPackageLst.size() > 0) {
                        String serviceId = orderedPackageLst.get(0).getMusicServiceInfo().getServiceID();
                        Logger.d(TAG, "user package : " + serviceId);

                        // Only the first ordered package is checked. For example, a first service
                        // id equal to R.string.package_monthly leads to
                        // showFreeTrialDialogWithRbt, not to a subscription.
                        if (!packageChangeConfig.isRbtPackage(serviceId) && !serviceId.equals(getString(R.string.package_4g_id)) && !serviceId.equals(getString(R.string.package_monthly))) {
                            subscribeFreeTrial();
                            Logger.d(TAG, "user package isn't rbt");
                        }else {
                            showFreeTrialDialogWithRbt();
                            Logger.d(TAG, "user package is rbt");
                        }
                    } else {
                        Logger.d(TAG, "user doesn't have package");
                        subscribeFreeTrial();
                    }
                }
            }
        }

        // Cleared regardless of outcome, including offline or trial-off runs, so the check does
        // not repeat in this process.
        isFirst = false;
    }

    /**
     * Sets the retry listener, then skips the call when the first ordered package is already a
     * free-trial or exceptional package. In every other case it calls subFreeTrial once, and each
     * failure triggers another call while remainSubCount stays above zero.
     */
    public void subscribeFreeTrial() {
        packageChangeConfig.setListener(new PackageChangeConfig.OnGetSpecialEventListener() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "subscribe success");
            }

            @Override
            public void onFail() {
                // remainSubCount is decremented before the test, so the third failure reaches 0
                // and stops.
                remainSubCount--;
                if (remainSubCount > 0) {
                    packageChangeConfig.subFreeTrial();
                }
                Logger.d(TAG, " subscribe fail");
            }
        });

        // The package list is read again here, so a call from outside displaySpecialEvent gets the
        // same check for an existing free trial.
        List<UserOrderServiceInfo> orderedPackageLst = mSubscriptionLogic.getOrderedPackages();
        if (orderedPackageLst.size() > 0) {
            String serviceId = orderedPackageLst.get(0).getMusicServiceInfo().getServiceID();
            if(PackageChangeConfig.isFreeTrial(serviceId) || PackageChangeConfig.exceptionalPackage(serviceId)) {
                Logger.d(TAG, "is already free trial package " + serviceId);
                isFirst = false;
                return;
            }
        }
        Logger.d(TAG, "isn't free trial package ");
        packageChangeConfig.subFreeTrial();
    }

    /**
     * Shows the general free-trial promo. Its OK button closes it and then offers the what's-new
     * dialog that was held back while the promo was on screen.
     */
    public void showFreeTrialDialog() {
        String title = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_title));
        String description = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo));
        String btn = getString(R.string.gui_freetrial_promo_btn);
        freeTrialDialog = new FreeTrialDialog(this, title, description, btn);
        freeTrialDialog.setListener(new OnClickDialogBtnListener() {
            @Override
            public void onOk() {
                // Dismissing first matters: onShowWhatNews skips its dialog while
                // freeTrialDialog.isShowing() is true.
                freeTrialDialog.dismiss();
                onShowWhatNews();
            }

            @Override
            public void onCancel() {

            }
        });
        freeTrialDialog.show();
    }

    /**
     * RBT variant of the promo, shown only until the user presses OK once. The acknowledgement is
     * stored through PackageChangeConfig, so later runs skip the dialog.
     */
    public void showFreeTrialDialogWithRbt() {

        if (!PackageChangeConfig.isAlreadyShowMessage(this)) {
            String title = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_rbt_title));
            String description = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_rbt));
            String btn = getString(R.string.gui_freetrial_promo_btn);
            freeTrialDialog = new FreeTrialDialog(this, title, description, btn);
            freeTrialDialog.setListener(new OnClickDialogBtnListener() {
                @Override
                public void onOk() {
                    // The flag is saved only on OK. Closing the dialog any other way leaves it
                    // unsaved, so the dialog can show again later.
                    PackageChangeConfig.saveShowEvent(TabMainActivity.this);
                    freeTrialDialog.dismiss();
                    onShowWhatNews();
                }

                @Override
                public void onCancel() {

                }
            });
            freeTrialDialog.show();
        }

    }


    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Request code passed to startActivityForResult for the questionnaire and checked in
     * onActivityResult to show the thank-you dialog.
     */
    private static final int REQUEST_CODE_QUESTIONNAIRE = 78;

    private SlidingMenu menu;

    /** The menu slides in from the left: the user's account on top, then the settings. */
    @Override
    protected void onMenuClick() {
        // The menu, its panel and the account fragment are built once, on the first click. Later
        // clicks only slide the existing menu open.
        if (menu == null) {
            menu = new SlidingMenu(this);
            menu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
            menu.attachToActivity(this, 1);
            View panel = getLayoutInflater().inflate(R.layout.view_tab_main_menu, null);
            menu.setMenu(panel);
            // commitNow attaches the account fragment synchronously, so the panel is filled before
            // showMenu runs.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_main_menu_account, UserInfoActivity.newInstance()).commitNow();
            panel.findViewById(R.id.tab_main_menu_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu slides closed before SettingActivity starts, so it is already
                    // closed when the user comes back.
                    menu.showContent();
                    startActivity(new Intent(TabMainActivity.this, SettingActivity.class));
                }
            });
            ((TextView) panel.findViewById(R.id.tab_main_menu_setting_text)).setText(
                    ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_setting_item)));
        }
        menu.showMenu();
    }

    /**
     * Each new song is counted; when a logged-in user reaches the NPS threshold and has not
     * answered, declined or put the questionnaire off too often, the questionnaire is offered.
     */
    @Override
    protected void onPlayerNewSong() {
        // The count is saved before the check, so the song that reaches the threshold is itself
        // counted.
        mAccountLogic.saveSongNumListened();
        // The test is an exact match with the threshold, so the offer appears only on the song
        // whose count equals it and is not repeated on later songs.
        if (mAccountLogic.isLogin()
                && mAccountLogic.getSongListenedNum() == ApplicationRealtimeConfig.TMNPSQuestionnaireSongCountThreshold
                && QuestionnaireConfig.getInstance().getModel().getReaskCountActivate() == 0) {
            final NPSPreDialog npsPreDialog = new NPSPreDialog(this);
            npsPreDialog.setListener(new OnClickDialogBtnListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(TabMainActivity.this, QuestionnaireActivity.class);
                    // Passes the dialog's "don't ask" checkbox under the key "dont ask" so
                    // QuestionnaireActivity knows the user's choice.
                    intent.putExtra("dont ask", npsPreDialog.dontAskChecked());
                    startActivityForResult(intent, REQUEST_CODE_QUESTIONNAIRE);
                }

                @Override
                public void onCancel() {
                    // A decline is recorded for the current user id. An existing questionnaire
                    // record is updated and otherwise a new one is added, with the same flags and
                    // the path "NPS_Questionnaire/Prod".
                    boolean dontAsk = npsPreDialog.dontAskChecked();
                    if (QuestionnaireConfig.getInstance().hasQuestionnaire()) {
                        QuestionnaireConfig.getInstance().updateQuestionnaire(mAccountLogic.getTrueId(), true, false, dontAsk, "NPS_Questionnaire/Prod");
                    } else {
                        QuestionnaireConfig.getInstance().addQuestionnaire(mAccountLogic.getTrueId(), true, false, dontAsk, "NPS_Questionnaire/Prod");
                    }
                }
            });
            npsPreDialog.show();
        }
    }

    @Override
    protected void onGetUrlError(CommonOutput output) {
        ToastUtil.showToast(output);
    }

    /**
     * Chooses the top-bar layout per tab. Home and Kpop show the bar with no title, My Music and
     * Genres show it with a title, and Search hides it.
     */
    private void updateTopbar(int menuItem){
        // pageTitle is indexed directly by menuItem. Its order (home, kpop, my music, genres,
        // search) therefore has to match the tab positions for the My Music and Genres titles to
        // be right.
        String[] pageTitle = {
                ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_home_item)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_kpop_item)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_mymusic_pagetitle_mymusic)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_slidingmain_pagefield_genres_item)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_search_pagetitle_search))
        };

        // Positions that match no listed case fall to default and leave the bar as it was.
        CustomTabLayout.MenuItem menu = CustomTabLayout.MenuItem.get(menuItem);
        switch (menu){
            case Home :
                showOnlyTopView();
                break;
            case MyMusic :
                showFullTopBar(pageTitle[menuItem]);
                break;
            case Genres :
                showFullTopBar(pageTitle[menuItem]);
                break;
            case Kpop :
                showOnlyTopView();
                break;
            case Search :
                hideTopBar();
                break;
            default:
                break;
        }
    }
    /**
     * Shows both bar views and the label, and sets the label to the tab title.
     */
    private void showFullTopBar(String title){
        topView1.setVisibility(View.VISIBLE);
        topView2.setVisibility(View.VISIBLE);
        screenLabel.setVisibility(View.VISIBLE);
        screenLabel.setText(title);
    }

    /**
     * Bar views visible, label GONE so it takes no space.
     */
    private void showOnlyTopView(){
        topView1.setVisibility(View.VISIBLE);
        topView2.setVisibility(View.VISIBLE);
        screenLabel.setVisibility(View.GONE);
    }
    /**
     * Hides the whole bar, used for the Search tab.
     */
    private void hideTopBar(){
        topView1.setVisibility(View.GONE);
        topView2.setVisibility(View.GONE);
        screenLabel.setVisibility(View.GONE);
    }

    @Override
    protected boolean isFirstLevelActivity() {
        return true;
    }

    /**
     * Returning false leaves every touch to the pager's normal handling; the listener only
     * observes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Creates the config and starts the what's-new request, then sets this activity as the
     * listener that is told when data arrives.
     */
    private void initWhatNewsConfig(){
        whatNewsConfig = new WhatNewsConfig(this);
        whatNewsConfig.callWhatNews();
        whatNewsConfig.setOnWhatNewsListener(this);
    }

    /**
     * Called directly from displaySpecialEvent and the free-trial OK buttons, and by
     * WhatNewsConfig as a listener. It shows only when what's-new data exists, the activity is
     * active, and no free-trial dialog is on screen.
     */
    @Override
    public void onShowWhatNews() {
        Log.d(TAG, "isActivityActive  : " + isActivityActive);
        // The dialog is built from the first available data and then reused, so later calls show
        // the same content.
        if(!whatNewsConfig.isNullWhatNews()){
            if(whatNewsDialog == null){
                whatNewsDialog = new WhatNewsDialog(this,whatNewsConfig.getWhatNewsInfo());
                whatNewsDialog.setListener(new WhatNewsDialog.OnWhatNewDialogListener() {
                    @Override
                    public void onDissmiss() {

                    }
                });
            }

                // With no free-trial dialog ever created, only the activity-active check applies.
                // Each show is followed by saveShowWhatNews to record it.
                if(freeTrialDialog == null){
                    if(isActivityActive){
                        whatNewsDialog.show();
                        whatNewsConfig.saveShowWhatNews();
                    }

                }else{
                    if(!freeTrialDialog.isShowing() && isActivityActive){
                        whatNewsDialog.show();
                        whatNewsConfig.saveShowWhatNews();
                    }
                }

        }
    }

    @Override
    public void onNoWhatNews() {

    }

    /**
     * Required by ViewPager.OnPageChangeListener. Tab changes are handled in onChangeMenu, so the
     * three page callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
