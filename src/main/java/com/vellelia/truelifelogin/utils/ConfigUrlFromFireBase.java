/*
 * Loads the remote endpoint configuration into the static fields of APIs, and keeps a copy of the
 * downloaded JSON in local files so the app can still start offline. getConfigUrlFromFireBase
 * picks the source: a fresh download when the device is online and the response is usable, or else
 * the stored APIs.json. It then hands the text to jsonBinding, which reads the block for the
 * current environment and pushes a few of the values into preferences. getErrorCodeFromFireBase
 * refreshes the stored errorCode.json in the same download-and-replace way, but parses nothing.
 */
package com.vellelia.truelifelogin.utils;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.vellelia.truelifelogin.httpclient.Validate;
import com.vellelia.truelifelogin.libraries.CurlFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUrlFromFireBase {

    protected static final String TAG = ConfigUrlFromFireBase.class.getSimpleName();
    private Context context;
    private PreferencesTrueID pf;

    public ConfigUrlFromFireBase(Context context,  PreferencesTrueID pf) {
        this.context = context;
        this.pf = pf;
    }

    /**
     * An empty or null download keeps the existing errorCode.json, so the last good copy survives
     * a failed fetch.
     */
    public void getErrorCodeFromFireBase(String urlFireBase){
        String resServer = CurlFunctions.getDataFromUrlFireBase(urlFireBase, "errorCode.json");

        boolean isJsonPresent = FileSDK.isPresentJsonFile(context, "errorCode.json");
        if (resServer != null && !resServer.isEmpty()) {
            if (isJsonPresent)
                FileSDK.deleteJsonFile(context, "errorCode.json");

            FileSDK.createJsonFile(context, "errorCode.json", resServer);
        }
    }

    /**
     * There are three fallback paths to the stored APIs.json: offline, a response with an "error"
     * key, and any exception while parsing the download. If no stored file exists either, the
     * fields of APIs keep their earlier values and only an error is logged.
     */
    public void getConfigUrlFromFireBase(String urlFireBase) {
        if (!Validate.hasInternetAccess(context)) {
            // Load config from the stored file
            if (FileSDK.isPresentJsonFile(context, "APIs.json")) {
                String content = FileSDK.readJsonFile(context, "APIs.json");
                jsonBinding(content);
            } else {
                Logcat.e(TAG, "Cannot load file from AAA_CONFIG.json");
            }
        } else {
            String resServer = CurlFunctions.getDataFromUrlFireBase(urlFireBase, "APIs.json");
            JSONObject jsonObject;
            try {
                // A null or malformed response makes this call throw, which leads to the catch
                // block below and the fallback to the stored file.
                jsonObject = JSONObjectInstrumentation.init(resServer);
                if (jsonObject.has(KEYS.ERROR)) {
                    // Load config from the stored file
                    if (FileSDK.isPresentJsonFile(context, "APIs.json")) {
                        String content = FileSDK.readJsonFile(context, "APIs.json");
                        jsonBinding(content);
                    } else {
                        Logcat.e(TAG, "Cannot load file from AAA_CONFIG.json");
                    }
                } else {
                    // The download is bound before it is saved, and it is saved even if binding
                    // failed inside jsonBinding, because that method swallows its own
                    // JSONException.
                    jsonBinding(resServer);
                    boolean isJsonPresent = FileSDK.isPresentJsonFile(context, "APIs.json");
                    if (isJsonPresent) {
                        FileSDK.deleteJsonFile(context, "APIs.json");
                    }
                    FileSDK.createJsonFile(context, "APIs.json", resServer);
                }
            } catch (Exception e) {
                // Load config from the stored file
                if (FileSDK.isPresentJsonFile(context, "APIs.json")) {
                    String content = FileSDK.readJsonFile(context, "APIs.json");
                    jsonBinding(content);
                } else {
                    Logcat.e(TAG, "Cannot load file from AAA_CONFIG.json");
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads every value from the object named by the current environment. If pf.getEnvironment()
     * returns "X", for example, the signin URL comes from json["X"]["web_signin_url"].
     */
    private void jsonBinding(String response) {
        try {
            String env_name = pf.getEnvironment();
            Logcat.w(TAG, "SDK running on environment : " + env_name);
            JSONObject json = JSONObjectInstrumentation.init(response);
            // Fields are assigned one by one, so a missing key throws partway through. The fields
            // set before that key hold the new values, the later ones keep the old values, and
            // bindPrefsFireBase is skipped.
            APIs.web_signin_url = json.getJSONObject(env_name).getString("web_signin_url");
            APIs.web_signup_url = json.getJSONObject(env_name).getString("web_signup_url");
            APIs.web_verify_thaiid_url = json.getJSONObject(env_name).getString("web_verify_thaiid_url");
            APIs.jwk_url = json.getJSONObject(env_name).getString("jwk_url");
            APIs.web_recovery_url = json.getJSONObject(env_name).getString("web_recovery_url");
            APIs.api_get_token_url = json.getJSONObject(env_name).getString("api_get_token_url");
            APIs.api_get_user_info_url = json.getJSONObject(env_name).getString("api_get_user_info_url");
            APIs.policy_th_url = json.getJSONObject(env_name).getString("policy_th_url");
            APIs.policy_en_url = json.getJSONObject(env_name).getString("policy_en_url");
            APIs.term_th_url = json.getJSONObject(env_name).getString("term_th_url");
            APIs.term_en_url = json.getJSONObject(env_name).getString("term_en_url");
            // The JSON key here is api_revoke_url, not revoke_url.
            APIs.revoke_url = json.getJSONObject(env_name).getString("api_revoke_url");
            APIs.timeout = json.getJSONObject(env_name).getInt("timeout");
            APIs.time_refresh_token = json.getJSONObject(env_name).getInt("time_refresh_token");
            APIs.api_get_root_token_credential = json.getJSONObject(env_name).getString("api_get_root_token_credential");
            APIs.kid_android = json.getJSONObject(env_name).getString("kid_android");
            APIs.default_scope = json.getJSONObject(env_name).getString("default_scope");
            APIs.api_auth_qrcode = json.getJSONObject(env_name).getString("api_auth_qrcode");

            // Runs only when all the fields above were read, and copies three of them into
            // preferences.
            UtilsSDK.bindPrefsFireBase(context,
                    APIs.jwk_url,
                    APIs.kid_android,
                    APIs.api_get_token_url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
