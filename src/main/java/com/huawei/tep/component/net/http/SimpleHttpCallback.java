/*
 * A default IHttpCallback whose hooks do nothing, except three. onResponseCode rejects any status
 * outside 200–299. onError logs the throwable, subject to HttpConfig. onResponseHeader returns
 * true. Subclasses override only the hooks they need.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger;

public class SimpleHttpCallback implements IHttpCallback
{
    private static final String TAG = "SimpleHttpCallback";

    @Override
    public void onStart(IHttpRequest request)
    {
    }

    @Override
    public void onProcess(IHttpRequest request, long totalLen, long currLen)
    {
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException
    {

        // 只接受2xx返回码
        if (response.getResponseCode() < 200 || response.getResponseCode() >= 300)
        {
            // For example, 204 passes and 304 or 404 throws, carrying the offending code.
            throw new UnsupportedHttpCodeException(response.getResponseCode());
        }
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response)
    {
    }

    @Override
    public void onError(IHttpRequest request, Throwable e)
    {
        // Logged only when HttpConfig.needWriteLog(6) is true. The error is never rethrown from
        // here.
        if (HttpConfig.needWriteLog(6))
        {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onFinish(IHttpRequest request)
    {
    }

    @Override
    public void onPause(IHttpRequest request)
    {
    }

    @Override
    public void onCancel(IHttpRequest request)
    {
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) throws InterruptedException
    {
        // Returns true without examining the response headers.
        return true;
    }
}
