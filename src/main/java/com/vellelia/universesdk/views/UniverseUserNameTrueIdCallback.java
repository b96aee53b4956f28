/*
 * One-method callback through which the host hands back the user's name.
 */
package com.vellelia.universesdk.views;

public interface UniverseUserNameTrueIdCallback {
    void onReceived(String usernameTrueId);
}
