/*
 * Holds one tab's label and the listener that TabListLayout calls when that tab's label is clicked
 * or touched. Both fields start null and are only set through the setters.
 */
package com.music.base.widget.tab;

import android.view.MotionEvent;
import android.view.View;

public class TabListItem {


    private String itemName;

    private TabItemListener listener;

    public interface TabItemListener {
        void doClickAction();

        void doTouchAction(View view, MotionEvent event);
    }


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public TabItemListener getListener() {
        return listener;
    }

    public void setListener(TabItemListener listener) {
        this.listener = listener;
    }
}
