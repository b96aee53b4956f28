/*
 * Collects the shared string constants used as query parameter names, intent extra keys and action
 * names, JSON field names, and fixed protocol values. Since they are interface fields, every
 * constant is implicitly public, static and final.
 */
package com.vellelia.truelifelogin.utils;

public interface KEYS {
    String ACCOUNT_TYPE                     = "com.vellelia.trueidapp";
    /**
     * The names of the parameters and fields for the authorization-code exchange with a code
     * verifier and challenge. AUTH0_METHOD matches the code_challenge_method value that
     * APIServices writes.
     */
    String AUTH0_CODE_VERIFIER              = "code_verifier";
    String AUTH0_CODE_CHALLENGE             = "code_challenge";
    String AUTH0_STATE                      = "state";
    String AUTH0_CLIENT_ID                  = "client_id";
    String AUTH0_REDIRECT_URI               = "redirect_uri";
    String AUTH0_CODE_CHALLENGE_METHOD      = "code_challenge_method";
    String AUTH0_METHOD                     = "S256";
    String AUTH0_URL                        = "auth_url";
    String AUTH0_CODE                       = "code";
    String AUTHORIZATION_CODE               = "authorization_code";

    /**
     * HTTP method names and the charset name used for requests.
     */
    String GET = "GET";
    String POST = "POST";
    String UTF8 = "UTF-8";

    /**
     * Field names for tokens and device data in requests and responses. They match the parameter
     * names that APIServices writes by hand.
     */
    String access_token = "access_token";
    String refresh_token = "refresh_token";
    String expires_in = "expires_in";
    String package_name = "package_name";
    String client_id = "client_id";
    String device_id = "device_id";
    String device_model = "device_model";
    String latlong = "latlong";
    String ip_address = "ip_address";
    String username = "username";
    String password = "password";

    String KEYTOKENVERSION3 = "aHY0dGs";

    /**
     * TrackingService.getEvents reads status_code entries that each have a "code" and a "msg".
     * ConfigUrlFromFireBase treats a config response that has an "error" key as a failure.
     */
    String ERROR = "error";
    String MESSAGE = "message";
    String activity = "activity";

    /**
     * Names for payload fields and grant types in the root-token and QR login flows.
     */
    String state = "state";
    String data = "data";
    String qr_data = "qr_data";
    String code = "code";
    String root_token = "root_token";
    String scope = "scope";
    String root_access_token = "root_access_token";
    String root_refresh_token = "root_refresh_token";
    String android = "android";
    String grant_type_qr = "qr_code";


    String by = "by";
    String GLOBAL = "GLOBAL";
    String en = "en";
    String th = "th";
    String truemoney = "truemoney";
    String logout = "logout";
    /**
     * TrueService uses this one string in three roles: as the extra key, as the value that key
     * must hold, and as the action of the broadcast it sends on each timer tick.
     */
    String START_SERVICE = "TRUEID_SSO_START_SERVICE";
    String messages = "messages";
    String extras = "extras";
    String member_client_id = "member_client_id";
    String client_credentials = "client_credentials";
    String grant_type = "grant_type";
    String login_code = "login_code";
}
