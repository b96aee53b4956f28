/*
 * Signs in with a user name and password, passed to execute as two strings in that order. If the
 * envelope code is 200, it stores the returned tokens through UtilsSDK.setPreferenceToken while
 * still in the background. On the main thread the listener then gets the data object as text, or
 * the SDK's error object built by TaskResults.
 */
package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.httpclient.SDKHttpServices;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;
import com.vellelia.truelifelogin.utils.UtilsSDK;

import org.json.JSONObject;

/**
 * Signs in with user name and password (execute(user, password)) and stores the tokens; a refusal
 * comes back as the SDK's error object, whose service_code the dialog shows.
 */
public class TaskLoginNative extends AsyncTask<String, Void, JSONObject> {

    public interface OnTaskLogin {
        void onFailed(String error);

        void onSuccess(String result);
    }

    private final Context context;
    private final PreferencesTrueID pf;
    private OnTaskLogin listener;

    public TaskLoginNative(Activity activity, PreferencesTrueID pf) {
        this.context = activity.getApplicationContext();
        this.pf = pf;
    }

    public void setOnTaskLogin(OnTaskLogin listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... credentials) {
        // Expects at least two arguments; execute(user, password) is the required call shape.
        JSONObject reply = new SDKHttpServices(context).loginFromNative(credentials[0], credentials[1], pf);
        if (TaskResults.isOk(reply)) {
            // Tokens are saved before onPostExecute, so the preferences already hold the new
            // session when onSuccess runs.
            UtilsSDK.setPreferenceToken(reply.optJSONObject("data"), context);
        }
        return reply;
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (listener == null) {
            return;
        }
        if (TaskResults.isOk(reply)) {
            listener.onSuccess(reply.optJSONObject("data").toString());
        } else {
            listener.onFailed(TaskResults.error(context, reply).toString());
        }
    }
}
