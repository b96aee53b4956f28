/*
 * Builds the menu for a downloaded song with four entries in order: add to playlist, share,
 * comment, and delete the local file. The first three reuse their own item classes, each given the
 * dialog, the GA bean and the song from the item data. Delete is a plain PopupMenuListItem whose
 * click forwards the item data to the listener set through setListener.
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
 * 已下载页菜单
 * <p/>
 * 添加到歌单、分享、歌曲评论、删除下载文件
 */

public class DownloadMusicMoreItems extends BaseMoreItem {

    private static final String TAG = "DownloadMusicMoreItems";

    private MusicItemData mMusicItemData;

    private Handler mHandler;


    public DownloadMusicMoreItems(Context context, MusicItemData musicItemData, PopupMenuDialog dialog,
                                  Handler handler, GABean gaBean) {
        mContext = context;
        mMusicItemData = musicItemData;
        this.dialog = dialog;
        mHandler = handler;
        mGABean = gaBean;
        // The constructor skips the context constructor of the base class so that the dialog,
        // handler and item data are assigned before genItems runs. Otherwise every entry would be
        // built with a null dialog.
        mItems.addAll(genItems());
    }


    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        //添加到歌单
        AddFavoriteItem addFavoriteItem = new AddFavoriteItem(mContext, mMusicItemData.getMusicContent(), mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        //分享
        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(mMusicItemData.getMusicContent());
        shareItem.setGABean(mGABean);
        items.add(shareItem);

        //评论
        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(mMusicItemData.getMusicContent());
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        //删除下载文件
        final PopupMenuListItem deleteItem = new PopupMenuListItem();
        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_mymusic_pagefield_download_deletelocalfile)));
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                deleteItem.submitGA();
                // mListener must be set before a delete click. It receives the whole item data,
                // and the dialog is closed afterwards through the container's dismissDialog.
                mListener.onClickDelete(mMusicItemData);
                dismissDialog();
            }
        });
        items.add(deleteItem);
        return items;
    }

}
