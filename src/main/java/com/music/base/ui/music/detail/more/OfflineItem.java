/*
 * A popup menu entry that queues the bound song for offline streaming. Tapping a locked premium
 * song only tells the hosting activity about the lock. Otherwise the tap sends analytics, runs a
 * chain of checks (network, login, free-trial subscription, offline package, mobile-data setting),
 * and closes the popup. Passing the checks leads to doOfflineMusic, which builds one full-track
 * offline task and hands it to the download logic. On mobile data with mobile syncing turned off,
 * a confirmation dialog comes first. setMusicContent must be called before a tap, because both the
 * lock check and the task read the song.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * more menu item that adds a song to offline streaming
 */
public class OfflineItem extends PopupMenuListItem {
    private static final String TAG = "OfflineItem";
    private Context mContext;
    private MusicContent musicContent;
    private PopupMenuDialog dialog;
    /**
     * Created on the first check that finds a connection and reused afterwards, so its result
     * listener is attached only once.
     */
    private PackageChangeConfig packageChangeConfig;
    /**
     * Each logic service is fetched from LogicCenter when the item is constructed and cast to its
     * interface.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic
            (LogicCenter.LogicType.DownloadLogic);
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic
            (LogicCenter.LogicType.ApplicationLogic);
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic
            (LogicCenter.LogicType.AccountLogic);
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic
            (LogicCenter.LogicType.SubscripionLogic);

    public OfflineItem(Context context) {
        mContext = context;

        setItemIcon(R.drawable.icon_menu_offline_selector);

        // The text resource is passed through ConfigMgr, and getEventType uses the same lookup, so
        // the analytics event name matches the visible label.
        setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_offline_streaming)));

        setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                // In the locked branch the popup stays open and no analytics are sent. mContext
                // must be a MusicBaseActivity, or the cast throws ClassCastException.
                if(PremiumContentLogic.getInstance().isLocked(musicContent)){
                    Logger.d("PremiumContentLogic","lock offline");
                    ((MusicBaseActivity) mContext).onContentLock();
                }else{
                    // GA trace
                    submitGA();
                    // The popup is closed after the check however it ends, including when the
                    // check only shows a toast or opens the login screen.
                    canOfflineMusicCheck();
                    dismissDialog();
                }

            }
        });
    }

    private void canOfflineMusicCheck() {
        // With no network the user sees the server-provided tip and nothing else happens.
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            String noNetworkTip = ServerResourceManager.getInstance()
                    .getNoNetworkTips();
            ToastUtil.showToast(noNetworkTip);
            return;
        }

        // Returns without queuing, so after logging in the user has to tap the entry again.
        if(!mAccountLogic.isLogin()){
            // 未登陆，提示登陆，跳转到登陆界面
            Intent intent = ToLogin.getLoginIntent(mContext);
            mContext.startActivity(intent);
            return;
        }

        // Read once up front and defaults to true when nothing is saved; only the mobile-data
        // branch below uses it.
        boolean syncViaMobileNet = mApplicationLogic.getSettingValue("key_sync_via_mobile_net", true);

        // If a network is available but neither Wi-Fi nor mobile is reported connected, the method
        // ends with no feedback.
        if(NetworkUtil.isWifiConnected(mContext) || NetworkUtil.isMobileConnected(mContext)){
            if(packageChangeConfig == null){
                packageChangeConfig = new PackageChangeConfig();
                // After a free-trial subscription succeeds, the confirmation dialog is shown
                // rather than queuing directly. On failure the activity may show a retry prompt,
                // and any exception there is swallowed.
                packageChangeConfig.setListener(new PackageChangeConfig.OnGetSpecialEventListener() {

                    @Override
                    public void onSuccess() {
                        doEnsureOffline();
                    }

                    @Override
                    public void onFail() {
                        try{
                            // 显示重试弹框
                            if(packageChangeConfig.displayRetrySubDialog()){
                                ((MusicBaseActivity)mContext).onRetrySubScribeFail();
                            }
                        }catch(Exception e){
                        }
                    }

                });
            }
            // 判断是否需要订阅试用，若需要试用，则先订阅试用；
            if(packageChangeConfig.needRetrySubscribeFreeTrial()){
                // Nothing is queued on this path now; the song is only queued if onSuccess fires
                // later and the user confirms the dialog.
                packageChangeConfig.subFreeTrial();
                // 结果返回交给retry订阅类来处理
                return;
            }

            // 获取离线歌曲的授权
            boolean hasOfflinePacakge = mAccountLogic.hasOfflinePacakge();
            // Without the offline entitlement the method returns silently.
            if(!hasOfflinePacakge){
                return;
            }
            // Example: on mobile data with the setting false, the confirmation dialog opens. On
            // Wi-Fi, or on mobile data with the setting true, the song is queued at once.
            if(!NetworkUtil.isWifiConnected(mContext) && !syncViaMobileNet){
                doEnsureOffline();
                return;
            }
            doOfflineMusic();
        }
    }

    /**
     * 确定要离线音乐
     */
    private void doEnsureOffline() {
        // Cancel only closes the dialog. OK turns on syncing via mobile data and queues the song.
        // Both buttons report the dialog title and their own label through the GA listener.
        DialogUtil.showAlertDialog(mContext, R.string.gui_offline_pagedialog_mobile_data_not_support_title,
                R.string.gui_offline_pagedialog_mobile_data_not_support_message,
                R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel,
                R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok,
                new OnDialogClickListenerWithGA(mContext.getString(R.string
                .gui_offline_pagedialog_mobile_data_not_support_title),
                        mContext.getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel)){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // 点击取消的
                        dialog.dismiss();
                    }
                },
                new OnDialogClickListenerWithGA(mContext.getString(R.string
                .gui_offline_pagedialog_mobile_data_not_support_title),
                        mContext.getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // 点击确定的
                        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);

                        // The setting is saved before queuing, so later checks on mobile data skip
                        // this dialog and go straight to doOfflineMusic.
                        doOfflineMusic();
                        dialog.dismiss();
                    }
                }, mGABean);
    }

    /**
     * 离线歌曲
     */
    private void doOfflineMusic() {
        List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
        // Uses the quality the user picked for both streaming and offline.
        DownloadTask.QualityType qualityType = mApplicationLogic.getStreamAndOfflineQuality();
        // One task for the full track with a full URL type, built from the song bound by
        // setMusicContent.
        DownloadTask downloadTask = DownloadTask.genOfflineStreamingTask(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType, DownloadTask.UrlType.full);
        downloadTaskList.add(downloadTask);
        // The single-task list is converted to an array for the varargs call; the first argument
        // is passed as null.
        mDownloadLogic.offlineMusics(null, downloadTaskList.toArray(new DownloadTask[downloadTaskList.size()]));
        // The success toast and rate-app prompt appear as soon as the task is handed off; nothing
        // here waits for the download to finish.
        ToastUtil.showToast(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_offline_message_add_to_offline_songs_success)));
        RateAppUtil.showRateAppDialog(mContext);
    }

    /**
     * Marks the entry inactive for locked songs; the click handler checks the lock again at tap
     * time.
     */
    public void setMusicContent(MusicContent musicContent) {
        Logger.d(TAG, "offline menu setMusicContent premium : " + PremiumContentLogic.getInstance().isLocked(musicContent));
        this.musicContent = musicContent;
        setActivated(!PremiumContentLogic.getInstance().isLocked(musicContent));
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clearing the reference makes a second call a no-op, so only the first call dismisses the
     * popup.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected String getEventType() {
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_offline_streaming));
    }

}
