/*
 * Sends the refresh token, for either the client or the root session, in the background. When the
 * envelope code is 200, it stores the new tokens through UtilsSDK.setPreferenceToken. On the main
 * thread the listener hears success with no payload, or failure with the SDK's error object and a
 * revoke flag.
 */
package com.vellelia.truelifelogin.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.constants.SDKServerInvalid;
import com.vellelia.truelifelogin.httpclient.SDKHttpServices;
import com.vellelia.truelifelogin.utils.UtilsSDK;

import org.json.JSONObject;

/**
 * Trades the refresh token for new tokens and stores them; a refusal the server marks as final
 * (SDKServerInvalid) is reported as revoked.
 */
public class TaskRefreshToken extends AsyncTask<Void, Void, JSONObject> {

    public interface RefreshListener {
        void onSucceed();

        void onFailed(String error, boolean isRevoke);
    }

    private final Context context;
    private final String refreshToken;
    private final boolean isRoot;
    private RefreshListener listener;

    public TaskRefreshToken(Context context, String refreshToken, boolean isRoot) {
        this.context = context.getApplicationContext();
        // A null refresh token is sent as an empty string.
        this.refreshToken = refreshToken == null ? "" : refreshToken;
        this.isRoot = isRoot;
    }

    public void setOnTaskRefreshToken(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // isRoot is passed through to SDKHttpServices, which chooses between the root and the
        // client refresh.
        JSONObject reply = new SDKHttpServices(context).postRefreshToken(refreshToken, isRoot);
        if (TaskResults.isOk(reply)) {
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
            listener.onSucceed();
        } else {
            JSONObject error = TaskResults.error(context, reply);
            // isRevoke is decided by the error object's "service_code", the same check
            // TaskInfoServer uses.
            listener.onFailed(error.toString(), SDKServerInvalid.INSTANCE.isRevoke(error.optString("service_code")));
        }
    }
}
