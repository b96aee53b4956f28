package com.huawei.tep.component.net.http;

/**
 * 将所有回调事件转发给被包装回调的基础包装类
 */
class HttpCallbackWrapper implements IHttpCallback
{
    
    /**
     * This is a plain pass-through. Subclasses such as ErrorNumberCallback override single events
     * and call super to forward them.
     */
    private IHttpCallback mWrappedHttpCallback;
    
    
    /**
     * <功能描述> 构造方法
     * 
     * @param callback
     *            网络消息回调接口
     */
    HttpCallbackWrapper(IHttpCallback callback)
    {
        // No null check is done here, so a null callback fails only when the first event is
        // forwarded.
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
        return mWrappedHttpCallback.onResponseHeader(request, response);
    }
    
}
