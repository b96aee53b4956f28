/*
 * Shows a dialog anchored to the bottom of the screen, as wide as the display, with one to four
 * items in a single table row divided by one-pixel separators. Global defaults come from
 * configDefaultParams, which must run before a menu is built with the short constructor, because
 * that constructor copies the static values. Items added with addItem get their list position as
 * their index, and the row is laid out in onStart after setLayout fixes the window width. dismiss
 * only hides the window, while destroy detaches the items and really dismisses it.
 */
package com.huawei.softclient.common.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.softclient.common.global.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Context Menu
 */
public class ContextMenu extends ModelDialog implements View.OnClickListener {

    /**
     * Horizontal margin in dp, taken from each side of the window width in buildView.
     */
    private static final int H_MARGIN = 4;

    /**
     * The static def* values are shared by every menu. The short constructor copies the layout
     * ones, while the separator color, item layout, title id and disabled color are read from
     * these statics each time addItem or buildView runs.
     */
    private static int defStyleResId;

    private static int defLayoutResId;

    private static int defContainerId;

    private static int defItemsContainerId;

    private static int defHeight;

    private static int defItemIconW;

    private static int defItemIconH;

    private static int defItemSpColor;

    private static int defItemLayoutResId;

    private static int defItemTitleId;

    private static int defDisabledTitleColor;

    private int containerId;

    private int itemsContainerId;

    /**
     * Pixel width available to the row, computed in buildView from the window width minus both
     * margins.
     */
    private int containerW;

    private int itemIconW;

    private int itemIconH;

    private int height;

    private int layoutResId;

    private List<ContextMenuItem> itemList;

    private ContextMenuItemOnClickListener itemOnClickListener;

    private TableLayout itemsContainer;

    /**
     * Must match the one-pixel separator width set in buildView so that the item widths add up to
     * containerW.
     */
    private int itemSeparatorW;

    /**
     * 构造函数
     *
     * @param activity
     * @param itemOnClickListener
     */
    public ContextMenu(Activity activity,
            ContextMenuItemOnClickListener itemOnClickListener) {
        super(activity, defStyleResId);

        // Android requires window features to be requested before content is set, which happens
        // later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.itemList = new ArrayList<ContextMenuItem>();
        this.itemSeparatorW = 1;

        this.layoutResId = defLayoutResId;
        this.containerId = defContainerId;
        this.itemsContainerId = defItemsContainerId;
        // The default height is used as given, while the other constructor converts its height
        // from dp to pixels.
        this.height = defHeight;
        this.itemIconW = defItemIconW;
        this.itemIconH = defItemIconH;
        this.itemOnClickListener = itemOnClickListener;

        setOwnerActivity(activity);
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param layoutResId
     * @param containerId
     * @param itemsContainerId
     * @param height
     * @param itemIconW
     * @param itemIconH
     * @param itemOnClickListener
     */
    public ContextMenu(Activity activity, int layoutResId, int containerId,
            int itemsContainerId, int height, int itemIconW, int itemIconH,
            ContextMenuItemOnClickListener itemOnClickListener) {
        super(activity, defStyleResId);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.itemList = new ArrayList<ContextMenuItem>(1);
        this.itemSeparatorW = 1;

        this.layoutResId = layoutResId;
        this.containerId = containerId;
        this.itemsContainerId = itemsContainerId;
        // Converts the height from dp to pixels, for example 48 dp at density 2 becomes 96 px.
        this.height = ImageUtil.dip2px(Context.getInstance().getApplication(),
                height);
        this.itemIconW = itemIconW;
        this.itemIconH = itemIconH;
        this.itemOnClickListener = itemOnClickListener;

        setOwnerActivity(activity);
    }

    /**
     * 全局默认
     *
     * @param defStyleResId
     * @param defLayoutResId
     * @param defContainerId
     * @param defItemsContainerId
     * @param defHeight
     * @param defItemIconW
     * @param defItemIconH
     */
    public static void configDefaultParams(int defStyleResId,
            int defLayoutResId, int defContainerId, int defItemsContainerId,
            int defHeight, int defItemIconW, int defItemIconH,
            int defItemSpColor, int defItemLayoutResId, int defItemTitleId,
            int disabledTitleColor) {
        // Must be called before the first ContextMenu is built, or fields that were not set stay
        // at 0.
        ContextMenu.defStyleResId = defStyleResId;
        ContextMenu.defLayoutResId = defLayoutResId;
        ContextMenu.defContainerId = defContainerId;
        ContextMenu.defItemsContainerId = defItemsContainerId;
        ContextMenu.defHeight = defHeight;
        ContextMenu.defItemIconW = defItemIconW;
        ContextMenu.defItemIconH = defItemIconH;
        ContextMenu.defItemSpColor = defItemSpColor;
        ContextMenu.defItemLayoutResId = defItemLayoutResId;
        ContextMenu.defItemTitleId = defItemTitleId;
        ContextMenu.defDisabledTitleColor = disabledTitleColor;
    }

    /**
     * 在ContextMenu中,添加一个菜单项
     *
     * @param iconResId
     * @param pressedIconResId
     * @param disabledIconResId
     * @param titleResId
     * @return 新添加的菜单项
     */
    public ContextMenuItem addItem(int iconResId, int pressedIconResId,
            int disabledIconResId, int titleResId) {
        // The index passed to the item is its position in itemList, which is the value later given
        // to the click listener.
        ContextMenuItem menuItem = new ContextMenuItem(this, iconResId,
                pressedIconResId, disabledIconResId, titleResId,
                this.itemOnClickListener, this.itemIconW, this.itemIconH,
                this.itemList.size(), defItemLayoutResId, defItemTitleId,
                defDisabledTitleColor);

        this.itemList.add(menuItem);

        return menuItem;
    }

    /**
     * 销毁ContextMenu
     */
    public void destroy() {
        // itemsContainer is assigned in onCreate, so it is only cleared when the dialog has been
        // shown at least once.
        if (null != this.itemsContainer) {
            this.itemsContainer.setBackgroundDrawable(null);
            this.clearAllItems();
        }

        // Calls the superclass dismiss directly, because this class's own dismiss only hides the
        // window.
        super.dismiss();
    }

    /**
     * 关闭ContextMenu
     */
    @Override
    public void dismiss() {
        // Hiding keeps the built views so the same menu can be shown again without rebuilding.
        super.hide();
    }

    @Override
    public void onClick(View view) {
        // Registered on the outer container in onCreate, so a tap on the container closes the
        // menu.
        this.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first menu-key press closes the menu, and key repeats from a held key are passed to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            this.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置指定索引菜单项是否可用
     *
     * @param index
     * @param enabled
     */
    public void setItemEnabled(int index, boolean enabled) {
        // An index outside the list is ignored without error.
        if (index >= 0 && index < itemList.size()) {
            ContextMenuItem item = this.itemList.get(index);
            if (null != item) {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * 设置指定索引菜单项名称
     *
     * @param index
     * @param titleResId
     */
    public void setItemTitle(int index, int titleResId) {
        if (index >= 0 && index < itemList.size()) {
            ContextMenuItem item = this.itemList.get(index);
            if (null != item) {
                item.setTitle(titleResId);
            }
        }
    }

    /**
     * 设置 ContextMenu.Layout，将对话框宽度设为屏幕宽度并置于底部
     */
    public void setLayout() {
        WindowManager windowManager = (WindowManager) this.getContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        android.view.WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Uses the full display width in pixels, which buildView then shrinks by the margins.
        lp.width = display.getWidth();

        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(this.layoutResId);

        RelativeLayout contextMenuContainer = (RelativeLayout) this
                .findViewById(this.containerId);
        // Needs containerId to name a RelativeLayout in the layout, or the cast fails.
        contextMenuContainer.setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);
        // Assigned only here, which is why destroy checks it for null.
        this.itemsContainer = (TableLayout) this
                .findViewById(this.itemsContainerId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setLayout must run first because buildView reads the window width it sets.
        this.setLayout();
        this.buildView();
    }

    private void buildView() {
        // For a 720 px window with dip2px giving 8 px for 4 dp, containerW is 720 - 16 = 704.
        this.containerW = this.getWindow().getAttributes().width
                - ImageUtil.dip2px(getContext(), H_MARGIN) * 2;

        TableLayout container = this.itemsContainer;
        int itemCount = this.itemList.size();

        // 只支持1到4个菜单项
        if (itemCount <= 0 || itemCount > 4) {
            return;
        }

        // With 704 px and 3 items there are 2 separators, so each item is (704 - 2) / 3 = 234 px,
        // and the remainder is dropped by integer division.
        int itemW = (this.containerW - this.itemSeparatorW * (itemCount - 1))
                / itemCount;

        TableRow row = new TableRow(this.getContext());
        container.addView(row);

        for (int i = 0; i < itemCount; i++) {
            ContextMenuItem item = this.itemList.get(i);
            row.addView(item, itemW, this.height);

            // Separators go only between items, so n items get n - 1 of them.
            if (i != itemCount - 1) {
                LinearLayout separator = new LinearLayout(this.getContext());

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                layoutParams.width = 1;
                layoutParams.height = TableRow.LayoutParams.MATCH_PARENT;
                separator.setLayoutParams(layoutParams);
                separator.setBackgroundColor(defItemSpColor);
                row.addView(separator);
            }
        }
    }

    private void clearAllItems() {
        // This removes the row from the table, but the items stay in that row, so the loop below
        // detaches each one from its parent.
        this.itemsContainer.removeAllViews();

        for (ContextMenuItem item : this.itemList) {
            removeItem(item);
        }
    }

    /**
     * 将指定view从其父view中删除
     *
     * @param view
     */
    private void removeItem(View view) {
        // Views with no parent are left alone.
        ViewGroup parentView = (ViewGroup) view.getParent();

        if (null != parentView) {
            parentView.removeView(view);
        }
    }

}
