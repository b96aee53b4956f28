/*
 * Builds a single delete entry for the menu of one of the user's own lists. The constructor only
 * passes the context to the base class; no item data, dialog or analytics bean is stored in this
 * class.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的列表更多菜单删除列表项
 */

public class SelfListDeleteItems extends BaseMoreItem {

    @SuppressWarnings("unused")
    private static final String TAG = SelfListDeleteItems.class.getSimpleName();

    public SelfListDeleteItems(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        PopupMenuListItem deleteItem = new PopupMenuListItem();

        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(ConfigMgr.getInstance().getString(
            mContext.getString(R.string.gui_mymusic_pagefield_more_item_delete)));

        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {
                // No item is held here, so the listener receives null and must accept it. This
                // entry submits no analytics event before dismissing, unlike the other delete
                // entries.
                mListener.onClickDelete(null);
                dismissDialog();
            }
        });

        items.add(deleteItem);

        return items;
    }

}
