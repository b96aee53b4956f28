/*
 * Extends result delivery to a broadcast. After notifying its own target, it sends the same output
 * to every live callback registered under its tag in MultiCallbackKeeper. Pause and cancel notices
 * still go only to its own target.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.ArrayList;

public class SafeMultiLogicCallback extends SafeLogicCallback {
    private String multiCallbackTag = null;

    public static SafeMultiLogicCallback from(LogicCallback callback, String multiCallbackTag) {
        SafeMultiLogicCallback wrapper = new SafeMultiLogicCallback();
        wrapper.save(callback);
        wrapper.multiCallbackTag = multiCallbackTag;
        return wrapper;
    }

    @Override
    public void onResult(OutputBase output, Object... args) {
        // The broadcast runs even when the own target has already been collected.
        super.onResult(output, args);
        ArrayList<SafeLogicCallback> multiCallbacks = MultiCallbackKeeper.getInstance().getAllCallback(multiCallbackTag);
        if (multiCallbacks != null) {
            for (SafeLogicCallback callback : multiCallbacks) {
                callback.onResult(output, args);
            }
        }
    }
}
