/*
 * Loads the analytics naming config from a stored tracking.json, optionally refreshed from a URL
 * first, and answers lookups of screen names and account event definitions from it. The
 * constructor downloads the file if a URL is given, then parses three parts of it into fields.
 * getScreens and getEvents read only those fields and never touch the file again.
 * TrackingScreensURL works apart from the config: it maps a web page URL to a screen key by
 * matching substrings.
 */
package com.vellelia.truelifelogin.utils;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.vellelia.truelifelogin.libraries.CurlFunctions;
import com.vellelia.truelifelogin.models.Screens;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService {

    public static String TAG = TrackingService.class.getSimpleName();
    /**
     * objEvent holds Events.Account.Action, objScr holds Screens, and strCategory holds
     * Events.Account.Category. All three stay null when no file exists or parsing fails.
     */
    private JSONObject objEvent, objScr;
    private Context context;
    private String strCategory;

    public TrackingService(Context context) {
        this(context, null);
    }

    public TrackingService(Context context, String url) {
        this.context = context;
        if (url != null) {
            fetchJsonTracking(url, "tracking.json");
        }

        // Runs whether or not a download happened, so a stored file from an earlier run is still
        // used when the constructor gets no URL.
        boolean isJsonPresent = FileSDK.isPresentJsonFile(context, "tracking.json");
        if (isJsonPresent) {
            String resFile = FileSDK.readJsonFile(context, "tracking.json");
            try {
                // The file text is parsed again for each field. A JSONException on an earlier line
                // leaves the fields after it null.
                objEvent            = JSONObjectInstrumentation.init(resFile).getJSONObject("Events").getJSONObject("Account").getJSONObject("Action");
                objScr              = JSONObjectInstrumentation.init(resFile).getJSONObject("Screens");
                strCategory         = JSONObjectInstrumentation.init(resFile).getJSONObject("Events").getJSONObject("Account").getString("Category");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no stored file, the download is written even when it is empty. With a stored file, the
     * file is replaced only when the download is non-empty.
     */
    private void fetchJsonTracking(String url, String jsonStorageName) {
        boolean isJsonPresent = FileSDK.isPresentJsonFile(context, jsonStorageName);
        String dataDownload = CurlFunctions.getDataFromUrlFireBase(url, jsonStorageName);
        if (!isJsonPresent) {
            FileSDK.createJsonFile(context, jsonStorageName, dataDownload);
        } else {
            if (!dataDownload.isEmpty()) {
                FileSDK.deleteJsonFile(context, jsonStorageName);
                FileSDK.createJsonFile(context, jsonStorageName, dataDownload);
            }
        }
    }

    /**
     * Returns null when the screens block was not loaded or the key is absent, so callers must
     * check for null.
     */
    public Screens getScreens(String key) {
        Screens screen = null;
        if (objScr == null) {
            return screen;
        }
        try {
            screen = new Screens(objScr.getString(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screen;
    }

    /**
     * Always returns an Actions object. It stays empty when the key or the event block is missing,
     * and it is partly filled if parsing fails after some setters would have run.
     */
    public Actions getEvents(String key) {
        Actions action = new Actions();
        if (objEvent != null) {
            if (objEvent.has(key)) {
                try {
                    JSONObject jsonObject1 = objEvent.getJSONObject(key);
                    ArrayList<String> arrayList_reason = new ArrayList<>();
                    ArrayList<StatusCodes> arrayList_status_code = new ArrayList<>();

                    // The reason array is read only when the field's string form is non-empty, so
                    // a reason value of "" leaves the list empty.
                    if (jsonObject1.getString("reason").length() > 0) {
                        JSONArray jsonArray_reason = jsonObject1.getJSONArray("reason");
                        for (int i = 0; i < jsonArray_reason.length(); i++) {
                            arrayList_reason.add(jsonArray_reason.getString(i));
                        }
                    }
                    // Each status_code entry must have both "code" and "msg". A missing one
                    // throws, and the catch below skips the rest of this event.
                    if (jsonObject1.getString("status_code").length() > 0) {
                        JSONArray jsonArray_status_code = jsonObject1.getJSONArray("status_code");
                        for (int i = 0; i < jsonArray_status_code.length(); i++) {
                            JSONObject jsonObject_status_code = jsonArray_status_code.getJSONObject(i);
                            StatusCodes statusCode = new StatusCodes();
                            statusCode.setCode(jsonObject_status_code.getString("code"));
                            statusCode.setMsg(jsonObject_status_code.getString("msg"));
                            arrayList_status_code.add(statusCode);
                        }
                    }

                    action.setCategory(strCategory);
                    action.setArrayList_status_code(arrayList_status_code);
                    action.setArrayList_reason(arrayList_reason);
                    action.setName(jsonObject1.getString("name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return action;
    }

    /**
     * The URL is lowercased, and the first test that matches wins, so the order of the tests
     * matters. For example, ".../signup/otp?x=1" gives SIGNUP_OTP before any other test runs. A
     * signup URL with "flow=a" gives SIGNUP_FLOW_A only if it contains neither "signup/otp" nor
     * "signin". A URL that matches nothing gives "".
     */
    public String TrackingScreensURL(String strResponse) {

        String strScr             = "";

        String str = strResponse.toLowerCase();
        if (str.contains("signup/otp")) { strScr = "SIGNUP_OTP"; }
        else if (str.contains("signin")) { strScr = "LOGIN"; }
        else if (str.contains("signup/success?")) { strScr = "SIGNUP_SUCCESS"; }
        else if (str.contains("signup/exist?")) { strScr = "SIGN_UP_ALREADY"; }
        else if (str.contains("signup?") && str.contains("flow=a")) { strScr = "SIGNUP_FLOW_A"; }
        else if (str.contains("signup?") && str.contains("flow=d")) { strScr = "SIGNUP_FLOW_D"; }
        else if (str.contains("recovery?")) { strScr = "FORGOT"; }
        else if (str.contains("recovery/otp?")) { strScr = "FORGOT_OTP"; }
        else if (str.contains("recovery/verify_code?")) { strScr = "FORGOT_EMAIL_CODE"; }
        else if (str.contains("recovery/email?")) { strScr = "FORGOT_EMAIL_CODE"; }
        else if (str.contains("recovery/password?")) { strScr = "FORGOT_RESET_PASS"; }
        else if (str.contains("recovery/success?")) { strScr = "FORGOT_SUCCESS"; }
        else if (str.contains("mapping?")) { strScr = "VERIFY"; }
        else if (str.contains("recovery/verify_identity?")) { strScr = "FORGOT_VERIFY"; }
        else if (str.contains("mapping/mapproduct?")) { strScr = "VERIFY_SERVICE"; }
        else if (str.contains("mapping/otp?")) { strScr = "VERIFY_OTP"; }
        else if (str.contains("mapping/success?")) { strScr = "VERIFY_SUCCESS"; }
        else if (str.contains("mapping/already?")) { strScr = "VERIFY_ALREADY"; }
        else if (str.contains("recovery/verify?")) { strScr = "VERIFY_ALREADY"; }
        else {
            Logcat.d(TAG, "NO TRACKING SCREEN");
        }

        return strScr;
    }
}
