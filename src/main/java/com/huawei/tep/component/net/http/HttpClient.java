/*
 * Runs HTTP requests through task objects. Each request class is registered with a task class and
 * a request type. A request runs at once on the calling thread through runRequest, or is queued on
 * HttpService through addRequest. Both paths first call prepareRequest, which assigns an ID,
 * completes relative URLs and merges the default headers. The task is built by reflection and
 * given a callback wrapped according to marker interfaces on the caller's callback. Pause, resume
 * and cancel reach HttpService by request ID.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.ambp.ability.log.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络库Client类
 */
public class HttpClient implements IHttpClient
{
    private final static String TAG = "HttpClient";
    
    /**
     * Static, so IDs come from one counter shared by every HttpClient in the process; it starts at
     * 1.
     */
    private static AtomicInteger sID = new AtomicInteger(1);
    
    private String mBaseUrl;
    
    private List<NameValuePair> mDefaultHeaders = new ArrayList<NameValuePair>();
    
    /**
     * Keyed by the exact request class, so a subclass of a registered class matches only if it is
     * registered itself.
     */
    private Map<Class<?>, Wrapper> mRequestMap;
    
    public HttpClient(String baseUrl)
    {
        Logger.i(TAG, "New HttpClient: " + baseUrl);
        mBaseUrl = baseUrl;
        mRequestMap = new HashMap<Class<?>, Wrapper>();
        
        // Built-in mappings. A later registerRequest for the same class replaces the entry,
        // because HashMap.put overwrites it.
        registerRequest(Request.class, HttpRequestTask.class, RequestType.COMMON);
        registerRequest(XmlRequest.class, XmlRequestTask.class, RequestType.COMMON);
        registerRequest(DownloadRequest.class, HttpDownloadTask.class, RequestType.DOWNLOAD);
        registerRequest(UploadRequest.class, HttpUploadTask.class, RequestType.UPLOAD);
        registerRequest(FormRequest.class, HttpFormTask.class, RequestType.UPLOAD);
    }
    
    
    /**
     * <功能描述> 获取url
     * 
     * @return String
     */
    public String getBaseUrl()
    {
        return mBaseUrl;
    }
    
    
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    
    /**
     * 注册自定义的HTTP方法
     * 
     * @param method
     * 
     *            HTTP方法名称（请正确传入大小写一致）
     * @param canOutput
     * 
     *            是否支持输出
     */
    public static void registerHttpMethod(String method, boolean canOutput)
    {
        Request.registerHttpMethod(method, canOutput);
    }
    
    
    /**
     * <功能描述> 设置默认的http头列表
     * 
     * @param list
     *            http头信息列表
     */
    @Override
    public void setDefaultHeaders(List<NameValuePair> list)
    {
        // The given list is stored, not copied, so addDefaultHeader later edits the caller's list.
        // Null resets it to an empty list.
        mDefaultHeaders = (list == null) ? new ArrayList<NameValuePair>() : list;
    }
    
    
    /**
     * <功能描述> 添加默认的Http头字段和信息
     * 
     * @param name
     *            http头名称
     * @param value
     *            http头信息
     */
    public void addDefaultHeader(String name, String value)
    {
        // Removes only the first header whose name matches exactly (case-sensitive), then appends
        // the new one at the end; a null value only removes. Example: [A=1, B=2] with (A, 3)
        // becomes [B=2, A=3].
        Iterator<NameValuePair> iter = mDefaultHeaders.iterator();
        while (iter.hasNext())
        {
            NameValuePair pair = iter.next();
            if (pair.getName().equals(name))
            {
                iter.remove();
                break;
            }
        }
        
        if (value != null)
        {
            mDefaultHeaders.add(new NameValuePair(name, value));
        }
    }
    
    
    private static class Wrapper
    {
        RequestType mRequestType;
        
        Class<?> mTaskClass;
    }

    
    /**
     * <功能描述> 注册请求类对应的任务类及请求类型
     * 
     * @param request
     * @param task
     * @param requestType
     */
    @Override
    public void registerRequest(Class<?> request, Class<?> task, RequestType requestType)
    {
        Wrapper wrapper = new Wrapper();
        wrapper.mTaskClass = task;
        wrapper.mRequestType = requestType;
        mRequestMap.put(request, wrapper);
    }

    
    /**
     * <功能描述>在当前线程运行任务
     * 
     * @param request
     * @param callback
     */
    @Override
    public void runRequest(IHttpRequest request, IHttpCallback callback)
    {
        // prepareRequest runs before the mapping check, so an unsupported request still gets an
        // ID, a completed URL and the headers before the exception.
        int requestID = prepareRequest(request);
        
        Wrapper wrapper = mRequestMap.get(request.getClass());
        if (wrapper == null)
        {
            throw new UnsupportedOperationException("Unsupport request: " + request.getClass().toString());
        }
        
        IHttpCallback httpCallback = callback;
        
        try
        {
            // 调用错误码转换
            if (callback instanceof IErrorNumberCallback)
            {
                // Only error-code conversion applies here; there is no main-thread wrapper and no
                // watchdog wrapper.
                httpCallback = new ErrorNumberCallback(httpCallback);
            }
                        
            // The task class must declare an (IHttpRequest, IHttpCallback) constructor and extend
            // HttpRequestTask. Otherwise, or if run throws, the exception is rethrown wrapped in a
            // RuntimeException.
            Constructor<?> constructor =
                wrapper.mTaskClass.getDeclaredConstructor(IHttpRequest.class, IHttpCallback.class);
            
            HttpRequestTask task = (HttpRequestTask)constructor.newInstance(request, httpCallback);
            
            task.setId(requestID);
            task.run();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to execute: " + request, e);
        }
    }
    
    
    /**
     * <功能描述> 将请求加入任务队列
     * 
     * @param request
     * @param callback
     * 
     * @return int
     */
    @Override
    public int addRequest(IHttpRequest request, IHttpCallback callback)
    {
        int requestID = prepareRequest(request);
        
        Wrapper wrapper = mRequestMap.get(request.getClass());
        if (wrapper == null)
        {
            throw new UnsupportedOperationException("Unsupport request: " + request.getClass().toString());
        }
        
        IHttpCallback httpCallback = callback;
        
        try
        {
            // The marker checks test the caller's original callback. TransferCallbackWrapper ends
            // up outermost, then ErrorNumberCallback, then MainThreadHttpCallback, so errors are
            // converted before the main-thread wrapper sees them.
            HttpService service = HttpService.getInstance();
            
            // 把回调派发到UI线程
            if (callback instanceof IMainThreadCallback)
            {
                httpCallback = new MainThreadHttpCallback(sHandler, httpCallback);
            }
            
            // 调用错误码转换
            if (callback instanceof IErrorNumberCallback)
            {
                httpCallback = new ErrorNumberCallback(httpCallback);
            }
            
            // 上传下载任务的回调交由看门狗包装
            if ((wrapper.mRequestType == RequestType.DOWNLOAD) || (wrapper.mRequestType == RequestType.UPLOAD))
            {
                httpCallback = new TransferCallbackWrapper(service.getWatchDog(), httpCallback);
            }
            
            Constructor<?> constructor =
                wrapper.mTaskClass.getDeclaredConstructor(IHttpRequest.class, IHttpCallback.class);
            
            HttpRequestTask task = (HttpRequestTask)constructor.newInstance(request, httpCallback);
            task.setId(requestID);
            
            // The request type selects the queue. The task runs later, so the catch below covers
            // only setup and queueing.
            service.addTask(wrapper.mRequestType, task);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to execute: " + request, e);
        }
        
        // Equals requestID, which prepareRequest stored on the request.
        return request.getRequestID();
    }
    
    
    /**
     * <功能描述> 取消相应的HTTP任务
     * 
     * @param requestID
     */
    @Override
    public void cancelRequest(int requestID)
    {
        HttpService.getInstance().cancelTask(requestID);
    }
    
    
    /**
     * <功能描述> 暂停相应的HTTP上下载流程
     * 
     * @param requestID
     */
    @Override
    public void pauseRequest(int requestID)
    {
        HttpService.getInstance().pauseTask(requestID);
    }
    
    
    /**
     * 继续相应的HTTP上下载流程
     * 
     * @param requestID
     */
    @Override
    public void resumeRequest(int requestID)
    {
        HttpService.getInstance().resumeTask(requestID);
    }
    
    
    /**
     * <功能描述> 取消所有HTTP请求
     */
    @Override
    public void cancelAll()
    {
        Logger.i(TAG, "cancelAll");
        // Nothing here limits shutdownNow to requests added by this client.
        HttpService.getInstance().shutdownNow();
    }
    
    
    // 准备工作
    private int prepareRequest(IHttpRequest request)
    {
        // getAndIncrement wraps past Integer.MAX_VALUE into negative numbers. When it yields 0,
        // the next value is taken instead, so 0 is never issued.
        int requestID = sID.getAndIncrement();
        if (requestID == 0)
        {
            requestID = sID.getAndIncrement();
        }
        
        request.setRequestID(requestID);
        
        String requestUrl = request.getRequestUrl().toLowerCase(Locale.US);
        if (!requestUrl.startsWith("http:") && !requestUrl.startsWith("https:"))
        {
            request.setRequestUrl(mBaseUrl + request.getRequestUrl());
        }
        
        List<NameValuePair> list = request.getRequestProperties();
        if (list == null)
        {
            // This is a copy, so later changes to the default headers do not reach this request.
            list = new ArrayList<NameValuePair>(mDefaultHeaders);
            request.setRequestProperties(list);
            if (request instanceof Request)
            {
                ((Request)request).setAddDefaultHeads(true);
            }
        }
        else
        {
            // 保证默认头只往头部添加一次
            if (request instanceof Request)
            {
                Request req = (Request)request;
                // A Request submitted again keeps its earlier headers without duplicates; other
                // IHttpRequest types get the defaults prepended on every call.
                if (req.isAddDefaultHeads())
                {
                    return requestID;
                }
                
                req.setAddDefaultHeads(true);
            }
            
            // The defaults are inserted at index 0, so the request's own headers follow them.
            list.addAll(0, mDefaultHeaders);
    
        }
        
        return requestID;
    }
}
