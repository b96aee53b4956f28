/*
 * Builds form-encoded request bodies for the token, revoke and user-info endpoints and posts them
 * through CurlFunctions. Each method fills a Uri.Builder with query parameters only, so that
 * getEncodedQuery() yields a percent-encoded body such as "client_id=a&grant_type=refresh_token".
 * Some methods read client and device values from the shared PreferencesTrueID instance, while
 * others take every value as an argument. Every method returns the string that postDatafromURL
 * gives back, without parsing it.
 */
package com.vellelia.truelifelogin.authentication;

import android.app.Activity;
import android.net.Uri;

import com.vellelia.truelifelogin.libraries.CurlFunctions;
import com.vellelia.truelifelogin.libraries.JWTUtils;
import com.vellelia.truelifelogin.utils.APIs;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

import java.io.UnsupportedEncodingException;

public class ParseComServerAuthenticate {
	
	// variable
	protected PreferencesTrueID pf;
	private CurlFunctions curlFunctions;
	
	// constructor
	public ParseComServerAuthenticate(Activity activity,PreferencesTrueID pf) {
		this.pf = pf;
		this.curlFunctions = new CurlFunctions(activity);
	}

	/**
	 * Logout from the user.
	 */

	protected String userLogout() {

		// get param string
		Uri.Builder builder = new Uri.Builder();
        // Revokes using the client access token stored in preferences, which is passed as the
        // third argument. All other fields come from preferences as well.
        builder.appendQueryParameter("ip_address", pf.getIp_address());
		builder.appendQueryParameter("client_id", pf.getClient_id());
		builder.appendQueryParameter("device_model", pf.getAndroid_model());
        builder.appendQueryParameter("latlong", pf.getLocation());

		Uri uri = builder.build();
		// Reserved characters are percent-encoded, so a latlong of "13.7,100.5" is sent as
		// "latlong=13.7%2C100.5".
		String post_data = uri.getEncodedQuery();

		return CurlFunctions.postDatafromURL(APIs.revoke_url, post_data, pf.getAccess_token_client());
	}

    /**
     * Sends the same revoke request as userLogout, but reads nothing from preferences, so the
     * caller chooses every value, including the token.
     */
    public String userForceLogout(String access_token_client, String ip_address, String client_id, String device_model, String latlong) {

        // get param string
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("ip_address", ip_address);
        builder.appendQueryParameter("client_id", client_id);
        builder.appendQueryParameter("device_model", device_model);
        builder.appendQueryParameter("latlong", latlong);

        Uri uri = builder.build();
        String post_data = uri.getEncodedQuery();

        return CurlFunctions.postDatafromURL(APIs.revoke_url, post_data, access_token_client);
    }

	/**
	 * Uses the root refresh token from preferences and never sends a scope. refreshToken below is
	 * the general form, which takes the refresh token as an argument.
	 */
	protected String refreshAccessToken() {
		// set parameters
		Uri.Builder builder = new Uri.Builder();
		
		builder.appendQueryParameter("client_id", pf.getClient_id());
		builder.appendQueryParameter("grant_type", "refresh_token");
		builder.appendQueryParameter("refresh_token", pf.getRoot_refresh_token());
		builder.appendQueryParameter("device_id", pf.getAndroid_id());
		builder.appendQueryParameter("device_model", pf.getAndroid_model());
		builder.appendQueryParameter("latlong", pf.getLocation());
        builder.appendQueryParameter("ip_address", pf.getIp_address());
		Uri uri = builder.build();
		String post_data = uri.getEncodedQuery();

		return CurlFunctions.postDatafromURL(APIs.api_get_token_url, post_data, "");
	}

	public String refreshToken(String refreshToken, boolean isRoot) {
		// set parameters
		Uri.Builder builder = new Uri.Builder();
		
		builder.appendQueryParameter("client_id", pf.getClient_id());
		builder.appendQueryParameter("grant_type", "refresh_token");
		builder.appendQueryParameter("refresh_token", refreshToken);
		builder.appendQueryParameter("device_id", pf.getAndroid_id());
		builder.appendQueryParameter("device_model", pf.getAndroid_model());
		builder.appendQueryParameter("latlong", pf.getLocation());
        builder.appendQueryParameter("ip_address", pf.getIp_address());
        // Scope is added only when isRoot is true. With isRoot false, the body carries the same
        // seven fields as refreshAccessToken.
        if (isRoot) {
        	builder.appendQueryParameter("scope", pf.getScope());
        }
		Uri uri = builder.build();
		String post_data = uri.getEncodedQuery();

		return CurlFunctions.postDatafromURL(APIs.api_get_token_url, post_data, "");
	}
	
	/**
	 * Get the Access token for each username/password.
	 */
	public String getAccessTokenLoginNative(String username, String password, String client_id, String device_id, String device_model, String latlong, String ip_address, String scope) {
        // set parameters
        Uri.Builder builder = null;
        // The password goes through JWTUtils.encode, which is URL-safe Base64 and declares
        // UnsupportedEncodingException. grant_type, state, extras and root_token are fixed values
        // rather than arguments.
        try {
            builder = new Uri.Builder()
					.appendQueryParameter("username", username)
					.appendQueryParameter("password", JWTUtils.encode(password))
					.appendQueryParameter("client_id", client_id)
					.appendQueryParameter("grant_type", "password")
					.appendQueryParameter("scope", scope)
					.appendQueryParameter("state", "1")
					.appendQueryParameter("extras", "android")
					.appendQueryParameter("device_id", device_id)
					.appendQueryParameter("device_model", device_model)
					.appendQueryParameter("latlong", latlong)
					.appendQueryParameter("root_token", "1")
					.appendQueryParameter("ip_address", ip_address);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Uri uri = builder.build();

        String post_data = uri.getEncodedQuery();

        // Uses the two-argument postDatafromURL overload, so no token accompanies the body.
        return CurlFunctions.postDatafromURL(APIs.api_get_token_url, post_data);
	}

    /**
     * Sends only the IP address and location in the body. The user is identified by the access
     * token passed as the third argument.
     */
    public String getProfileFromServer(String access_token, String ip_address, String latlng) {


        // get param string
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("ip_address", ip_address);
        builder.appendQueryParameter("latlong", latlng);

        Uri uri = builder.build();
        String post_data = uri.getEncodedQuery();

        return CurlFunctions.postDatafromURL(APIs.api_get_user_info_url, post_data, access_token);
    }

	/**
	 * Exchanges a login code for a token. No client or device fields are sent, only the code,
	 * root_token=1 and the given scope.
	 */
	public String getTokenFromLoginCode(String login_code,String scope) {
		// set parameters
		Uri.Builder builder = new Uri.Builder().appendQueryParameter("login_code", login_code)
				.appendQueryParameter("root_token","1")
				.appendQueryParameter("scope",scope);
		// get param string
		Uri uri = builder.build();
		String post_data = uri.getEncodedQuery();

		return CurlFunctions.postDatafromURL(APIs.api_get_token_url, post_data);
	}
	
	public String getRootTokenCredential() {
		// set access token/client_id
		String access_token = pf.getAccess_token_client();
		// Only the last 50 characters of the stored client access token are sent, so that token
		// must be at least 50 characters long. For example, a 120-character token gives last_index
		// 70 and substring(70, 120).
		int last_index = access_token.length()-50;
		// set parameters
		Uri.Builder builder = new Uri.Builder().appendQueryParameter("client_id", pf.getClient_id())
				.appendQueryParameter("access_token", access_token.substring(last_index, access_token.length()))
				.appendQueryParameter("grant_type", "client_credentials")
				.appendQueryParameter("scope", "GLOBAL")
				.appendQueryParameter("member_client_id", pf.getClient_id());
		// get param string
		Uri uri = builder.build();
		String post_data = uri.getEncodedQuery();

		return CurlFunctions.postDatafromURL(APIs.api_get_root_token_credential, post_data);
	}
}
