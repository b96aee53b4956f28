/*
 * Shows the About settings screen. Each row is labelled with text looked up through ConfigMgr, and
 * onClick dispatches taps by view id to the update, rate, terms, privacy and introduction actions.
 * initData starts an asynchronous update check. Its result is stored in upgradeType and shown
 * through a runnable posted on mHandler. doUpdate later reads that same field, so a tap before any
 * successful result sees the default 0 and gets the latest-version dialog.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.DialogUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends MusicBaseActivity {
    /**
     * Serves as the log tag, the getTAG value, and the tag passed in the CommonInput of
     * checkUpdate.
     */
    private static final String TAG = "AboutActivity";

    /**
     * Request code for UpdateClientActivity; onActivityResult only logs whatever comes back.
     */
    private static int ACTIVITY_REQUEST_CODE = 1;

    /**
     * Provides both the update check and the "term" system config value.
     */
    private ApplicationLogic mApplicationLogic;

    /**
     * Holds the last successful check result. 0 means latest, 1 or 2 opens the upgrade screen, and
     * other values make doUpdate do nothing.
     */
    private int upgradeType;

    /**
     * The posted runnable uses this without a null check, so it must be assigned before the first
     * check result is handled.
     */
    private TextView updateDescTv;

    /**
     * The logic is fetched when the object is constructed, before any lifecycle callback. The cast
     * assumes LogicCenter returns an ApplicationLogic for that type.
     */
    public AboutActivity() {
        mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        TextView versionTv = (TextView) subView.findViewById(R.id.about_version);
        // The same version name is sent to the update check, so the label and the check always
        // agree.
        versionTv.setText(SystemUtil.getVersionName());

        View updateBtn = subView.findViewById(R.id.about_update);
        updateBtn.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr
                .getInstance().getString(
                        getResources().getString(
                                R.string.gui_setting_pagefield_about_upgrade)), null)
        );

		// Every row reuses the setting_item_name and setting_item_desc ids. Lookups are scoped to
		// each row's view, because searching subView would return the first row's match.
		TextView updateTv = (TextView) updateBtn.findViewById(R.id.setting_item_name);
		updateTv.setText(ConfigMgr.getInstance().getString(
		        getString(R.string.gui_setting_pagefield_about_upgrade)));

		updateDescTv = (TextView) updateBtn.findViewById(R.id.setting_item_desc);

        View rateAppBtn = subView.findViewById(R.id.about_rate_this_app);
        rateAppBtn.setOnClickListener(new SimpleOnClickListenerWithGA
                (ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_setting_pagefield_about_rate_app)), null));

        TextView rateAppTv = (TextView) rateAppBtn.findViewById(R.id.setting_item_name);
        rateAppTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_about_rate_app)));

        View termsOfUseBtn = subView.findViewById(R.id.about_terms_of_use);
        termsOfUseBtn.setOnClickListener(new SimpleOnClickListenerWithGA
                (ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_setting_pagefield_about_terms_of_use)), null));

        View privacyBtn = subView.findViewById(R.id.about_privacy);
        privacyBtn.setOnClickListener(new SimpleOnClickListenerWithGA
                (ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_setting_pagetitle_about_privacy)), null));

        TextView termsOfUseTv = (TextView) termsOfUseBtn.findViewById(R.id.setting_item_name);
        termsOfUseTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_about_terms_of_use)));

        TextView privacyTv = (TextView) privacyBtn.findViewById(R.id.setting_item_name);
        privacyTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagetitle_about_privacy)));

        View newIntroductionBtn = subView.findViewById(R.id.about_new_indroduction);
        newIntroductionBtn.setOnClickListener(new SimpleOnClickListenerWithGA
                (ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_setting_pagefield_about_new_introduction)), null));

        TextView newIntroductionTv = (TextView) newIntroductionBtn.findViewById(R.id.setting_item_name);
        newIntroductionTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_about_new_introduction)));

        // 去除红点
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, false);
    }

    /**
     * This is the only place that starts the update check on this screen.
     */
    @Override
    protected void initData() {
        // 检查升级
        checkUpdate();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagetitle_about));
    }

    /**
     * The analytics page name equals the localised title, so it changes with the language.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the row ids dispatch. Unlisted ids fall through to
        // default and do nothing more.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.about_update:
                doUpdate();// 升级
                break;
            case R.id.about_rate_this_app:
                doClickRateApp();
                break;
            case R.id.about_terms_of_use:
                doClickTermOfUse();
                break;
            case R.id.about_privacy:
                doClickPrivacy();
                break;
            case R.id.about_new_indroduction:
                doClickNewIndroduction();
                break;
            default:

                break;
        }
    }

    /**
     * Acts on the stored result without re-checking. For example, 2 opens UpdateClientActivity, 0
     * shows the latest-version alert, and 5 does nothing.
     */
    private void doUpdate() {
        // 判断返回值
        switch (upgradeType) {
            case 0:
                // 最新版本
                DialogUtil.showAlertDialog(this,
                        ConfigMgr.getInstance().
                                getString(getString(R.string.gui_setting_pagedialog_about_latest_version_tip)),
                        GABean.genDialogBtnGA(getGAEventPage(), null));
                break;
            case 1:
            case 2:
                // 发现新版本
                showUpgradeDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void checkUpdate() {
        //去除红点
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, false);

        // The check runs asynchronously with the current version name. Only successful outputs are
        // handled, so a failure leaves upgradeType and the description label unchanged.
        mApplicationLogic.checkUpdate(new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        if (output.success)
                            doCheckUpdateSuccess(info);
                    }
                }),
                SystemUtil.getVersionName());
    }

    /**
     * Only info[0] is read. A null value is ignored, and a non-null one must be an Integer or the
     * cast throws.
     */
    private void doCheckUpdateSuccess(Object... info) {
        Object upgradeTypeObj = ObjectUtil.getObject(0, info);
        if (upgradeTypeObj != null) {
            upgradeType = (Integer) upgradeTypeObj;
            // The view changes are posted through mHandler instead of being made inside the logic
            // callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateDescTv.setVisibility(View.VISIBLE);
                    // The switch reads upgradeType when the runnable runs, not when it is posted.
                    // Any nonzero value, including 1, 2 or a negative number, shows the
                    // new-version text.
                    switch (upgradeType) {
                        case 0:
                            updateDescTv.setText(
                                    ConfigMgr.getInstance().getString(
                                            getString(R.string.gui_setting_pagefield_about_latest_version)));
                            break;
                        default:
                            updateDescTv.setText(
                                    ConfigMgr.getInstance().getString(
                                            getString(R.string.gui_setting_pagefield_about_update_new_version)));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Tells UpdateClientActivity it was opened from here and not from home. Its result is only
     * logged.
     */
    private void showUpgradeDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isfromhome", false);
        Intent intent = new Intent(this, UpdateClientActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    private void doClickRateApp() {
        String myAppId = getApplicationInfo().packageName;
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);

        ApplicationInfo googlePlayStoreAppInfo = null;
        String googlePlayStoreAppName = "com.android.vending";
        try {
            googlePlayStoreAppInfo =
                    getPackageManager().getApplicationInfo(googlePlayStoreAppName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing store package only logs this; googlePlayStoreAppInfo stays null, which
            // selects the web fallback.
            Logger.i(TAG, "doClickRateApp");
        }

        Uri marketUri;
        if (googlePlayStoreAppInfo != null) {
            marketUri = Uri.parse("market://details?id=" + myAppId);
            marketIntent.setPackage(googlePlayStoreAppName);
        } else {
            marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + myAppId);
        }

        marketIntent.setData(marketUri);
        // FLAG_ACTIVITY_NEW_TASK makes the store or browser open in its own task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(marketIntent);
    }

    private void doClickTermOfUse() {
        // The page address comes from the "term" system config value, and it is passed unchanged
        // as the "url" extra.
        String termsUrl = mApplicationLogic.getSysConfig("term");
        String title = ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagetitle_about_terms_of_use));

        Intent intent = new Intent(this, RewardWebviewActivity.class);
        intent.putExtra("url", termsUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void doClickPrivacy() {
        String currentLang = LangUtil.getCurrentLang(this);
        // Builds the page address by appending the current language code as the lang query value,
        // so the page follows the app language.
        String termsUrl = "http://cms.musicapp.example/gift/Static_info/595?view=app&lang=" + currentLang;
        String title = ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagetitle_about_privacy));

        Intent intent = new Intent(this, RewardWebviewActivity.class);
        intent.putExtra("url", termsUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void doClickNewIndroduction() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // These extras make WelcomeActivity replay the introduction without asking for login.
        intent.putExtra("key_is_need_login", false);
        intent.putExtra("key_is_from_loadactivty", true);
        startActivity(intent);
    }

    /**
     * The result is only logged; no code here depends on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
    }
}
