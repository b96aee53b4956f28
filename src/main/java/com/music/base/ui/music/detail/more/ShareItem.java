/*
 * Builds the share entry of a song's popup menu. A click records the analytics event, hands the
 * song last given to setMusicContent to MusicMoreMgr's share menu, and then dismisses the dialog
 * that setDialog supplied, if any.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

public class ShareItem extends PopupMenuListItem {
    private static final String TAG = "ShareItem";

    private Context mContext;

    private PopupMenuDialog dialog;

    private MusicContent musicContent;

    public ShareItem(Context context) {
        mContext = context;
        setItemIcon(R.drawable.icon_menu_share_selector);
        // The label goes through ConfigMgr's getString, and getEventType repeats the same lookup
        // so the analytics event type always matches the visible label.
        setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share)));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                // musicContent is whatever setMusicContent last stored and is still null if that
                // was never called.
                MusicMoreMgr.getInstance().showShareMusicMore(mContext, musicContent);
                dismissDialog();
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger.d(TAG, "setMusicContent" + " : " + musicContent);
        this.musicContent = musicContent;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nulling the field after dismissal keeps a later click from dismissing the same dialog again.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    protected String getEventType() {
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share));
    }
}
