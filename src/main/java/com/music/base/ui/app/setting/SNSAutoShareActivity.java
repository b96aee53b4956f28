/*
 * Builds a settings page with two toggle rows that turn automatic sharing to Facebook and to
 * Twitter on or off. Each row reads a boolean from the shared ApplicationLogic, defaulting to
 * false when nothing is stored, and seeds a SwitchButtonWidget with it. The widget's open and
 * close callbacks save true or false under that same key. The two rows are built identically apart
 * from the row id, the label key and the setting key.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.SwitchButtonWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class SNSAutoShareActivity extends MusicBaseActivity {
    private static final String TAG = "SNSAutoShareActivity";
    
    /**
     * Fetched in the constructor from the LogicCenter singleton. The anonymous callbacks capture
     * the activity and read this field whenever the user flips a switch.
     */
    private ApplicationLogic mApplicationLogic;

    public SNSAutoShareActivity() {
        super();
        mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sns_auto_share_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Row children are located by shared ids such as setting_item_name. If the included row
        // layout lacks one of them, the following cast or setText call throws a
        // NullPointerException.
        View facebookShareBtn = subView.findViewById(R.id.facebook_sharing);
        TextView facebookShareTv = (TextView) facebookShareBtn
                .findViewById(R.id.setting_item_name);
        facebookShareTv
                .setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sns_auto_sharing_facebook_sharing)));
        facebookShareBtn.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        RelativeLayout facebookShareSwitchView = (RelativeLayout) facebookShareBtn
                .findViewById(R.id.setting_item_switch);
        facebookShareSwitchView.setVisibility(View.VISIBLE);
        // A missing value reads as false, so Facebook sharing stays off until the user turns it
        // on.
        boolean isFacebookAutoShareOpen = mApplicationLogic
                .getSettingValue("key_auto_sharing_facebook", false);
        // Passes false with a null title and message, unlike the network page, which passes true
        // and two ConfigMgr strings.
        SwitchButtonWidget facebookShareSwitch = new SwitchButtonWidget(
                SNSAutoShareActivity.this, isFacebookAutoShareOpen,
                new SwitchButtonWidget.SwitchCallBack() {
                    @Override
                    public void onOpen() {
                    	Logger.d(TAG, "facebookShareSwitch, open");
                        // Uses the same key string as the read above, so reads and writes refer to
                        // the one setting.
                        mApplicationLogic.saveSettingValue("key_auto_sharing_facebook", true);
                    }

                    @Override
                    public void onClose() {
                    	Logger.d(TAG, "facebookShareSwitch, close");
                        mApplicationLogic.saveSettingValue("key_auto_sharing_facebook", false);
                    }
                }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        facebookShareSwitchView.addView(facebookShareSwitch.createView());

        // The Twitter row repeats the Facebook block, with its own row id, label key and setting
        // key, and also defaults to false.
        View twitterShareBtn = subView.findViewById(R.id.twitter_sharing);
        TextView twitterShareTv = (TextView) twitterShareBtn
                .findViewById(R.id.setting_item_name);
        twitterShareTv
                .setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sns_auto_sharing_twitter_sharing)));
        twitterShareBtn.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        RelativeLayout twitterShareSwitchView = (RelativeLayout) twitterShareBtn
                .findViewById(R.id.setting_item_switch);
        twitterShareSwitchView.setVisibility(View.VISIBLE);
        boolean isTwitterAutoShareOpen = mApplicationLogic
                .getSettingValue("key_auto_sharing_twitter", false);
        SwitchButtonWidget twitterShareSwitch = new SwitchButtonWidget(
                SNSAutoShareActivity.this, isTwitterAutoShareOpen,
                new SwitchButtonWidget.SwitchCallBack() {
                    @Override
                    public void onOpen() {
                    	Logger.d(TAG, "twitterShareSwitch, open");
                        mApplicationLogic.saveSettingValue("key_auto_sharing_twitter", true);
                    }

                    @Override
                    public void onClose() {
                    	Logger.d(TAG, "twitterShareSwitch, close");
                        mApplicationLogic.saveSettingValue("key_auto_sharing_twitter", false);
                    }
                }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        twitterShareSwitchView.addView(twitterShareSwitch.createView());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleContentText() {
        // The title is looked up in ConfigMgr, with the resource string used as the key.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagetitle_sns_auto_sharing));
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name reuses the displayed title, so it matches the text shown.
        return getTitleContentText();
    }
    
	@Override
	protected boolean isShowBottomView() {
		return false;
	}
}
