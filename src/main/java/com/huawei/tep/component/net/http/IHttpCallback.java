package com.huawei.tep.component.net.http;

/**
 * TEP http 响应监听接口，用于需要监听连接状态
 * 
 */
public interface IHttpCallback {
    /**
     * The values 0xFFF1 to 0xFFF9 run in declaration order, one for each callback method.
     */
    int ON_START = 0xFFF1;

    int ON_PROCESS = 0xFFF2;

    int ON_RESPONSE_CODE = 0XFFF3;

    int ON_RESULT = 0XFFF4;

    int ON_FINISH = 0xFFF5;

    int ON_PAUSE = 0xFFF6;

    int ON_CANCEL = 0xFFF7;

    int ON_ERROR = 0xFFF8;

    int ON_RESPONSE_HEADER = 0XFFF9;

    /**
     * Callback method called after connection established.
     * @param request HTTP request context provided by Client.
     */
    void onStart(IHttpRequest request);

    /**
     * Callback method called during file transfer.
     * @param request HTTP request context provided by Client.
     * @param totalLen total lenth of data transfered.
     * @param currLen current lenth of data to be transfered.
     */
    void onProcess(IHttpRequest request, long totalLen, long currLen);

    /**
     * Callback method called after receiving response code.
     * @param request HTTP request context provided by Client.
     * @param response {@link IResponse}.
     * @throws UnsupportedHttpCodeException
     * 
     */
    void onResponseCode(IHttpRequest request, IResponse response)
            throws UnsupportedHttpCodeException;

    /**
     * Callback method called after receiving response headers.
     * @param request HTTP request context provided by Client.
     * @param response {@link IResponse}.
     */
    boolean onResponseHeader(IHttpRequest request, IResponse response) throws InterruptedException;

    /**
     * Callback method called after receiving response body.
     * @param request HTTP request context provided by Client.
     * @param response {@link IResponse}.
     */
    void onResult(IHttpRequest request, IResponse response);

    /**
     * Callback method called when finish .
     * @param request HTTP request context provided by Client.
     */
    void onFinish(IHttpRequest request);

    /**
     * Callback method called when pause .
     * @param request HTTP request context provided by Client.
     */
    void onPause(IHttpRequest request);

    /**
     * Callback method called when cancel.
     * @param request HTTP request context provided by Client.
     */
    void onCancel(IHttpRequest request);

    /**
     * Callback method called when error.
     * @param request HTTP request context provided by Client.
     * @param throwable exception happened on connection establish or data transfer.
     */
    void onError(IHttpRequest request, Throwable throwable);
}
