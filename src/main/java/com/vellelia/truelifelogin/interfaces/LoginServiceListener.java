package com.vellelia.truelifelogin.interfaces;

import com.vellelia.truelifelogin.models.Events;
import com.vellelia.truelifelogin.models.Screens;

/**
 * Everything the sign-in SDK reports to its host Activity.
 */
public interface LoginServiceListener {
    void onLoginSuccess(String json, int expiresSecond);

    void onLoginError(String error);

    void onGetInfoSuccess(String json, int expiresSecond);

    void onGetInfoFailed(String error);

    void onLogoutRespond(boolean isSuccess, String message);

    void onRevokeAlready();

    void onRefreshAccessToken(boolean isSuccess);

    void onRefreshAccessTokenFailed(String error);

    void onMappingSuccess(String result);

    void onMappingFailed(String result);

    void onMappingAlready(String result);

    void onRegisterSuccess(String loginCode, String clientId);

    void onRegisterError(String error);

    void onForgotSuccess(String loginCode, String clientId);

    void onForgotError(String error);

    void onFindTrueIDApp(boolean isFound);

    /**
     * QRScannerActivity calls this when the scan ends without a code or when the user declines the
     * confirm dialog.
     */
    void onCanceled();

    void onReceivedEvent(Events event);

    void onReceivedScreen(Screens screen);
}
