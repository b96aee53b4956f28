/*
 * Success passes the access token; failure passes an error description.
 */
package com.vellelia.truelifelogin.interfaces;

public interface VerifyListener {
    void onVerifySuccess(String accessToken);

    void onVerifyFailed(String error);
}
