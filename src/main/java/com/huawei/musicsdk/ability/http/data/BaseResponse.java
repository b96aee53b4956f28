/*
 * Holds the outcome of one HTTP call: status code, response headers, a cache flag, and the result
 * code and message read from the JSON reply. parse decodes the raw bytes, logs them in slices,
 * reads code and message from the nested result object, broadcasts the listed session codes and
 * then hands the whole reply to the subclass's parseJson. A failure in any of these steps sets
 * resultCode to "-1".
 */
package com.huawei.musicsdk.ability.http.data;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Hashtable;

public abstract class BaseResponse {

    private static final String TAG = "BaseResponse";


    protected Hashtable resultHeads;
    protected int httpCode;
    protected String resultCode;
    protected String resultMessage;
    protected int recordSum;
    private boolean isFromCache;

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpCodeString() {
        return String.valueOf(httpCode);
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode ) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getRecordSum() {
        return recordSum;
    }

    public Hashtable getResultHeads() {
        return resultHeads;
    }

    public void setResultHeads(Hashtable resultHeads) {
        this.resultHeads = resultHeads;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void parse(byte[] resultBody) {
        // Decodes with the platform default charset; a null array throws here, outside the try, so
        // the exception reaches the caller.
        String resultStr = new String(resultBody);
        largeLog(resultStr);
        // Only data type 1, the default, is parsed; a subclass returning any other value leaves
        // every field as it was.
        if (1 == getDataType()) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    // The value of result is read as a string and then parsed again as its own
                    // JSON object.
                    JSONObject resultJSON = new JSONObject(result);
                    // If result has no resultCode, the field stays at its earlier value, null when
                    // unset, and the equals checks below then throw; the catch sets "-1" and
                    // parseJson is skipped.
                    if (resultJSON.has("resultCode")) {
                        resultCode =resultJSON.getString("resultCode");
                    }
                    if (resultJSON.has("resultMessage")) {
                        resultMessage =resultJSON.getString("resultMessage");
                    }

                    // 会话失效类错误码，广播通知会话控制
                    if (resultCode.equals("26301132")
                            || resultCode.equals("26301133")
                            || resultCode.equals("26301134")
                            || resultCode.equals("26301135")
                            || resultCode.equals("26301136")
                            || resultCode.equals("26301137")) {
                        // For any of the six listed codes, a broadcast with action SessionControl,
                        // the code as errorCode and an empty errorMessage is sent through the SDK
                        // context before parseJson runs.
                        Intent intent = new Intent();
                        intent.putExtra("errorCode", resultCode);
                        intent.putExtra("errorMessage", "");
                        intent.setAction("SessionControl");
                        Context context = (Context) SDKInit.getInstance().getContext();
                        context.sendBroadcast(intent);
                    }
                }

                // Receives the whole reply, not just result, and also runs when result is absent,
                // in which case resultCode keeps its earlier value.
                parseJson(jsonObject);
            }catch (JSONException je){
                Logger.e(TAG, "parseJson, exception occurs: ", je);
                // Fields parsed before the failure keep their values; only resultCode is
                // overwritten.
                resultCode = "-1";
            }catch (Exception e){
                Logger.e(TAG, "parseJson, exception occurs: ", e);
                resultCode = "-1";
            }
        }
    }

    protected int getDataType(){
        return 1;
    }

    /**
     * parse json object to entity object
     *
     * @param json
     *            JSONObject
     */
    public abstract void parseJson(JSONObject json) throws JSONException;

    /**
     * print long string to logcat
     */
    protected void largeLog(String veryLongString) {
        // Logs in 2000-character slices: a 4500-character reply gives slices 0–2000, 2000–4000 and
        // 4000–4500. For an exact multiple such as 4000, the last slice is an empty string, and an
        // empty reply logs one empty line.
        int maxLogSize = 2000;
        Logger.v(TAG, "==========================================================");
        for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > veryLongString.length() ? veryLongString.length() : end;
            Logger.v(TAG, veryLongString.substring(start, end));
        }
    }

}
