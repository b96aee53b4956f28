package com.vellelia.truelifelogin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds static helpers for a reachability check, for email format checks, and for handing tokens
 * to another app through a URI scheme.
 */
public class Utils {

    protected static final String TAG = Utils.class.getSimpleName();

    /**
     * Resolves a fixed hostname through DNS. Any exception, such as a failed lookup, gives false.
     */
    public static boolean hasInternetAccess() {

        boolean br = false;
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.co.th");
            if (!ipAddr.equals("")) {
                br = true;
            }
        } catch (Exception e) {
            br = false;
        }
        return br;
    }

    public static boolean isEmailValid(String str) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Puts both tokens in the extras of an ACTION_VIEW intent whose data URI is built from the
     * scheme alone. When flag is true, the target starts in a new task and clears the old one. The
     * calling activity is finished whether or not a matching app was found.
     */
    public static void goToAppWithScheme(Activity context, String scheme, String access_token, String refresh_token, boolean flag) {
        Intent intentScheme = new Intent(Intent.ACTION_VIEW);
        intentScheme.putExtra(KEYS.access_token, access_token);
        intentScheme.putExtra(KEYS.refresh_token, refresh_token);
        if (flag) {
            intentScheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        Uri uri = new Uri.Builder().scheme(scheme).build();
        intentScheme.setData(uri);
        try {
            context.startActivity(intentScheme);
            context.finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        try {
            context.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
