/*
 * Decorates another IHttpCallback through HttpCallbackWrapper. It also reports each request's
 * start, progress and finish to a WatchDog keyed by request ID, so that a stalled request can be
 * timed out.
 */
package com.huawei.tep.component.net.http;

/**
 * 提供一个装饰类用于对 {@link IHttpCallback}外部回调外再封装一层，用于计算超时时间 <br>
 */
public class TransferCallbackWrapper extends HttpCallbackWrapper
{
    private WatchDog mWatchDog;

    TransferCallbackWrapper(WatchDog watchDog, IHttpCallback wapper)
    {
        super(wapper);
        mWatchDog = watchDog;
    }

    @Override
    public void onStart(IHttpRequest request)
    {
        super.onStart(request);
        // The wrapped callback runs first, and only then does the watchdog timer start for this
        // request ID.
        mWatchDog.onStart(request.getRequestID());
    }

    @Override
    public void onProcess(IHttpRequest request, long totalSize, long processedSize)
    {
        super.onProcess(request, totalSize, processedSize);
        mWatchDog.onProcess(request.getRequestID());
    }

    @Override
    public void onFinish(IHttpRequest request)
    {
        super.onFinish(request);
        mWatchDog.onFinish(request.getRequestID());
    }
}
