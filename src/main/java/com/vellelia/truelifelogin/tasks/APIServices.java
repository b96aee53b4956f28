/*
 * Builds the query strings for the login, register, verify and recovery web pages from the values
 * stored in PreferencesTrueID. Each builder begins with mergeQuery, which adds a new PKCE-style
 * verifier, challenge and state from Auth0.INSTANCE. Two calls therefore never give the same
 * query. The four builders differ only in their extra parameters and the order of those
 * parameters.
 */
package com.vellelia.truelifelogin.tasks;

import com.vellelia.truelifelogin.utils.Auth0;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

public class APIServices {

    /**
     * Differs from the other builders in adding scope and root_token=1.
     */
    public static String getQueryLogin(PreferencesTrueID pf) {
        return mergeQuery(pf)
                + "&device_id=" + pf.getAndroid_id()
                + "&device_model=" + pf.getAndroid_model()
                + "&latlong=" + pf.getLocation()
                + "&ip_address=" + pf.getIp_address()
                + "&lang=" + pf.getLanguage()
                + "&flow=" + pf.getClient_flow()
                + "&scope=" + pf.getScope()
                + "&root_token=1";
    }

    public static String getQueryRegister(PreferencesTrueID pf) {
        return mergeQuery(pf)
                + "&device_id=" + pf.getAndroid_id()
                + "&device_model=" + pf.getAndroid_model()
                + "&latlong=" + pf.getLocation()
                + "&ip_address=" + pf.getIp_address()
                + "&flow=" + pf.getClient_flow()
                + "&lang=" + pf.getLanguage();
    }

    /**
     * Adds the client access token. Unlike the login, register and recovery builders, it sends no
     * flow parameter.
     */
    public static String getQueryVerify(PreferencesTrueID pf) {
        return mergeQuery(pf)
                + "&access_token=" + pf.getAccess_token_client()
                + "&device_id=" + pf.getAndroid_id()
                + "&device_model=" + pf.getAndroid_model()
                + "&latlong=" + pf.getLocation()
                + "&ip_address=" + pf.getIp_address()
                + "&lang=" + pf.getLanguage();
    }

    public static String getQueryRecovery(PreferencesTrueID pf) {
        return mergeQuery(pf)
                + "&device_id=" + pf.getAndroid_id()
                + "&device_model=" + pf.getAndroid_model()
                + "&latlong=" + pf.getLocation()
                + "&ip_address=" + pf.getIp_address()
                + "&lang=" + pf.getLanguage()
                + "&flow=" + pf.getClient_flow();
    }

    /**
     * Puts the shared parameters first, so that the caller's "&key=value" pairs can follow the
     * leading "?".
     */
    private static String mergeQuery(PreferencesTrueID pf) {
        // The verifier is created once and then used twice: its challenge goes into
        // code_challenge, and the raw verifier is appended in braces after the redirect URI.
        String strVerifier = Auth0.INSTANCE.createCodeVerifier();
        return "?device=android"
                + "&state=" + Auth0.INSTANCE.randomState()
                + "&code_challenge=" + Auth0.INSTANCE.createCodeChallenge(strVerifier)
                + "&code_challenge_method=S256"
                + "&client_id=" + pf.getClient_id()
                + "&redirect_uri=" + pf.getReDirectUrl() + "{" + strVerifier + "}";
    }
}
