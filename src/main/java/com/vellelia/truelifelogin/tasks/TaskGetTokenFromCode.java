/*
 * Exchanges a login code for tokens through SDKHttpServices on a background thread. On the main
 * thread the listener receives either the reply's data object or the SDK's error object as a
 * string, decided by TaskResults.
 */
package com.vellelia.truelifelogin.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.httpclient.SDKHttpServices;

import org.json.JSONObject;

/**
 * Turns the login code that sign-up or password recovery hands back into tokens.
 */
public class TaskGetTokenFromCode extends AsyncTask<Void, Void, JSONObject> {

    public interface OnGetToken {
        void onSuccess(JSONObject jsonObj);

        void onError(String msg);
    }

    private final Context context;
    private final String loginCode;
    private OnGetToken listener;

    public TaskGetTokenFromCode(Context context, String loginCode) {
        this.context = context;
        this.loginCode = loginCode;
    }

    public void setOnGetToken(OnGetToken listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // Nothing is stored here. Keeping the returned tokens is up to the listener.
        return new SDKHttpServices(context).tokenFromCode(loginCode);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (listener == null) {
            return;
        }
        // The envelope code must be exactly 200; anything else, including a missing code, is
        // reported through onError.
        if (TaskResults.isOk(reply)) {
            listener.onSuccess(reply.optJSONObject("data"));
        } else {
            listener.onError(TaskResults.error(context, reply).toString());
        }
    }
}
