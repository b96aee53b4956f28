/*
 * Builds one app-wide left sliding menu from a SlidingMenus list, attaches it to the activity
 * given to init, and swaps the menu's content view when an item is picked. init must run before
 * showActivity, because that method and getSlidingMenu do no null checks, while the other public
 * methods quietly do nothing before init or after destory. A picked position is turned into an
 * activity class through mSlidingMenus. That activity is then either hosted inside the
 * ActivityGroup's local activity manager or replaced by a welcome or login screen when the user is
 * not logged in. The is_clickRbt_login flag is set and cleared within a single showActivity call.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.reward.RewardActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.music.search.HumSearchActivity;
import com.music.base.util.ToLogin;
import com.drabevex.truemusic.R;

/**
 * SlidingMenuMgr
 */
public class SlidingMenuMgr {

    /**
     * TAG
     */
    private static final String TAG = "SlidingMenuMgr";

    /**
     * self
     */
    private static SlidingMenuMgr instance = new SlidingMenuMgr();

    /**
     * mSlidingMenu
     */
    public SlidingMenu mSlidingMenu;

    /**
     * menuAdapter
     */
    public SlidingMenuAdapter menuAdapter;

    /**
     * mSlidingMenus
     */
    public SlidingMenus mSlidingMenus;

    /**
     * whether a click on Rbt or Reward in the sliding menu needs a login first
     */
    public boolean is_clickRbt_login = false;
    /**
     * context
     */
    private Context mContext;
    /**
     * AccountLogic.
     */
    private AccountLogic mAccountLogic;


    /**
     * SlidingMenuMgr
     */
    private SlidingMenuMgr() {
        // Runs once, during class initialisation, because the single instance is created eagerly
        // in the static field.
        mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /**
     * getInstance
     *
     * @return SlidingMenuMgr
     */
    public static SlidingMenuMgr getInstance() {
        return instance;
    }


    /**
     * init
     *
     * @param context Context
     */
    public void init(Context context) {
        // The context is later cast to Activity when attaching and to ActivityGroup when hosting
        // content, so init must be given an ActivityGroup.
        mContext = context;
        // Each init creates a new adapter and item list, and the adapter reads its rows from the
        // same SlidingMenus that showActivity uses.
        menuAdapter = new SlidingMenuAdapter(context);
        mSlidingMenus = new SlidingMenus(context);
        menuAdapter.setSlidingMenus(mSlidingMenus);

        //init menu
        View mMenuView = LayoutInflater.from(context)
                .inflate(R.layout.view_sliding_menu_left_layout, null);
        ListView menuList = mMenuView.findViewById(R.id.sliding_menu_list);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed on unchanged, so it is treated as an index into
                // mSlidingMenus' array.
                showActivity(position);
            }
        });
        mSlidingMenu = new SlidingMenu(context);
        mSlidingMenu.setTouchModeAbove(1);
        mSlidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.base_slidingmenu_shadow);
        mSlidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
        mSlidingMenu.setBehindScrollScale(0.0f);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.attachToActivity((Activity) mContext, 1);
        mSlidingMenu.setMenu(mMenuView);
        mSlidingMenu.setMode(0);

        // Every time the menu opens, a screen view named "Menu" is reported to the analytics tool.
        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                GATool.getInstance().trackScreen("Menu");
            }
        });
    }


    /**
     * showActivity
     *
     * @param position int
     */
    public void showActivity(int position) {
        // Positions outside the array throw a RuntimeException, while divider rows return null and
        // only log a warning below.
        Class<?> classz = mSlidingMenus.getMenuItemClass(position);
        if (classz == null) {
            Logger.w(TAG, "showActivity no class, position: " + position);
        } else {
            Intent it = new Intent(mContext, classz);
            // Classes are matched by simple name; the hum search screen is told through an extra
            // to start showing as recording.
            if (classz.getSimpleName().equals(HumSearchActivity.class.getSimpleName())) {
                it.putExtra("is_record_start_show", true);
            }

            // A logged-out user picking the user info row gets the welcome screen as a separate
            // activity instead of hosted content, and the selection is not changed.
            if (mAccountLogic.isLogin() == false && classz.getSimpleName().equals(UserInfoActivity.class.getSimpleName())) {
                it.setClass(mContext, WelcomeActivity.class);
                it.putExtra("key_is_from_loadactivty",true);
                mContext.startActivity(it);
            } else {
                // Rbt or Reward entries record in ShareData that they came from the sliding menu,
                // and raise the login flag only when nobody is logged in.
                if (classz.getSimpleName().equals(RbtActivity.class.getSimpleName())
                        || classz.getSimpleName().equals(RewardActivity.class.getSimpleName())) {
                    ShareData.getInstance().saveString("is_from_slidingmenu", String.valueOf(true));
                    if (!mAccountLogic.isLogin()) {
                        is_clickRbt_login = true;
                    }
                }

                // The flag is cleared right after sending the user to login, so the next pick is
                // not redirected; the current content and selection stay as they were.
                if (is_clickRbt_login) {
                    toLogin("is_from_slidingmenu");
                    is_clickRbt_login = false;
                } else {
                    // The adapter's highlight is updated first, then the activity is started in
                    // the local activity manager under its simple class name and its decor view
                    // becomes the menu content.
                    menuAdapter.setSelectedIndex(position);
                    View tab1View = ((ActivityGroup) mContext).getLocalActivityManager().startActivity(
                            classz.getSimpleName(), it).getDecorView();
                    mSlidingMenu.setContent(tab1View);
                }
            }
        }
    }

    /**
     * The continue id is stored both in ShareData and as an intent extra on the login intent.
     */
    private void toLogin(String continueID) {
        ShareData.getInstance().saveString("key_has_rbt_continueid", continueID);
        Intent intent = ToLogin.getLoginIntent(mContext);
        intent.putExtra("key_continue_commandid", continueID);
        Logger.d(TAG, "continueID = " + continueID);
        mContext.startActivity(intent);
    }


    /**
     * getSlidingMenu
     *
     * @return SlidingMenu
     */
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }


    /**
     * isMenuShowing
     *
     * @return boolean
     */
    public boolean isMenuShowing() {
        // Returns false before init or after destory.
        return mSlidingMenu != null ? mSlidingMenu.isMenuShowing() : false;
    }


    /**
     * showMenu
     */
    public void showMenu() {
        if (mSlidingMenu != null)
            mSlidingMenu.showMenu();
    }


    /**
     * setSelectedMenuIndex
     *
     * @param menuItem MenuItem
     */
    public void setSelectedMenuIndex(SlidingMenus.MenuItem menuItem) {
        // A MenuItem with no row, such as MusicClubActivity, maps to index 0, so the user info
        // screen is shown instead.
        if (menuAdapter != null) {
            int index = mSlidingMenus.getClassIndex(menuItem);
            showActivity(index);
        }
    }


    /**
     * destory
     */
    public void destory() {
        // Only drops references, and the menu stays attached to its activity; init must run again
        // before showActivity is used.
        mSlidingMenu = null;
        menuAdapter = null;
        mSlidingMenus = null;
        mContext = null;
    }


    /**
     * refreshAccountLay
     */
    public void refreshAccountLay() {
        if (menuAdapter != null) {
            // Rebuilds the row array, then asks the adapter to redraw from it.
            mSlidingMenus.addMenus();
            menuAdapter.notifyDataSetChanged();
            System.gc();
        }
    }

    /**
     * Does nothing before init or after destory.
     */
    public void setSlidingMenuTouchMode(int touchMode) {
        if (mSlidingMenu != null) {
            mSlidingMenu.setTouchModeAbove(touchMode);
        }
    }

}
