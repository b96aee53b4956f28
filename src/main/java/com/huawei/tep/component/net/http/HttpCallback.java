/*
 * Turns each network event into an Android Message posted to the given Handler, so events arrive
 * on that Handler's thread. The Handler has to switch on the what values used here and cast obj to
 * match. onResponseCode posts nothing; instead it decides whether the status is accepted.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.net.HttpURLConnection;

/**
 * 将网络回调事件以消息形式发送到Handler的回调类
 */
public class HttpCallback implements IHttpCallback
{
    private Handler handler;
    
    public HttpCallback(Handler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onStart(IHttpRequest request)
    {
        Message msg = handler.obtainMessage(65521, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onProcess(IHttpRequest request, long totalLen, long currLen)
    {
        // obj is Pair(totalLen, currLen), total first. onResult, onError and onResponseHeader also
        // put a Pair in obj, while start, finish, pause and cancel pass the request itself.
        Message msg = handler.obtainMessage(65522);
        msg.obj = new Pair<Long, Long>(totalLen, currLen);
        handler.sendMessage(msg);
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response)
            throws UnsupportedHttpCodeException
    {
        // Only 200 (HTTP_OK) and 206 (HTTP_PARTIAL) are accepted; any other code, for example 404,
        // throws UnsupportedHttpCodeException.
        switch (response.getResponseCode())
        {
            case HttpURLConnection.HTTP_OK:
                break;
            case HttpURLConnection.HTTP_PARTIAL:
                break;
            default:
                throw new UnsupportedHttpCodeException(response.getResponseCode());
        }
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response)
    {
        Message msg = handler.obtainMessage(65524);
        msg.obj = new Pair<IHttpRequest, IResponse>(request, response);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(IHttpRequest request, Throwable e)
    {
        Message msg = handler.obtainMessage(65528);
        msg.obj = new Pair<IHttpRequest, Throwable>(request, e);
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish(IHttpRequest request)
    {
        Message msg = handler.obtainMessage(65525, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onPause(IHttpRequest request)
    {
        Message msg = handler.obtainMessage(65526, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(IHttpRequest request)
    {
        Message msg = handler.obtainMessage(65527, request);
        handler.sendMessage(msg);
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response)
            throws InterruptedException
    {
        Message msg = handler.obtainMessage(65529);
        msg.obj = new Pair<IHttpRequest, IResponse>(request, response);
        handler.sendMessage(msg);
        // Always true, so this callback never asks for the task to stop at the headers.
        return true;
    }
}
