/*
 * Registers itself with a non-null hoster on construction. Only then does SafeCallbackBase hold it
 * weakly and rely on the hoster to keep it reachable.
 */
package com.huawei.musiclogic.schedule.fundation;

public class HostedCallbackBase {
    private boolean     hasValidHost = false;

    public HostedCallbackBase(CallbackHoster hoster) {
        if (hoster != null) {
            hoster.host(this);
            hasValidHost = true;
        }
    }

    boolean hasValidHost() {
        return this.hasValidHost;
    }
}
