/*
 * Supplies the two popup menu entries shown for a video, share and comments. genItems, overridden
 * from BaseMoreItem, builds both items with the inherited mContext and dismissDialog. Both
 * listeners read the musicContent field only when clicked, so setMusicContent may come after
 * genItems but must come before any click.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.widget.popup.PopupMenuListItem;
import com.music.base.widget.popup.PopupMenuListItem.PopupMenuListener;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class VideoMoreItems extends BaseMoreItem {
    private static final String TAG = "VideoMoreItems";

    private MusicContent musicContent;

    public VideoMoreItems(Context context, GABean gabean) {
        super(context, gabean);
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        // share
        final PopupMenuListItem shareItem = new PopupMenuListItem();
        shareItem.setItemIcon(R.drawable.icon_menu_share_selector);
        shareItem.setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share)));
        shareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                shareItem.submitGA();
                // Video sharing goes through showShareVideo rather than the song share path that
                // ShareItem uses.
                MusicMoreMgr.getInstance().showShareVideo(mContext, musicContent);
                dismissDialog();
            }
        });
        items.add(shareItem);
        final PopupMenuListItem commentItem = new PopupMenuListItem();
        commentItem.setItemIcon(R.drawable.icon_menu_comments_selector);
        commentItem.setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_comments)));
        commentItem.setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                commentItem.submitGA();

                Intent intent = new Intent(mContext, CommentActivity.class);
                // The comment screen is told the content type through ContentType.mv's value and
                // finds the item by its music code.
                intent.putExtra("param_content_type", IMusicLogic.ContentType.mv.value());
                intent.putExtra("param_content_id", musicContent.getMusicCode());
                mContext.startActivity(intent);

                // The dialog closes only after the comment screen has been started.
                dismissDialog();
            }
        });
        items.add(commentItem);
        return items;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

}
