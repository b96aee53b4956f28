/*
 * Sends the authorization code and its PKCE code verifier to SDKHttpServices off the main thread.
 * It then splits the {code, data} envelope through TaskResults: on success the listener gets the
 * data object, otherwise it gets the SDK's error object as text.
 */
package com.vellelia.truelifelogin.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.httpclient.SDKHttpServices;

import org.json.JSONObject;

/**
 * Exchanges the authorization code from the web sign-in, with its PKCE code verifier, for tokens.
 */
public class TaskExchangeAuthorization extends AsyncTask<Void, Void, JSONObject> {

    public interface ExchangeListener {
        void onSucceed(JSONObject jsonObject);

        void onFailed(String error);
    }

    private final Context context;
    private final String codeVerifier;
    private final String code;
    private ExchangeListener listener;

    public TaskExchangeAuthorization(Context context, String codeVerifier, String code) {
        this.context = context;
        this.codeVerifier = codeVerifier;
        this.code = code;
    }

    public void setExchangeListener(ExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // A new SDKHttpServices is built for each run from the context passed in, which is kept as
        // given rather than as the application context.
        return new SDKHttpServices(context).exchangeAuthorization(codeVerifier, code);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (listener == null) {
            return;
        }
        // Success means the envelope code is 200; every other code, including a missing one, goes
        // to onFailed.
        if (TaskResults.isOk(reply)) {
            listener.onSucceed(reply.optJSONObject("data"));
        } else {
            listener.onFailed(TaskResults.error(context, reply).toString());
        }
    }
}
