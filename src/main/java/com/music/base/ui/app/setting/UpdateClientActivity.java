/*
 * Shows an app-upgrade prompt driven by an upgrade-check response stored in ShareData under
 * "key_app_upgrade_info". initData parses that response and picks the mode from its upgrade type.
 * Type 1 is optional and shows the server description, FORCE_UPGRADE keeps the user on this
 * screen, and any other value shows a forced-update message built from local strings. The update
 * button opens the store page for this package while clickable is true, and cancel either quits
 * the application (forced) or goes home. The checkbox writes or clears a remembered version, and
 * doUpdate can instead download the package itself, with download callbacks driving the button
 * state and opening the installer.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.music.base.widget.notification.NotificationUpgrade;
import com.drabevex.truemusic.R;

import java.io.File;

/**
 * 描述：应用强更提示
 */
public class UpdateClientActivity extends MusicBaseActivity implements View.OnClickListener {

    /**
     * Compared against upgradeType from the response; the value 1 used in initData is the optional
     * mode.
     */
    public static final int FORCE_UPGRADE = 2;
    private static final String TAG = "UpdateClientActivity";
    private RelativeLayout rootLayout;
    private TextView despUpdateVerTxt;//版本更新的描述
    private TextView despNotRemindTxt;
    private Button updateBtn;
    private Button cancelBtn;
    private int upgradeType;
    private String upgradeInfo;
    private String upgradeVersion;
    private String upgradeUrl;
    private CheckBox checkBox;

    private RelativeLayout registRemain;
    private boolean isFromhome;

    private RelativeLayout alertAgreeRl;
    private DownloadTask.Status downloadState;
    /**
     * Gates the update button. Download callbacks set it false once a download starts, progresses,
     * pauses or completes, and true again after a connection error or cancel.
     */
    private boolean clickable = true;
    /**
     * Hosts the HostedLogicCallback passed with the download request in doUpdate.
     */
    private CallbackHoster hoster = new CallbackHoster();
    private IDownloadLogic mDownloadLogic;

    {
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.DownloadLogic);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives because initData sets FLAG_WATCH_OUTSIDE_TOUCH for every
        // type except 1. Returning false here skips the base handling for such touches.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A tap on the root layout acts like back, which only closes the screen when the
            // upgrade is not forced.
            case R.id.root_update_layout:
                onBackClick();
                break;

            // Tapping the label toggles the checkbox, which fires the check listener and so
            // updates the stored reminder version.
            case R.id.rbt_update_text:
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * upgradeType stays 0 until initData reads a response, so with no stored response nothing
     * counts as forced.
     */
    private boolean isForceUpdate() {
        return FORCE_UPGRADE == upgradeType;
    }

    private void setCheckBoxGone() {
        checkBox.setVisibility(View.GONE);
        findViewById(R.id.rbt_update_text).setVisibility(View.GONE);
    }

    /**
     * Opens the store details page for this app's own package with an ACTION_VIEW intent.
     */
    private void doOpenGooglePlay() {
        String appPackageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    private void doUpdate() {
        // The stored info is read only for the log line; the download address comes from
        // upgradeUrl, filled in initData.
        String checkUpdateInfoStr =
                ShareData.getInstance().getString("key_app_upgrade_info", true, false);
        Logger.e(TAG, checkUpdateInfoStr);
        // Saves the about-screen tip with false, the opposite of the true that initData saves when
        // the screen is opened from home.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, false);
        // Without a path in the response nothing is downloaded and the screen stays open.
        if (upgradeUrl != null) {
            // The result, pause and cancel callbacks are empty; download progress is reported only
            // through the task observer below.
            CommonInput commonInput =
                    new CommonInput(TAG, new HostedLogicCallback(hoster) {
                        @Override
                        public void onResult(OutputBase output, Object... info) {

                        }

                        @Override
                        public void onPause(PauseReasonType pauseEvent, String continueID,
                                            Object... info) {

                        }

                        @Override
                        public void onCancel(PauseReasonType cancelEvent) {

                        }

                    });
            // Each callback writes a status into the task and copies it to downloadState. While a
            // download is started, progressing, paused or complete, the button is disabled and
            // recoloured. After a connection error or cancel, the button is re-enabled and gets
            // its other colour back.
            commonInput.setDownloadTaskObserver(new DownloadTaskObserver() {
                @Override
                public void onStart(DownloadTask task) {
                    clickable = false;
                    updateBtn.setBackgroundColor(0x0FFD8D8D);
                    Logger.d(TAG, "onStart");
                    task.setStatus(DownloadTask.Status.Downloading);
                    downloadState = task.getStatus();
                }

                @Override
                public void onProgress(DownloadTask task) {
                    Logger.d(TAG, "onProgress");
                    task.setStatus(DownloadTask.Status.Downloading);
                    downloadState = task.getStatus();
                    NotificationUpgrade.getInstance().notifyDownldProgress(task);
                    clickable = false;
                    updateBtn.setBackgroundColor(0x0FFD8D8D);
                }

                @Override
                public void onPause(DownloadTask task) {
                    Logger.d(TAG, "onPause");
                    task.setStatus(DownloadTask.Status.Paused);
                    downloadState = task.getStatus();
                    clickable = false;
                    updateBtn.setBackgroundColor(0x0FFD8D8D);
                }

                @Override
                public void onConnError(DownloadTask task) {
                    Logger.d(TAG, "onConnError");
                    task.setStatus(DownloadTask.Status.Failed);
                    downloadState = task.getStatus();
                    // A failed download removes the progress notification rather than leaving it
                    // at its last value.
                    NotificationUpgrade.getInstance().cancelDownldNotifi();
                    clickable = true;
                    updateBtn.setBackgroundColor(0xFF4BC1D2);
                }

                @Override
                public void onComplete(DownloadTask task) {
                    Logger.d(TAG, "onComplete");
                    task.setStatus(DownloadTask.Status.Complete);
                    downloadState = task.getStatus();
                    NotificationUpgrade.getInstance().notifyDownldOK(task);
                    clickable = false;
                    updateBtn.setBackgroundColor(0x0FFD8D8D);

                    // The local path is shown as a toast, then opened with the package-archive
                    // MIME type so the system installer handles the file.
                    String fileName = task.getLocalPath();
                    ToastUtil.showToast(fileName);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                    startActivity(intent);

                }

                @Override
                public void onCancel(DownloadTask task) {
                    Logger.d(TAG, "onCancel");
                    task.setStatus(DownloadTask.Status.Failed);
                    downloadState = task.getStatus();
                    NotificationUpgrade.getInstance().cancelDownldNotifi();
                    clickable = true;
                    updateBtn.setBackgroundColor(0xFF4BC1D2);
                }
            });
            // For a non-forced upgrade the screen returns RESULT_OK and closes right after
            // starting the download, which keeps running. A forced upgrade stays open so the
            // callbacks can update the button.
            mDownloadLogic.downloadApp(commonInput, upgradeUrl);
            if (!isForceUpdate()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_client_update_layout;
    }


    @Override
    protected void initViewAndEventListeners(View subView) {
        rootLayout = (RelativeLayout) findViewById(R.id.root_update_layout);
        rootLayout.setOnClickListener(this);
        // The upgrade title string is the visible heading and also the analytics action shared by
        // both button listeners.
        final String mGAEventAction =
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_upgrade_title));
        ((TextView) findViewById(R.id.notify_txt_title)).setText(mGAEventAction);
        despUpdateVerTxt = (TextView) findViewById(R.id.update_alert);
        despNotRemindTxt = (TextView) findViewById(R.id.rbt_update_text);

        registRemain = (RelativeLayout) findViewById(R.id.update_lay);
        alertAgreeRl = (RelativeLayout) findViewById(R.id.layout_alert_agree);

        checkBox = (CheckBox) findViewById(R.id.rbt_update_checkbox);

        updateBtn = (Button) findViewById(R.id.update_ok);
        cancelBtn = (Button) findViewById(R.id.update_btn_cancel);
        updateBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_upgrade_update)));

        // The base listener's onClick runs first with the update label. The store page opens only
        // while clickable is true.
        updateBtn.setOnClickListener(
                new OnDialogClickListenerWithGA(mGAEventAction,
                        ConfigMgr.getInstance().getString(getResources()
                                .getString(R.string.gui_setting_pagefield_upgrade_update))) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        if (clickable) {
                            doOpenGooglePlay();
                        }
                    }
                });
        cancelBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_upgrade_cancel)));
        cancelBtn.setOnClickListener(
                new OnDialogClickListenerWithGA(mGAEventAction,
                        ConfigMgr.getInstance().getString(getResources()
                                .getString(R.string.gui_setting_pagefield_upgrade_cancel))) {
                    // super.onClick runs first with the cancel label, then onCancleClick decides
                    // between quitting and going home.
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        onCancleClick();
                    }
                });

        despNotRemindTxt
                .setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_upgrade_remind)));

        // registRemain's id is not in the onClick switch, so its taps reach the default case and
        // do nothing. Being clickable, it still keeps those taps from reaching the root layout.
        registRemain.setOnClickListener(this);
        despNotRemindTxt.setOnClickListener(this);
        // check is a field built at construction, so it exists before this call; setting the
        // checkbox later in initData triggers it.
        checkBox.setOnCheckedChangeListener(check);
    }

    @Override
    protected void initData() {
        // The parsed response decides everything below. The "isfromhome" boolean is read from the
        // intent extras only when a response exists.
        CheckUpdateRsp response = JsonUtil.
                strToCheckUpdateRsp(ShareData.getInstance().getString("key_app_upgrade_info"));
        Bundle args = getIntent().getExtras();
        if (response != null) {
            upgradeType = response.getUpgradeType();
            upgradeVersion = response.getVersion();
            upgradeInfo = response.getDescription();
            upgradeUrl = response.getPath();
            isFromhome = args.getBoolean("isfromhome");
            alertAgreeRl.setVisibility(isFromhome ? View.VISIBLE : View.GONE);

            // For the optional type an empty description is skipped, leaving the layout's default
            // text.
            if (upgradeType == 1) {
                if (!StringUtil.isNullOrEmpty(upgradeInfo)) {
                    despUpdateVerTxt.setText(upgradeInfo);
                }
            } else if (upgradeType == FORCE_UPGRADE) {
                // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind.
                // FLAG_WATCH_OUTSIDE_TOUCH reports them as ACTION_OUTSIDE, which onTouchEvent
                // ignores.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                despUpdateVerTxt.setText(upgradeInfo);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                // Unknown types ignore the server description. They join the confirm text, a
                // newline string and the remind text straight from resources, without the
                // ConfigMgr lookup.
                despUpdateVerTxt.setText(getString(
                        R.string.gui_setting_pagefield_upgrade_forceupdate_confirm) +
                        getString(R.string.gui_setting_pagefield_upgrade_tip_newline) +
                        getString(R.string.gui_setting_pagefield_upgrade_forceupdate_remind));
            }
            // Opening from home saves the tip with true and pre-checks the box. The check listener
            // then removes "key_need_remind_upgrade".
            if (isFromhome) {
                TipsMgr.getInstance()
                        .saveTip(TipsMgr.TipType.setting_about_tip, null, true);
                checkBox.setChecked(true);
            }
            // Runs after the pre-check, so a forced upgrade from home still clears the reminder
            // key before the checkbox and its label are hidden.
            if (isForceUpdate()) {
                setCheckBoxGone();
            }
        } else {
            // With no response only the button colour changes. upgradeType stays 0 and clickable
            // stays true, so the button still opens the store and cancel goes home.
            updateBtn.setBackgroundColor(0xFFD8D8D8);
        }

    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * Checked removes the reminder key. Unchecked stores the current upgradeVersion, so a response
     * with version "2.1" leaves "2.1" under "key_need_remind_upgrade".
     */
    private CompoundButton.OnCheckedChangeListener check =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        //如果选中进行不在升级判断
                        ShareData.getInstance().removeString(
                                "key_need_remind_upgrade");
                    } else {
                        //如果不选中保存版本号
                        ShareData.getInstance().saveString(
                                "key_need_remind_upgrade", upgradeVersion);
                    }
                }
            };

    /**
     * A forced upgrade quits the whole application through MusicApplication; otherwise the user is
     * sent home via jumpToHome.
     */
    private void onCancleClick() {
        if (isForceUpdate()) {
            MusicApplication.getInstance().quit();
        } else {
            jumpToHome();
        }
    }

    /**
     * Back is ignored for a forced upgrade, so leaving needs the update button or cancel, and
     * cancel quits the app.
     */
    @Override
    protected void onBackClick() {
        if (!isForceUpdate()) {
            finish();
        }
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_update_client_bg;
    }

    /**
     * Applies the drawable from getBackgroundDrawable to the base class's baseView.
     */
    @Override
    protected void setActivityBg() {
        baseView.setBackgroundResource(getBackgroundDrawable());
    }
}
