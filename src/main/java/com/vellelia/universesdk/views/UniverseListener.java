/*
 * Callbacks through which the screens ask their host for the user's ids and report a Wi-Fi change.
 */
package com.vellelia.universesdk.views;

/** What the Universe screens ask of their host: the user's SSO id and TrueID name, wifi changes. */
public interface UniverseListener {
    void requestSSOID(UniverseSSOIDCallback universeSSOIDCallback);

    void requestUserNameTrueId(UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback);

    void onWifiRefreshState();
}
