/*
 * Turns whatever error reaches onError into a TepHttpException carrying a numeric code, then
 * forwards it through HttpCallbackWrapper. Every other event passes straight through. HttpClient
 * inserts this wrapper when the caller's callback implements IErrorNumberCallback. The status seen
 * in onResponseCode is kept so that a later timeout can be classified by whether a response had
 * arrived.
 */
package com.huawei.tep.component.net.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 将回调中的异常转换为带错误码的TepHttpException
 */
class ErrorNumberCallback extends HttpCallbackWrapper
{
    /**
     * Stays 0 until onResponseCode runs. HttpClient builds a new wrapper for each request it
     * prepares.
     */
    private int mResponseCode;
    
    
    public ErrorNumberCallback(IHttpCallback callback)
    {
        super(callback);
    }
    
    
    /**
     * <功能描述> 接受到RESPONSE CODE
     * 
     * @param request
     * @param response
     * @throws UnsupportedHttpCodeException
     */
    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException
    {
        mResponseCode = response.getResponseCode();
        super.onResponseCode(request, response);
    }
    
    
    /**
     * <功能描述> 接受异常
     * 
     * @param request
     * @param e
     */
    @Override
    public void onError(IHttpRequest request, Throwable e)
    {
        TepHttpException tepException;
        // The order of the checks matters. SocketTimeoutException, ConnectException,
        // SocketException, MalformedURLException and FileNotFoundException all extend IOException,
        // so they must be tested before the IOException branch or they would all get code 5.
        if (e instanceof SecurityException)
        {
            tepException = new TepHttpException(2, e);
        }
        else if (e instanceof SocketTimeoutException)
        {
            // A timeout before any response code gets 2, the same code as connection failures; a
            // timeout after a code was received gets 3.
            if (mResponseCode == 0)
            {// No Response.
                tepException = new TepHttpException(2, e);
            }
            else
            {
                tepException = new TepHttpException(3, e);
            }
        }
        else if (e instanceof ConnectException)
        {
            tepException = new TepHttpException(2, e);
        }
        else if (e instanceof SocketException)
        {
            tepException = new TepHttpException(2, e);
        }
        else if (e instanceof TepParamErrorException)
        {
            tepException = new TepHttpException(1, e);
        }
        else if (e instanceof MalformedURLException)
        {
            tepException = new TepHttpException(1, e);
        }
        else if (e instanceof FileNotFoundException)
        {
            tepException = new TepHttpException(4, e);
        }
        else if (e instanceof IOException)
        {
            tepException = new TepHttpException(5, e);
        }
        else if (e instanceof InterruptedException)
        {
            tepException = new TepHttpException(6, e);
        }
        else if (e instanceof UnsupportedHttpCodeException)
        {
            tepException = new TepHttpException(7, e);
        }
        else
        {
            // Any other throwable gets 99.
            tepException = new TepHttpException(99, e);
        }
        super.onError(request, tepException);
    }
    
}
