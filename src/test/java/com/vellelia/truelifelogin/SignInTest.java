package com.vellelia.truelifelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.music.base.ui.account.TrueIDServiceActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.vellelia.truelifelogin.dialogs.DialogVerification;
import com.vellelia.truelifelogin.dialogs.DialogVerificationNative;
import com.vellelia.truelifelogin.utils.LanguageConfig;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import host.Device;
import host.Host;
import host.SignInPage;

/**
 * Signing in and the sign-in SDK's error paths, through the app's own screens (WelcomeActivity,
 * TrueIDServiceActivity) against the sign-in stand-in. The WebView can't load pages here: the host
 * plays its part, posting the page's form and handing the page's redirect to the SDK's WebViewClient,
 * or reporting that the page could not be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String UID = "38207952";
    private static final String EMAIL = "somchai@example.com";
    private static final String PASSWORD = "music2024";

    @Before
    public void setUp() throws Exception {
        Host.startServers();
        Host.grantPermissions();
        Host.deviceSettings();
    }

    /** Welcome's login, the web sign-in (authorization code with PKCE), the profile, loginByTrueId, home. */
    @Test
    public void signInFromWelcomeLogsIntoThePlatform() throws Exception {
        Activity home = signInFromWelcome(EMAIL, PASSWORD);

        assertEquals("TabMainActivity", home.getClass().getSimpleName());
        IAccountLogic account = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        assertTrue(account.isLogin());
        assertEquals(UID, account.getTrueId());
        assertEquals("Somchai J.", account.getTrueName());
        assertEquals(prefs().getAccess_token_client(), account.getTrueIdAccessToken());
    }

    /** From the start as a new user to the home screen: Welcome's login and the web sign-in. */
    public static Activity signInFromWelcome(String user, String password) throws Exception {
        Device device = Host.start();
        assertTrue(device.runUntil(a -> a instanceof WelcomeActivity, 60000));
        device.top().findViewById(com.drabevex.truemusic.R.id.guide_item1_skip_image).performClick();
        device.top().findViewById(com.drabevex.truemusic.R.id.guide_item1_login_layout).performClick();
        assertTrue(device.runUntil(a -> a instanceof TrueIDServiceActivity, 10000));
        signInOnTheWebPage(user, password);
        assertTrue(device.runUntil(a -> a.getClass().getSimpleName().equals("TabMainActivity"), 60000));
        return device.top();
    }

    /** A redirect answering another request (its state differs) is refused before any code exchange. */
    @Test
    public void aRedirectForAnotherRequestIsRefused() throws Exception {
        TrueIDServiceActivity signIn = openSignIn();
        WebView web = webDialog().findViewById(R.id.webView);
        String redirect = URLDecoder.decode(postTheForm(web, EMAIL, PASSWORD), "UTF-8");
        JSONObject answer = new JSONObject(redirect.substring(redirect.indexOf('?') + 1)).put("state", "forged");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "trueid://code_success?" + URLEncoder.encode(answer.toString(), "UTF-8"));

        Intent result = resultOf(signIn);
        assertFalse(result.getBooleanExtra("login result", true));
        assertEquals("", prefs().getAccess_token_client());
    }

    /** Wrong password in the native dialog: no session, and the dialog shows the server's refusal. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        openSignIn();
        DialogVerificationNative dialog = nativeDialogAfterThePageFails();
        ((TextView) dialog.findViewById(R.id.editUser)).setText(EMAIL);
        ((TextView) dialog.findViewById(R.id.editPass)).setText("not-my-password");
        dialog.findViewById(R.id.btnLogin).performClick();

        TextView error = dialog.findViewById(R.id.txtErrorPass);
        String refused = new LanguageConfig(RuntimeEnvironment.getApplication(), "en").error_server_wrong_id_1;
        assertTrue(Host.idleUntil(() -> refused.equals(error.getText().toString()), 20000));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals("", prefs().getAccess_token_client());
    }

    /** The native dialog signs in with the right password (grant_type password) and gets the profile. */
    @Test
    public void nativeSignInGetsTheProfile() throws Exception {
        TrueIDServiceActivity signIn = openSignIn();
        DialogVerificationNative dialog = nativeDialogAfterThePageFails();
        ((TextView) dialog.findViewById(R.id.editUser)).setText("0898765432");
        ((TextView) dialog.findViewById(R.id.editPass)).setText("malee-pass");
        dialog.findViewById(R.id.btnLogin).performClick();

        assertEquals("41800311", resultOf(signIn).getStringExtra("uid"));
    }

    /** A token that is already (nearly) expired is refreshed before the profile is asked for. */
    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        System.setProperty("standin.signin.nextAccessTokenSeconds", "300");
        TrueIDServiceActivity signIn = openSignIn();
        signInOnTheWebPage(EMAIL, PASSWORD);

        assertEquals(UID, resultOf(signIn).getStringExtra("uid"));
        long exp = new JSONObject(new String(Base64.decode(prefs().getAccess_token_client().split("\\.")[1], Base64.URL_SAFE)))
                .getLong("exp");
        assertTrue("the stored token is the refreshed one", exp > System.currentTimeMillis() / 1000 + 1800);
    }

    /** A session the service has revoked (signed out elsewhere) is cleared when the profile is next asked for. */
    @Test
    public void revokedSessionIsCleared() throws Exception {
        TrueIDServiceActivity signIn = openSignIn();
        signInOnTheWebPage(EMAIL, PASSWORD);
        resultOf(signIn);
        HttpURLConnection revoke = post("https://sdk-config.example/revoke");
        revoke.setRequestProperty("Authorization", "Bearer " + prefs().getAccess_token_client());
        assertEquals(200, send(revoke, "client_id=x").getResponseCode());

        openSignIn();

        assertTrue(Host.idleUntil(() -> prefs().getRefresh_token_client().isEmpty(), 20000));
        assertEquals("", prefs().getAccess_token_client());
    }

    /** A token the service issued to another app (another client id) is not taken as this app's session. */
    @Test
    public void anotherAppsTokenIsRefused() throws Exception {
        TrueIDServiceActivity signIn = openSignIn();
        signInOnTheWebPage(EMAIL, PASSWORD);
        resultOf(signIn);
        HttpURLConnection token = send(post("https://sdk-config.example/token"), "grant_type=password&client_id=other-app&username="
                + URLEncoder.encode(EMAIL, "UTF-8") + "&password=" + Base64.encodeToString(PASSWORD.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
        prefs().setAccess_token_client(new JSONObject(new String(token.getInputStream().readAllBytes(), "UTF-8")).getString("access_token"));

        assertFalse(resultOf(openSignIn()).getBooleanExtra("login result", true));
        assertEquals("", prefs().getAccess_token_client());
    }

    private static PreferencesTrueID prefs() {
        return new PreferencesTrueID(RuntimeEnvironment.getApplication());
    }

    private static TrueIDServiceActivity openSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrueIDServiceActivity.class)
                .putExtra("by true music", true).putExtra("request name", "login").putExtra("lang", "en");
        return Robolectric.buildActivity(TrueIDServiceActivity.class, intent).setup().get();
    }

    private static Intent resultOf(Activity activity) {
        assertTrue(Host.idleUntil(activity::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static DialogVerification webDialog() {
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogVerification, 20000));
        return (DialogVerification) ShadowDialog.getLatestDialog();
    }

    /** What the page's form does: post the user's name and password, then follow its redirect. */
    static void signInOnTheWebPage(String user, String password) throws Exception {
        assertTrue(SignInPage.signIn(user, password));
    }

    /** Posts the sign-in form of the page the WebView was given; its redirect (trueid://...). */
    private static String postTheForm(WebView web, String user, String password) throws Exception {
        String page = shadowOf(web).getLastLoadedUrl().replace(" ", "%20");
        HttpURLConnection form = send(post(page),
                "username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        assertEquals(302, form.getResponseCode());
        return form.getHeaderField("Location");
    }

    private static DialogVerificationNative nativeDialogAfterThePageFails() {
        WebView web = webDialog().findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
                shadowOf(web).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogVerificationNative);
        return (DialogVerificationNative) dialog;
    }

    private static HttpURLConnection post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }

    private static HttpURLConnection send(HttpURLConnection connection, String body) throws Exception {
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return connection;
    }
}
