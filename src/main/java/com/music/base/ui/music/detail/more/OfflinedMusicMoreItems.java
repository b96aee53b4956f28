/*
 * Builds the popup "more" menu for a downloaded song held in a MusicItemData, with four entries in
 * this order: favorites, share, comment and delete. The constructor stores the context, dialog,
 * handler and analytics bean in fields shared with the base class, then calls genItems and appends
 * the result to mItems. Each prebuilt entry is given the song's MusicContent, the same dialog and
 * the same bean, and the delete entry is built inline.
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
 * 已下载歌曲的更多List项目
 */

public class OfflinedMusicMoreItems extends BaseMoreItem {

    private static final String TAG = "OfflinedMusicMoreItems";

    private MusicItemData musicItemData;
    private Handler mHandler;

    public OfflinedMusicMoreItems(Context context, MusicItemData musicItemData, PopupMenuDialog dialog,//
        Handler handler, GABean bean) {
        mContext = context;
        this.musicItemData = musicItemData;
        this.dialog = dialog;
        mHandler = handler;
        mGABean = bean;

        // This call has to stay after the assignments above, because genItems reads mContext,
        // dialog, mGABean, mHandler and musicItemData; if it ran first, every entry would be wired
        // with nulls.
        mItems.addAll(genItems());

    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // musicItemData is dereferenced once for each entry, so it must be non-null when the menu
        // is built.
        AddFavoriteItem addFavoriteItem =
            new AddFavoriteItem(mContext, musicItemData.getMusicContent(), mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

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

        // A click records the analytics event, passes the whole MusicItemData (not just its
        // MusicContent) to mListener, then closes the menu. mListener is read at click time, so it
        // can be assigned after construction.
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
