package com.vellelia.universesdk.views;

import com.vellelia.universesdk.helper.ConfigHelper;

class UniverseFragment$3$2 implements UniverseUserNameTrueIdCallback {
    final UniverseFragment$3 parent;
    final UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback;

    UniverseFragment$3$2(UniverseFragment$3 universeFragment$3, UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback) {
        this.parent = universeFragment$3;
        this.universeUserNameTrueIdCallback = universeUserNameTrueIdCallback;
    }

    @Override
    public void onReceived(String usernameTrueId) {
        ConfigHelper.getInstance().setUsernameTrueId(usernameTrueId);
        this.universeUserNameTrueIdCallback.onReceived(usernameTrueId);
    }
}
