/*
 * Base for HTTP requests that run as tasks on a TaskManager supplied by the subclass, and that
 * receive the HTTP library's callbacks themselves. sendHttpRequest applies the shared static
 * timeouts and may first serve a cached copy through HttpCacheMgr. It then calls the subclass
 * hooks createHeadMsg and createTask, in that order, and submits the task. Failures reaching
 * onError are sorted into numeric codes and posted to the caller's Handler by onConnError, with
 * the request itself as the message object. Subclasses override the no-op callbacks, such as
 * onResult and onCacheResult, to handle data.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.ambp.ability.http.BaseRequest;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.Request;
import com.huawei.tep.component.net.http.UnsupportedHttpCodeException;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * <p/>
 * Base class of requester.
 */
public abstract class AbsRequest extends Request implements IHttpCallback {
    private static final String TAG = "AbsRequest";
    protected static final int HTTP_RESP_CODE_0 = 0;
    protected static final int HTTP_RESP_CODE_200 = 200;
    protected static final int HTTP_RESP_CODE_206 = 206;
    /**
     * Shared by every request and given in milliseconds. It is read on each sendHttpRequest, so a
     * change applies to requests sent afterwards, not to ones already running.
     */
    private static int sDefaultConnectTimeout = 60 * 1000;
    private static int sDefaultReadTimeout = 60 * 1000;
    protected Context context;

    protected Handler handler;

    /**
     * Volatile because sendHttpRequest may assign it on a background thread while cancelRequest
     * reads it from another thread. It stays null until a task is created.
     */
    protected volatile ITask task;

    /**
     * Set from the HTTP status in onResponseHeader. handleException(Throwable) and the encoding
     * and JSON branches of onError pass this stored value to onConnError.
     */
    public int responseCode;

    /**
     * When non-empty, HttpCacheMgr mixes it into the cache key and uses its MD5 to pick a per-user
     * cache zone. Null or empty selects the shared public zone.
     */
    public String uid;

    private String accountName = "";

    /**
     * Created lazily by putAlphaData, so getAlphaMap returns null until the first put.
     */
    private Map<String, Object> alphaMap = null;

    /**
     * Any value other than HTTP_CACHE_STRATEGY_NO_CACHE makes sendHttpRequest look for cache
     * metadata before going to the network.
     */
    private int mCacheStategy = HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE;

    /**
     * Memo of the cache key, filled by HttpCacheMgr on first use and never reset here. Changing
     * the URL, params or uid afterwards keeps the old key.
     */
    String cacheKey;

    /**
     * @param context    Context
     * @param handler    Handler
     * @param httpUrl    Http url
     * @param httpMethod Http method {@link BaseRequest.RequestMethod}
     */
    public AbsRequest(Context context, Handler handler, String httpUrl,
            BaseRequest.RequestMethod httpMethod) {
        super();
        this.context = context;
        this.handler = handler;
        setHttpConnectType((byte) 0);
        setIsUseURI(false);
        setRequestUrl(httpUrl);
        setRequestMethod(httpMethod.toString());
    }

    /**
     * @param context DownloadServiceEntry context
     * @param handler send message
     * @param httpUrl http request url
     */
    public AbsRequest(Context context, Handler handler, final String httpUrl) {
        this(context, handler, httpUrl, BaseRequest.RequestMethod.GET);
    }

    public static int getsDefaultConnectTimeout() {
        return sDefaultConnectTimeout;
    }

    public static int getsDefaultReadTimeout() {
        return sDefaultReadTimeout;
    }

    public static void setsDefaultConnectTimeout(int sDefaultConnectTimeout) {
        AbsRequest.sDefaultConnectTimeout = sDefaultConnectTimeout;
    }

    public static void setsDefaultReadTimeout(int sDefaultReadTimeout) {
        AbsRequest.sDefaultReadTimeout = sDefaultReadTimeout;
    }

    /**
     * Cancel request.
     */
    public final void cancelRequest() {
        // Reads the volatile field once, so the null check and the call act on the same task. A
        // cancel issued before the task exists does nothing.
        ITask currentTask = task;
        if (currentTask != null) {
            currentTask.setState(ITask.State.CANCEL);
        }
    }

    protected abstract TaskManager getTaskManager();

    protected abstract void createHeadMsg();

    protected abstract ITask createTask();

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * deal With timestamp
     *
     * @return timeStamp
     */
    public String dealWithTimeStamp() {
        // Formats the current instant in UTC as 14 digits, from year down to second. The fixed
        // locale keeps the output independent of the device locale.
        DateFormat gmtFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        TimeZone gmtTime = TimeZone.getTimeZone("UTC");
        gmtFormat.setTimeZone(gmtTime);
        Calendar calendar = Calendar.getInstance();
        return gmtFormat.format(calendar.getTime());
    }

    /**
     * @return account name
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @return sign data
     */
    public Map<String, Object> getAlphaMap() {
        return alphaMap;
    }

    /**
     * get Time Zone
     *
     * @return Time Zone
     */
    public String getTimeZone() {
        // The raw offset excludes daylight saving. Dividing milliseconds by 3,600,000 gives hours:
        // e.g. 19,800,000 ms becomes "5.5", and a zero offset becomes "0.0".
        int offset = TimeZone.getDefault().getRawOffset();
        float timeZone = 1.0f * offset / (60 * 60 * 1000);
        return Float.toString(timeZone);
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onCancel(IHttpRequest)
     */
    public void onCancel(IHttpRequest iHttpRequest) {
        Log.i(TAG, "request has been canceled");
    }

    public void onResponseCode(IHttpRequest request, IResponse response)
            throws UnsupportedHttpCodeException {
        Log.i(TAG, "onResponseCode");
    }

    public boolean onResponseHeader(IHttpRequest request,
            IResponse response) throws InterruptedException {
        // A null response leaves responseCode unchanged and returns true.
        boolean flag = true;
        if (response != null) {
            Log.d(TAG, "onResponseHeader:" + response.getResponseCode());
            responseCode = response.getResponseCode();
            String resultCode = response.getHeaderField("resultCode");
            // A resultCode header equal to either fixed string returns false before the status is
            // checked. Such responses therefore avoid the exception even with a status other than
            // 200 or 206.
            if (!StringUtil.isNullOrEmpty(resultCode)
                    && (resultCode.equals("1998 ") || resultCode.equals("10007 "))) {
                flag = false;
            } else if (response.getResponseCode() != HTTP_RESP_CODE_200
                    && response.getResponseCode() != HTTP_RESP_CODE_206) {
                // currently, only 200 and 206 are acceptable
                throw new IllegalStateException("error resp code");
            }
        }
        // Reached only with a null response, a matching resultCode, or status 200 or 206. Any
        // other status has already thrown IllegalStateException.
        return flag;
    }

    /**
     * Http connect error.
     *
     * @param responseCode
     */
    public void onConnError(int responseCode, String msg) {
        if (handler != null) {
            // Statuses 200, 206 and 0 are not posted as themselves; they are collapsed into 1003.
            // Every other code, including 1000 and 1002, is posted unchanged as the message what.
            // Nothing is posted when handler is null.
            switch (responseCode) {
            case HTTP_RESP_CODE_206:
            case HTTP_RESP_CODE_200:
            case HTTP_RESP_CODE_0: {
                handler.sendMessage(handler.obtainMessage(1003, this));
                break;
            }
            case 1000:
            case 1002: {
                handler.sendMessage(handler.obtainMessage(responseCode, this));
                break;
            }
            default:
                handler.sendMessage(handler.obtainMessage(responseCode, this));
                break;
            }
        }
    }

    private String getAllStackTrace(Throwable t) {
        StackTraceElement[] stackTraceElements = t.getStackTrace();
        StringBuffer strBuff = new StringBuffer();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            strBuff.append(stackTraceElement.toString()).append("\r\n");
        }
        return strBuff.toString();
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onError(IHttpRequest, Throwable)
     */
    public void onError(IHttpRequest request, Throwable t) {
        String tip = "HTTP failed. URL: onError========";
        Logger.e(TAG, tip + request.getRequestUrl(), t);
        // On one device model the calling thread waits two seconds before connectivity is checked.
        if (isHtcG11()) {
            SystemClock.sleep(2000);
        }
        // With no active or connecting network, the exception type is ignored and everything is
        // reported as 1002.
        if (!isOnline()) {
            handleException(t, 1002);
            return;
        }
        // InterruptedIOException, SocketException and UnsupportedEncodingException are all
        // IOException subclasses. Their branches must therefore stay above the generic IOException
        // branch, or they would never be reached.
        if (t instanceof SecurityException) {
            Logger.e(TAG, "1runTask");
            handleException(t);
        } else if (t instanceof InterruptedIOException) {
            Logger.e(TAG, "2runTask");
            handlerInterruptedIOException(t);
        } else if (t instanceof InterruptedException) {
            Logger.e(TAG, "==========SocketTimeoutException========" + t.toString());
            Logger.e(TAG, "3runTask");
            handlerInterruptedException((InterruptedException) t);
        } else if (t instanceof SocketException) {
            Logger.e(TAG, "4runTask");
            String eMsg = t.getMessage();
            // The code comes from the socket error text. For example, a message containing
            // ECONNREFUSED posts 1000, ETIMEDOUT posts 1001, and an unrecognised message posts
            // 1003.
            if (eMsg.indexOf("ECONNREFUSED") >= 0) {
                handleException(t, 1000);
            } else if (eMsg.indexOf("ENETUNREACH") >= 0) {
                handleException(t, 1002);
            } else if (eMsg.indexOf("ETIMEDOUT") >= 0) {
                handleException(t, 1001);
            } else {
                handleException(t, 1003);
            }
        } else if (t instanceof UnsupportedEncodingException) {
            Logger.e(TAG, "5runTask");
            // Encoding and JSON failures reuse the last HTTP status. A 200 response that then
            // fails here is therefore posted as 1003 by onConnError.
            onConnError(responseCode, t.toString());
        } else if (t instanceof JSONException) {
            Logger.e(TAG, "6runTask");
            onConnError(responseCode, t.toString());
        } else if (t instanceof IOException) {
            Logger.e(TAG + "IOException", t.toString());
            handleException(t);
        } else if (t instanceof Exception) {
            Logger.e(TAG, "8::runTask::" + t.toString(), t);
            Logger.d(TAG, "runTask::Exception");
            handleException(t);
        }
    }

    /**
     * 回调方法,返回处理出错信息
     */
    public void onError(int responseCode, String exception) {
        Log.i(TAG, "error has happened");
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onFinish(IHttpRequest)
     */
    public void onFinish(IHttpRequest arg0) {
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onPause(IHttpRequest)
     */
    public void onPause(IHttpRequest arg0) {
        Log.i(TAG, "pause");
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onProcess(IHttpRequest, long, long)
     */
    public void onProcess(IHttpRequest request, long totalLen, long currLen) {
        Log.i(TAG, "on process");
    }

    /**
     * 本地缓存结果回调
     *
     * @param response
     */
    public void onCacheResult(IResponse response) {
        Log.i(TAG, "on cache result");
    }

    /**
     * 取回数据后回调,根据不同的解析数据对应执行子类的方法
     *
     * @see IHttpCallback#onResult(IHttpRequest, IResponse)
     */
    public void onResult(IHttpRequest request, IResponse response) {
        Log.i(TAG, "on result");
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onStart(IHttpRequest)
     */
    public void onStart(IHttpRequest arg0) {
        Log.i(TAG, "on start");
    }

    /**
     * 添加sign要用的参数
     *
     * @param key   键
     * @param value 值
     */
    public void putAlphaData(String key, Object value) {
        if (alphaMap == null) {
            alphaMap = new HashMap<String, Object>();
        }
        alphaMap.put(key, value);
    }

    public int getmCacheStategy() {
        return mCacheStategy;
    }

    public void setmCacheStategy(int mCacheStategy) {
        this.mCacheStategy = mCacheStategy;
    }

    /**
     * Send Http request
     */
    public void sendHttpRequest() {
        // Timeouts are set on every send, so the current static defaults always apply.
        setConnectTimeout(getsDefaultConnectTimeout());
        setReadTimeout(getsDefaultReadTimeout());
        if (mCacheStategy != HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE) {
            Logger.d(TAG, "Try to get http cache:" + getFullRequestUrl());
            // Metadata exists only after updateCacheMetaInfo has run for this key. Without it, the
            // request goes straight to the network below.
            final HttpCacheMgr.HttpCacheMetaInfo item = HttpCacheMgr.getInstance().getCacheMetaInfo(this);
            if (item != null) {
                // Start a thread, so the ui thread is not blocked
                Thread pre = new Thread() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "begin to get cache response:" + getFullRequestUrl());
                        // Reads the cached body off the calling thread. It is handed to
                        // onCacheResult as a status-200 FakeResponse before the network request is
                        // made.
                        byte[] resp = HttpCacheMgr.getInstance().getCache(AbsRequest.this);
                        if (resp != null) {
                            Logger.d(TAG,
                                    "simulate response from cache:" + getFullRequestUrl());
                            try {
                                onCacheResult(HttpCacheMgr.getInstance().genCacheResponse(resp));
                            } catch (Exception exception) {
                                // Clearing the etag when the cached copy cannot be read or
                                // delivered keeps If-None-Match off the request, so the request is
                                // sent unconditionally.
                                item.etag = null;
                            }
                        } else {
                            item.etag = null;
                        }
                        // An empty etag, stored as NO_ETAG_FLAG, also omits the header.
                        if (!StringUtil.isNullOrEmpty(item.etag)) {
                            addRequestProperty("If-None-Match", item.etag);
                        }
                        // createHeadMsg must run before createTask, matching the order on the
                        // direct path below.
                        createHeadMsg();
                        task = createTask();
                        getTaskManager().runTask(task);
                    }
                };
                pre.start();
                // Returns at once. The task is created later on the background thread, so task may
                // still be null right after this call and cancelRequest would have no effect yet.
                return;
            }
        }
        createHeadMsg();
        task = createTask();
        getTaskManager().runTask(task);
    }

    /**
     * @param accountName the account name
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Handle exception.
     *
     * @param t             Throwable
     * @param responseCode  ResponseCode
     */
    protected void handleException(Throwable t, int responseCode) {
        // The explicit code replaces the stored responseCode, e.g. 1002 when offline.
        onConnError(responseCode, t.toString());
    }

    /**
     * Handle error.
     *
     * @param er Error
     */
    protected void handlerError(Error er) {
        onConnError(responseCode, er.toString());
    }

    /**
     * Handle interrupted exception.
     *
     * @param ex InterruptedException
     */
    protected void handlerInterruptedException(InterruptedException ex) {
        handleException(ex);
    }

    /**
     * Handle interrupted Io exception.
     *
     * @param t Throwable
     */
    protected void handlerInterruptedIOException(Throwable t) {
        handleException(t);
    }

    /**
     * Handle exception
     *
     * @param t Throwable
     */
    protected void handleException(Throwable t) {
        // Uses the stored HTTP status, so onConnError turns a 200, 206 or 0 status into 1003.
        onConnError(responseCode, t.toString());
    }

    /**
     * set error
     *
     * @param pResponseCode error code
     * @param pException    Exception
     */
    protected void setError(int pResponseCode, String pException) {
        // Routes to the code-and-message onError, which in this class only logs.
        onError(pResponseCode, pException);
    }

    /**
     * Check is Htc G11 or not.
     *
     * @return Check result
     */
    private boolean isHtcG11() {
        String str = Build.MODEL;
        return ("HTC Incredible S").equals(str);
    }

    /**
     * Cheek network availability.
     *
     * @return true online, false offline
     */
    private Boolean isOnline() {
        Boolean isOnline = false;
        // Uses the application context from the global singleton, not this request's context
        // field.
        ConnectivityManager cm =
                (ConnectivityManager) com.huawei.softclient.common.global.Context.getInstance().getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as online.
        if (ni != null && ni.isConnectedOrConnecting()) {
            isOnline = true;
        }
        return isOnline;
    }
}
