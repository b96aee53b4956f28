/*
 * Builds the "more" menu for an online song from a bare MusicContent, with four entries in this
 * order: favorites, offline download, share and comment. It has no delete entry. The constructor
 * fills the shared base fields first, then adds genItems' list to mItems, because every entry is
 * wired with the stored context, dialog and analytics bean.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上歌曲的更多List项目
 */

public class OnlineMusicMoreItems extends BaseMoreItem {

    private static final String TAG = OnlineMusicMoreItems.class.getSimpleName();

    private MusicContent musicContent;
    private Handler mHandler;

    public OnlineMusicMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog,
        Handler handler, GABean mGABean) {
        mContext = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;

        // This must stay after the assignments, since genItems reads mContext, dialog, mGABean,
        // mHandler and musicContent.
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        AddFavoriteItem addFavoriteItem = new AddFavoriteItem(mContext, musicContent, mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        // Offering this download entry, rather than delete, is what separates this menu from the
        // one built for songs already downloaded.
        OfflineItem offlineItem = new OfflineItem(mContext);
        offlineItem.setMusicContent(musicContent);
        offlineItem.setDialog(dialog);
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);

        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicContent);
        shareItem.setGABean(mGABean);
        items.add(shareItem);

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicContent);
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        return items;
    }
}
