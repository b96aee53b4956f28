/*
 * Fetches the user's profile with the stored session in the background. When the envelope code is
 * 200, it writes the data object to the profile file before the main thread hears of it. On
 * success the listener gets the profile text and the stored token lifetime. On failure it gets the
 * SDK's error object and whether its service_code means the token is revoked.
 */
package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.constants.KeyJson;
import com.vellelia.truelifelogin.constants.SDKServerInvalid;
import com.vellelia.truelifelogin.httpclient.SDKHttpServices;
import com.vellelia.truelifelogin.utils.FileSDK;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

import org.json.JSONObject;

/**
 * Asks the sign-in service for the user's profile with the client access token and keeps it in
 * profile_server.json; a token the server no longer accepts is reported as invalid.
 */
public class TaskInfoServer extends AsyncTask<Void, Void, JSONObject> {

    public interface OnTaskInfoServer {
        void onFailed(String error, boolean isInvalid);

        void onSuccess(String result, int expires);
    }

    private final Context context;
    private final PreferencesTrueID pf;
    private OnTaskInfoServer listener;

    public TaskInfoServer(Activity activity, PreferencesTrueID pf) {
        this.context = activity.getApplicationContext();
        this.pf = pf;
    }

    public void setOnTaskInfoServer(OnTaskInfoServer listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // The request and the file write both run in doInBackground, so the profile file is
        // already written when onSuccess runs.
        JSONObject reply = new SDKHttpServices(context).getProfileServer(pf);
        if (TaskResults.isOk(reply)) {
            FileSDK.createJsonFile(context, KeyJson.fileProfile, reply.optJSONObject("data").toString());
        }
        return reply;
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (listener == null) {
            return;
        }
        if (TaskResults.isOk(reply)) {
            // The expiry comes from the preferences (0 if never stored), not from this reply.
            listener.onSuccess(reply.optJSONObject("data").toString(), pf.getToken_expires_second());
        } else {
            JSONObject error = TaskResults.error(context, reply);
            // The revoke check reads "service_code" from the error object built by
            // UtilsSDK.getErrorObject, not the raw "code".
            listener.onFailed(error.toString(), SDKServerInvalid.INSTANCE.isRevoke(error.optString("service_code")));
        }
    }
}
