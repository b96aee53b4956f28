package com.vellelia.universesdk.views;

import com.vellelia.universesdk.helper.ConfigHelper;

class UniverseFragment$3$1 implements UniverseSSOIDCallback {
    final UniverseFragment$3 parent;
    final UniverseSSOIDCallback universeSSOIDCallback;

    UniverseFragment$3$1(UniverseFragment$3 universeFragment$3, UniverseSSOIDCallback universeSSOIDCallback) {
        this.parent = universeFragment$3;
        this.universeSSOIDCallback = universeSSOIDCallback;
    }

    @Override
    public void onReceived(String ssoid) {
        ConfigHelper.getInstance().setSsoid(ssoid);
        this.universeSSOIDCallback.onReceived(ssoid);
    }
}
