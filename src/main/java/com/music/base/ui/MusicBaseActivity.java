/*
 * Builds every screen in a fixed order in onCreate. First come the sign-in service and the base
 * layout, then the optional title bar. Next the subclass layout is placed beneath the exception
 * views, and subclass view setup runs. Then come the background, the bottom mini player, the
 * player listener and finally initData. Subclasses shape the screen through protected hooks, most
 * of which default to showing everything and doing nothing. Calls into logic modules use
 * SimpleHostedLogicCallback, bound to the shared hoster. The session receiver lives from onResume
 * to onPause and the player listener from onCreate to onDestroy; each pair must stay matched.
 */
package com.music.base.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabevex.blockcountry.CheckCountry;
import com.drabevex.blockcountry.GOResponceListener;
import com.drabevex.blockcountry.MyPreference;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.reciever.SessionControlReceiver;
import com.music.base.trueutil.StreamingBlockingNetworking;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.music.base.ui.subscription.SubScriptionActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.TitleWidget;
import com.music.base.widget.dialog.LoginPromptDialog;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.dialog.RetrySubScribeFailDialog;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.music.base.widget.player.MiniPlayerWidget;
import com.vellelia.truelifelogin.authentication.LoginService;
import com.vellelia.truelifelogin.constants.SDKEnvironment;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;
import com.vellelia.truelifelogin.models.Events;
import com.vellelia.truelifelogin.models.Screens;
import com.drabevex.truemusic.R;

import java.util.Arrays;

/**
 * The base of every screen: a title bar, the screen's own layout, the loading / error / empty
 * views over it and the mini player below it; the player's callbacks, the sign-in service's
 * callbacks and the checks (update, country, package) that screens run.
 * A FragmentActivity, since TabMainActivity hosts its tabs as fragments.
 */
public abstract class MusicBaseActivity extends FragmentActivity implements View.OnClickListener, LoginServiceListener {

    /** The country the service is offered in (CheckCountry reports it lower case). */
    private static final String ALLOWED_COUNTRY = "th";

    /**
     * Every SimpleHostedLogicCallback built with the no-argument constructor binds to this hoster,
     * so all of a screen's logic callbacks share one owner.
     */
    protected CallbackHoster hoster = new CallbackHoster();

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, here the main
     * thread, so handleSelfMessage runs on the UI thread. onDestroy clears its queue so no message
     * reaches a destroyed screen.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSelfMessage(msg);
        }
    };

    public TitleWidget titleWidget;
    protected View titleView;
    protected View baseView;
    protected ExceptionViewWidget exceptionViewWidget;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isActivityActive;
    protected LoginService trueIDLoginService;
    protected boolean firstComing;
    /** Set by detail screens whose offline-all confirmation is not shown. */
    protected boolean isHideOfflineDia;

    private MiniPlayerWidget miniPlayerWidget;

    /**
     * Looked up while the instance is being constructed, before onCreate. LogicCenter must
     * therefore already hold these logics when any screen is created.
     */
    protected IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    protected IPlayerLogic mBasePlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    protected abstract String getTAG();

    protected abstract int getLayoutResId();

    protected abstract void initViewAndEventListeners(View subView);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, with this activity as the listener, so the sign-in callbacks implemented
        // below are wired for every screen.
        trueIDLoginService = new LoginService(this, Arrays.asList("public_profile", "mobile", "email", "references"),
                "https://www.app.example", SDKEnvironment.PRODUCTION);
        // Later steps look up base_root, base_title_container, base_content and
        // base_bottom_container by id, so the base layout must contain all four.
        setContentView(R.layout.activity_music_base);
        baseView = findViewById(R.id.base_root);

        if (isShowTitleBar()) {
            titleWidget = new TitleWidget();
            titleView = titleWidget.createView(this, new TitleWidget.TitleWidgetClickListener() {
                @Override
                public void onLeftBtnClick() {
                    // The left button acts as the menu on first-level screens and as back
                    // elsewhere. This matches the icon picked in refreshTitleLeftIconResId.
                    if (isFirstLevelActivity()) {
                        onMenuClick();
                    } else {
                        onBackClick();
                    }
                }

                @Override
                public void onRightBtnClick() {
                    onRightIconClick();
                }

                @Override
                public void onTipViewClick() {
                    onTipLayoutClick();
                }
            }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
            ((ViewGroup) findViewById(R.id.base_title_container)).addView(titleView);
            // Reads the title hooks once now. Subclasses call the same refresh methods later to
            // change what is shown.
            refreshTitleLeftIconResId();
            titleWidget.showRightBtnResId(getTitleRightIconResId());
            refreshTitleContentText();
            refreshTitleTipView();
        }

        // screens that set their own content view (Facebook's) give no layout
        View subView = getLayoutResId() == 0 ? null : getLayoutInflater().inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.base_content), false);
        // Index 0 places the subclass layout beneath the exception view added next, so loading,
        // error and empty views draw over it. subView is null when getLayoutResId returns 0, and
        // then nothing is added.
        if (subView != null) {
            ((ViewGroup) findViewById(R.id.base_content)).addView(subView, 0);
        }

        // When this hook is false, exceptionViewWidget stays null and every show and hide method
        // below does nothing.
        if (isNeedExceptionView()) {
            exceptionViewWidget = new ExceptionViewWidget();
            View exceptionView = exceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
                @Override
                public void onEmptyButtonClick() {
                    clickEmptyButton();
                }

                @Override
                public void onErrorViewClick() {
                    retryData();
                }
            }, GABean.genNormalBtnGA(null, getGAEventPage(), null), isShowEmptyButton());
            ((ViewGroup) findViewById(R.id.base_content)).addView(exceptionView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            exceptionViewWidget.hideAllExceptionView();
        }

        // Runs after the title and exception views exist, so a subclass may already call their
        // refresh, show and hide methods here. It receives null when no layout was given.
        initViewAndEventListeners(subView);
        setActivityBg();
        // The bottom container receives whatever getBottomView returns. By default that is a new
        // mini player, and a subclass may return another view.
        if (isShowBottomView()) {
            ((ViewGroup) findViewById(R.id.base_bottom_container)).addView(getBottomView());
        }
        // Registered only when the hook is true, and onDestroy asks the same hook before
        // unregistering. A subclass must therefore return the same value for the whole life of the
        // screen.
        if (isNeedMonitorPlayer()) {
            mBasePlayerLogic.registerListener(mPlayerListener);
        }
        // Called last, so data loading sees a fully built screen.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
        // Registered on every resume and removed on every pause, so the receiver hears the
        // broadcast only while this screen is in front. From API 33 it is registered as not
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mSessionControlReceiver, new IntentFilter("SessionControl"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSessionControlReceiver, new IntentFilter("SessionControl"));
        }
        // resumeData also runs right after the first onCreate, so an override must cope with
        // following initData.
        resumeData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        // Must match the registration in onResume. Unregistering without it would throw.
        unregisterReceiver(mSessionControlReceiver);
    }

    /** A session the platform no longer knows: the user is asked to log in again (once). */
    private final SessionControlReceiver mSessionControlReceiver = new SessionControlReceiver();

    {
        // An instance initializer runs in text order with field initializers, after the receiver
        // field above is created. That order is why the field is never null here.
        mSessionControlReceiver.setOnSessionControlReceive(new SessionControlReceiver.OnSessionControlReceive() {
            @Override
            public void onSessionControlReceive(String errCode, String errMessage) {
                // DialogUtil.hasShowSession is shared by every screen, so only the first screen to
                // hear the broadcast shows the dialog. Nothing in this class sets it back to
                // false.
                if (DialogUtil.hasShowSession) {
                    return;
                }
                DialogUtil.hasShowSession = true;
                DialogUtil.showAlertMessage(MusicBaseActivity.this, null, errMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming logs the account out, opens the login screen and closes this
                        // one.
                        dialog.dismiss();
                        ((IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic)).logout();
                        startActivity(ToLogin.getLoginIntent(MusicBaseActivity.this));
                        finish();
                    }
                }, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Asks the same hook as onCreate so unregistration pairs with registration.
        if (isNeedMonitorPlayer()) {
            mBasePlayerLogic.unRegisterListener(mPlayerListener);
        }
        if (miniPlayerWidget != null) {
            // miniPlayerWidget exists only if getBottomView ran, which depends on
            // isShowBottomView.
            miniPlayerWidget.removeView();
        }
        // Drops pending messages and posted runnables so none run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- layout hooks ----

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isShowBottomView() {
        return true;
    }

    protected boolean isNeedExceptionView() {
        return true;
    }

    protected boolean isFirstLevelActivity() {
        return false;
    }

    /** The mini player, shown below the screen. */
    protected View getBottomView() {
        // A repeated call first removes the earlier widget's view, so the field always refers to
        // the latest mini player.
        if (miniPlayerWidget != null) {
            miniPlayerWidget.removeView();
        }
        miniPlayerWidget = new MiniPlayerWidget(this);
        return miniPlayerWidget.createView();
    }

    protected void showBottomView() {
        findViewById(R.id.base_bottom_container).setVisibility(View.VISIBLE);
    }

    protected void hideBottomView() {
        findViewById(R.id.base_bottom_container).setVisibility(View.GONE);
    }

    protected int getBackgroundDrawable() {
        return R.drawable.bg;
    }

    protected void setActivityBg() {
        baseView.setBackgroundResource(getBackgroundDrawable());
    }

    protected String getTitleContentText() {
        int resId = getTitleContentTextResId();
        // A positive resource id is turned into text by getString and then passed through
        // ConfigMgr, like every visible string in this class. An id of 0, the default, gives an
        // empty title.
        return resId > 0 ? ConfigMgr.getInstance().getString(getString(resId)) : "";
    }

    protected int getTitleContentTextResId() {
        return 0;
    }

    protected void refreshTitleContentText() {
        refreshTitleContentText(getTitleContentText());
    }

    /**
     * Does nothing when the title bar is off.
     */
    protected void refreshTitleContentText(String title) {
        if (titleWidget != null) {
            titleWidget.setTitleText(title);
        }
    }

    /** The left icon: the menu on first-level screens, back elsewhere. */
    protected void refreshTitleLeftIconResId() {
        if (titleWidget != null) {
            titleWidget.setLeftBtnResId(isFirstLevelActivity() ? R.drawable.title_bar_menu : R.drawable.title_bar_back);
        }
    }

    protected int getTitleRightIconResId() {
        return 0;
    }

    protected boolean isShowTitleTipView() {
        return false;
    }

    protected String getTitleTipText() {
        return null;
    }

    protected int getTitleTipIconResId() {
        return 0;
    }

    protected void refreshTitleTipView() {
        if (titleWidget == null) {
            return;
        }
        // checkPackage calls this again after its query, so the tip follows whatever the subclass
        // hooks report at that time.
        if (isShowTitleTipView()) {
            titleWidget.showTitleTip(getTitleTipText(), getTitleTipIconResId());
        } else {
            titleWidget.hideTitleTip();
        }
    }

    public void refreshTitleRightIconResId(int resId) {
        if (titleWidget != null) {
            titleWidget.showRightBtnResId(resId);
        }
    }

    /** The title tip asks to log in, then to take a package. */
    protected void onTipLayoutClick() {
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // Login state is read at click time, so the same tip opens login first and the package
        // list once logged in.
        if (!accountLogic.isLogin()) {
            startActivity(ToLogin.getLoginIntent(this));
        } else {
            Intent intent = new Intent(this, SubScriptionActivity.class);
            intent.putExtra(SubScriptionActivity.DISPLAY_PACKAGE, true);
            startActivity(intent);
        }
    }

    /** Opens the store page of the given app. */
    protected void goToPlayStore(String packageName) {
        // Tries the store app's market URI first. If no activity handles it, the same intent is
        // retried with a web address, which throws again only if nothing can open a web link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    protected void hideSoftInputFromWindow() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void onBackClick() {
        finish();
    }

    protected void onRightIconClick() {
    }

    /** The menu: the settings screen, from which the other settings open. */
    protected void onMenuClick() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /** An overlay over the screen showing getInstructionResId(), gone at the first tap. */
    protected void setInstructionMask() {
        int resId = getInstructionResId();
        // Zero, the default, or any negative id means no overlay.
        if (resId <= 0) {
            return;
        }
        // baseView is cast to ViewGroup when the mask is added, so base_root must be a layout. The
        // mask goes in last and full size, so it covers everything already in baseView. Its click
        // handler removes it from its parent.
        final ImageView mask = new ImageView(this);
        mask.setImageResource(resId);
        mask.setScaleType(ImageView.ScaleType.FIT_XY);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        ((ViewGroup) baseView).addView(mask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected int getInstructionResId() {
        return 0;
    }

    // ---- data hooks ----

    protected void resumeData() {
    }

    protected void retryData() {
    }

    protected void handleSelfMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- exception views ----

    protected int getEmptyHintResId() {
        return 0;
    }

    protected int getEmptyIntroResId() {
        return 0;
    }

    protected int getEmptyBtnTextResId() {
        return R.string.gui_common_pagefield_no_content;
    }

    protected boolean isShowEmptyButton() {
        return false;
    }

    protected void clickEmptyButton() {
    }

    protected void showLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.showLoadingView();
        }
    }

    protected void hideLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideLoadingView();
        }
    }

    protected void showErrorView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.showErrorView();
        }
    }

    protected void hideErrorView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideErrorView();
        }
    }

    protected void showEmptyView() {
        if (exceptionViewWidget != null) {
            // Reads the texts and the button flag from the hooks on each call, so overriding those
            // hooks affects the next showEmptyView.
            exceptionViewWidget.showEmptyView(getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }
    }

    protected void hideEmptyView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideEmptyView();
        }
    }

    protected void hideAllExceptionView() {
        // Hides the empty view, then every exception view. Both steps are skipped when the
        // exception view is off.
        hideEmptyView();
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideAllExceptionView();
        }
    }

    // ---- GA ----

    protected String getGAEventPage() {
        return null;
    }

    protected void setGAData() {
        // Nothing is tracked while getGAEventPage returns null or empty, which is the default.
        if (!StringUtil.isNullOrEmpty(getGAEventPage())) {
            GATool.getInstance().trackScreen(getGAEventPage());
        }
    }

    /** Called by the application when the app comes to the foreground with this screen. */
    public void becomeActive() {
        new StreamingBlockingNetworking().blockNetworking(this);
    }

    // ---- player ----

    protected boolean isNeedMonitorPlayer() {
        return false;
    }

    protected void onPlayerNewSong() {
    }

    protected void onPlayerStateChanged() {
    }

    protected void onPlayerProgress() {
    }

    protected void onGetLyricFinish(String lyricPath) {
    }

    protected void onGetUrlError(CommonOutput output) {
    }

    /** Renewing the package failed again: the user is asked to log out. */
    public void onRetrySubScribeFail() {
        // Only OK acts, calling logout(true), which opens the login screen. Cancel leaves the user
        // on this screen.
        RetrySubScribeFailDialog dialog = new RetrySubScribeFailDialog(this);
        dialog.setListener(new OnClickDialogBtnListener() {
            @Override
            public void onOk() {
                logout(true);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Forwards player events to the overridable hooks. It is registered only when
     * isNeedMonitorPlayer is true, so by default none of these methods run.
     */
    private final IPlayerListener mPlayerListener = new IPlayerListener() {
        @Override
        public void onPlayerNewSong() {
            MusicBaseActivity.this.onPlayerNewSong();
        }

        @Override
        public void onPlayerProgress() {
            MusicBaseActivity.this.onPlayerProgress();
        }

        @Override
        public void onPlayerStateChanged() {
            MusicBaseActivity.this.onPlayerStateChanged();
        }

        @Override
        public void onPlayerSongComplete() {
        }

        @Override
        public void onPlayerNotLogin() {
            // Choosing login opens the login screen. Choosing later does nothing here.
            DialogUtil.showLoginPromptDialog(MusicBaseActivity.this,
                    ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_login_default_content)),
                    ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_login_btn_default_login)),
                    ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel)),
                    new LoginPromptDialog.LoginPromptDialogAlertListener() {
                        @Override
                        public void login() {
                            startActivity(ToLogin.getLoginIntent(MusicBaseActivity.this));
                        }

                        @Override
                        public void delay() {
                        }
                    }, null);
        }

        @Override
        public void onPlayerNotOpenClub() {
            onContentLock();
        }

        @Override
        public void onPlayerSonglistClear() {
            // A cleared song list reaches subclasses as a state change, not through a hook of its
            // own.
            MusicBaseActivity.this.onPlayerStateChanged();
        }

        @Override
        public void onGetUrlError(CommonOutput errOutput) {
            MusicBaseActivity.this.onGetUrlError(errOutput);
        }

        @Override
        public void onNotStreamViaMobileNetwork() {
            // The listener stays registered until onDestroy, so these toasts can appear while the
            // screen is not in front; isActivityActive is not checked.
            ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.gui_player_not_stream_via_mobile)));
        }

        @Override
        public void onOnlineMusicViaNoNetwork() {
            ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_no_network)));
        }

        @Override
        public void onGetLryicFinish(String lryPath) {
            // The player interface spells the event onGetLryicFinish, and it maps to the hook
            // onGetLyricFinish.
            onGetLyricFinish(lryPath);
        }

        @Override
        public void onRetrySubScribeFail() {
            MusicBaseActivity.this.onRetrySubScribeFail();
        }
    };

    // ---- checks ----

    /** Asks the server for a newer client; doUpgrade decides what to show. */
    protected void checkUpdate() {
        final IApplicationLogic applicationLogic = (IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
        showLoadingView();
        applicationLogic.checkUpdate(new CommonInput(getTAG(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                hideLoadingView();
                // On failure it passes null, which doUpgrade treats as no update, so the user goes
                // home. The app's version name is sent as the request's last argument.
                doUpgrade(output.success ? applicationLogic.getCheckUpdateInfo() : null);
            }
        }), SystemUtil.getVersionName());
    }

    /** A newer client (tip or force) opens the update screen; otherwise the user goes home. */
    protected void doUpgrade(CheckUpdateRsp checkUpdateRsp) {
        // Any upgrade type other than 0 opens the update screen with isfromhome set and closes
        // this one. Null or 0 goes home.
        if (checkUpdateRsp != null && checkUpdateRsp.getUpgradeType() != 0) {
            Intent intent = new Intent(this, UpdateClientActivity.class);
            intent.putExtra("isfromhome", true);
            startActivity(intent);
            finish();
        } else {
            jumpToHome();
        }
    }

    protected void jumpToHome() {
        // Finishes this screen, so it leaves the back stack.
        startActivity(new Intent(this, TabMainActivity.class));
        finish();
    }

    /** Outside the allowed country the blocking dialog shows, whose only way out quits the app. */
    protected void checkCountryCode() {
        CheckCountry checkCountry = new CheckCountry(this);
        checkCountry.setGOResponceListener(new GOResponceListener() {
            @Override
            public void onResult(String country) {
                // The reported country is saved whatever it is, before the comparison.
                new MyPreference().saveCountry(MusicBaseActivity.this, country);
                // The comparison is exact and case-sensitive, so a null or upper-case code also
                // counts as outside. A finishing screen shows no dialog because its window is
                // going away.
                if (!ALLOWED_COUNTRY.equals(country) && !isFinishing()) {
                    DialogUtil.showAlertCountryDialog(MusicBaseActivity.this, null);
                }
            }
        });
        checkCountry.requestCountryCode();
    }

    /** Refreshes the user's ordered packages when logged in. */
    protected void checkPackage() {
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // When logged out, nothing is queried and the title tip stays as it is.
        if (accountLogic.isLogin()) {
            ISubscriptionLogic subscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.SubscripionLogic);
            subscriptionLogic.queryOrderedPackages(new CommonInput(getTAG(), new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    // Refreshes the tip whether or not the query succeeded.
                    refreshTitleTipView();
                }
            }));
        }
    }

    /** Premium content: the user is offered the packages. */
    public void onContentLock() {
        DialogUtil.showUpdateToVIPDialog(this,
                ConfigMgr.getInstance().getString(getString(R.string.gui_premium_content_title)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_premium_content_desc)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_subscription_btn)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel)),
                new OpenMusicClubDialog.UpdateToVIPDialogAlertListener() {
                    @Override
                    public void updateToVIP() {
                        Intent intent = new Intent(MusicBaseActivity.this, SubScriptionActivity.class);
                        intent.putExtra(SubScriptionActivity.DISPLAY_PACKAGE, true);
                        startActivity(intent);
                    }

                    @Override
                    public void delay() {
                    }
                });
    }

    /** Offline downloads run on Wi-Fi, and over mobile data only while the settings allow it. */
    protected boolean canOfflineCheck() {
        IApplicationLogic applicationLogic = (IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
        // Wi-Fi alone is enough. Otherwise the key_sync_via_mobile_net setting decides, read with
        // true as its default argument.
        return NetworkUtil.isWifiConnected(this)
                || applicationLogic.getSettingValue("key_sync_via_mobile_net", true);
    }

    /** Confirms an offline download; the screens that offer one override it. */
    protected void doOpenOfflineSure() {
    }

    /** Logs out of the platform and the sign-in service; isToLogin opens the login screen. */
    public void logout(final boolean isToLogin) {
        final IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // The loading view shown here is hidden either by the failure callback or by the branch
        // below when the user stays on this screen.
        showLoadingView();
        accountLogic.logoutTrueMusic(new CommonInput(getTAG(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                hideLoadingView();
                if (!output.success) {
                    ToastUtil.showToast((CommonOutput) output);
                }
            }
        }), this);
        // a logout that succeeds does not call back (its adjust returns null): the rest runs here;
        // the profile refresh that follows it finds no session, which is no prompt to log in
        DialogUtil.hasShowSession = true;
        // Signs out of the sign-in service and stops playback right away, without waiting for the
        // account logout to return.
        trueIDLoginService.logout();
        mBasePlayerLogic.stop();
        // True opens the login screen and finishes this one; false keeps the user here.
        if (isToLogin) {
            startActivity(ToLogin.getLoginIntent(MusicBaseActivity.this));
            finish();
        } else {
            hideLoadingView();
        }
    }

    // ---- sign-in service ----

    @Override
    public void onLoginSuccess(String json, int expiresSecond) {
    }

    @Override
    public void onLoginError(String msg) {
        // Sign-in, register and forgot-password errors reach the user as toasts. Info and token
        // failures are only logged.
        ToastUtil.showToast(msg);
    }

    @Override
    public void onGetInfoSuccess(String json, int expiresSecond) {
    }

    @Override
    public void onGetInfoFailed(String msg) {
        Logger.w(getTAG(), "onGetInfoFailed " + msg);
    }

    @Override
    public void onFindTrueIDApp(boolean isFind) {
    }

    @Override
    public void onRefreshAccessToken(boolean isSuccess) {
    }

    @Override
    public void onRefreshAccessTokenFailed(String msg) {
        Logger.w(getTAG(), "onRefreshAccessTokenFailed " + msg);
    }

    @Override
    public void onMappingSuccess(String msg) {
    }

    @Override
    public void onMappingFailed(String msg) {
    }

    @Override
    public void onLogoutRespond(boolean isSuccess, String msg) {
    }

    @Override
    public void onRevokeAlready() {
    }

    @Override
    public void onMappingAlready(String result) {
    }

    @Override
    public void onRegisterSuccess(String loginCode, String clientId) {
    }

    @Override
    public void onRegisterError(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void onForgotSuccess(String loginCode, String clientId) {
    }

    @Override
    public void onForgotError(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onReceivedEvent(Events event) {
    }

    @Override
    public void onReceivedScreen(Screens screen) {
    }

    /**
     * Supplies empty pause and cancel handlers. The no-argument constructor binds to this
     * screen's hoster.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {

        /**
         * An inner class, so it can only be built on an instance of this activity, whose hoster it
         * binds to.
         */
        public SimpleHostedLogicCallback() {
            super(MusicBaseActivity.this.hoster);
        }

        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... args) {
        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {
        }
    }

    /** A click sent to GA under this screen's page, then handled by the screen's onClick. */
    protected class SimpleOnClickListenerWithGA extends OnClickListenerWithGA {

        public SimpleOnClickListenerWithGA(String eventOper, String eventLabel) {
            super(getGAEventPage(), eventOper, eventLabel);
        }

        @Override
        public void onClick(View v) {
            // The base listener's onClick runs first, then this screen's onClick handles the same
            // view.
            super.onClick(v);
            MusicBaseActivity.this.onClick(v);
        }
    }
}
