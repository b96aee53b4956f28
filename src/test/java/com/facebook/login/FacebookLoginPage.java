/*
 * Builds the Intent that the login page would return after a successful sign-in, so the SDK's
 * login flow can be completed inside a test.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Collections;
import java.util.Date;

/**
 * The host's part of Facebook's login page (which a device shows in a browser or the Facebook
 * app): for the login request the SDK started FacebookActivity with, the result Intent that page
 * answers with once the user has signed in and granted what was asked, carrying an access token.
 */
public final class FacebookLoginPage {
    private FacebookLoginPage() {
    }

    public static Intent signedIn(Intent facebookActivity, String accessToken, String userId) {
        // The request is read from the Intent the SDK started FacebookActivity with; without that
        // bundle extra, getBundleExtra returns null and this line throws.
        LoginClient.Request request = facebookActivity.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token uses the request's app id and permissions and declines none; it and its data
        // access expire 3600000 ms, one hour, from now.
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), userId, request.getPermissions(),
                Collections.<String>emptyList(), AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000L),
                new Date(), new Date(System.currentTimeMillis() + 3600000L));
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
