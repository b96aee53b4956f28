/*
 * Builds a two-entry popup menu for a ring-back tone that is already the default. One entry
 * cancels the default setting. The other deletes the tone, but only after a confirmation alert.
 * Both entries report to the IRbtMoreClickListener given to setClickListener and pass the index
 * stored by setPosition. That index is read when an entry is clicked, so setPosition may be called
 * after the items are built.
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

public class CancelRbtMoreItems extends BaseMoreItem {

    private static final String TAG = "CancelRbtMoreItems";
    private int position;
    private IRbtMoreClickListener clickListener;

    public CancelRbtMoreItems(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<>();

        PopupMenuListItem cancelDefaultPopItem = new PopupMenuListItem();
        cancelDefaultPopItem.setItemIcon(R.drawable.rbt_default_cancel);
        cancelDefaultPopItem.setItemName(ConfigMgr.getInstance().getString(mContext.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting)));
        cancelDefaultPopItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                // Reports the stored position, then closes the popup through the base class.
                clickListener.onCancelDefRbt(position);
                dismissDialog();
            }
        });

        PopupMenuListItem delTonePopItem = new PopupMenuListItem();
        delTonePopItem.setItemIcon(R.drawable.pop_icon_delete);
        delTonePopItem.setItemName(ConfigMgr.getInstance().getString(mContext.getResources().getString(R.string.gui_rbt_pagemenu_delete_tone)));
        delTonePopItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {

                // onDelRbt is called only from this confirm listener, so the tone is deleted only
                // after the user confirms in the alert.
                DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        clickListener.onDelRbt(position);
                        dialog.dismiss();
                    }
                };
                DialogUtil.showAlertDialog(mContext, null, ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_rbt_dialog_delete_rbt_body)), okClick, mGABean);
                // The popup closes right after the alert is shown, and the alert stays up on its
                // own.
                dismissDialog();
            }
        });

        // The add order is the menu order: cancel-default first, delete second.
        items.add(cancelDefaultPopItem);
        items.add(delTonePopItem);

        return items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Must be set before any entry is clicked, because both click handlers call it directly.
     */
    public void setClickListener(IRbtMoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shared by both ring-back tone menus. This class calls onCancelDefRbt and onDelRbt, and
     * SetRbtMoreItems calls onSetDefRbt and onDelRbt.
     */
    public interface IRbtMoreClickListener {
        void onSetDefRbt(int position);

        void onCancelDefRbt(int position);

        void onDelRbt(int position);
    }
}
