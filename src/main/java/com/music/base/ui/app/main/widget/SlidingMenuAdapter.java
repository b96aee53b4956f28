/*
 * Fills the rows of the side menu list. SlidingMenus builds each row view, and this adapter then
 * fills the row according to its MenuItem kind. Titles are passed through ConfigMgr. The user row
 * shows either a login prompt or the profile name and avatar taken from the account logic. The
 * MyMusic and settings rows show tip markers from TipsMgr, and the language row switches the app
 * language and restarts SlidingMainActivity. The selected index is handed to SlidingMenus so the
 * matching row is drawn as selected, and the list stays empty until setSlidingMenus supplies the
 * menus.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.widget.as.TextView;
import com.vellelia.truelifelogin.authentication.LoginService;
import com.vellelia.truelifelogin.constants.SDKEnvironment;
import com.drabevex.truemusic.R;

import java.util.Arrays;

/**
 * SlidingMenuAdapter is the adapter for user to select and some status of current menu item
 *
 */
public class SlidingMenuAdapter extends BaseAdapter {
    private static final String TAG = "SlidingMenuAdapter";
    private Context mContext;

    /**
     * Position that getView draws as selected; it defaults to 0 and is not checked against
     * getCount.
     */
    private int mSelectedIndex;
    private SlidingMenus mMenus;


    /**
     * Fetched from LogicCenter when the adapter is built; it supplies the profile, the name
     * fallbacks and the login check for the MyMusic tip.
     */
    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);


    /**
     * @param context the activity's context
     */
    public SlidingMenuAdapter(Context context) {
        // Must be the hosting activity, because the language handlers cast it to ActivityGroup and
        // the login handler casts it to Activity.
        mContext = context;

    }

    /**
     * @param index set the selected;
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Redraws the rows so both the old and the new selection repaint.
        notifyDataSetChanged();

    }

    /**
     * @return get the selected index.
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        // Zero until setSlidingMenus supplies menus, so an adapter without menus shows an empty
        // list.
        return mMenus == null ? 0 : mMenus.getMenuSize();
    }

    public void setSlidingMenus(SlidingMenus menus) {
        mMenus = menus;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached by position through mMenus, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (mMenus == null) {
            return null;
        }
        // SlidingMenus supplies the row view from convertView and the position; the flag marks the
        // selected row, e.g. pos 2 with mSelectedIndex 2 is drawn as selected.
        View view = mMenus.getMenuView(convertView, pos, pos == mSelectedIndex);

        // Rows whose menu has no MenuItem, or a kind not listed below, keep the view exactly as
        // SlidingMenus produced it.
        SlidingMenus.MenuItem item = mMenus.getMenu(pos).getMenuItem();
        if (item != null) {

            switch (item) {
                case UserInfoActivity:
                    initUserInfoView(view);
                    break;
                case MusicClubActivity:
                    initItem(view, R.string.gui_slidingmain_pagefield_upgrade_to_vip);
                    break;
                case MusicHomeActivity:
                    initItem(view, R.string.gui_slidingmain_pagefield_home_item);
                    break;
                case GenresActivity:
                    initItem(view, R.string.gui_slidingmain_pagefield_genres_item);
                    break;

                case MyMusicActivity:
                    initMyMusicView(view);
                    break;
                case SettingActivity:
                    initSettingView(view);
                    break;
                case Language:
                    initLangView(view);
                    break;
                case TrueId:
                    initTrueIdView(view);
                    break;
                default:
                    break;
            }
        }


        return view;
    }

    private void initUserInfoView(View view) {

        Logger.d(TAG, "initUserInfoView");
        TextView serviceDiamondTv = view.findViewById(R.id.service_diamond_parent);
        TextView unLoginTxt = view.findViewById(R.id.prompt_unlogin_txt);

        View userInfoView = view.findViewById(R.id.user_logined_subscribe_info_area);

        TextView funcName = view.findViewById(R.id.big_item_menu_text);
        // The title starts as the not-logged-in text and is replaced by a user name only on the
        // logged-in path below.
        funcName.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_account_unlogin)));
        ImageView headIcon = view.findViewById(R.id.headimage);

        TextView upgradeTv = (TextView) view.findViewById(R.id.service_diamond_parent);
        upgradeTv.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_upgrade_to_vip)));

        TextView loginPromptTv = (TextView) view.findViewById(R.id.prompt_txt);
        loginPromptTv.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_login_prompt)));

        UserInfo userInfo = mAccountLogic.getUserProfile();
        // A null profile means no user is logged in: the name and subscription area are hidden,
        // the prompt and default avatar are shown, and the method returns early.
        if (userInfo == null) {
            funcName.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            unLoginTxt.setVisibility(View.VISIBLE);
            unLoginTxt.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_account_unlogin)));
            headIcon.setImageResource(R.drawable.user_header_default);
            return;
        }
        // Reverses the visibility set by the null branch, since a view passed back as convertView
        // may still carry that state.
        funcName.setVisibility(View.VISIBLE);
        userInfoView.setVisibility(View.VISIBLE);
        unLoginTxt.setVisibility(View.GONE);
        // The avatar URL only decides whether the default image is set; when a URL is present,
        // nothing here sets the image.
        String photoUrl = (userInfo.getMusicUserInfo() == null) ? null : userInfo.getMusicUserInfo().getHeadFigureURL();
        Logger.d(TAG, "photoUrl = " + photoUrl);

        if (StringUtil.isNullOrEmpty(photoUrl)) {
            headIcon.setImageResource(R.drawable.user_header_default);
        }

        headIcon.setSelected(true);
        // User info


        String userName = (userInfo.getMusicUserInfo() == null) ? null : userInfo.getMusicUserInfo().getNickName();
        // Name fallback order is the music profile nickname, then getTrueName, then
        // getFacebookName, then the phone number with its country code removed. For example, if
        // the nickname, true name and Facebook name are all empty, the trimmed phone number is
        // displayed.
        if (StringUtil.isNullOrEmpty(userName)) {
            userName = mAccountLogic.getTrueName();
            if (StringUtil.isNullOrEmpty(userName)) {
                userName = null;
            }
        }
        if (StringUtil.isNullOrEmpty(userName)) {
            userName = mAccountLogic.getFacebookName();
            String phoneNumber = mAccountLogic.getPhoneNumber();
            if (StringUtil.isNullOrEmpty(userName)) {
                userName = AppTool.removeCountryCode(phoneNumber);
            }
        }

        funcName.setText(userName);

    }

    /**
     * Used by rows that need only a title: the resource string is passed through
     * ConfigMgr.getString and shown in menuText.
     */
    private void initItem(View view, int titleRes) {
        TextView menuTv = view.findViewById(R.id.menuText);
        menuTv.setText(ConfigMgr.getInstance().getString(mContext.getString(titleRes)));
    }

    private void initRbtView(View view) {

    }

    private void initLangView(View view) {
        final TextView menuTv = (TextView) view.findViewById(R.id.tv_lang);
        // This label comes straight from the resource, without the ConfigMgr lookup the other
        // titles use.
        menuTv.setText(R.string.gui_slidingmain_pagefield_lang_item);

        // A new listener is attached on each getView call, replacing any listener left on a view
        // passed back as convertView.
        ImageView th = (ImageView) view.findViewById(R.id.thai);
        th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the current language differs, so tapping the active flag does
                // nothing. Otherwise it stores the new language, clears the cached dynamic tips,
                // requests the server config and restarts SlidingMainActivity with a fade.
                if (!LangUtil.getCurrentLang(mContext).equals("Thailand")) {
                    LangUtil.changeLang(mContext, "Thailand");
                    ServerResourceManager.dynamicTips = null;
                    Intent intent = new Intent(mContext, SlidingMainActivity.class);
                    // The config key is "localnotify-" plus getCurrentLang, read after changeLang
                    // has run.
                    ServerResourceManager.getInstance().loadConfigFromServer("localnotify-" + LangUtil.getCurrentLang(mContext)); //Load new server config when user change language
                    // The transition call that follows casts mContext to ActivityGroup, so the
                    // adapter must be built with such an activity.
                    mContext.startActivity(intent);

                    ((ActivityGroup) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);


                }

            }
        });

        ImageView en = (ImageView) view.findViewById(R.id.eng);
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LangUtil.getCurrentLang(mContext).equals("en")) {
                    LangUtil.changeLang(mContext, "en");
                    ServerResourceManager.dynamicTips = null;
                    Intent intent = new Intent(mContext, SlidingMainActivity.class);
                    mContext.startActivity(intent);
                    ServerResourceManager.getInstance().loadConfigFromServer("localnotify-" + LangUtil.getCurrentLang(mContext)); //Load new server config when user change language

                    ((ActivityGroup) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                }
            }
        });

        // Highlights the flag for the current language; any language other than "Thailand" shows
        // English as the active one.
        if (LangUtil.getCurrentLang(mContext).equals("Thailand")) {
            th.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lang_th));
            en.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lang_en_inactivate));
        } else {
            th.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lang_th_inactivate));
            en.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lang_en));
        }

    }

    private void initMyMusicView(View view) {

        // The tip marker shows only when a user is logged in and TipsMgr returns true for the
        // MyMusic tip; the settings row below checks the tip alone.
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_tip, null);

        View mymusicTipView = view.findViewById(R.id.mymusic_tip);

        if (view != null && mAccountLogic.isLogin() && isShowTip)
            mymusicTipView.setVisibility(View.VISIBLE);
        else
            mymusicTipView.setVisibility(View.GONE);

        final TextView menuTv = (TextView) view.findViewById(R.id.menuText);
        menuTv.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_mymusic_item)));
    }

    private void initSettingView(View view) {

        // Shows the settings tip marker whenever TipsMgr returns true for it, without any login
        // check.
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_tip, null);

        View settingTipView = view.findViewById(R.id.setting_tip);

        if (view != null && isShowTip)
            settingTipView.setVisibility(View.VISIBLE);
        else
            settingTipView.setVisibility(View.GONE);

        final TextView btn = (TextView) view.findViewById(R.id.menuText);
        btn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_setting_item)));
    }

    private void initPointView(View view) {
        final TextView btn = (TextView) view.findViewById(R.id.menuText);
        btn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_slidingmain_pagefield_point_item)));
    }

    private void initTrueIdView(View view) {
        // Tapping the whole row creates a LoginService for the production environment with the
        // listed scopes and calls callTrueIDApp; the cast requires mContext to be an Activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginService service = new LoginService((Activity) mContext, Arrays.asList("public_profile",
                        "mobile", "email", "references"), "https://www.app.example", SDKEnvironment.PRODUCTION);
                service.callTrueIDApp();
            }
        });
    }


}
