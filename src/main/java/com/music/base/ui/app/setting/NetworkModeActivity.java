/*
 * Builds a settings page with two on/off rows, one for streaming and one for syncing over mobile
 * data, each backed by a boolean setting held by the shared ApplicationLogic. The constructor
 * fetches that logic object from LogicCenter. The view setup reads each setting to seed a
 * SwitchButtonWidget, and the widget's open and close callbacks write true or false back under the
 * same key. Because reads and writes use identical key strings, the switch on this page reflects
 * what the setting holds. Labels and the page title are looked up through ConfigMgr, with resource
 * strings used as keys.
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

public class NetworkModeActivity extends MusicBaseActivity {
    private static final String TAG = "NetworkModeActivity";
    
    /**
     * Shared logic object that the setting reads and both switch callbacks use. It is assigned in
     * the constructor, so it is set before any other instance method of this activity runs.
     */
    private ApplicationLogic mApplicationLogic;

    public NetworkModeActivity() {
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
        return R.layout.activity_network_mode_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Each row is a generic setting item whose label, arrow and switch container are found by
        // the same child ids. The two blocks below therefore differ only in row id, setting key,
        // read default and the strings handed to the widget.
        View streamModeBtn = subView.findViewById(R.id.stream_via_2g3gmode);
        TextView streamModeTv = (TextView) streamModeBtn
                .findViewById(R.id.setting_item_name);
        // The resource string is not shown directly. It is passed to ConfigMgr as a lookup key,
        // and whatever ConfigMgr returns becomes the label.
        streamModeTv
                .setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_2g3g_mode_stream)));
        // Hiding the arrow and showing the switch container turns the generic row into a toggle
        // row.
        streamModeBtn.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        RelativeLayout streamModeSwitchView = (RelativeLayout) streamModeBtn
                .findViewById(R.id.setting_item_switch);
        streamModeSwitchView.setVisibility(View.VISIBLE);
        // A missing setting reads as false, as the player reads it, so streaming over mobile data
        // is off until the user turns it on.
        boolean isStreamModeOpen = mApplicationLogic.getSettingValue("key_stream_via_mobile_net",
                false);
        // The flag true is passed along with a title and message, looked up the same way as the
        // label. The sharing page passes false and nulls in these slots. The GA data names the
        // page through getGAEventPage, which is the title text.
        SwitchButtonWidget streamModeSwitch = new SwitchButtonWidget(
                NetworkModeActivity.this, isStreamModeOpen,
                new SwitchButtonWidget.SwitchCallBack() {
                    @Override
                    public void onOpen() {
                    	Logger.d(TAG, "streamModeSwitch, open");
                        // Writes under the same key string that was read above. If the two strings
                        // ever differ, the switch would no longer show the value being saved.
                        mApplicationLogic.saveSettingValue("key_stream_via_mobile_net",
                                true);
                    }

                    @Override
                    public void onClose() {
                    	Logger.d(TAG, "streamModeSwitch, close");
                        mApplicationLogic.saveSettingValue("key_stream_via_mobile_net",
                                false);
                    }
                }, true,
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_stream_close_confirm_title)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_stream_close_confirm_message)),
                GABean.genNormalBtnGA(null, getGAEventPage(), null));
        // createView builds the widget's view, which is then placed inside the row's switch
        // container made visible above.
        streamModeSwitchView.addView(streamModeSwitch.createView());

        View syncModeBtn = subView.findViewById(R.id.sync_via_2g3gmode);
        TextView syncModeTv = (TextView) syncModeBtn
                .findViewById(R.id.setting_item_name);
        syncModeTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_2g3g_mode_sync)));
        syncModeBtn.findViewById(R.id.setting_item_arrow).setVisibility(
                View.GONE);
        RelativeLayout syncModeSwitchView = (RelativeLayout) syncModeBtn
                .findViewById(R.id.setting_item_switch);
        syncModeSwitchView.setVisibility(View.VISIBLE);
        // Sync over mobile data defaults to on when nothing has been saved.
        boolean isSyncModeOpen = mApplicationLogic
                .getSettingValue("key_sync_via_mobile_net", true);
        // Mirrors the stream switch; only the key, the read default and the two strings passed to
        // the widget differ.
        SwitchButtonWidget syncModeSwitch = new SwitchButtonWidget(
                NetworkModeActivity.this, isSyncModeOpen,
                new SwitchButtonWidget.SwitchCallBack() {
                    @Override
                    public void onOpen() {
                    	Logger.d(TAG, "syncModeSwitch, open");
                        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);
                    }

                    @Override
                    public void onClose() {
                    	Logger.d(TAG, "syncModeSwitch, close");
                        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", false);
                    }
                }, true,
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_stream_close_offline_title)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_stream_close_offline_message)),
                GABean.genNormalBtnGA(null, getGAEventPage(), null));
        syncModeSwitchView.addView(syncModeSwitch.createView());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleContentText() {
        // Title text comes from ConfigMgr, keyed by the resource string. getGAEventPage returns
        // this same text, so the analytics page name equals the displayed title.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagetitle_2g3g_mode));
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

	@Override
	protected boolean isShowBottomView() {
		return false;
	}
}
