/*
 * LogicCallback whose lifetime is tied to a CallbackHoster, so it is held weakly once it is
 * hosted.
 */
package com.huawei.musiclogic.schedule.fundation;

public abstract class HostedLogicCallback extends HostedCallbackBase implements LogicCallback {
    public HostedLogicCallback(CallbackHoster hoster) {
        super(hoster);
    }
}
