package com.vellelia.truelifelogin.authentication;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.vellelia.truelifelogin.constants.ResourceString;
import com.vellelia.truelifelogin.constants.SDKEnvironment;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;
import com.vellelia.truelifelogin.utils.UtilsSDK;

import java.util.List;
import java.util.Locale;

/**
 * The sign-in SDK's entry point for an Activity. It keeps the client's settings (client id, flow
 * and scheme from the app's string resources, scopes, redirect URL, environment, device) in the
 * SDK's preferences and reports to the Activity when it implements LoginServiceListener.
 */
public class LoginService extends ServiceSettings {
    private final PreferencesTrueID pf;

    public LoginService(Activity activity, List<String> scopes, String redirectUrl, SDKEnvironment environment) {
        // Goes through a static helper because the settings must exist before the super
        // constructor runs, and Java allows no statements ahead of this(...).
        this(activity, settings(activity, scopes, redirectUrl, environment));
    }

    private LoginService(Activity activity, PreferencesTrueID pf) {
        // A host Activity that doesn't implement LoginServiceListener gives null here instead of
        // failing on the cast.
        super(activity, pf, activity instanceof LoginServiceListener ? (LoginServiceListener) activity : null);
        this.pf = pf;
    }

    private static PreferencesTrueID settings(Activity activity, List<String> scopes, String redirectUrl, SDKEnvironment environment) {
        PreferencesTrueID pf = new PreferencesTrueID(activity);
        pf.setClient_id(appString(activity, ResourceString.clientId));
        pf.setClient_flow(appString(activity, ResourceString.clientFlow));
        pf.setClient_scheme_for_sdk(appString(activity, ResourceString.clientSchemeForSdk));
        pf.setClient_class(activity.getClass().getName());
        pf.setPackage_name(activity.getPackageName());
        // Scopes are stored as one space-separated string; for example, ["profile", "email"]
        // becomes "profile email".
        pf.setScope(TextUtils.join(" ", scopes));
        pf.setReDirectUrl(redirectUrl);
        pf.setEnvironment(environment.getValue());
        // Only Thai is kept as is; every other device language, such as "de", is stored as "en".
        pf.setLanguage("th".equals(Locale.getDefault().getLanguage()) ? "th" : "en");
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is stored as empty text rather than null.
        pf.setAndroid_id(androidId == null ? "" : androidId);
        pf.setAndroid_model(Build.MODEL);
        pf.setIp_address(UtilsSDK.getIPAddress());
        return pf;
    }

    /** A string resource of the app, looked up by name; "" when the app has none. */
    private static String appString(Activity activity, String name) {
        // Looks in the host app's own package, so the client id, flow and scheme come from the app
        // that embeds the SDK.
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return id == 0 ? "" : activity.getString(id);
    }

    /** True while a session (client tokens) is stored. */
    public boolean isLogin() {
        // Both tokens must be non-empty; an access token without a refresh token counts as logged
        // out.
        return !pf.getAccess_token_client().isEmpty() && !pf.getRefresh_token_client().isEmpty();
    }

    public String getAccessToken() {
        return pf.getAccess_token_client();
    }

    @Override
    public void login() {
        super.login();
    }

    @Override
    public void getProfileMore() {
        super.getProfileMore();
    }

    /** Checks the stored session and refreshes its tokens when they are due. */
    public void refresh() {
        onResume();
    }

    @Override
    public void logout() {
        super.logout();
    }

    @Override
    public void callTrueIDApp() {
        super.callTrueIDApp();
    }
}
