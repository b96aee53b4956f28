/*
 * Popup menu entry that opens the album page of a song. The constructor sets the icon and label
 * and installs a click listener. The listener reads the content given to setMusicContent only at
 * click time, so that setter must run before a click. On click it submits the GA event, takes the
 * album code and name from the content through AppTool, starts AlbumDetailActivity with them as
 * the "key_album_id" and "key_album_name" extras, and then closes the dialog set by setDialog.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

/**
 * 点击跳转到专辑页
 */

public class AlbumItem extends PopupMenuListItem {
    private static final String TAG = "AlbumItem";
    private Context mContext;
    private PopupMenuDialog dialog;
    private MusicContent musicContent;

    public AlbumItem(Context context) {
        mContext = context;
        setItemIcon(R.drawable.icon_menu_album_selector);
        // The label is the string resource passed through ConfigMgr's getString lookup, and
        // getEventType returns the same value.
        setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_common_pagelist_menu_album)));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "do album click:" + musicContent);
                submitGA();
                String albumId = AppTool.getAlbumCode(musicContent);
                String albumName = AppTool.getAlbumName(musicContent);
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("key_album_id", albumId);
                intent.putExtra("key_album_name", albumName);
                mContext.startActivity(intent);
                dismissDialog();
            }
        });
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing and the item stops
     * holding the dialog.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String getEventType() {
        // Uses the same lookup as the label, so the event type and the shown name stay identical.
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_album));
    }
}
