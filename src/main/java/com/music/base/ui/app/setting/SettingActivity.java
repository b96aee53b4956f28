/*
 * Builds the settings menu from three parallel arrays: the row view ids, the title string keys and
 * the activity each row opens. initViewAndEventListeners titles each row through ConfigMgr and
 * sends every row click to onClick. onClick finds the clicked id's index and starts the matching
 * activity. The points row is hidden unless the realtime config flag is 1.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.view.View;

import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * The settings menu: one row per settings screen of this package.
 */
public class SettingActivity extends MusicBaseActivity {
    private static final String TAG = "SettingActivity";

    /**
     * Index i in ROW_IDS, ROW_TITLES and ROW_SCREENS describes the same row. The three arrays must
     * keep the same order and length, or rows get wrong titles or open wrong screens. A shorter
     * ROW_TITLES or ROW_SCREENS throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROW_IDS = {R.id.setting_stream_quality, R.id.setting_network_mode,
            R.id.setting_sleep_timer, R.id.setting_sns_auto_share, R.id.setting_clear_cache,
            R.id.setting_feedback, R.id.setting_burn_point, R.id.setting_about};

    private static final int[] ROW_TITLES = {R.string.gui_setting_pagetitle_musicquality,
            R.string.gui_setting_pagetitle_2g3g_mode, R.string.gui_setting_pagetitle_sleeptimer,
            R.string.gui_setting_pagetitle_sns_auto_sharing, R.string.gui_setting_pagetitle_clearcache,
            R.string.gui_setting_pagetitle_feedback, R.string.gui_setting_pagefield_truepoint_title,
            R.string.gui_setting_pagetitle_about};

    private static final Class<?>[] ROW_SCREENS = {StreamQualityActivity.class, NetworkModeActivity.class,
            SleepTimerActivity.class, SNSAutoShareActivity.class, ClearCacheActivity.class,
            FeedbackActivity.class, TrueYouBurnPointActivity.class, AboutActivity.class};

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        for (int i = 0; i < ROW_IDS.length; i++) {
            // Each row holds a setting_item_name text. Its title is looked up in ConfigMgr using
            // the string resource's text as the key.
            View row = subView.findViewById(ROW_IDS[i]);
            ((TextView) row.findViewById(R.id.setting_item_name)).setText(
                    ConfigMgr.getInstance().getString(getString(ROW_TITLES[i])));
            // The activity is the listener, and onClick below is its override.
            row.setOnClickListener(this);
        }
        // The TrueYou points row shows only while burning points is switched on.
        subView.findViewById(R.id.setting_burn_point).setVisibility(
                ApplicationRealtimeConfig.TMTrueyouBurnPointEnable == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // A scan over all the row ids; a view whose id is not in ROW_IDS starts nothing.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) {
                startActivity(new Intent(this, ROW_SCREENS[i]));
            }
        }
    }

    @Override
    protected String getTitleContentText() {
        // The page title is looked up the same way as the row titles.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_btn));
    }

    @Override
    protected String getGAEventPage() {
        // The page name attached to this screen's GA events.
        return "Setting";
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }
}
