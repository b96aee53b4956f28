package com.huawei.softclient.common.widget.picktime;

/**
 * Supplies the items shown on a wheel: how many there are, the text at each index, and the widest
 * text length.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     * 
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
