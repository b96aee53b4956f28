/*
 * Wraps a view's SSO-id callback. The id is saved in ConfigHelper first, so code that the wrapped
 * callback triggers already reads it from getSsoid. The original callback then receives the raw
 * value, null included.
 */
package com.vellelia.universesdk.views;

import com.vellelia.universesdk.helper.ConfigHelper;

class StoreSsoidCallback implements UniverseSSOIDCallback {
    final HostUniverseListener parent;
    final UniverseSSOIDCallback universeSSOIDCallback;

    StoreSsoidCallback(HostUniverseListener hostListener, UniverseSSOIDCallback universeSSOIDCallback) {
        this.parent = hostListener;
        this.universeSSOIDCallback = universeSSOIDCallback;
    }

    @Override
    public void onReceived(String ssoid) {
        ConfigHelper.getInstance().setSsoid(ssoid);
        this.universeSSOIDCallback.onReceived(ssoid);
    }
}
