/*
 * Defines the ordered rows of the sliding menu: activity entries, each tagged with a MenuItem, and
 * divider rows that carry no class. An index into mMenus is the shared key, since callers pass
 * positions in, and lookups by simple class name or by MenuItem map back to a position, falling
 * back to 0. getMenuView picks the normal or selected layout for a row and inflates it. When that
 * layout id is not positive, it instead asks the row's class for a view through a static method
 * found by reflection. addMenus replaces the whole array on each call, so positions stay the same
 * only while the order it builds does not change.
 */
package com.music.base.ui.app.main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.mymusic.main.MyMusicActivity;
import com.drabevex.truemusic.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * SlidingMenus
 */
public class SlidingMenus {

    /**
     * TAG
     */
    private static final String TAG = "SlidingMenus";

    /**
     * menu item
     */
    public enum MenuItem {
        /**
         * addMenus attaches only UserInfoActivity, MusicHomeActivity, GenresActivity,
         * MyMusicActivity and SettingActivity to rows; an index lookup for any other constant
         * returns 0.
         */
        UserInfoActivity,
        MusicClubActivity,
        MusicHomeActivity,
        GenresActivity,
        HumSearchActivity,
        MyMusicActivity,
        SettingActivity,
        Language,
        TrueId
    }

    /**
     * mMenus
     */
    public Menu[] mMenus = null;

    /**
     * inflater
     */
    LayoutInflater mInflater;
    private IAccountLogic mAccountLogic;
    private  ISubscriptionLogic mSubscriptionLogic;
    /**
     * SlidingMenus
     *
     * @param context Context
     */
    public SlidingMenus(Context context) {
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
        mInflater = LayoutInflater.from(context);
        Logger.d(TAG, "SlidingMenus, init");

        // The array is filled at construction, so size and index queries work right away.
        addMenus();
    }

    /**
     * Builds nine rows: 0 user info, 1 divider, 2 home, 3 genres, 4 divider, 5 my music, 6
     * divider, 7 setting, 8 divider. Dividers have a null class and MenuItem and use one layout
     * for both states; a new array replaces the old one each call.
     */
    public void addMenus() {
        List<Menu> menuList = new ArrayList<Menu>();

        // user info
        menuList.add(new Menu(UserInfoActivity.class, R.layout.view_sliding_menu_item_userinfo, R.layout.view_sliding_menu_item_userinfo_selected, MenuItem.UserInfoActivity));
        // user info end
        menuList.add(new Menu(null, R.layout.view_sliding_menu_item_divider, R.layout.view_sliding_menu_item_divider, null));
        // home
        menuList.add(new Menu(MusicHomeActivity.class, R.layout.view_sliding_menu_item_home, R.layout.view_sliding_menu_item_home_selected, MenuItem.MusicHomeActivity));
        // home end
        // generes
        menuList.add(new Menu(GenresActivity.class, R.layout.view_sliding_menu_item_genres, R.layout.view_sliding_menu_item_genres_selected, MenuItem.GenresActivity));
        // generes end
        menuList.add(new Menu(null, R.layout.view_sliding_menu_item_divider, R.layout.view_sliding_menu_item_divider, null));
        // my music
        menuList.add(new Menu(MyMusicActivity.class, R.layout.view_sliding_menu_item_mymusic, R.layout.view_sliding_menu_item_mymusic_selected, MenuItem.MyMusicActivity));
        // my music end
        menuList.add(new Menu(null, R.layout.view_sliding_menu_item_divider, R.layout.view_sliding_menu_item_divider, null));
        // setting
        menuList.add(new Menu(SettingActivity.class, R.layout.view_sliding_menu_item_setting, R.layout.view_sliding_menu_item_setting_selected, MenuItem.SettingActivity));
        // setting end
        menuList.add(new Menu(null, R.layout.view_sliding_menu_item_divider, R.layout.view_sliding_menu_item_divider, null));
        mMenus = new Menu[menuList.size()];
        menuList.toArray(mMenus);
    }

    /**
     * getMenuSize
     *
     * @return int
     */
    public int getMenuSize() {
        // Returns 0 while no array has been assigned.
        return mMenus == null ? 0 : mMenus.length;
    }

    /**
     * getMenu
     *
     * @param i int
     * @return Menu
     */
    public Menu getMenu(int i) {
        // An out-of-range index throws an unchecked RuntimeException rather than returning null;
        // the other index-based methods here do the same.
        if (i >= 0 && i < mMenus.length) {
            return mMenus[i];
        } else {
            throw new RuntimeException("i < 0 || i >= mMenus.length");
        }
    }

    /**
     * getMenuLayoutId
     *
     * @param i int
     * @return int
     */
    private int getMenuLayoutId(int i) {
        if (i >= 0 && i < mMenus.length) {
            return mMenus[i].getMenuLayoutId();
        } else {
            throw new RuntimeException("i < 0 || i >= mMenus.length");
        }
    }

    /**
     * getMenuSelectLayoutId
     *
     * @param i int
     * @return int
     */
    private int getMenuSelectLayoutId(int i) {
        if (i >= 0 && i < mMenus.length) {
            return mMenus[i].getMenuSelectedLayoutId();
        } else {
            throw new RuntimeException("i < 0 || i >= mMenus.length");
        }
    }

    /**
     * getMenuView
     *
     * @param convertView   View
     * @param i             int
     * @param isSelectedPos boolean
     * @return View
     */
    public View getMenuView(View convertView, int i, boolean isSelectedPos) {
        View v = null;
        if (i >= 0 && i < mMenus.length) {
            // The selected flag picks the layout; for example, position 2 with isSelectedPos true
            // gives the home_selected layout.
            int layoutId = isSelectedPos ? getMenuSelectLayoutId(i) : getMenuLayoutId(i);
            // A positive layout id is inflated with no parent on every call, and convertView is
            // not reused on this path.
            if (layoutId > 0) {
                v = mInflater.inflate(layoutId, null);
            } else {
                try {
                    if (mMenus[i].getClassz() != null) {
                        // This path needs a public static getSlideMenuView(View, Boolean) on the
                        // row's class, invoked with a null target; the second parameter must be
                        // declared Boolean, not boolean, to be found.
                        Method m = mMenus[i].getClassz().getMethod("getSlideMenuView", View.class, Boolean.class);
                        Object[] params = {convertView, isSelectedPos};
                        v = (View) m.invoke(null, params);
                    } else {
                        // A class-less row with a non-positive layout id gets convertView back
                        // unchanged.
                        v = convertView;
                    }
                } catch (Exception e) {
                    // Any reflection failure is logged, and convertView, which may be null, is
                    // returned instead.
                    Logger.e(TAG, "getMenuView, Exception occurs, e =", e);
                    v = convertView;
                }
            }
        } else {
            throw new RuntimeException("i < 0 || i >= mMenus.length");
        }
        return v;
    }

    /**
     * getClassIndex
     *
     * @param classStr String
     * @return int
     */
    public int getClassIndex(String classStr) {
        // A linear scan returns the first row whose class has that simple name and skips dividers.
        // The 0 returned when nothing matches looks the same as a real match on the user info row.
        for (int i = 0; i < mMenus.length; i++) {
            if (mMenus[i].getClassz() != null && mMenus[i].getClassz().getSimpleName().equals(classStr)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * getClassIndex
     *
     * @param menuItem MenuItem
     * @return int
     */
    public int getClassIndex(MenuItem menuItem) {
        // A null menuItem returns 0 without scanning; enum constants are compared by identity.
        if (menuItem != null) {
            for (int i = 0; i < mMenus.length; i++) {
                if (mMenus[i].getMenuItem() != null && mMenus[i].getMenuItem() == menuItem) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Divider rows return null, and showActivity treats that as nothing to open.
     */
    public Class<?> getMenuItemClass(int i) {
        if (i >= 0 && i < mMenus.length) {
            return mMenus[i].getClassz();
        } else {
            throw new RuntimeException("i < 0 || i >= mMenus.length");
        }
    }

    /**
     * Unlike the index lookups, this returns null when no row's simple class name matches.
     */
    public Class<?> getMenuItemClass(String className) {
        for (int i = 0; i < mMenus.length; i++) {
            if (mMenus[i].getClassz() != null && mMenus[i].getClassz().getSimpleName().equals(className)) {
                return mMenus[i].getClassz();
            }
        }
        return null;
    }

    /**
     * Menu
     */
    public class Menu {
        private Class<?> classz;
        private int menuNormalLayoutId, menuSelectedLayoutId;
        private MenuItem menuItem = null;

        /**
         * Dividers pass null for both the class and the menu item.
         */
        public Menu(Class<?> classz, int menuLayoutId, int menuSelectedLayoutId, MenuItem menuItem) {
            this.classz = classz;
            this.menuNormalLayoutId = menuLayoutId;
            this.menuSelectedLayoutId = menuSelectedLayoutId;
            this.menuItem = menuItem;
        }

        /**
         * @return the menuNormalLayoutId
         */
        public int getMenuLayoutId() {
            return menuNormalLayoutId;
        }

        /**
         * @return the menuSelectedLayoutId
         */
        public int getMenuSelectedLayoutId() {
            return menuSelectedLayoutId;
        }

        /**
         * @return the menuItem
         */
        public MenuItem getMenuItem() {
            return menuItem;
        }

        /**
         * @return the classz
         */
        public Class<?> getClassz() {
            return classz;
        }


    }

}
