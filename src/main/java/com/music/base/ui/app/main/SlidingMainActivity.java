/*
 * Hosts the main sliding-menu screen and the background hooks that run while it is alive. View
 * setup initialises the shared SlidingMenuMgr singleton, and initData selects the first menu entry
 * after a short delay based on connectivity. initData also registers a call-state listener that
 * pauses and resumes playback, one callback for account and package results that refreshes the
 * menu's account area, and two download observers that drive the download notification. The back
 * key toggles the menu or leaves the app, upgrade responses lead to a dialog or to
 * UpdateClientActivity, and the static isFirst flag limits the free-trial promotion to the first
 * displaySpecialEvent call in a process.
 */
package com.music.base.ui.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.main.widget.SlidingMenus;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.FreeTrialDialog;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.music.base.widget.notification.MusicDownldNotification;
import com.drabevex.truemusic.R;

import java.util.List;

public class SlidingMainActivity extends MusicBaseActivity
{
    private static final String TAG = "SlidingMainActivity";

    /**
     * Request code passed when showUpgradeDialog starts UpdateClientActivity.
     */
    private static int ACTIVITY_REQUEST_CODE = 1;

    /**
     * Each logic service is fetched from the LogicCenter singleton once per activity instance,
     * when the fields are initialised, and cast to its interface.
     */
    private IAccountLogic mAccountLogic =
            (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    private IPlayerLogic mPlayerLogic =
            (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Static, so it outlives this activity instance. Every call to displaySpecialEvent sets it to
     * false, an offline call included, so only the first call in a process can show a promotion.
     */
    public static boolean isFirst = true;
    /**
     * One instance is shared by showFreeTrialDialog, which sets its listener, and by
     * onActivityResult, which also calls subFreeTrial on it.
     */
    PackageChangeConfig packageChangeConfig = new PackageChangeConfig();
    /**
     * Kept so onDestroy can unregister mPhoneStateListener; it stays null if
     * initPhoneStateListener never ran.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * Set from each non-null upgrade response before the dialog decision, then compared in
     * showUpgradeDialog with the value stored under key_need_remind_upgrade.
     */
    private String upgradeVersion;

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_sliding_menu_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // Initialises the shared menu manager with this activity; onDestroy releases it again
        // through destory().
        SlidingMenuMgr.getInstance().init(SlidingMainActivity.this);
        displaySpecialEvent();
    }

    @Override
    protected void initData()
    {
        showLoadingView();
        // The loading view stays up for 300 ms. Then MusicHomeActivity is selected when online and
        // MyMusicActivity when offline, and the account area is refreshed. The Handler uses the
        // looper of the thread running initData.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoadingView();
                SlidingMenuMgr.getInstance().setSelectedMenuIndex(NetworkUtil.isOnline(SlidingMainActivity.this) ?
                        SlidingMenus.MenuItem.MusicHomeActivity : SlidingMenus.MenuItem.MyMusicActivity);
                SlidingMenuMgr.getInstance().refreshAccountLay();
            }
        }, 300);
        // 处理来电打断
        initPhoneStateListener();
        // 注册用户信息和查询套餐回调
        mAccountLogic.registerCallback("GETUSERPROFILE_LOGIC_CALLBACK_TAG", refreshSlidingMenuCallback);
        // The same callback object receives both account-profile and ordered-package results, so
        // either kind of success refreshes the menu's account area.
        mSubscriptionLogic.registerCallback("query_ordered_packages_logic_callback_tag", refreshSlidingMenuCallback);
        // Two observers are registered, one per download type, and both drive the same
        // notification singleton.
        monitorDownloadMusic();
        monitorDownloadRingTone();
        checkCountryCode();
    }

    @Override
    protected String getGAEventPage()
    {
        // Returns null, so this screen supplies no event page name.
        return null;
    }

    @Override
    protected void setActivityBg()
    {
        super.setActivityBg();
    }

    @Override
    protected boolean isShowTitleBar()
    {
        return false;
    }

    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the menu manager that initViewAndEventListeners initialised.
        SlidingMenuMgr.getInstance().destory();

        // LISTEN_NONE unregisters the call-state listener; the null check covers the case where
        // initPhoneStateListener never ran.
        if (null != mTelephonyManager)
        {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing on each resume picks up account changes made while another screen was in
        // front. displaySpecialEvent has no effect after its first call in the process because
        // isFirst is static.
        SlidingMenuMgr.getInstance().refreshAccountLay();
        displaySpecialEvent();
    }

    @Override
    protected boolean isNeedMonitorPlayer()
    {
        return true;
    }

    @Override
    protected void onGetUrlError(CommonOutput output)
    {
        ToastUtil.showToast(output);
    }

    @Override
    protected void doUpgrade(CheckUpdateRsp checkUpdateRsp)
    {
        // A null response is ignored, and the stored upgrade info is read only to log it.
        // upgradeVersion is set before the switch so showUpgradeDialog can read it.
        if (null != checkUpdateRsp)
        {
            String checkUpdateInfoStr = ShareData.getInstance().getString("key_app_upgrade_info", true,
                    false);
            Logger.d("SlidingMainActivity", checkUpdateInfoStr);
            upgradeVersion = checkUpdateRsp.getVersion();
            // Type 0 shows the latest-version notice, types 1 and 2 both go to showUpgradeDialog,
            // and any other value does nothing.
            switch (checkUpdateRsp.getUpgradeType())
            {
                case 0:
                    // The resource string is passed to ConfigMgr.getString, and its result is the
                    // text the dialog shows.
                    DialogUtil.showAlertDialog(SlidingMainActivity.this, ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_about_latest_version_tip)), null);
                    break;
                case 1:
                case 2:
                    showUpgradeDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showUpgradeDialog()
    {
        String isShowDialog = ShareData.getInstance().getString("key_need_remind_upgrade");
        // The update screen opens unless the stored value equals this version. For example, a
        // stored "A" with upgradeVersion "A" skips it, while a missing value or a stored "B" opens
        // it.
        if (StringUtil.isNullOrEmpty(isShowDialog) || !isShowDialog.equals(upgradeVersion))
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isfromhome", true);

            Intent intent = new Intent(this, UpdateClientActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean consumed = false;
        // Only the first ACTION_DOWN of a back press is handled here; repeats, ACTION_UP and other
        // keys go to super. With the menu hidden, the press opens it. With the menu showing, the
        // task moves to the back while music plays, and otherwise the application quits.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            if (SlidingMenuMgr.getInstance().isMenuShowing())
            {
                if(mPlayerLogic.isPlaying()){
                    // Returns the result of moveTaskToBack, which leaves the app in the background
                    // instead of quitting while the player reports it is playing.
                    return moveTaskToBack(true);
                }
                MusicApplication.getInstance().quit();
            }
            else
            {
                SlidingMenuMgr.getInstance().showMenu();
            }
        }
        else
        {
            consumed = super.dispatchKeyEvent(event);
        }
        // For a handled back press that does not reach moveTaskToBack, consumed is never set in
        // that branch, so false is returned.
        return consumed;
    }

    private void initPhoneStateListener()
    {
        // Registers for call-state changes only; onDestroy removes the registration with
        // LISTEN_NONE.
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Pauses playback when the call state leaves idle and resumes it when the phone is idle again,
     * but only if this listener did the pausing.
     */
    PhoneStateListener mPhoneStateListener = new PhoneStateListener()
    {
        // Set only when this listener paused a playing track, so returning to idle never starts
        // music that was already stopped; it is cleared after resuming.
        private boolean isPauseByPhone = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            Logger.d(TAG, "onCallStateChanged");
            // Any non-idle state, ringing or off-hook, counts as a call.
            if (state == TelephonyManager.CALL_STATE_IDLE)
            {
                Logger.d(TAG, "phone state idle");
                if (isPauseByPhone == true)
                {
                    mPlayerLogic.play();
                    isPauseByPhone = false;
                }
            }
            else
            {
                Logger.d(TAG, "phone state call");
                // Checking isPlaying first covers consecutive call states: ringing pauses and sets
                // the flag, the following off-hook sees nothing playing and leaves the flag true,
                // and the next idle resumes playback once.
                if (mPlayerLogic.isPlaying())
                {
                    isPauseByPhone = true;
                    mPlayerLogic.pause();
                }
            }
        }

    };

    //用户信息和套餐变化回调
    SimpleHostedLogicCallback refreshSlidingMenuCallback = new SimpleHostedLogicCallback()
    {
        @Override
        public void onResult(final OutputBase output, Object... extras)
        {
            // A failed result leaves the menu unchanged.
            if (output.success)
            {
                Logger.d(TAG, "refreshSlidingMenuCallback, start refresh slidingmenu");
                SlidingMenuMgr.getInstance().refreshAccountLay();
            }
        }
    };

    //下载歌曲监听器
    private void monitorDownloadMusic(){
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        // Progress updates the download notification, completion shows the finished state, and a
        // connection error or cancel clears it. Start and pause are only logged.
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver(){
            @Override
            public void onStart(DownloadTask task){
                Logger.d(TAG, "onStart");
            }
            @Override
            public void onProgress(DownloadTask task){
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(task);
            }
            @Override
            public void onPause(DownloadTask task){
                Logger.d(TAG, "onPause");
            }
            @Override
            public void onConnError(DownloadTask task){
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
            @Override
            public void onComplete(DownloadTask task){
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(task);
            }
            @Override
            public void onCancel(DownloadTask task){
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
        });
        // Attaches the observer to unfinished tasks of the music download type.
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.MusicDownload);
    }

    //下载铃声监听器
    private void monitorDownloadRingTone(){
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        // Handles ringtone downloads the same way monitorDownloadMusic handles music, so both
        // kinds update the same notification instance.
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver(){
            @Override
            public void onStart(DownloadTask task){
                Logger.d(TAG, "onStart");
            }
            @Override
            public void onProgress(DownloadTask task){
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(task);
            }
            @Override
            public void onPause(DownloadTask task){
                Logger.d(TAG, "onPause");
            }
            @Override
            public void onConnError(DownloadTask task){
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
            @Override
            public void onComplete(DownloadTask task){
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(task);
            }
            @Override
            public void onCancel(DownloadTask task){
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }
        });
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.RingTone);
    }

    /*
     * 获取结果
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 34 on an account with a bound phone shows the promo message and calls
        // subFreeTrial; resultCode and data are not checked, and every result still goes to super.
        if (requestCode == 34 && mAccountLogic.isBindPhone())
        {
            DialogUtil.showAlertDialog(this, ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo)), null);
            packageChangeConfig.subFreeTrial();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 展示首次登录弹框
     */
    private void displaySpecialEvent()
    {
        // The promotion needs both the first call in the process and a network connection; an
        // offline first call still clears the flag at the end.
        if (isFirst && NetworkUtil.isOnline(SlidingMainActivity.this)){
            final List<UserOrderServiceInfo> orderedPackageLst = mSubscriptionLogic.getOrderedPackages();

            // An empty package list skips these checks and falls through to the promotion logic
            // below.
            if (orderedPackageLst.size() > 0)
            {
                // Only the first ordered package's service ID is checked.
                final String serviceId = orderedPackageLst.get(0).getMusicServiceInfo().getServiceID();
                // Accounts whose first package is a free trial, a free trial with RBT, or one of
                // the four packages named by string resources get no promotion, and the flag is
                // cleared before returning.
                if (PackageChangeConfig.isFreeTrial(serviceId))
                {
                    isFirst = false;
                    return;
                }
                else if (PackageChangeConfig.isFreeTrialWithRBT(serviceId) || serviceId.equals(getString(R.string.package_4g_id))
                        || serviceId.equals(getString(R.string.package_monthly)) || serviceId.equals(getString(R.string.package_freetrial_old))
                        || serviceId.equals(getString(R.string.package_freetrial_new)))
                {
                    isFirst = false;
                    return;
                }
            }

            // With free trial switched on, only logged-in users are prompted. A first package that
            // passes the RBT or package checks gets the RBT variant; any other package, or no
            // package at all, gets the plain free-trial dialog. Logged-out users see nothing.
            if (PackageChangeConfig.isFreeTrialOn())
            {
                if (mAccountLogic.isLogin())
                {
                    if (orderedPackageLst.size() > 0)
                    {
                        final String serviceId = orderedPackageLst.get(0).getMusicServiceInfo().getServiceID();
                        Logger.d(TAG, "service id + " + serviceId);
                        if (packageChangeConfig.isRbtPackage(serviceId) || serviceId.equals(getString(R.string.package_4g_id))
                                || serviceId.equals(getString(R.string.package_monthly)))
                        {
                            showFreeTrialDialogWithRbt();
                        }
                        else
                        {
                            showFreeTrialDialog();
                        }
                    }
                    else
                    {
                        showFreeTrialDialog();
                    }
                }
            }
        }
        // Reached on every path that did not return early, so the flag is cleared whether or not a
        // dialog was shown.
        isFirst = false;
    }

    /**
     * Calls subFreeTrial before the dialog is built, so the request does not depend on how the
     * dialog is closed. The dialog's OK button only dismisses it, and cancel does nothing.
     */
    public void showFreeTrialDialog()
    {
        // Set before subFreeTrial so the listener is in place when that call runs; onSuccess
        // refreshes the menu's account area and onFail does nothing.
        packageChangeConfig.setListener(new PackageChangeConfig.OnGetSpecialEventListener()
        {
            @Override
            public void onSuccess()
            {
                Logger.d(TAG,"update UI ");
                SlidingMenuMgr.getInstance().refreshAccountLay();
            }

            @Override
            public void onFail()
            {

            }
        });

        packageChangeConfig.subFreeTrial();

        // Title and description go through ConfigMgr like the other promo texts, while the button
        // label is the plain resource string.
        final String title = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_title));
        String description = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo));
        String btn = getString(R.string.gui_freetrial_promo_btn);
        final FreeTrialDialog dialog = new FreeTrialDialog(this, title, description, btn);
        dialog.setListener(new OnClickDialogBtnListener()
        {
            @Override
            public void onOk()
            {
                dialog.dismiss();
            }

            @Override
            public void onCancel()
            {
            }
        });
        dialog.show();
    }

    /**
     * Unlike showFreeTrialDialog, this variant calls no subscription. It is skipped when
     * isAlreadyShowMessage returns true, and OK calls saveShowEvent before dismissing, while
     * cancel saves nothing.
     */
    public void showFreeTrialDialogWithRbt()
    {
        if (!PackageChangeConfig.isAlreadyShowMessage(this))
        {
            final String title = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_rbt_title));
            String description = ConfigMgr.getInstance().getString(getString(R.string.gui_freetrial_promo_rbt));
            String btn = getString(R.string.gui_freetrial_promo_btn);
            final FreeTrialDialog dialog = new FreeTrialDialog(this, title, description, btn);
            dialog.setListener(new OnClickDialogBtnListener()
            {
                @Override
                public void onOk()
                {
                    PackageChangeConfig.saveShowEvent(SlidingMainActivity.this);
                    dialog.dismiss();
                }

                @Override
                public void onCancel()
                {

                }
            });
            dialog.show();
        }
    }
}
