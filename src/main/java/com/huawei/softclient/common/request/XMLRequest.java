/*
 * Turns an HTTP response body, either fresh from the network or from the local cache, into an
 * object of the class set with setRespClass, then passes it to the subclass through
 * sendRespInfoToUI. setRespClass must be called before a response arrives, or parsing is skipped.
 * For network results, the body and its ETag go into the HTTP cache only when the cache strategy
 * is non-zero and the parsed result code is 0. All instances share one lazily built TaskManager,
 * whose pool size is read from the static setting when it is first created.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.http.BaseRequest;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.model.CommonResp;
import com.huawei.softclient.common.xml.XmlObjectParser;
import com.huawei.tep.component.net.http.HttpRequestTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 支持xml的http请求类
 *
 * @param <T>
 */
public abstract class XMLRequest<T> extends AbsRequest {

    private static final String TAG = "===XMLRequest===";

    /**
     * Holds the last parsed response; it is overwritten by each successful parse and stays
     * unchanged when respClass is null.
     */
    protected T respObject;

    protected String timeStamp;

    private static final int THREAD_POOL_SIZE = 1;

    private static final Object LOCKER = new Object();

    private static TaskManager taskManager;

    /**
     * Read only when the shared TaskManager is first built, so a later change does not resize an
     * existing pool.
     */
    private static Integer threadPoolSize = THREAD_POOL_SIZE;

    private String mActionUrl = "";

    private Class<T> respClass;

    // 日志打印阀值
    private static final int LOG_THRESHOLD = 60 * 1024;

    public XMLRequest(Context context, Handler handler, String httpUrl) {
        super(context, handler, httpUrl);
        // mActionUrl is only used for logging in onResult.
        this.mActionUrl = httpUrl;
    }

    public XMLRequest(Context context, Handler handler, String httpUrl,
            BaseRequest.RequestMethod requestMethod) {
        super(context, handler, httpUrl, requestMethod);
        this.mActionUrl = httpUrl;
    }

    /**
     * 自定义线程池
     *
     * @param threadPoolSize 线程池数量
     */
    public static void setThreadPoolSize(int threadPoolSize) {
        // Has an effect only if called before the first getTaskManager call from any instance.
        synchronized (XMLRequest.threadPoolSize) {
            XMLRequest.threadPoolSize = threadPoolSize;
        }
    }

    public Class<T> getRespClass() {
        return respClass;
    }

    /**
     * 判断请求的结果标志
     *
     * @return 结果
     */
    boolean isResponseSuccess() {
        // Calls a public no-argument getResultcode on the parsed object by reflection; a returned
        // 0 gives true, while 3 gives false. A response class without that method, or a reflection
        // failure, prints the stack trace and yields false.
        boolean success = false;
        try {
            Class<?> clazz = this.respObject.getClass();
            Method method = clazz.getMethod("getResultcode");

            if (null != method) {
                Integer resCode = (Integer)method
                        .invoke(this.respObject);

                if (resCode == 0) {
                    success = true;
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * <从本地缓存中获取到数据>
     *
     */
    @Override
    public void onCacheResult(IResponse response) {

        // Cached bytes are only parsed and delivered; unlike onResult, nothing is written back to
        // the cache.
        responseCode = response.getResponseCode();
        byte[] data = response.getBytes();
        Logger.i(TAG, "cache respone");
        Logger.d(TAG, data);
        parseXMLResponse(new ByteArrayInputStream(data));
        sendRespInfoToUI();
    }

    /**
     * 处理服务端返回的Response
     *
     * @param request  Http Request
     * @param response Http Response
     */
    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        byte[] data = response.getBytes();

        Logger.i(TAG, "response size:" + data.length);
        Logger.i(TAG, "respone:" + this.mActionUrl);

        Logger.d(TAG, data);

        try {
            // Parsing must come first, because isResponseSuccess below reads the respObject this
            // call sets.
            parseXMLResponse(new ByteArrayInputStream(data));

            if (getmCacheStategy() != 0) {
                Logger.d(TAG, "try to update http cache:"
                        + request.getFullRequestUrl());
                if (isResponseSuccess()) {
                    // The ETag is stored as cache metadata next to the raw body, and only for
                    // responses whose result code is 0.
                    String etag = response.getHeaderField("ETag");
                    HttpCacheMgr.getInstance().updateCache(this, data);
                    HttpCacheMgr.getInstance().updateCacheMetaInfo(this,
                            etag);
                }
            }

            sendRespInfoToUI();
        } catch (Exception e) {
            // Any failure in parsing, cache updating or sendRespInfoToUI is reported as error code
            // 2001, which handleException turns into onConnError.
            throw new ParseRespDataException(2001);
        }
    }

    /**
     * 将服务端返回的Response，发送到UI中
     */
    protected abstract void sendRespInfoToUI();

    @Override
    public void onStart(IHttpRequest request) {
        super.onStart(request);
    }

    public void setRespClass(Class<T> respClass) {
        this.respClass = respClass;
    }

    /**
     * 需要根据业务要求创建task，这里默认创建的是用于接收http 请求的具体 方法
     */
    @Override
    protected ITask createTask() {
        // The same object is passed as both the request and its result callback, so onStart,
        // onResult and onCacheResult above receive the task's events.
        return new HttpRequestTask(this, this);
    }

    @Override
    protected TaskManager getTaskManager() {
        // Locking on LOCKER makes concurrent first calls build just one manager shared by every
        // XMLRequest.
        synchronized (LOCKER) {
            if (null == taskManager) {
                taskManager = new TaskManager(threadPoolSize);
            }
            return taskManager;
        }
    }

    @Override
    protected void handleException(Throwable e) {
        if (e instanceof ParseRespDataException) {

            // Parse failures are routed to onConnError with their own code instead of the generic
            // handling in the superclass.
            onConnError(((ParseRespDataException) e).getErrorCode(),
                    e.getMessage());
        } else {
            super.handleException(e);
        }
    }

    /**
     * 用于解析服务器端返回的XML数据
     *
     */
    protected void parseXMLResponse(InputStream in) {
        if (null == this.respClass) {
            Logger.i(TAG, "没有设置相应class");
        } else {
            this.respObject = XmlObjectParser.parseXml(in,
                    this.respClass);
            // CommonResp results also receive the alpha map and request parameters of the request
            // that produced them.
            if (this.respObject instanceof CommonResp) {
                ((CommonResp)this.respObject).setAlphaMap(this.getAlphaMap());
                ((CommonResp)this.respObject).setRequestParams(this
                        .getRequestParams());
            }
        }
    }
}
