/*
 * Single click callback that receives the clicked view and the item position.
 */
package com.huawei.softclient.common.widget;

import android.view.View;

/**
 * ContextMenu菜单项的点击监听, index为菜单项加入时的位置
 */
public interface ContextMenuItemOnClickListener {

    void onItemClick(View view, int index);
}
