/*
 * Runs JWTUtilsSDK.check in the background and reads its string on the main thread. A result that
 * does not start with JWTError.ERROR_CASE is the token body and goes to onSucceed. Any other
 * result is an error code, which is turned into the SDK's error object and sorted into EXPIRE,
 * REVOKE or NONE.
 */
package com.vellelia.truelifelogin.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.constants.JWTError;
import com.vellelia.truelifelogin.constants.JWTInvalidCase;
import com.vellelia.truelifelogin.utils.JWTUtilsSDK;
import com.vellelia.truelifelogin.utils.UtilsSDK;

/**
 * Checks the stored client access token against the sign-in service's keys (JWTUtilsSDK.check) off
 * the main thread: the token's body on success, else the error and whether it expired or can't be
 * trusted any more.
 */
public class TaskJWTValid extends AsyncTask<Void, Void, String> {

    public interface OnJWTListener {
        void onSucceed(String jsonProfile);

        void onFailed(String msgErr, JWTInvalidCase eCase);
    }

    private final Context context;
    private OnJWTListener listener;

    public TaskJWTValid(Context context) {
        // Only the application context is kept, so the task does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setOnJWTListener(OnJWTListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return JWTUtilsSDK.check(context);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        // Success and failure share one string: the error prefix is the only thing that tells them
        // apart.
        if (!result.startsWith(JWTError.ERROR_CASE)) {
            listener.onSucceed(result);
            return;
        }
        // The JWT_TIME_EXPIRE code maps to EXPIRE and JWT_SIGNATURE_INVALID maps to REVOKE. Every
        // other error code maps to NONE.
        JWTInvalidCase eCase = JWTError.JWT_TIME_EXPIRE.equals(result) ? JWTInvalidCase.EXPIRE
                : JWTError.JWT_SIGNATURE_INVALID.equals(result) ? JWTInvalidCase.REVOKE : JWTInvalidCase.NONE;
        listener.onFailed(UtilsSDK.getErrorObjectFromCode(context, result).toString(), eCase);
    }
}
