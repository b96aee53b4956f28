/*
 * Builds the "more" menu for a recently played song held in a MusicItemData, with five entries in
 * this order: favorites, offline download, share, comment and delete. It combines the download
 * entry of the online-song menu with the delete entry of the downloaded-song menu. The constructor
 * stores context, item data, dialog, handler and analytics bean before calling genItems, whose
 * list is appended to mItems.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放歌曲的更多List项目
 */

public class RecentMusicMoreItems extends BaseMoreItem {

    private static final String TAG = "RecentMusicMoreItems";

    private MusicItemData musicItemData;
    private Handler mHandler;

    public RecentMusicMoreItems(Context context, MusicItemData musicItemData, PopupMenuDialog dialog,//
        Handler handler, GABean mGABean) {
        mContext = context;
        this.musicItemData = musicItemData;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;

        // genItems reads every field assigned above, so it has to be called last.
        mItems.addAll(genItems());

    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // Each entry calls musicItemData.getMusicContent() on its own, so the entries all see
        // whatever content the item data returns at build time, and musicItemData must not be
        // null.
        AddFavoriteItem addFavoriteItem =
            new AddFavoriteItem(mContext, musicItemData.getMusicContent(), mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        OfflineItem offlineItem = new OfflineItem(mContext);
        offlineItem.setDialog(dialog);
        offlineItem.setMusicContent(musicItemData.getMusicContent());
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);

        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicItemData.getMusicContent());
        shareItem.setGABean(mGABean);
        items.add(shareItem);

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicItemData.getMusicContent());
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        PopupMenuListItem deleteItem = new PopupMenuListItem();

        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(ConfigMgr.getInstance().getString(
            mContext.getString(R.string.gui_mymusic_pagefield_more_item_delete)));

        // A click submits the delete entry's analytics event, then calls mListener.onClickDelete
        // with the whole MusicItemData, then dismisses the menu. mListener is looked up only when
        // the click happens, so it may be set after construction.
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {
                deleteItem.submitGA();
                mListener.onClickDelete(musicItemData);
                dismissDialog();
            }
        });
        items.add(deleteItem);

        return items;
    }

}
