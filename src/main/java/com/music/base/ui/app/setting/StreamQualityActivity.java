/*
 * Builds a settings screen where the user picks a streaming quality separately for mobile data and
 * for Wi-Fi, each with four rows (economic, smooth, standard, high quality).
 * initViewAndEventListeners binds each row's name, description, checkbox and main layout, sending
 * label text through ConfigMgr. initData then reads pipe-separated quality lists from
 * ApplicationRealtimeConfig to decide which rows become visible, and ends by calling showView.
 * onClick maps the clicked view's parent id to a QualityType and saves it through
 * ApplicationLogic. It then calls showView, which redraws the checkboxes from the stored value
 * rather than from the click.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class StreamQualityActivity extends MusicBaseActivity {
    /**
     * Returned by getTAG and used as the tag for every Logger call in this class.
     */
    private static final String TAG = "StreamQualityActivity";

    /**
     * Row containers for the mobile group; initData sets their visibility, and their ids are what
     * onClick switches on.
     */
    private View economicView;
    private View smoothView;
    private View standardView;
    private View hqView;
    /**
     * Row containers for the Wi-Fi group, handled the same way as the mobile rows but through the
     * wifi_* ids.
     */
    private View wifiEconomicView;
    private View wifiSmoothView;
    private View wifiStandView;
    private View wifiHqView;
    /**
     * One checkbox per row; showView sets all four boxes of a group together, so at most one per
     * group ends up checked.
     */
    private CheckBox economicRadBtn;
    private CheckBox smoothRadBtn;
    private CheckBox standardRadBtn;
    private CheckBox hqRadBtn;
    private CheckBox wifiEconomicRadBtn;
    private CheckBox wifiSmoothRadBtn;
    private CheckBox wifiStandRadBtn;
    private CheckBox wifiHqRadBtn;

    /**
     * Fetched from the LogicCenter singleton when the activity object is constructed, so it is
     * ready before any lifecycle callback; it both persists the chosen qualities and reports them
     * back in showView.
     */
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Written only in showView from ApplicationLogic and read only there, so they are a snapshot
     * of the stored values, not the source of truth.
     */
    private DownloadTask.QualityType mMobileDefaultType;
    private DownloadTask.QualityType mWifiDefaultType;

    /**
     * Raw config strings captured in initData, where they are logged and parsed.
     */
    private String mobileQualityStrs;
    private String wifiQualityStrs;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stream_quality_layout;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so this screen names no real
     * right-hand title icon.
     */
    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    /**
     * Each row is the same item layout repeated, so every lookup for name, description, checkbox
     * and main layout is scoped to its row view; searching from the root view would return the
     * first matching child every time. The checkbox and the main layout of each row both get a
     * listener built with a group label and the row's description text.
     */
    @Override
    protected void initViewAndEventListeners(View view) {
        // Mobile区域和模块编辑
        TextView mobileTv = (TextView) view.findViewById(R.id.mobile);
        // The text shown is whatever ConfigMgr.getString returns when given the local resource
        // string, and all labels on this screen follow that pattern.
        mobileTv.setText(ConfigMgr.getInstance().getString(getString(
                R.string.gui_setting_pagefield_musicquality_mobile)));
        economicView = view.findViewById(R.id.mobile_economic);
        RelativeLayout economicLayout = (RelativeLayout) economicView.findViewById(R.id.musicquality_item_main_layout);
        TextView economicNameText = (TextView) economicView.findViewById(R.id.musicquality_item_name);
        economicNameText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_name)));
        TextView economicDesText = (TextView) economicView.findViewById(R.id.musicquality_item_desc);
        economicDesText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
        economicRadBtn = (CheckBox) economicView.findViewById(R.id.musicquality_item_radiobtn);

        // The listener is given the group label "mobilestreamquality" and this row's description
        // text, obtained the same way as the displayed description.
        economicRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_desc))));
        economicLayout.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_desc))));

        smoothView = view.findViewById(R.id.mobile_smooth);
        RelativeLayout smoothLayout = (RelativeLayout) smoothView.findViewById(R.id.musicquality_item_main_layout);
        TextView smoothNameText = (TextView) smoothView.findViewById(R.id.musicquality_item_name);
        smoothNameText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_smooth_name)));
        TextView smoothDesText = (TextView) smoothView.findViewById(R.id.musicquality_item_desc);
        smoothDesText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc)));
        smoothRadBtn = (CheckBox) smoothView.findViewById(R.id.musicquality_item_radiobtn);

        smoothRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc))));
        smoothLayout.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc))));

        standardView = view.findViewById(R.id.mobile_standard);
        RelativeLayout standardLayout = (RelativeLayout) standardView.findViewById(R.id.musicquality_item_main_layout);
        TextView standardNameText = (TextView) standardView.findViewById(R.id.musicquality_item_name);
        standardNameText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_standard_name)));
        TextView standardDesText = (TextView) standardView.findViewById(R.id.musicquality_item_desc);
        standardDesText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_standard_desc)));
        standardRadBtn = (CheckBox) standardView.findViewById(R.id.musicquality_item_radiobtn);

        standardRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_standard_desc))));
        standardLayout.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_standard_desc))));

        hqView = view.findViewById(R.id.mobile_hq);
        RelativeLayout hqLayout = (RelativeLayout) hqView.findViewById(R.id.musicquality_item_main_layout);
        TextView hqNameText = (TextView) hqView.findViewById(R.id.musicquality_item_name);
        hqNameText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_name)));
        TextView hqDesText = (TextView) hqView.findViewById(R.id.musicquality_item_desc);
        hqDesText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
        hqRadBtn = (CheckBox) hqView.findViewById(R.id.musicquality_item_radiobtn);

        hqRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",getString(
                R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
        hqLayout.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",getString(
                R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));

        // Although built before the Wi-Fi header, this is the Wi-Fi group's economic row: onClick
        // maps R.id.wifi_economic to doClickSelectWifiQuality.
        wifiEconomicView = view.findViewById(R.id.wifi_economic);
        RelativeLayout wifieconomicLayout = (RelativeLayout) wifiEconomicView.findViewById(R.id.musicquality_item_main_layout);
        TextView wifieconomicNameText = (TextView) wifiEconomicView.findViewById(R.id.musicquality_item_name);
        wifieconomicNameText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_name)));
        TextView wifieconomicDesText = (TextView) wifiEconomicView.findViewById(R.id.musicquality_item_desc);
        wifieconomicDesText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
        wifiEconomicRadBtn = (CheckBox) wifiEconomicView.findViewById(R.id.musicquality_item_radiobtn);

        wifiEconomicRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",getString(
                R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
        wifieconomicLayout.setOnClickListener(new SimpleOnClickListenerWithGA("mobilestreamquality",getString(
                R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));

        // Wifi区域和模块编辑
        TextView wifiTv = (TextView) view.findViewById(R.id.wifi);
        wifiTv.setText(ConfigMgr.getInstance().getString(getString(
                R.string.gui_setting_pagefield_musicquality_wifi)));
        // 流畅
        wifiSmoothView = view.findViewById(R.id.wifi_smooth);
        RelativeLayout wifiSmoothLayout = (RelativeLayout) wifiSmoothView.findViewById(R.id.musicquality_item_main_layout);
        TextView wifiSmoothNameTv = (TextView) wifiSmoothView.findViewById(R.id.musicquality_item_name);
        wifiSmoothNameTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_smooth_name)));
        TextView wifiSmoothDesTv = (TextView) wifiSmoothView.findViewById(R.id.musicquality_item_desc);
        wifiSmoothDesTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc)));
        wifiSmoothRadBtn = (CheckBox) wifiSmoothView.findViewById(R.id.musicquality_item_radiobtn);

        wifiSmoothRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc))));
        wifiSmoothLayout.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc))));

        // 标准
        wifiStandView = view.findViewById(R.id.wifi_standard);
        RelativeLayout wifiStandLayout = (RelativeLayout) wifiStandView.findViewById(R.id.musicquality_item_main_layout);
        TextView wifiStandNamTv = (TextView) wifiStandView.findViewById(R.id.musicquality_item_name);
        wifiStandNamTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_standard_name)));
        TextView wifiStandDesTv = (TextView) wifiStandView.findViewById(R.id.musicquality_item_desc);
        wifiStandDesTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_standard_desc)));
        wifiStandRadBtn = (CheckBox) wifiStandView.findViewById(R.id.musicquality_item_radiobtn);

        wifiStandRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_standard_desc))));
        wifiStandLayout.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_standard_desc))));

        // 高质量
        wifiHqView = view.findViewById(R.id.wifi_highquality);
        RelativeLayout wifiHqLayout = (RelativeLayout) wifiHqView.findViewById(R.id.musicquality_item_main_layout);
        TextView wifiHqNameTv = (TextView) wifiHqView.findViewById(R.id.musicquality_item_name);
        wifiHqNameTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_name)));
        TextView wifiHqDesTv = (TextView) wifiHqView.findViewById(R.id.musicquality_item_desc);
        wifiHqDesTv.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
        wifiHqRadBtn = (CheckBox) wifiHqView.findViewById(R.id.musicquality_item_radiobtn);

        wifiHqRadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc))));
        wifiHqLayout.setOnClickListener(new SimpleOnClickListenerWithGA("wifistreamquality",ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc))));


    }

    /**
     * Must run after initViewAndEventListeners because it sets visibility on the row fields
     * assigned there. Rows are only ever made visible here, never hidden, so a row missing from a
     * configured list keeps whatever visibility the layout gave it.
     */
    @Override
    protected void initData() {

        // Read from a static field of ApplicationRealtimeConfig; the mobile and Wi-Fi lists are
        // parsed independently, so one can be configured while the other falls back to showing all
        // rows.
        mobileQualityStrs = ApplicationRealtimeConfig.TMStreamQualitylistMobiledata;
        Logger.d(TAG, "stream_qualitylist_mobiledata = " + mobileQualityStrs);
        // Example: "2|3" splits into ["2","3"], and each entry goes through Integer.parseInt, so a
        // blank or non-numeric entry such as the empty piece in "2||3" throws
        // NumberFormatException.
        String[] mobileQualitys = parseStr(mobileQualityStrs);
        if (null != mobileQualitys) {
        	   for (int i = 0; i < mobileQualitys.length; i++) {
                   // QualityType.get turns the parsed integer into an enum value, which the chain
                   // below compares by identity.
                   DownloadTask.QualityType type = DownloadTask.QualityType.get(Integer.parseInt(mobileQualitys[i]));

                   // The mobile chain has no explicit cheap test: any value other than low, normal
                   // or high, including cheap and null, falls into the final else and shows the
                   // economic row.
                   if (type == DownloadTask.QualityType.low) {//流畅
                       smoothView.setVisibility(View.VISIBLE);
                   } else if (type == DownloadTask.QualityType.normal) {//标准
                       standardView.setVisibility(View.VISIBLE);
                   } else if (type == DownloadTask.QualityType.high) {//高质量
                       hqView.setVisibility(View.VISIBLE);
                   } else {//省电
                       economicView.setVisibility(View.VISIBLE);
                   }
               }
		} else {//没有配置列表时全部显示
			economicView.setVisibility(View.VISIBLE);
			smoothView.setVisibility(View.VISIBLE);
			standardView.setVisibility(View.VISIBLE);
			hqView.setVisibility(View.VISIBLE);
		}

        // A null value is passed through as null, so parseStr returns null and the show-all
        // branch runs.
        wifiQualityStrs = ApplicationRealtimeConfig.TMStreamQualitylistWifi;
        Logger.d(TAG, "stream_qualitylist_wifi = " + wifiQualityStrs);
        String[] wifiQualitys = parseStr(wifiQualityStrs);
        if (null != wifiQualitys) {
        	for (int i = 0; i < wifiQualitys.length; i++) {
                DownloadTask.QualityType type = DownloadTask.QualityType.get(Integer.parseInt(wifiQualitys[i]));

                // Unlike the mobile loop, every branch here names its type, so a value matching
                // none of the four, or null, shows no row.
                if (type == DownloadTask.QualityType.cheap) {//省电
                    wifiEconomicView.setVisibility(View.VISIBLE);
                } else if (type == DownloadTask.QualityType.low) {//流畅
                    wifiSmoothView.setVisibility(View.VISIBLE);
                } else if (type == DownloadTask.QualityType.normal) {//标准
                    wifiStandView.setVisibility(View.VISIBLE);
                } else if (type == DownloadTask.QualityType.high) {//高质量
                    wifiHqView.setVisibility(View.VISIBLE);
                }
            }
		} else {//没有配置列表时全部显示
			wifiEconomicView.setVisibility(View.VISIBLE);
			wifiSmoothView.setVisibility(View.VISIBLE);
			wifiStandView.setVisibility(View.VISIBLE);
			wifiHqView.setVisibility(View.VISIBLE);
		}

        // Called once visibility is settled so the checkboxes reflect the stored qualities when
        // the screen first appears.
        showView();
    }

    @Override
    protected String getTitleContentText() {
        // Title text goes through ConfigMgr the same way as the row labels.
        return ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagetitle_musicquality));
    }

    @Override
    protected String getGAEventPage() {
        // The event page name is the same string as the screen title, so the two cannot drift
        // apart.
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView() {
        // Returns false, so this screen asks the base class for no bottom view.
        return false;
    }
    
    /**
     * super.onClick runs first for every click. The switch keys on the clicked view's direct
     * parent, so it only matches when that parent carries one of the eight row ids; any other
     * parent reaches default and nothing is saved.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 根据所点击控件的父布局判断所选音质
        View view = (View)v.getParent();
        switch (view.getId()) {
            // 移动数据设定区域处理
        case R.id.mobile_economic:
            // Example: a click whose parent is R.id.mobile_economic saves cheap for mobile, then
            // showView checks economicRadBtn and clears the other three mobile boxes.
            doClickSelectMobileQuality(DownloadTask.QualityType.cheap);
            break;
        case R.id.mobile_smooth:
            doClickSelectMobileQuality(DownloadTask.QualityType.low);
            break;
        case R.id.mobile_standard:
            doClickSelectMobileQuality(DownloadTask.QualityType.normal);
            break;
        case R.id.mobile_hq:
            doClickSelectMobileQuality(DownloadTask.QualityType.high);
            break;
            // wifi数据设定区域的处理
        case R.id.wifi_economic:
            doClickSelectWifiQuality(DownloadTask.QualityType.cheap);
            break;
        case R.id.wifi_smooth:
            doClickSelectWifiQuality(DownloadTask.QualityType.low);
            break;
        case R.id.wifi_standard:
            doClickSelectWifiQuality(DownloadTask.QualityType.normal);
            break;
        case R.id.wifi_highquality:
            doClickSelectWifiQuality(DownloadTask.QualityType.high);
            break;
        default:
            break;
        }
    }
    @Override
    protected void onBackClick() {
        // Back only finishes the activity; each selection was already saved when it was clicked,
        // so nothing is pending.
        finish();
    }
    /**
     * Saves first and then calls showView, which reads the value back from ApplicationLogic, so
     * the checkboxes show what was stored rather than just what was tapped.
     */
    private void doClickSelectMobileQuality(DownloadTask.QualityType type) {
        mApplicationLogic.saveMobileMusicQuality(type);
        showView();
    }

    private void doClickSelectWifiQuality(DownloadTask.QualityType type) {
        mApplicationLogic.saveWifiMusicQuality(type);
        showView();
    }
    /**
     * Each case sets all four boxes of its group, leaving one checked; the default case leaves
     * them untouched. Switching on an enum throws NullPointerException when the value is null, so
     * both getters must return a value.
     */
    private void showView() {
        mMobileDefaultType = mApplicationLogic.getMobileMusicQuality();
        Logger.d(TAG, "mMobileDefaultType = " + mMobileDefaultType);
        switch (mMobileDefaultType) {
        case cheap:
            economicRadBtn.setChecked(true);
            smoothRadBtn.setChecked(false);
            standardRadBtn.setChecked(false);
            hqRadBtn.setChecked(false);
            break;
        case low:
            economicRadBtn.setChecked(false);
            smoothRadBtn.setChecked(true);
            standardRadBtn.setChecked(false);
            hqRadBtn.setChecked(false);
            break;
        case normal:
            economicRadBtn.setChecked(false);
            smoothRadBtn.setChecked(false);
            standardRadBtn.setChecked(true);
            hqRadBtn.setChecked(false);
            break;
        case high:
            economicRadBtn.setChecked(false);
            smoothRadBtn.setChecked(false);
            standardRadBtn.setChecked(false);
            hqRadBtn.setChecked(true);
            break;
        default:
            break;
        }

        // The Wi-Fi group is read and redrawn independently of the mobile group, with the same
        // one-checked rule.
        mWifiDefaultType = mApplicationLogic.getWifiMusicQuality();
        Logger.d(TAG, "mWifiDefaultType = " + mWifiDefaultType);
        switch (mWifiDefaultType) {
        case cheap:
            wifiEconomicRadBtn.setChecked(true);
            wifiSmoothRadBtn.setChecked(false);
            wifiStandRadBtn.setChecked(false);
            wifiHqRadBtn.setChecked(false);
            break;
        case low:
            wifiEconomicRadBtn.setChecked(false);
            wifiSmoothRadBtn.setChecked(true);
            wifiStandRadBtn.setChecked(false);
            wifiHqRadBtn.setChecked(false);
            break;
        case normal:
            wifiEconomicRadBtn.setChecked(false);
            wifiSmoothRadBtn.setChecked(false);
            wifiStandRadBtn.setChecked(true);
            wifiHqRadBtn.setChecked(false);
            break;
        case high:
            wifiEconomicRadBtn.setChecked(false);
            wifiSmoothRadBtn.setChecked(false);
            wifiStandRadBtn.setChecked(false);
            wifiHqRadBtn.setChecked(true);
            break;
        default:
            break;
        }
    }
    /**
     * Returns null instead of an empty array when StringUtil.isNullOrEmpty reports true, which is
     * how initData picks its show-all branch. The pipe is escaped because split takes a regular
     * expression, where a bare | matches the empty string and would split between every character;
     * trailing empty pieces are dropped by split.
     */
    private String[] parseStr(String qualityStr) {
        if (!StringUtil.isNullOrEmpty(qualityStr)) {
            return qualityStr.split("\\|");
        }
        return null;
    }
}
