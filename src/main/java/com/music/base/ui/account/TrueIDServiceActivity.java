/*
 * Runs a two-step sign-in and returns its outcome as an activity result: initData shows the
 * loading view and starts the login, a successful login triggers the profile request, and the
 * profile callback builds the result Intent and finishes. Every failure path also finishes with
 * RESULT_OK, so the caller must read the "login result" extra rather than the result code; only a
 * cancel returns RESULT_CANCELED, and it carries no data.
 */
package com.music.base.ui.account;

import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.music.base.ui.MusicBaseActivity;
import com.drabevex.truemusic.R;

import org.json.JSONObject;

/**
 * Signs in through the sign-in SDK for WelcomeActivity ("request name" "login"): the SDK's login,
 * then its profile, handed back as the result that WelcomeActivity.loginProcess reads ("login
 * result", "uid", "display name", "access token", "account" and "mobile" or "email"). A failed
 * login comes back with "login result" false and the SDK's message as "request message".
 */
public class TrueIDServiceActivity extends MusicBaseActivity {
    private static final String TAG = "TrueIDServiceActivity";

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trueid_service_layout;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
    }

    @Override
    protected void initData() {
        showLoadingView();
        trueIDLoginService.login();
    }

    @Override
    public void onLoginSuccess(String json, int expiresSecond) {
        // The login alone supplies nothing the result needs; the profile response provides the
        // fields copied below.
        trueIDLoginService.getProfileMore();
    }

    @Override
    public void onGetInfoSuccess(String json, int expiresSecond) {
        Intent data = new Intent();
        try {
            JSONObject profile = new JSONObject(json);
            data.putExtra("uid", profile.optString("uid"));
            data.putExtra("display name", profile.optString("display_name"));
            JSONObject contact = profile.optJSONObject("contact_info");
            // optString returns an empty string for a missing key, so a missing contact object and
            // an absent field both fail the isNullOrEmpty checks below.
            String mobile = contact == null ? null : contact.optString("contact_mobile");
            String email = contact == null ? null : contact.optString("contact_email");
            // Mobile takes precedence over email for "account"; if both are empty, no "account"
            // extra is set at all, yet the result still reports success.
            if (!StringUtil.isNullOrEmpty(mobile)) {
                data.putExtra("mobile", mobile);
                data.putExtra("account", mobile);
            } else if (!StringUtil.isNullOrEmpty(email)) {
                data.putExtra("email", email);
                data.putExtra("account", email);
            }
            data.putExtra("access token", trueIDLoginService.getAccessToken());
            data.putExtra("login result", true);
        } catch (Exception e) {
            // Profile JSON that cannot be parsed reports failure without a "request message",
            // unlike the fail path.
            Logger.e(TAG, "onGetInfoSuccess, profile parse error: " + json, e);
            data.putExtra("login result", false);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLoginError(String error) {
        fail(error);
    }

    @Override
    public void onGetInfoFailed(String error) {
        fail(error);
    }

    @Override
    public void onCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shared by the login and profile error callbacks; the message from the callback is passed
     * through unchanged.
     */
    private void fail(String message) {
        Intent data = new Intent();
        data.putExtra("login result", false);
        data.putExtra("request message", message);
        setResult(RESULT_OK, data);
        finish();
    }
}
