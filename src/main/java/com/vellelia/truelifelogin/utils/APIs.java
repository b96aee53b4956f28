/*
 * Holds the app's endpoint URLs and timing settings as static mutable fields, shared across the
 * process. Most of them stay null or 0 until ConfigUrlFromFireBase.jsonBinding fills them from the
 * config for the current environment.
 */
package com.vellelia.truelifelogin.utils;

public class APIs {
    /**
     * Both ints default to 0 until the config is bound. TrueService reads time_refresh_token as
     * seconds and multiplies it by 1000.
     */
    public static int timeout;
    public static int time_refresh_token;

    public static String ACCOUNT_TYPE = "com.vellelia.trueidapp";
    public static String web_signin_url;
    public static String web_signup_url;
    public static String web_verify_thaiid_url;
    public static String jwk_url;
    public static String web_recovery_url;
    public static String api_get_token_url;
    public static String api_get_user_info_url;
    /**
     * Not set by jsonBinding, so these fields stay null unless other code assigns them.
     */
    public static String api_server_time;
    public static String api_get_root_token_credential;
    public static String api_auth_qrcode;

    /**
     * Fixed values that the downloaded config never overwrites.
     */
    public static String url_google_204 = "http://clients3.google.com/generate_204";
    public static String external_ntp_google = "time.google.com";
    public static String revoke_url;
    public static String avatar_url;

    public static String term_en_url;
    public static String term_th_url;
    public static String policy_en_url;
    public static String policy_th_url;

    public static String default_scope;
    public static String kid_android;
}
