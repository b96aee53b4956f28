/*
 * Popup menu entry that opens the singer page of a song. The constructor sets the icon and label
 * and installs a click listener. The listener reads the content from setMusicContent only at click
 * time, so it must be set before a click. On click it submits the GA event, takes the artist code
 * and name through AppTool, starts SingerDetailActivity with the "key_singer_id" and
 * "key_singer_name" extras, and then closes the dialog from setDialog.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

/**
 * 点击跳转到歌手页
 */

public class ArtistItem extends PopupMenuListItem {
    private static final String TAG = "ArtistItem";
    private Context mContext;
    private PopupMenuDialog dialog;
    private MusicContent musicContent;

    public ArtistItem(Context context) {
        mContext = context;
        setItemIcon(R.drawable.icon_menu_artist_selector);
        // The label is the string resource passed through ConfigMgr's getString lookup, and
        // getEventType returns the same value.
        setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_common_pagelist_menu_artist)));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                Logger.d(TAG, "do artist click:" + musicContent);
                String singerId = AppTool.getArtistCode(musicContent);
                String singerName = AppTool.getArtistName(musicContent);
                Intent intent = new Intent(mContext, SingerDetailActivity.class);
                intent.putExtra("key_singer_id", singerId);
                intent.putExtra("key_singer_name", singerName);
                mContext.startActivity(intent);
                dismissDialog();
            }
        });
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The field is cleared after dismissing, so repeated calls dismiss at most once and the item
     * releases the dialog.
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
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_artist));
    }
}
