/*
 * One-method callback through which the host hands back the SSO id.
 */
package com.vellelia.universesdk.views;

public interface UniverseSSOIDCallback {
    void onReceived(String ssoid);
}
