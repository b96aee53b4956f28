/*
 * Sends an HTTP request through a chain of three tasks and reports the outcome to the request's
 * callback. sendHttpRequest builds a getter from the URL, query, body and headers, puts a cache
 * task in front of it and a response task after it, links them in that order and forks the head.
 * The cache task may deliver a cached body first and add an If-None-Match header to the getter.
 * The response task then routes the status code to the success, not-modified or failure handler,
 * and onCanceled turns cancellation codes into failure callbacks. Successful responses whose
 * result code counts as success are written back to HttpCacheMgr with their ETag. Each callback
 * runs on the UI thread or on the calling thread, as the request chooses.
 */
package com.huawei.musicsdk.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.tantalum.CancellationException;
import com.huawei.musicsdk.ability.http.tantalum.PlatformUtils;
import com.huawei.musicsdk.ability.http.tantalum.Task;
import com.huawei.musicsdk.ability.http.tantalum.TimeoutException;
import com.huawei.musicsdk.ability.http.tantalum.net.HttpGetter;
import com.huawei.musicsdk.ability.http.tantalum.net.HttpObject;
import com.huawei.musicsdk.ability.http.tantalum.net.HttpTask;
import com.huawei.musicsdk.ability.http.tantalum.util.LOR;
import com.huawei.musicsdk.support.HttpSupport;

import java.util.Enumeration;
import java.util.Hashtable;

public class HttpAbility {

    private static final String TAG = "HttpAbility";

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, shared by all callers.
     */
    private static HttpAbility mInstance = new HttpAbility();

    private HttpAbility() {

    }

    public static HttpAbility getInstance() {
        return mInstance;
    }

    /**
     * A null request gets only a log line, so no callback is ever sent for it. Otherwise the cache
     * identifier is reset and the tasks are built. The getter is built first because the cache
     * task holds a reference to it, so it can set the If-None-Match header.
     */
    public void sendHttpRequest(BaseRequest request) {
        if (request == null) {
            Logger.d(TAG, "sendHttpRequest, request or request input is null ");
            return;
        }

        // init the request for each request hanle
        request.resetCacheIdentifier();

        // build the http request task
        Task httpRequestTask = newHttpTask(request);

        // set the http cache strategy and try to get http return from cache
        Task httpCacheTask = new HttpCacheTask(request, httpRequestTask);

        //process http response
        Task httpResponseTask = new HttpResponseTask(request);

        // chain the tasks
        Task[] taskLst = {httpCacheTask, httpRequestTask, httpResponseTask};
        // The array order is the run order: cache check, network request, response handling.
        startRequestTask(taskLst, request);
    }

    /**
     * The parameter string is appended after a question mark only when it is non-empty. For
     * example, URL /songs with param id=5 gives /songs?id=5, and an empty param leaves /songs. The
     * body is encoded with the platform default charset by String.getBytes, and a null body is
     * passed on as null.
     */
    protected HttpGetter newHttpTask(BaseRequest request) {
        String httpBody = request.getHttpBody();
        StringBuffer fullUrl = new StringBuffer(request.getHttpUrl());
        if (!StringUtil.isNullOrEmpty(request.getHttpParam())) {
            fullUrl.append("?").append(request.getHttpParam());
        }

        HttpGetter httpGetter = HttpTask.getHttpTask(
                7,
                fullUrl.toString(),
                request.getHttpTimeout(),
                (httpBody == null) ? null : httpBody.getBytes(),
                null,
                null);
        //add http headers to the httpGetter
        Hashtable heads = request.getHttpHeader();
        if (heads != null) {
            Enumeration headEnum = heads.keys();
            while (headEnum.hasMoreElements()) {
                String headKey = (String) headEnum.nextElement();
                // Header keys and values are cast to String, so a table with any other key or
                // value type throws ClassCastException here.
                httpGetter.setRequestProperty(headKey, (String) heads.get(headKey));
            }
        }
        return httpGetter;
    }

    /**
     * Calls requestStart only when there is at least one task, links each task to its successor so
     * the array reads as a pipeline, and forks the head. Returns the forked head, or null when the
     * array is null or empty; in that case the request is neither started nor answered.
     */
    protected Task startRequestTask(Task[] taskLst, BaseRequest request) {
        Task task = null;
        if (taskLst != null && taskLst.length > 0) {

            //first step
            request.requestStart();

            //head task
            task = taskLst[0];
            for (int i = 0; i < taskLst.length; i++) {
                Logger.d(TAG, "startRequestTask: " + taskLst[i].getClassName());

                //chain task
                if (i < taskLst.length - 1) {
                    taskLst[i].chain(taskLst[i + 1]);
                }
            }

            // start
            task = task.fork();
        } else {
            Logger.w(TAG, "startRequestTask, no task to run");
        }

        return task;
    }

    /**
     * Marks the request finished before dispatching, which pairs with the isFinished check in
     * HttpResponseTask.exec. A 304 leaves the response as it is, so it still holds what the cache
     * task parsed. 200, 206 and every other code first reset the response and record the code, the
     * headers and a not-from-cache flag, then go to the success or failure handler.
     */
    protected void handlerHttpResponse(HttpObject httpObject, BaseRequest baseRequest) {
        // 处理响应消息
        Logger.i(TAG, "handlerHttpResponse");

        int httpCode = httpObject.httpResultCode;

        //last step http request finished
        baseRequest.requestFinish();

        switch (httpCode) {
            case 304:
                handerHttpRspNotModified(httpObject, baseRequest);
                break;
            case 200:
            case 206:
                // normal http process
                baseRequest.resetResponse();
                baseRequest.getResponse().setHttpCode(httpCode);
                baseRequest.getResponse().setResultHeads(httpObject.respHeaders);
                baseRequest.getResponse().setFromCache(false);

                handerHttpRspSuccess(httpObject, baseRequest);
                break;
            default:
                // normal http process
                baseRequest.resetResponse();
                baseRequest.getResponse().setHttpCode(httpCode);
                baseRequest.getResponse().setResultHeads(httpObject.respHeaders);
                baseRequest.getResponse().setFromCache(false);

                handerHttpRspFailed(httpObject, baseRequest);
                break;
        }
    }

    /**
     * Writes back only when the request uses a cache and the parsed result code equals the success
     * code; for example, a 200 whose body parses to an error code is not cached. The ETag is saved
     * before the blob. A missing ETag is stored by HttpCacheMgr as a flag that later stops the
     * If-None-Match header from being sent.
     */
    private void updateCache(BaseRequest baseRequest, byte[] output, Hashtable headers) {
        if (baseRequest.getCacheStrategy() == HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE
                || !"00000000".equals(baseRequest.getResponse().getResultCode())) {
            return;
        }

        //then cache the data to cache system
        String cacheZone = baseRequest.getCacheZone();
        String cacheKey = baseRequest.getCacheKey();

        //get the result etag header
        String etag = HttpSupport.getInstance().getHttpHeadInfo("ETag", headers);
        Logger.d(TAG, "begin to update cache, zone:" + cacheZone + ", key:" + cacheKey
                + ", etag:" + etag + ", request:" + baseRequest);
        HttpCacheMgr.getInstance().updateEtag(cacheZone, cacheKey, etag);
        HttpCacheMgr.getInstance().updateCacheData(cacheZone, cacheKey, output);
    }

    //===============================================================================================
    //============================deal the http request===============================================
    //===============================================================================================

    private class HttpResponseTask extends Task {
        /**
         * Set once in the constructor; exec and onCanceled both read it.
         */
        BaseRequest baseRequest;

        public HttpResponseTask(BaseRequest request) {
            baseRequest = request;
        }

        /**
         * Does nothing with the input when it or the request is null, when the request is already
         * finished, or when the input is not an HttpObject. Returns null in every case, so nothing
         * is passed further along.
         */
        protected Object exec(Object in) throws
                CancellationException, TimeoutException, InterruptedException {
            Logger.i(TAG, "HttpResponseTask, exec, Thread id = " + Thread.currentThread().getName());
            Object out = null;
            if (in != null && baseRequest != null) {
                if (baseRequest.isFinished()) {
                    Logger.i(TAG, "HttpResponseTask, exec, request is finished, " + baseRequest);
                } else if (in instanceof HttpObject) {
                    handlerHttpResponse((HttpObject) in, baseRequest);
                }
            } else {
                Logger.w(TAG, "HttpResponseTask, exec, httpObject: " + in + "; baseRequest: " + baseRequest);
            }
            return out;
        }

        protected void onCanceled(String reason, int reasonCode) {
            Logger.i(TAG, "HttpResponseTask, onCanceled, reason:" + reason + ", reasonCode:" + reasonCode);

            // Each failure builds a fresh HttpObject holding only a result code and passes it to
            // handerHttpRspFailed, which sends onConnError. Codes 4, 5 and 6 keep their own value,
            // 0 stays 0, both 1 and 2 become 2, and any code not listed becomes -1. Code 7 is the
            // one HttpCacheTask uses under the cache-only strategy after it has already sent the
            // cached success, so no failure callback follows.
            switch (reasonCode) {
                case 0:
                    HttpObject httpObject = new HttpObject();
                    httpObject.httpResultCode = 0;
                    handerHttpRspFailed(httpObject, baseRequest);
                    break;
                case 1:
                    HttpObject httpObj1 = new HttpObject();
                    httpObj1.httpResultCode = 2;
                    handerHttpRspFailed(httpObj1, baseRequest);
                    break;
                case 2:
                    HttpObject httpObject2 = new HttpObject();
                    httpObject2.httpResultCode = 2;
                    handerHttpRspFailed(httpObject2, baseRequest);
                    break;
                case 4:
                    HttpObject httpObject4 = new HttpObject();
                    httpObject4.httpResultCode = 4;
                    handerHttpRspFailed(httpObject4, baseRequest);
                    break;
                case 5:
                    HttpObject httpObject5 = new HttpObject();
                    httpObject5.httpResultCode = 5;
                    handerHttpRspFailed(httpObject5, baseRequest);
                    break;
                case 6:
                    HttpObject httpObject6 = new HttpObject();
                    httpObject6.httpResultCode = 6;
                    handerHttpRspFailed(httpObject6, baseRequest);
                    break;
                case 7:
                    // the request was cancelled because only the cache is used
                    break;
                default:
                    HttpObject defaultObject = new HttpObject();
                    defaultObject.httpResultCode = -1;
                    handerHttpRspFailed(defaultObject, baseRequest);
                    break;
            }
        }
    }

    /**
     * Expects httpObject.out to be an LOR and parses its bytes into the request's response. The
     * cache is updated before the callback. The choice between onServerSuccess and onServerError
     * comes from the parsed result code, not from the HTTP status.
     */
    protected void handerHttpRspSuccess(HttpObject httpObject, BaseRequest baseRequest) {
        //task-process the http response
        LOR lor = ((LOR) httpObject.out);
        byte[] output = lor.getBytes();

        //fill the data into response
        final BaseResponse response = baseRequest.getResponse();
        final BaseCallback callback = baseRequest.getCallback();
        response.parse(output);

        Logger.d(TAG, "handerHttpRspSuccess: " + baseRequest);

        //first update the cache
        updateCache(baseRequest, output, httpObject.respHeaders);

        //http response ok
        if (baseRequest.isCallbackOnMainThread()) {

            // set the callback on main thread
            PlatformUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("00000000".equals(response.getResultCode())) {
                        callback.onServerSuccess(baseRequest);
                    } else {
                        callback.onServerError(baseRequest);
                    }
                }
            });
        } else {
            if ("00000000".equals(response.getResultCode())) {
                callback.onServerSuccess(baseRequest);
            } else {
                callback.onServerError(baseRequest);
            }
        }
    }

    /**
     * The response is not reset or reparsed, so the body parsed from the cache in HttpCacheTask
     * stays in place; only the HTTP code and result code are overwritten. A cache hit followed by
     * a 304 therefore reaches the callback as onServerSuccess twice, once from the cache and once
     * here.
     */
    protected void handerHttpRspNotModified(HttpObject httpObject, BaseRequest baseRequest) {
        final BaseResponse response = baseRequest.getResponse();
        final BaseCallback callback = baseRequest.getCallback();
        response.setHttpCode(304);
        response.setResultCode("00000000");

        //http response ok
        if (baseRequest.isCallbackOnMainThread()) {
            PlatformUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onServerSuccess(baseRequest);
                }
            });
        } else {
            callback.onServerSuccess(baseRequest);
        }
    }

    /**
     * Sets the HTTP code on the existing response without resetting it, so when called from
     * onCanceled the response may still hold earlier data such as a cached body. Always ends in
     * onConnError, whatever the code.
     */
    protected void handerHttpRspFailed(HttpObject httpObject, BaseRequest baseRequest) {
        final BaseCallback callback = baseRequest.getCallback();
        baseRequest.getResponse().setHttpCode(httpObject.httpResultCode);

        Logger.w(TAG, "handerHttpRspFailed");

        Logger.w(TAG, "handerHttpRspFailed: " + baseRequest.getResponse());
        if (baseRequest.isCallbackOnMainThread()){
            PlatformUtils.getInstance().runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    callback.onConnError(baseRequest);
                }});
        } else {
            callback.onConnError(baseRequest);
        }
    }

    /**
     * Runs first in the chain. Reads the ETag, then the blob, for the request's zone and key. Only
     * when both exist does it deliver the cached body and prepare the conditional request.
     */
    private class HttpCacheTask extends Task {
        BaseRequest baseRequest;
        HttpGetter httpGetter;

        public HttpCacheTask(BaseRequest request, Task httpGetter) {
            baseRequest = request;
            // The cast requires the chained request task to be an HttpGetter, as newHttpTask
            // returns; any other Task type throws ClassCastException.
            this.httpGetter = (HttpGetter) httpGetter;
        }

        protected Object exec(Object in) throws
                CancellationException, TimeoutException, InterruptedException {
            Object out = null;

            if (baseRequest.getCacheStrategy() == HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE) {
                return null;
            }

            Logger.d(TAG, "try http cache, strategy:" + baseRequest.getCacheStrategy() + ", request:" + baseRequest);

            //add etag for http cache
            String etag = HttpCacheMgr.getInstance().getEtag(
                    baseRequest.getCacheZone(),
                    baseRequest.getCacheKey());
            if (etag == null) {
                Logger.d(TAG, "can NOT found etag from cache, zone:" + baseRequest.getCacheZone()
                        + ", key:" + baseRequest.getCacheKey());
            } else {
                //read the blob from cache file
                byte[] blob = HttpCacheMgr.getInstance().getCacheData(
                        baseRequest.getCacheZone(), baseRequest.getCacheKey());
                if (blob == null) {
                    Logger.d(TAG, "can NOT found blob from cache, zone:" + baseRequest.getCacheZone()
                            + ", key:" + baseRequest.getCacheKey());
                } else {
                    Logger.d(TAG, "cache hit, zone:" + baseRequest.getCacheZone()
                            + ", key:" + baseRequest.getCacheKey() + ", etag:" + etag);

                    // HTTP Cache hit
                    httpCacheCallback(blob);

                    // The flag stored for responses without an ETag is skipped here, so no
                    // conditional header goes out for them.
                    if (!HttpCacheMgr.getInstance().etagNoNeedSend(etag)) {
                        // send the cached etag so the server can answer 304
                        httpGetter.setRequestProperty("If-None-Match", etag);
                    }
                      
                    // Cache-only cancels with code 7, which HttpResponseTask.onCanceled ignores.
                    // When the ETag or the blob is missing no cancel happens, so even a cache-only
                    // request falls through to the network.
                    if (baseRequest.getCacheStrategy() == HttpCacheMgr.HTTP_CACHE_STRATEGY_CACHE_ONLY) {
                        cancel("only use cache", 7);
                    }
                }
            }

            return out;
        }

        /**
         * Resets the response before parsing so no fields from an earlier attempt remain. It is
         * marked as from cache so callers can tell this success from the later network one.
         */
        private void httpCacheCallback(byte[] blob) {
            //reset the response
            baseRequest.resetResponse();
            final BaseResponse response = baseRequest.getResponse();
            final BaseCallback callback = baseRequest.getCallback();
            response.setFromCache(true); //Cache data
            response.parse(blob);
            Logger.d(TAG, "cache HttpRsp finished: " + baseRequest);

            if (baseRequest.isCallbackOnMainThread()) {
                // set the callback on main thread
                PlatformUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onServerSuccess(baseRequest);
                    }
                });
            } else {
                callback.onServerSuccess(baseRequest);
            }
        }
    }
}
