/*
 * Keeps strong references to hosted callbacks, so they stay alive as long as the hoster does,
 * while SafeCallbackBase holds them only weakly.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.ArrayList;

public class CallbackHoster {
    private ArrayList<HostedCallbackBase> container = new ArrayList<>();

    public void host(HostedCallbackBase callback) {
        this.container.add(callback);
    }
}
