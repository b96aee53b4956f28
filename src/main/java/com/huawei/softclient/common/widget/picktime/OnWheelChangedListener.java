package com.huawei.softclient.common.widget.picktime;

/**
 * Listener notified when a wheel's current item changes; receives the old and new item values.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel wheel view whose item was changed
     * @param oldValue old item value
     * @param newValue new item value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
