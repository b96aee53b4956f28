/*
 * Same two-step relay for the name. ConfigHelper is updated before the wrapped callback runs, so
 * getUsernameTrueId already returns the new name inside it. The wrapped callback receives the raw
 * value, null included.
 */
package com.vellelia.universesdk.views;

import com.vellelia.universesdk.helper.ConfigHelper;

class StoreUserNameTrueIdCallback implements UniverseUserNameTrueIdCallback {
    final HostUniverseListener parent;
    final UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback;

    StoreUserNameTrueIdCallback(HostUniverseListener hostListener, UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback) {
        this.parent = hostListener;
        this.universeUserNameTrueIdCallback = universeUserNameTrueIdCallback;
    }

    @Override
    public void onReceived(String usernameTrueId) {
        ConfigHelper.getInstance().setUsernameTrueId(usernameTrueId);
        this.universeUserNameTrueIdCallback.onReceived(usernameTrueId);
    }
}
