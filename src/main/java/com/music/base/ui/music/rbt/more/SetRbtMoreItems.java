/*
 * Builds the two-entry popup menu for a ring-back tone that is not yet the default. One entry sets
 * it as the default, and the other deletes it after a confirmation alert. It mirrors
 * CancelRbtMoreItems and reuses that class's IRbtMoreClickListener. The index set by setPosition
 * is read at click time and passed to the listener.
 */
package com.music.base.ui.music.rbt.more;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.music.detail.more.BaseMoreItem;
import com.music.base.util.DialogUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class SetRbtMoreItems extends BaseMoreItem {

    private static final String TAG = "RbtMoreItems";
    private int position;
    private CancelRbtMoreItems.IRbtMoreClickListener clickListener;

    public SetRbtMoreItems(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<>();

        PopupMenuListItem setDefaultPopItem = new PopupMenuListItem();
        setDefaultPopItem.setItemIcon(R.drawable.rbt_default_set);
        setDefaultPopItem.setItemName(ConfigMgr.getInstance().getString(mContext.getResources().getString(R.string.gui_rbt_pagemenu_add_setting)));
        setDefaultPopItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                // Reports the stored position as the new default, then closes the popup.
                clickListener.onSetDefRbt(position);
                dismissDialog();
            }
        });

        PopupMenuListItem delTonePopItem = new PopupMenuListItem();
        delTonePopItem.setItemIcon(R.drawable.pop_icon_delete);
        delTonePopItem.setItemName(ConfigMgr.getInstance().getString(mContext.getResources().getString(R.string.gui_rbt_pagemenu_delete_tone)));
        delTonePopItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {

                // The delete callback fires only from the alert's confirm listener. The popup
                // itself closes right after the alert is shown.
                DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        clickListener.onDelRbt(position);
                        dialog.dismiss();
                    }
                };
                DialogUtil.showAlertDialog(mContext, null, ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_rbt_dialog_delete_rbt_body)), okClick, mGABean);
                dismissDialog();
            }
        });

        // The add order is the menu order: set-default first, delete second.
        items.add(setDefaultPopItem);
        items.add(delTonePopItem);

        return items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Must be set before any click, because both handlers call it directly.
     */
    public void setClickListener(CancelRbtMoreItems.IRbtMoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
