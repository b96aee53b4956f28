/*
 * Builds the similar-songs entry of a song's popup menu, which opens MusicListSimilarActivity for
 * the song last passed to setMusicContent. A click records analytics and closes the dialog first,
 * then sends the song's code, its name and the URL from AppTool.get240ImageUrl as intent extras.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.list.MusicListSimilarActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

public class SimilarSongsItem extends PopupMenuListItem {
    private static final String TAG = "SimilarSongsItem";

    private Context mContext;

    private PopupMenuDialog dialog;

    private MusicContent musicContent;

    public SimilarSongsItem(final Context context) {
        mContext = context;
        setItemIcon(R.drawable.icon_menu_similar_songs_selector);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_similar_songs));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                // Here the dialog is dismissed before the new screen starts; musicContent is read
                // afterwards, so it must have been set before the click.
                dismissDialog();
                String ImageUrl = AppTool.get240ImageUrl(musicContent);
                Intent intent = new Intent(context, MusicListSimilarActivity.class);
                // These three keys, including the spelling key_similar_music_iamgeUrl, must match
                // whatever the receiving screen reads, so renaming one here breaks that lookup.
                intent.putExtra("key_similar_music_id", musicContent.getMusicCode());
                intent.putExtra("key_similar_music_name", musicContent.getMusicName());
                intent.putExtra("key_similar_music_iamgeUrl", ImageUrl);
                // The context captured from the constructor launches the activity, not the
                // mContext field, although both hold the same object.
                context.startActivity(intent);
            }
        });
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Setting the field to null after dismissing means repeated calls are harmless until setDialog
     * provides another dialog.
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
        return mContext.getString(R.string.gui_common_pagelist_menu_similar_songs);
    }
}
