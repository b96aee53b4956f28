/*
 * Runs the login session lifecycle for an Android SDK. The constructor starts a config load, and
 * its callback fills `service` and the tracking handle `ga`. Later web or native sign-in dialogs,
 * profile fetches, logout, credential hand-off and self-verify each check the stored JWT through
 * TaskJWTValid before acting. An expired token is routed into RefreshAccessTokenClient, whose
 * refreshCase string picks the step that resumes after the refresh. Tokens, timestamps and flags
 * live in the shared PreferencesTrueID; results go to the LoginServiceListener, and
 * actionListener.onFinish marks the end of an action. onResume reconciles stored tokens with a
 * root-token file read through FileSDK.
 */
package com.vellelia.truelifelogin.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.vellelia.truelifelogin.R;
import com.vellelia.truelifelogin.activities.QRScannerActivity;
import com.vellelia.truelifelogin.constants.ClearSession;
import com.vellelia.truelifelogin.constants.JWTInvalidCase;
import com.vellelia.truelifelogin.constants.MappingCase;
import com.vellelia.truelifelogin.dialogs.DialogTermAndCondition;
import com.vellelia.truelifelogin.dialogs.DialogVerification;
import com.vellelia.truelifelogin.dialogs.DialogVerificationNative;
import com.vellelia.truelifelogin.interfaces.ActionProcessListener;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;
import com.vellelia.truelifelogin.interfaces.QRScanListener;
import com.vellelia.truelifelogin.interfaces.VerifyListener;
import com.vellelia.truelifelogin.service.TrueService;
import com.vellelia.truelifelogin.tasks.APIServices;
import com.vellelia.truelifelogin.tasks.LoadConfigsDefault;
import com.vellelia.truelifelogin.tasks.LoadConfigsWithUrl;
import com.vellelia.truelifelogin.tasks.TaskCredentialToken;
import com.vellelia.truelifelogin.tasks.TaskInfoServer;
import com.vellelia.truelifelogin.tasks.TaskJWTValid;
import com.vellelia.truelifelogin.tasks.TaskLogout;
import com.vellelia.truelifelogin.tasks.TaskRefreshToken;
import com.vellelia.truelifelogin.utils.AAATracking;
import com.vellelia.truelifelogin.utils.APIs;
import com.vellelia.truelifelogin.utils.FileSDK;
import com.vellelia.truelifelogin.utils.Logcat;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;
import com.vellelia.truelifelogin.utils.TrackingService;
import com.vellelia.truelifelogin.utils.Utils;
import com.vellelia.truelifelogin.utils.UtilsSDK;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSettings {

    private String TAG = ServiceSettings.class.getSimpleName();
    /**
     * Tracking handle, assigned only by a config-load callback; it stays null until one finishes,
     * and every AAATracking and dialog receives whatever value it holds at that moment.
     */
    private TrackingService ga;
    private Activity activity;
    private PreferencesTrueID pf;
    /**
     * Created only in the default config callback; getCredential passes it to TaskCredentialToken,
     * so it is still null if called before that load completes.
     */
    private ParseComServerAuthenticate service;
    private LoginServiceListener listener;
    /**
     * Optional; every action ends through callActionListenerOnFinish, which skips the call when
     * this is null.
     */
    private ActionProcessListener actionListener;
    /**
     * Set by selfVerify so the "get_access_token" refresh branch can answer the same caller after
     * an expired-token refresh.
     */
    private VerifyListener verifyListener;

    /**
     * The constructor only starts the asynchronous config load and returns at once, so `ga` and
     * `service` may still be null when the first public call arrives.
     */
    protected ServiceSettings(Activity activity, PreferencesTrueID pf, LoginServiceListener listener) {
        this.activity = activity;
        this.pf = pf;
        this.listener = listener;
        exeLoadConfigs();
    }

    protected void setActionProcessListener(ActionProcessListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Default config load: its completion is the only place `service` is created, and it also
     * supplies the first tracking handle.
     */
    private void exeLoadConfigs() {
        LoadConfigsDefault loadConfigs = new LoadConfigsDefault(activity, pf);
        loadConfigs.setOnLoadConfigs(new LoadConfigsDefault.OnLoadConfigs() {
            @Override
            public void onPostExecute(TrackingService mga) {
                service = new ParseComServerAuthenticate(activity, pf);
                ga = mga;
            }
        });
        loadConfigs.execute();
    }

    /**
     * Fallback load used when the base URL or tracking handle is missing; the task receives the
     * page name and query and returns the full URL, which is opened directly without appending
     * sufUrl again.
     */
    private void exeLoadConfigsWithUrl(String urlName, String sufUrl) {
        LoadConfigsWithUrl loadConfigsWithUrl = new LoadConfigsWithUrl(activity, pf, urlName, sufUrl);
        loadConfigsWithUrl.setOnLoadConfigs(new LoadConfigsWithUrl.OnLoadConfigs() {
            @Override
            public void onPostExecute(TrackingService mga, String webUrl) {
                ga = mga;
                openWebDialog(webUrl);
            }
        });
        loadConfigsWithUrl.execute();
    }

    /**
     * Shared entry for the web pages. Cookies are cleared before either path. Example: register()
     * with web_signup_url set and `ga` loaded opens web_signup_url + query; if either is null, the
     * config is reloaded with "signup" and the returned URL is opened.
     */
    private void isLoadConfigsComplete(String url, String urlName, String sufUrl) {
        UtilsSDK.clearCookie(activity.getApplicationContext());
        if (url == null || ga == null) {
            exeLoadConfigsWithUrl(urlName, sufUrl);
        } else {
            openWebDialog(url + sufUrl);
        }
    }

    /**
     * Without internet it only shows the no-internet dialog. A finishing activity or a null URL
     * just logs a warning, so no listener callback fires in that case.
     */
    private void openWebDialog(String openUrl) {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            if (activity.isFinishing() || openUrl == null) {
                Logcat.w(TAG, "activity is finish or url is null, please try again");
            } else {
                DialogVerification dialogVerify = new DialogVerification(activity, ga, openUrl, pf);
                // Maps each dialog outcome back into this class. gotoRefreshToken uses the
                // "mapping" case, so the refresh result reaches onMappingSuccess or
                // onMappingFailed instead of the generic refresh callbacks.
                dialogVerify.setOnDialogVerification(listener, new DialogVerification.OnDialogVerification() {
                    @Override
                    public void getInfo(@NotNull String truemoney) {
                        getLoginInfo(false, false, truemoney);
                    }

                    @Override
                    public void checkAuth() {
                        checkLogin();
                    }

                    @Override
                    public void openDialog(@NotNull String url) {
                        openTermAndConditionDialog(url);
                    }

                    @Override
                    public void gotoRefreshToken() {
                        String refresh = pf.getRefresh_token_client();
                        RefreshAccessTokenClient(refresh, false, "mapping");
                    }

                    @Override
                    public void gotoNative() {
                        loginNative();
                    }
                });
                dialogVerify.show();
            }
        }
    }

    /**
     * Opens the terms page in its own dialog; if the activity is finishing, nothing is shown and
     * nothing is reported.
     */
    private void openTermAndConditionDialog(String mUrl) {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            if (!activity.isFinishing()) {
                DialogTermAndCondition dialogTerm = new DialogTermAndCondition(activity, mUrl, pf);
                dialogTerm.setOnDialogTermAndCondition(listener);
                dialogTerm.show();
            }
        }
    }

    /**
     * Records a screen view, then shows the native sign-in dialog; its getInfo outcome fetches the
     * profile with no extra field, and enableService starts the background service.
     */
    protected void loginNative() {
        new AAATracking(ga, listener).screen(activity, "LOGIN_NATIVE");
        DialogVerificationNative dialogNative = new DialogVerificationNative(activity, ga, pf);
        dialogNative.setOnDialogVerificationNative(listener, new DialogVerificationNative.OnDialogVerificationNative() {
            @Override
            public void getInfo() {
                getLoginInfo(false, false, "");
            }

            @Override
            public void enableService() {
                startService();
            }
        });
        dialogNative.opened();
    }

    @Deprecated
    public void startService() {
        Intent intent = new Intent(activity, TrueService.class);
        intent.putExtra("TRUEID_SSO_START_SERVICE", "TRUEID_SSO_START_SERVICE");
        activity.startService(intent);
        pf.setIsRunService(true);
    }

    @Deprecated
    public void stopService() {
        Intent intent = new Intent(activity, TrueService.class);
        activity.stopService(intent);
        pf.setIsRunService(false);
    }

    /**
     * Reports whether a fixed companion package has a launch intent. Without a listener it logs a
     * message naming the client class instead of calling back.
     */
    protected void FindTrueIDApp() {
        boolean isFind;
        if (activity.getPackageManager().getLaunchIntentForPackage("com.vellelia.trueidapp") != null) {
            isFind = true;
        } else {
            isFind = false;
        }
        //validate listener
        if (listener != null) {
            listener.onFindTrueIDApp(isFind);
        } else {
            Logcat.i(TAG, activity.getString(R.string.trueid_error_implement, pf.getClient_class(), "onFindTrueIDApp()"));
        }
    }

    /**
     * If the companion package has no launch intent, this opens a store dialog whose market URI
     * uses APIs.ACCOUNT_TYPE as the id. Otherwise it opens a deep link that carries the client
     * scheme as its referral.
     */
    protected void callTrueIDApp() {
        if (activity.getPackageManager().getLaunchIntentForPackage("com.vellelia.trueidapp") == null) {
            String uriString = "market://details?id=" + APIs.ACCOUNT_TYPE;
            UtilsSDK.openStoreDialog(activity, uriString);
        } else {
            String uriString = "trueid://?referral=" + pf.getClient_scheme_for_sdk();
            UtilsSDK.openIntentActionView(activity, uriString);
        }
    }

    protected void login() {
        checkLogin();
    }

    /**
     * True if any one of the four stored tokens is empty, so a partial token set counts as signed
     * out. The getters must return non-null strings.
     */
    private boolean isEmptyToken() {
        return pf.getAccess_token_root().isEmpty() ||
                pf.getRefresh_token_root().isEmpty() ||
                pf.getAccess_token_client().isEmpty() ||
                pf.getRefresh_token_client().isEmpty();
    }

    /**
     * With missing tokens it opens the web sign-in page. Otherwise it fetches the profile with
     * both flags false, so a NONE JWT failure clears the session and reports onLoginError.
     */
    private void checkLogin() {
        if (isEmptyToken()) {
            Logcat.d(TAG, "checking session : all token is empty.");
            String mQuery = APIServices.getQueryLogin(pf);
            isLoadConfigsComplete(APIs.web_signin_url, "signin", mQuery);
        } else {
            Logcat.d(TAG, "checking session : token is available");
            getLoginInfo(false, false, "");
        }
    }

    /**
     * Register, Thai ID verification and recovery differ only in the query builder, base URL and
     * page name passed to isLoadConfigsComplete.
     */
    protected void register() {
        String mQuery = APIServices.getQueryRegister(pf);
        isLoadConfigsComplete(APIs.web_signup_url, "signup", mQuery);
    }

    protected void verifyThaiId() {
        String mQuery = APIServices.getQueryVerify(pf);
        isLoadConfigsComplete(APIs.web_verify_thaiid_url, "verify", mQuery);
    }

    protected void recovery() {
        String mQuery = APIServices.getQueryRecovery(pf);
        isLoadConfigsComplete(APIs.web_recovery_url, "recovery", mQuery);
    }

    /**
     * isRefreshToken is true only when called from the default refresh-success branch; it adds an
     * onFinish call before the profile callback. fromEvent selects reporting over session clearing
     * on some failures, and every call in this class passes false.
     */
    protected void getLoginInfo(final boolean isRefreshToken, final boolean fromEvent, final String truemoney) {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            TaskJWTValid taskJWT = new TaskJWTValid(activity);
            taskJWT.setOnJWTListener(new TaskJWTValid.OnJWTListener() {
                @Override
                public void onSucceed(String jsonProfile) {
                    if (isRefreshToken) {
                        callActionListenerOnFinish(true);
                    }
                    // A non-empty truemoney value is merged into the profile JSON. Example:
                    // {"id":"1"} with "x" becomes {"id":"1","truemoney":"x"}. If parsing fails,
                    // the error is logged and the unmodified profile is sent.
                    if (!truemoney.isEmpty()) {
                        try {
                            JSONObject jsonTruemoney = new JSONObject(jsonProfile);
                            jsonTruemoney.put("truemoney", truemoney);
                            jsonProfile = jsonTruemoney.toString();
                        } catch (JSONException e) {
                            Logcat.e(TAG, "JSONException : " + e);
                            e.printStackTrace();
                        }
                    }
                    //CallBack
                    listener.onLoginSuccess(jsonProfile, pf.getToken_expires_second());
                    new AAATracking(ga, listener).event("Get_Profile", true);
                }

                @Override
                public void onFailed(String msgErr, JWTInvalidCase eCase) {
                    Logcat.w(TAG, "JWT getLoginInfo() onFailed >> " + eCase.name() + "\n" + msgErr);
                    switch (eCase) {
                        // A plain failure either reports only (fromEvent) or clears the session
                        // with ERROR, which also reports it through onLoginError.
                        case NONE:
                            if (fromEvent) {
                                new AAATracking(ga, listener).event("Get_Profile", false);
                                listener.onLoginError(msgErr);
                            } else {
                                clearSession(ClearSession.ERROR, msgErr);
                            }
                            break;
                        case REVOKE:
                            //store ga
                            new AAATracking(ga, listener).event("Get_Profile", false);

                            // A revoked token from an event clears with REVOKE. Otherwise a
                            // refresh-triggered call first signals onFinish(false), then clears
                            // with ERROR, and clearSession adds onFinish(true) after that.
                            if (fromEvent) {
                                clearSession(ClearSession.REVOKE, msgErr);
                            } else {
                                if (isRefreshToken) {
                                    callActionListenerOnFinish(false);
                                }
                                clearSession(ClearSession.ERROR, msgErr);
                            }
                            break;
                        // "info" has no case of its own in the refresh switch, so success falls to
                        // the default branch and calls getLoginInfo again with isRefreshToken
                        // true.
                        case EXPIRE:
                            String refresh = pf.getRefresh_token_client();
                            RefreshAccessTokenClient(refresh, false, "info");
                            break;
                    }
                }
            });
            taskJWT.execute();
        }
    }

    /**
     * Checks the JWT before asking the server for extended profile data; the profile string from a
     * successful check is discarded.
     */
    protected void getProfileMore() {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            TaskJWTValid taskJWT = new TaskJWTValid(activity);
            taskJWT.setOnJWTListener(new TaskJWTValid.OnJWTListener() {
                @Override
                public void onSucceed(String jsonProfile) {
                    getAccessInfoServer();
                }

                @Override
                public void onFailed(String msgErr, JWTInvalidCase eCase) {
                    Logcat.w(TAG, "JWT getProfileMore() failed");

                    switch (eCase) {
                        case REVOKE:
                            clearSession(ClearSession.REVOKE, msgErr);
                            new AAATracking(ga, listener).event("Get_Profile_More", false);
                            break;
                        // After refreshing, "info_more" calls getAccessInfoServer directly,
                        // without a second JWT check.
                        case EXPIRE:
                            String refresh = pf.getRefresh_token_client();
                            RefreshAccessTokenClient(refresh, false, "info_more");
                            break;
                        default:
                            listener.onGetInfoFailed(msgErr);
                            new AAATracking(ga, listener).event("Get_Profile_More", false);
                            break;
                    }
                }
            });
            taskJWT.execute();
        }
    }

    /**
     * A failure flagged as an invalid token refreshes with "info_more", which calls this method
     * again on success. Other failures go to onGetInfoFailed.
     */
    private void getAccessInfoServer() {
        TaskInfoServer info = new TaskInfoServer(activity, pf);
        info.setOnTaskInfoServer(new TaskInfoServer.OnTaskInfoServer() {
            @Override
            public void onFailed(String error, boolean isInvalid) {
                if (isInvalid) {
                    String refresh = pf.getRefresh_token_client();
                    RefreshAccessTokenClient(refresh, false, "info_more");
                } else {
                    listener.onGetInfoFailed(error);
                    new AAATracking(ga, listener).event("Get_Profile_More", false);
                }
            }

            @Override
            public void onSuccess(String result, int expires) {
                listener.onGetInfoSuccess(result, expires);
                new AAATracking(ga, listener).event("Get_Profile_More", true);
            }
        });
        info.execute();
    }

    /**
     * A valid JWT starts the server logout and then clears locally. An invalid one clears locally
     * at once, passing the failure message to onLogoutRespond.
     */
    protected void logout() {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {

            TaskJWTValid taskJWT = new TaskJWTValid(activity);
            taskJWT.setOnJWTListener(new TaskJWTValid.OnJWTListener() {
                @Override
                public void onSucceed(String jsonProfile) {
                    callServerLogout(pf);
                    // The local clear runs 1500 ms later on a Handler bound to the current
                    // thread's looper. It does not wait for TaskLogout's result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearSession(ClearSession.LOGOUT, null);
                        }
                    }, 1500);
                }

                @Override
                public void onFailed(String msgErr, JWTInvalidCase eCase) {
                    Logcat.w(TAG, "JWT logout() failed");
                    clearSession(ClearSession.LOGOUT, msgErr);
                }
            });
            taskJWT.execute();
        }
    }

    /**
     * Fire-and-forget: the server logout task gets no listener, so its outcome is never reported.
     */
    private void callServerLogout(PreferencesTrueID pf) {
        TaskLogout logout = new TaskLogout(activity, pf);
        logout.execute();
    }

    /**
     * isRoot selects whether the given token is treated as a root or a client refresh token.
     * refreshCase chooses the follow-up step. Cases without their own branch ("info",
     * "old_version", "single_sign_on", "reset_password") end in the default branch.
     */
    private void RefreshAccessTokenClient(String refresh_token, boolean isRoot, final String refreshCase) {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            TaskRefreshToken taskRefresh = new TaskRefreshToken(activity.getApplicationContext(), refresh_token, isRoot);
            taskRefresh.setOnTaskRefreshToken(new TaskRefreshToken.RefreshListener() {
                @Override
                public void onSucceed() {
                    new AAATracking(ga, listener).event("Refresh_Token", true);
                    switch (refreshCase) {
                        case "logout":
                            logout();
                            break;
                        // Used by the onResume paths; it reports the refresh and ends the action
                        // with success.
                        case "expire":
                            listener.onRefreshAccessToken(true);
                            callActionListenerOnFinish(true);
                            break;
                        case "info_more":
                            getAccessInfoServer();
                            break;
                        case "get_access_token":
                            if (verifyListener != null) {
                                verifyListener.onVerifySuccess(pf.getAccess_token_client());
                            }
                            break;
                        case "mapping":
                            listener.onMappingSuccess(MappingCase.SUCCESS.getValue());
                            break;
                        // Retries the credential exchange that previously failed or found the
                        // token expired.
                        case "credential":
                            getCredential();
                            break;
                        // Reports the refresh, then re-fetches the profile with isRefreshToken
                        // true, which signals onFinish(true) once the JWT is valid.
                        default:
                            listener.onRefreshAccessToken(true);
                            getLoginInfo(true, false, "");
                            break;
                    }
                }

                @Override
                public void onFailed(String error, boolean isRevoke) {
                    new AAATracking(ga, listener).event("Refresh_Token", false);
                    // A revoked refresh token clears the whole session whatever the case, so the
                    // case-specific failure callbacks are skipped.
                    if (isRevoke) {
                        clearSession(ClearSession.REVOKE, null);
                    } else {
                        switch (refreshCase) {
                            case "info_more":
                                listener.onGetInfoFailed(error);
                                break;
                            case "get_access_token":
                                if (verifyListener != null) {
                                    verifyListener.onVerifyFailed(error);
                                }
                                break;
                            case "mapping":
                                listener.onMappingFailed(MappingCase.FAILED.getValue());
                                break;
                            // "credential" and all resume cases land here:
                            // onRefreshAccessTokenFailed followed by onFinish(false).
                            default:
                                listener.onRefreshAccessTokenFailed(error);
                                callActionListenerOnFinish(false);
                                break;
                        }
                    }
                }
            });
            taskRefresh.execute();
        }
    }

    /**
     * Confirms the client JWT before exchanging for a root credential. Only expiry is retried
     * through a refresh; any other failure goes to onRefreshAccessTokenFailed.
     */
    protected void getRootTokenCredential() {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            TaskJWTValid taskJWT = new TaskJWTValid(activity);
            taskJWT.setOnJWTListener(new TaskJWTValid.OnJWTListener() {
                @Override
                public void onSucceed(String jsonProfile) {
                    getCredential();
                }

                @Override
                public void onFailed(String msgErr, JWTInvalidCase eCase) {
                    Logcat.w(TAG, "JWT getRootTokenCredential() failed");

                    switch (eCase) {
                        case EXPIRE:
                            String refresh = pf.getRefresh_token_client();
                            RefreshAccessTokenClient(refresh, false, "credential");
                            break;
                        default:
                            listener.onRefreshAccessTokenFailed(msgErr);
                            break;
                    }
                }
            });
            taskJWT.execute();
        }
    }

    /**
     * On success the result string is ignored; the referral app, credential and root refresh token
     * are re-read from preferences and handed to the target app by scheme. A failure not flagged
     * as invalid is only logged, with no listener call.
     */
    private void getCredential() {
        TaskCredentialToken credentialToken = new TaskCredentialToken(activity, service, pf);
        credentialToken.setOnTaskCredentialToken(new TaskCredentialToken.OnTaskCredentialToken() {
            @Override
            public void onFailed(String error, boolean isInvalid) {
                Logcat.d(TAG, "get root token credential failed : " + error);
                if (isInvalid) {
                    String refresh = pf.getRefresh_token_client();
                    RefreshAccessTokenClient(refresh, false, "credential");
                }
            }

            @Override
            public void onSuccess(String result) {
                String refApp = pf.getReferral_app();
                String tokenCredential = pf.getRoot_token_credential();
                String refreshToken = pf.getRefresh_token_root();
                Utils.goToAppWithScheme(activity, refApp, tokenCredential, refreshToken, false);
            }
        });
        credentialToken.execute();
    }

    /**
     * The listener is stored before the internet check, so a later "get_access_token" refresh can
     * reach it. Without internet it is never called.
     */
    protected void selfVerify(final VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.getLanguage());
        } else {
            TaskJWTValid taskJWT = new TaskJWTValid(activity);
            taskJWT.setOnJWTListener(new TaskJWTValid.OnJWTListener() {
                @Override
                public void onSucceed(String jsonProfile) {
                    verifyListener.onVerifySuccess(pf.getAccess_token_client());

                }

                @Override
                public void onFailed(String msgErr, JWTInvalidCase eCase) {
                    Logcat.w(TAG, "JWT selfVerify() failed");

                    switch (eCase) {
                        case REVOKE:
                            clearSession(ClearSession.REVOKE, msgErr);
                            break;
                        case EXPIRE:
                            String refresh = pf.getRefresh_token_client();
                            RefreshAccessTokenClient(refresh, false, "get_access_token");
                            break;
                        default:
                            verifyListener.onVerifyFailed(msgErr);
                            break;
                    }
                }
            });
            taskJWT.execute();
        }
    }

    /**
     * Path used without write-external permission, driven only by preferences. A current time of 0
     * reports a failure but does not stop the checks that follow.
     */
    protected void onResumeSelf() {
        String accessTokenClient = pf.getAccess_token_client();
        String refreshTokenClient = pf.getRefresh_token_client();
        String appPackage = pf.getPackage_name();
        long pfTimeStamp = pf.getCache_timestamp();
        long cTimeStamp = UtilsSDK.getBestCurrentTime(activity);
        if (cTimeStamp == 0) {
            JSONObject errorObject = UtilsSDK.getErrorObjectFromCode(activity, "480005");
            listener.onRefreshAccessTokenFailed(errorObject.toString());
        }

        // Example: cache timestamp 1000 and current time 1001 triggers an "expire" refresh; with
        // current time 0 the comparison is false for any non-negative cache timestamp, so the
        // action finishes successfully.
        if (accessTokenClient.isEmpty()) {
            Logcat.i(TAG, "Self Case : this " + appPackage + " access token client is empty");
            callActionListenerOnFinish(true);

        } else if (cTimeStamp > pfTimeStamp) {
            Logcat.i(TAG, "Self Case : this " + appPackage + " has been auto refresh token with over timestamp");
            RefreshAccessTokenClient(refreshTokenClient, false, "expire");
        } else {
            Logcat.i(TAG, "Self Case : this " + appPackage + " token it have availability");
            callActionListenerOnFinish(true);
        }
    }

    /**
     * With write-external permission, it reconciles the stored tokens against the package marker
     * file and the root-token file before deciding whether to refresh.
     */
    protected void onResume() {
        if (!UtilsSDK.isWriteExternalPermission(activity)) {
            onResumeSelf();
        } else {

            String accessTokenRoot = pf.getAccess_token_root();
            String refreshTokenRoot = pf.getRefresh_token_root();
            String accessTokenClient = pf.getAccess_token_client();
            String refreshTokenClient = pf.getRefresh_token_client();
            String appPackage = pf.getPackage_name();
            long pfTimeStamp = pf.getCache_timestamp();
            boolean isFirst = pf.getIsFirstInstall();

            ArrayList<String> listPackage = FileSDK.getFilesDirectory(activity);
            File filePackage = FileSDK.getFilePath(activity, appPackage);
            File fileToken = FileSDK.getFileToken(activity);

            // Runs only while the first-install flag is false, as in fresh preferences. The
            // root-token file is deleted if this package's marker exists, or if no marker exists
            // and the directory lists no packages. The later exists() check then sees the file
            // gone.
            if ((!isFirst && filePackage.exists() && fileToken.exists())
                    || (!isFirst && !filePackage.exists() && fileToken.exists() && listPackage.size() == 0)) {
                //if (uninstall all application, delete root token, complete)
                Logcat.e(TAG, "SSO Case : this " + appPackage + " deleted file root token. because all application deleted");
                FileSDK.deleteFile(fileToken);
            }

            // Setting the flag and writing this package's marker makes the deletion above run at
            // most once per set of preferences.
            if (!isFirst) {
                //if (uninstall/install application, start new value)
                pf.setIsFirstInstall(true);
                FileSDK.writeFile(activity, filePackage);
            }

            // A non-empty root token with no dot, or containing the fixed marker, is treated as an
            // older format. It is blanked and replaced through a root refresh that ends in the
            // default branch.
            if (!accessTokenRoot.isEmpty() && (!accessTokenRoot.contains(".") || accessTokenRoot.contains("aHY0dGs"))) {

                Logcat.i(TAG, "SSO Case : this " + appPackage + " goto refresh token. because update from SDK version 3");
                pf.setAccess_token_root("");
                RefreshAccessTokenClient(refreshTokenRoot, true, "old_version");

            } else {
                // The file must hold a root_refresh_token string. If it is missing or the JSON is
                // bad, getString or the parser throws, and the exception is only logged with no
                // callback or onFinish.
                if (fileToken.exists()) {
                    try {
                        String rootTokenFromFile;
                        long cTimeStamp = UtilsSDK.getBestCurrentTime(activity);
                        if (cTimeStamp == 0) {
                            JSONObject errorObject = UtilsSDK.getErrorObjectFromCode(activity, "480005");
                            listener.onRefreshAccessTokenFailed(errorObject.toString());
                        }
                        JSONObject jsonObject = new JSONObject(FileSDK.readFile(activity, fileToken));
                        rootTokenFromFile = jsonObject.getString("root_refresh_token");

                        // No client token but a root file: a root refresh under "single_sign_on"
                        // signs this app in from the shared root token.
                        if (accessTokenClient.isEmpty()) {
                            Logcat.i(TAG, "SSO Case : this " + appPackage + " auto refresh token because. other application is login");
                            RefreshAccessTokenClient(rootTokenFromFile, true, "single_sign_on");
                        } else if (!rootTokenFromFile.equals(refreshTokenRoot)) {
                            Logcat.i(TAG, "SSO Case : this " + appPackage + " refresh token with case other application forgot password or change user");
                            RefreshAccessTokenClient(rootTokenFromFile, true, "reset_password");

                        } else if (cTimeStamp > pfTimeStamp) {
                            Logcat.i(TAG, "SSO Case : this " + appPackage + " has been auto refresh token with over timestamp");
                            RefreshAccessTokenClient(refreshTokenClient, false, "expire");
                        } else {
                            Logcat.i(TAG, "SSO Case : this " + appPackage + " token it have availability");
                            callActionListenerOnFinish(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logcat.e(TAG, e.toString());
                    }
                } else {
                    // With no root file, an existing client token is treated as ended elsewhere.
                    // The session is cleared as revoked, and the Logout event is tracked here and
                    // again inside clearSession.
                    if (accessTokenClient.isEmpty()) {
                        Logcat.i(TAG, "SSO Case : this " + appPackage + " access token client is empty");
                        callActionListenerOnFinish(true);
                    } else {
                        Logcat.i(TAG, "SSO Case : this " + appPackage + " auto logout because other application logout");
                        new AAATracking(ga, listener).event("Logout", true);
                        clearSession(ClearSession.REVOKE, null);
                    }
                }

            }
        }
    }

    protected void openQRScanner(QRScanListener qrScanListener) {
        QRScannerActivity.openCamera(activity, qrScanListener, this.listener);
    }

    /**
     * Every case tracks Logout and wipes stored session data, then calls exactly one listener
     * method. It always ends with onFinish(true), even for ERROR.
     */
    private void clearSession(final ClearSession withCase, final String msg) {
        new AAATracking(ga, listener).event("Logout", true);
        UtilsSDK.clearSession(activity);
        switch (withCase) {
            case LOGOUT:
                listener.onLogoutRespond(true, msg);
                break;
            case REVOKE:
                listener.onRevokeAlready();
                break;
            case ERROR:
                listener.onLoginError(msg);
                break;
        }
        callActionListenerOnFinish(true);
    }

    /**
     * Single exit point for action completion; it logs and forwards the result only when an action
     * listener was set.
     */
    private void callActionListenerOnFinish(boolean isSuccess) {
        if (actionListener != null) {
            Logcat.d(TAG, "Action Listener > onFinish : " + isSuccess);
            actionListener.onFinish(isSuccess);
        }
    }
}
