/*
 * Builds a one-entry menu for a ringtone: a delete item labelled as deleting the local file.
 * Unlike the song menus, it takes no Handler. The constructor fills context, item data, dialog and
 * analytics bean before genItems reads them to build the entry.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声的更多List项目，只包含删除本地文件
 */

public class RingtonesMoreItem extends BaseMoreItem {

    private static final String TAG = RingtonesMoreItem.class.getSimpleName();
    private MusicItemData mMusicItemData;

    public RingtonesMoreItem(Context mContext, MusicItemData musicItemData, PopupMenuDialog dialog, GABean gaBean) {
        this.mContext = mContext;
        this.mMusicItemData = musicItemData;
        this.dialog = dialog;
        this.mGABean = gaBean;

        mItems.addAll(genItems());

    }

    @Override
    protected List<PopupMenuListItem> genItems() {

        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        PopupMenuListItem deleteItem = new PopupMenuListItem();

        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        // The label resource is the delete-local-file text rather than the plain delete text the
        // song menus use.
        deleteItem.setItemName(ConfigMgr.getInstance().getString(
            mContext.getString(R.string.gui_mymusic_pagefield_download_deletelocalfile)));

        // A click records analytics, hands the ringtone's MusicItemData to mListener.onClickDelete
        // and then closes the menu; mListener is read at click time.
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {
                deleteItem.submitGA();
                mListener.onClickDelete(mMusicItemData);
                dismissDialog();
            }
        });
        items.add(deleteItem);

        return items;
    }
}
