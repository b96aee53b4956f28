/*
 * Builds the "more" popup entries for a song stored locally for offline play: a share entry and
 * then a comment entry. Both get the same context, dialog, song and analytics bean. The
 * constructor fills the fields first and then adds the generated entries to the inherited item
 * list.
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
 * more items of local offline music
 */
public class LocalMusicOfflineMoreItems extends BaseMoreItem {
    private static final String TAG = "OnlineMusicMoreItems";

    private Handler mHandler;

    private MusicContent musicContent;

    public LocalMusicOfflineMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog, Handler mHandler, GABean gaBean) {
        this.mContext = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        this.mHandler = mHandler;
        this.mGABean = gaBean;
        // This must run after the assignments above, because genItems reads mContext, dialog,
        // musicContent and mGABean when it builds each entry.
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        // The order of adding sets the menu order: share first, then comment.
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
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
