/*
 * Holds the two checks the tasks share on SDKHttpServices replies. isOk tests for a code of 200.
 * error takes data.error from the reply and falls back to the generic exception code when that is
 * missing. It then passes the result to UtilsSDK.getErrorObject, so every task reports failures in
 * the same shape.
 */
package com.vellelia.truelifelogin.tasks;

import android.content.Context;

import com.vellelia.truelifelogin.constants.JWTError;
import com.vellelia.truelifelogin.utils.UtilsSDK;

import org.json.JSONObject;

/** Reading SDKHttpClient's envelope {code, data}: success, or the error object it carries. */
final class TaskResults {
    private TaskResults() {
    }

    static boolean isOk(JSONObject reply) {
        // optInt yields 0 when "code" is absent or not a number, so such a reply is never counted
        // as a success.
        return reply.optInt("code") == 200;
    }

    /** The reply's {"error": {code, message, messages}} as the SDK's error object. */
    static JSONObject error(Context context, JSONObject reply) {
        JSONObject data = reply.optJSONObject("data");
        JSONObject error = data == null ? null : data.optJSONObject("error");
        // An error without a "code" key counts as missing, so the caller always gets a coded error
        // object.
        if (error == null || !error.has("code")) {
            error = UtilsSDK.getErrorCode(JWTError.ERROR_EXCEPTION);
        }
        return UtilsSDK.getErrorObject(context, error);
    }
}
