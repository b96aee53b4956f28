/*
 * Requests a client_credentials root token in the background through the authentication service,
 * then reads the raw reply text on the main thread. A reply that holds access_token is stored in
 * the preferences as root_token_credential and reported as success. Any other reply is reported as
 * a failure, with a flag saying whether the server's error code means the token was revoked.
 */
package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.authentication.ParseComServerAuthenticate;
import com.vellelia.truelifelogin.constants.SDKServerInvalid;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

import org.json.JSONObject;

/**
 * Gets a root token credential (client_credentials) to hand the session to another app; it is kept
 * in the preferences.
 */
public class TaskCredentialToken extends AsyncTask<Void, Void, String> {

    public interface OnTaskCredentialToken {
        void onFailed(String error, boolean isInvalid);

        void onSuccess(String result);
    }

    private final ParseComServerAuthenticate service;
    private final PreferencesTrueID pf;
    private OnTaskCredentialToken listener;

    /**
     * The activity argument is not kept; only the service and the preferences are used.
     */
    public TaskCredentialToken(Activity activity, ParseComServerAuthenticate service, PreferencesTrueID pf) {
        this.service = service;
        this.pf = pf;
    }

    public void setOnTaskCredentialToken(OnTaskCredentialToken listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return service.getRootTokenCredential();
    }

    @Override
    protected void onPostExecute(String result) {
        // Starts as an empty object, so a reply that is null or not JSON falls through to the
        // failure branch, where has("access_token") is false.
        JSONObject reply = new JSONObject();
        try {
            reply = new JSONObject(result);
        } catch (Exception e) {
            // Not JSON: reported below as a failure with the raw text.
        }
        if (reply.has("access_token")) {
            // Only the token is stored; the listener still receives the whole raw reply text.
            pf.setRoot_token_credential(reply.optString("access_token"));
            if (listener != null) {
                listener.onSuccess(result);
            }
        } else if (listener != null) {
            // isInvalid is true only when the reply carries an "error" object whose "code"
            // SDKServerInvalid treats as revoked. Plain text, or a reply with no error object,
            // gives false.
            JSONObject error = reply.optJSONObject("error");
            listener.onFailed(result, error != null && SDKServerInvalid.INSTANCE.isRevoke(error.optString("code")));
        }
    }
}
