/*
 * Wraps another IHttpCallback. Each of the nine events is logged under the given tag with the
 * request ID, then forwarded unchanged to the wrapped callback. The log call is made before the
 * delegate runs, so it happens even if the delegate throws. Return values and exceptions from the
 * delegate reach the caller as they are.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger;

/**
 * 为网络回调记录日志的包装类
 */
public class HttpCallbackLogWrapper implements IHttpCallback
{
    
    private String mTag;
    
    /**
     * Used without a null check by every method, so it must be non-null.
     */
    private IHttpCallback mWrappedHttpCallback;
    
    
    /**
     * <功能描述> 构造方法
     * 
     * @param tag
     *            日志标签
     * @param callback
     *            网络消息回调接口
     */
    public HttpCallbackLogWrapper(String tag, IHttpCallback callback)
    {
        mTag = tag;
        mWrappedHttpCallback = callback;
    }
    
    
    /**
     * <功能描述> 开始请求
     * 
     * @param request
     */
    @Override
    public void onStart(IHttpRequest request)
    {
        // Every event reads request.getRequestID(), so the request must not be null.
        Logger.i(mTag, "onStart, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onStart(request);
    }
    
    
    /**
     * <功能描述> 请求进度回调方法
     * 
     * @param request
     * @param totalLen
     * @param currLen
     */
    @Override
    public void onProcess(IHttpRequest request, long totalLen, long currLen)
    {
        // Called on every progress report, so one line is logged per report. For example, request
        // 7 at 512 of 2048 logs "onProcess, requestID = 7, 512/2048".
        Logger.i(mTag, "onProcess, requestID = " + request.getRequestID() + ", " + currLen + "/" + totalLen);
        mWrappedHttpCallback.onProcess(request, totalLen, currLen);
    }
    
    
    /**
     * <功能描述> 接受到RESPONSE CODE
     * 
     * @param request
     * @param response
     * @throws UnsupportedHttpCodeException
     */
    @Override
    public void onResponseCode(IHttpRequest request, IResponse response)
        throws UnsupportedHttpCodeException
    {
        // The code is read only for the message; accepting or rejecting it is left to the wrapped
        // callback.
        Logger.i(mTag,
            "onResponseCode, requestID = " + request.getRequestID() + ", responseCode = "
                + response.getResponseCode());
        mWrappedHttpCallback.onResponseCode(request, response);
    }
    
    
    /**
     * <功能描述> 整个网络请求结束
     * 
     * @param request
     * @param response
     */
    @Override
    public void onResult(IHttpRequest request, IResponse response)
    {
        Logger.i(mTag, "onResult, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onResult(request, response);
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
        // Logged at error level, with the throwable passed to the logger.
        Logger.e(mTag, "onError, requestID = " + request.getRequestID(), e);
        mWrappedHttpCallback.onError(request, e);
    }
    
    
    /**
     * <功能描述> 请求结束
     * 
     * @param request
     */
    @Override
    public void onFinish(IHttpRequest request)
    {
        Logger.i(mTag, "onFinish, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onFinish(request);
    }
    
    
    /**
     * <功能描述> 请求暂停
     * 
     * @param request
     */
    @Override
    public void onPause(IHttpRequest request)
    {
        Logger.i(mTag, "onPause, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onPause(request);
    }
    
    
    /**
     * <功能描述> 请求被取消
     * 
     * @param request
     */
    @Override
    public void onCancel(IHttpRequest request)
    {
        Logger.i(mTag, "onCancel, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onCancel(request);
    }
    
    
    /**
     * <功能描述> 收到响应头，返回false则任务会被停止
     * 
     * @param request
     * @param response
     * 
     * @return boolean
     * @throws InterruptedException
     */
    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response)
        throws InterruptedException
    {
        Logger.i(mTag, "onResponseHeader, requestID = " + request.getRequestID());
        // Returns the delegate's answer unchanged, so logging never changes whether the task
        // continues.
        return mWrappedHttpCallback.onResponseHeader(request, response);
    }
    
}
