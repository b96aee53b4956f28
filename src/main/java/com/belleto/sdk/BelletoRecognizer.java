/*
 * Runs one recognition session against the server as a sequence of HTTP POST phases: start obtains
 * a session id, resume sends audio gathered in the native session object while the server keeps
 * asking for more, and stop sends the rest and asks for the final answer. Each phase builds a
 * parameter map, posts it with that phase's timeout from BelletoConfig, keeps the raw reply in
 * httpres and classifies it into a RESULT_ code. The param fields sid, request_id and retry carry
 * server-supplied state from each reply into the next request, so start must succeed before resume
 * or stop. processResult(listener) then maps the last reply to a listener callback.
 */
package com.belleto.sdk;

import android.text.TextUtils;

import com.belleto.sdk.utils.BelletoCmd;
import com.belleto.sdk.utils.BelletoHttp;
import com.belleto.sdk.utils.BelletoHttpException;
import com.belleto.sdk.utils.BelletoJSON;
import com.belleto.sdk.utils.BelletoUtils;
import com.belleto.sdk.utils.Logger;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.brirebex.musicclient.nativemethod.DClientSessionWrapper;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BelletoRecognizer {
    /**
     * Outcome codes of the phase parsers; BelletoSearchRecognizer acts on RESULT_SUCCESS and
     * RESULT_NORESUME and treats every other code as carry on.
     */
    protected static final int RESULT_SUCCESS = 100;
    protected static final int RESULT_CONTINUE = 101;
    protected static final int RESULT_ERROR = 102;
    protected static final int RESULT_NORESULT = 103;
    protected static final int RESULT_NORESUME = 104;
    protected static final int RESULT_CANCEL = 105;
    private static final String TAG = "BelletoRecognizer";
    /**
     * Last raw server reply, a substituted client error JSON, or an exception message;
     * processResult(listener) reads it to choose the callback.
     */
    private String httpres;
    private BelletoConfig mBelletoConfig;
    private boolean isCancel;
    /**
     * Network retries are counted per phase against this limit: start and resume give up on the
     * third BelletoHttpException.
     */
    private final int MAX_COUNT = 3;
    private int start_count = 0;
    private int resume_count = 0;
    private StartParam param;
    private String url;
    private DClientSessionWrapper mDClient;
    /**
     * Sent as the duration parameter of every resume and stop request; flush resets it to "0" at
     * each start.
     */
    private String duration = "0";
    private int sessionType;
    private String mErrorMsg = "";

    /**
     * The type is kept here to be sent as service_type and also given to the native session, so
     * both agree; BelletoSearchRecognizer passes 1.
     */
    public BelletoRecognizer(BelletoConfig config, int type) {
        mBelletoConfig = config;
        sessionType = type;
        mDClient = new DClientSessionWrapper();
        mDClient.setSessionType(type);
        param = new StartParam();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return httpres;
    }

    public StartParam getParam() {
        return param;
    }

    public DClientSessionWrapper getmDClient() {
        return mDClient;
    }

    public void cancel() {
        isCancel = true;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Clears the previous session's state, then posts the start request until a sid arrives. A
     * reply without sid returns false at once; a network exception is retried with the same
     * parameters, and after three failures its errorMsg is kept in httpres so
     * processResult(listener) reports it. Cancelling also ends the loop with false.
     */
    public boolean start() {
        flush();
        // Built once, so every retry resends the same tag_time.
        Map<String, Object> kv = getStartParams();

        // parseJsonStart fills param.sid, so a non-empty sid both ends the loop and marks success.
        while (!isCancel && TextUtils.isEmpty(param.sid)) {
            try {
                httpres = BelletoHttp.doPost(url, kv,
                        mBelletoConfig.startTimeout);
                int next = processResult("start", httpres);
                if (next == RESULT_ERROR) {
                    return false;
                }
            } catch (BelletoHttpException e) {
                e.printStackTrace();
                start_count++;
                if (start_count >= MAX_COUNT) {
                    httpres = e.errorMsg;
                    break;
                }
            }
        }
        Logger.e(TAG, "sid:" + param.sid);
        if (!TextUtils.isEmpty(param.sid)) {
            return true;
        }
        return false;
    }

    /**
     * Null builds the default parameters from the native session; a prebuilt map, such as one from
     * getResumeParams_Tag, is sent as given. Any server reply returns its classified code at once
     * and only exceptions loop; after three exceptions, or on cancel, RESULT_CANCEL is returned.
     * resume_count is reset only by flush, so the three-failure allowance is shared by all resume
     * calls of a session.
     */
    public int resume(Map<String, Object> kv) {
        if (kv == null) {
            kv = getResumeParams("resume");
        }
        while (!isCancel) {
            try {
                httpres = BelletoHttp.doPost(url, kv,
                        mBelletoConfig.resumeTimeout);
                return processResult("resume", httpres);
            } catch (BelletoHttpException e) {
                e.printStackTrace();
                resume_count++;
                if (resume_count >= MAX_COUNT) {
                    httpres = e.errorMsg;
                    break;
                }
            }
        }
        return RESULT_CANCEL;
    }

    /**
     * Sent once without retry; on a network exception the result is RESULT_ERROR and httpres keeps
     * its earlier content.
     */
    public int stop() {
        Map<String, Object> kv = getResumeParams("stop");
        int result;
        try {
            httpres = BelletoHttp.doPost(url, kv,
                    mBelletoConfig.stopTimeout);
            result = processResult("stop", httpres);
        } catch (BelletoHttpException e) {
            e.printStackTrace();
            result = RESULT_ERROR;
        }
        return result;
    }

    /**
     * Start replies are judged by whether they carry a sid; resume and stop replies share the same
     * parser.
     */
    private int processResult(String action, String result) {

        int res = -1;
        if (action.equals("start")) {
            res = parseJsonStart(result);
        } else if (action.equals("resume")) {
            res = parseJsonResume(result);
        } else {
            res = parseJsonResume(result);
        }
        return res;
    }

    private Map<String, Object> getStartParams() {
        String net = "3g";
        BelletoCmd cmd = new BelletoCmd("start");
        cmd.setParam("appkey", mBelletoConfig.appkey);
        cmd.setParam("deviceId", BelletoUtils.getUserid(mBelletoConfig.context));
        cmd.setParam("device_model", BelletoUtils.getModel());
        cmd.setParam("device_os", BelletoUtils.getOS());
        cmd.setParam("pre_recorder", "0");
        cmd.setParam("coordinate", BelletoUtils.getAddress(mBelletoConfig.context));
        // tag_time is epoch milliseconds from the device clock, sent together with the default
        // time zone id.
        cmd.setParam("tag_time", System.currentTimeMillis());
        cmd.setParam("tag_zone", TimeZone.getDefault().getID());
        switch (BelletoUtils.getNetworkType(mBelletoConfig.context)) {
            case 0:// wifi
                net = "wifi";
                break;
            case 1:// 2g
                net = "2g";
                break;
            default:
                net = "3g";
                break;
        }
        cmd.setParam("network_type", net);
        cmd.setParam("lang", BelletoUtils.getCountry(mBelletoConfig.context));
        cmd.setParam("service_type", sessionType);
        return cmd.getParams();
    }

    /**
     * Shared by resume and stop. For resume the ext data is requested with param.retry / 1000, so
     * a server retry of 3500 passes 3 by integer division; for stop the native session is stopped
     * first and then asked with 0. Either sample array may be null, in which case its byte count
     * is sent as 0.
     */
    private Map<String, Object> getResumeParams(String action) {
        BelletoCmd sdkcmd = new BelletoCmd(action);
        sdkcmd.setParam("sid", param.sid);
        sdkcmd.setParam("request_id", param.request_id);
        sdkcmd.setParam("service_type", sessionType);
        sdkcmd.setParam("appkey", mBelletoConfig.appkey);
        byte[] buffer_ext;
        if (action.equals("resume")) {
            buffer_ext = mDClient.getExtNiceData(param.retry / 1000);
        } else {
            mDClient.stop();
            buffer_ext = mDClient.getExtNiceData(0);
        }
        byte[] buffer_hum = mDClient.getHumNiceData();
        if (buffer_hum == null) {
            sdkcmd.setParam("sample_bytes", 0);
        } else {
            sdkcmd.setParam("sample_bytes", buffer_hum.length);
            Logger.e(TAG, "resume:" + buffer_hum.length + "///");
        }
        sdkcmd.setParam("sample", buffer_hum);
        if (buffer_ext == null) {
            sdkcmd.setParam("sample_ext_bytes", 0);
        } else {
            sdkcmd.setParam("sample_ext_bytes", buffer_ext.length);
        }
        sdkcmd.setParam("sample_ext", buffer_ext);
        sdkcmd.setParam("duration", duration);
        return sdkcmd.getParams();
    }

    /**
     * For callers that already hold the bytes to send: only buffer and len go out as sample_ext,
     * with no hum sample, and nothing is read from the native session.
     */
    public Map<String,Object> getResumeParams_Tag(byte[] buffer, int len) {
        BelletoCmd sdkcmd = new BelletoCmd("resume");
        sdkcmd.setParam("sid", param.sid);
        sdkcmd.setParam("request_id", param.request_id);
        sdkcmd.setParam("service_type", sessionType);
        sdkcmd.setParam("appkey", mBelletoConfig.appkey);
        sdkcmd.setParam("sample_ext_bytes", len);
        sdkcmd.setParam("sample_ext", buffer);
        sdkcmd.setParam("duration", duration);
        return sdkcmd.getParams();
    }

    /**
     * If the reply is not a JSON array, httpres is replaced by a client error array carrying
     * errorcode 21004 so processResult(listener) reports it. Only the first element is read, and
     * retry and request_id default to 0 when absent. A reply without sid yields RESULT_ERROR,
     * which ends start().
     */
    private int parseJsonStart(String data) {
        JSONArray jsonarray = null;
        try {
            jsonarray = JSONArrayInstrumentation.init(data);
        } catch (JSONException e) {
            e.printStackTrace();
            httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";
        }
        if (jsonarray != null && jsonarray.length() > 0) {
            JSONObject jsonobj = jsonarray.optJSONObject(0);
            if (jsonobj != null && jsonobj.has("sid")) {
                param.sid = jsonobj.optString("sid");
                param.retry = jsonobj.optInt("retry", 0);
                param.request_id = jsonobj.optInt("request_id", 0);
            }
        }
        if (!TextUtils.isEmpty(param.sid)) {
            return RESULT_SUCCESS;
        } else {
            return RESULT_ERROR;
        }
    }

    /**
     * An unparseable reply gives RESULT_ERROR with the same substituted 21004 reply; an empty
     * array or a first element that is not an object counts as RESULT_CONTINUE.
     */
    private int parseJsonResume(String data) {
        JSONArray jsonarray;
        try {
            jsonarray = JSONArrayInstrumentation.init(data);
        } catch (JSONException e) {
            e.printStackTrace();
            httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";
            return RESULT_ERROR;
        }
        if (jsonarray != null && jsonarray.length() > 0) {
            JSONObject jsonobj = jsonarray.optJSONObject(0);
            if (jsonobj != null) {
                return parseJsonResume(jsonobj);
            }
        }
        return RESULT_CONTINUE;
    }

    private int parseJsonResume(JSONObject jsonobj) {
        // A reply carrying md5sum is treated as the final answer.
        if (jsonobj.has("md5sum")) {
            return RESULT_SUCCESS;
        } else {
            return parseJsonResumeNoResult(jsonobj);
        }
    }

    private int parseJsonResumeNoResult(JSONObject jsonobj) {
        // resume defaults to true, so a reply without that key keeps the session going and
        // refreshes retry and request_id for the next request; only an explicit false gives
        // RESULT_NORESUME.
        boolean b = jsonobj.optBoolean("resume", true);
        if (b) {
            param.retry = jsonobj.optInt("retry", 0);
            param.request_id = jsonobj.optInt("request_id", 0);
            return RESULT_CONTINUE;
        } else {
            return RESULT_NORESUME;
        }

    }

    /**
     * Frees the native session. With b true a fresh one of the same type replaces it so another
     * session can run; with false the field stays null and any later call that uses the native
     * session finds null.
     */
    protected void release(boolean b) {
        mDClient.release();
        mDClient = null;
        if (b) {
            mDClient = new DClientSessionWrapper();
            mDClient.setSessionType(sessionType);
        }
    }

    /**
     * Success is errorcode 0 or no errorcode at all, and then the reply is parsed into tracks;
     * other server codes are folded into fewer SDK codes, for example 10005 becomes 4013. A reply
     * that is not a JSON array gives -1 and falls to the default 4012. onRecognizeEnd follows
     * every outcome.
     */
    protected void processResult(BelletoListener listener) {
        if (listener == null)
            return;
        Logger.e(TAG, "result:" + httpres);
        int count = checkResult(httpres);
        switch (count) {
            case 0:
                listener.onRecognizeSuccess(BelletoJSON.GetJSONString(httpres), httpres);
                break;
            case 10001:// No Answer
                listener.onRecognizeFail(4011, mErrorMsg);
                break;
            case 10002:// Internal Error
                listener.onRecognizeFail(4012, mErrorMsg);
                break;
            case 10003:// Out Of Date
                listener.onRecognizeFail(4019, mErrorMsg);
                break;
            case 10004:// Key Error
            case 10005:// Key invalidated
            case 10006:// Key has run out of money
                listener.onRecognizeFail(4013,
                        mErrorMsg);
                break;
            case 10007:// Exceed Limited
                listener.onRecognizeFail(4017,
                        mErrorMsg);
                break;
            case 10008:// Province Not Match
                listener.onRecognizeFail(4018,
                        mErrorMsg);
                break;
            case 20001:// start param error
            case 20002:// resume param error
            case 20003:// stop param error
                listener.onRecognizeFail(4002, mErrorMsg);
                break;
            case 21001:
            case 21002:
            case 21003:
                listener.onRecognizeFail(4002, mErrorMsg);
                break;
            case 30001:
                listener.onRecognizeFail(4012, mErrorMsg);
                break;
            default: // unknown error code
                listener.onRecognizeFail(4012, mErrorMsg);
                break;
        }
        listener.onRecognizeEnd();// recognize end
    }

    /**
     * Reads errorcode and error from the first element, keeping the message in mErrorMsg for the
     * callback; a first element that is not an object returns -1 and leaves mErrorMsg unchanged.
     */
    protected int checkResult(String res) {
        int count = -1;
        JSONArray jsonarray = null;
        try {
            jsonarray = JSONArrayInstrumentation.init(res);
        } catch (JSONException e) {
            return count;
        }
        JSONObject jsonobj = jsonarray.optJSONObject(0);
        if (jsonobj != null) {
            count = jsonobj.optInt("errorcode", 0);
            mErrorMsg = jsonobj.optString("error", "");
        }
        return count;
    }

    /**
     * Run at each start so a reused object begins with no sid, zero retry counters and no stale
     * reply.
     */
    private void flush() {
        isCancel = false;
        param.sid = "";
        param.request_id = 0;
        param.retry = 0;
        start_count = 0;
        resume_count = 0;
        httpres = "";
        duration = "0";
    }
}
