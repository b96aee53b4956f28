/*
 * Popup menu entry that opens the comment page for a song. On click it submits the GA event and
 * starts CommentActivity with the music content type value, the song's music code and its name as
 * extras, and then closes the dialog. The content comes from setMusicContent and is read only at
 * click time, so it must be set before the item is clicked.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

/**
 * 弹出入口--评论
 */

public class CommentItem extends PopupMenuListItem {
    private static final String TAG = "CommentItem";

    private Context mContext;
    private PopupMenuDialog dialog;
    private MusicContent musicContent;

    public CommentItem(Context context) {
        mContext = context;
        setItemIcon(R.drawable.icon_menu_comments_selector);
        setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_common_pagelist_menu_comments)));

        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                Intent intent = new Intent(mContext, CommentActivity.class);
                // The type extra marks the id as a song code, using the value from IMusicLogic's
                // music content type.
                intent.putExtra("param_content_type", IMusicLogic.ContentType.music.value());
                intent.putExtra("param_content_id", musicContent.getMusicCode());
                intent.putExtra("param_content_name", musicContent.getMusicName());
                mContext.startActivity(intent);
                dismissDialog();
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger.d(TAG, "setMusicContent : " + musicContent);
        this.musicContent = musicContent;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected String getEventType() {
        // Uses the same lookup as the label, so the event type matches the shown name.
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_comments));
    }
}
