/*
 * Holds the data for one popup menu row: icon resource, name, activated flag, and the click action
 * that PopupMenuDialog runs when the row is tapped. New items start activated.
 */
package com.music.base.widget.popup;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;

/**
 * PopupMenuListItem
 */
public class PopupMenuListItem {

    /**
     * Called by PopupMenuDialog on a tap; an item with no listener makes the tap log a warning and
     * do nothing.
     */
    public interface PopupMenuListener {
        void doClickAction();
    }

    private int itemIcon;
    private String itemName;
    private PopupMenuListener listener;

    private boolean activated;

    protected GABean mGABean;

    public PopupMenuListItem() {
        activated = true;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public PopupMenuListener getListener() {
        return listener;
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public void setGABean(GABean gaBean) {
        this.mGABean = gaBean;
    }

    public void submitGA() {
    }

    protected String getEventType() {
        return null;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * PopupMenuListAdapter reads this flag when the row is drawn, so a change shows only after the
     * list is refreshed.
     */
    public void setActivated(boolean activated) {
        Logger.d("PremiumContentLogic", "menu activated : " + activated);
        this.activated = activated;
    }

}
