/*
 * The contract of the network client. Request and task classes are registered per request type,
 * and default headers are set once. A request is either run directly or queued through addRequest,
 * whose int result is the kind of id that cancel, pause and resume take.
 */
package com.huawei.tep.component.net.http;

import java.util.List;

/**
 * 网络库Client接口
 */
public interface IHttpClient
{
    /**
     * 请求类型, 各用一个线程池
     */
    enum RequestType
    {
        COMMON, DOWNLOAD, UPLOAD
    }

    void setDefaultHeaders(List<NameValuePair> list);

    void registerRequest(Class<?> request, Class<?> task, RequestType requestType);

    void runRequest(IHttpRequest request, IHttpCallback callback);

    int addRequest(IHttpRequest request, IHttpCallback callback);

    void cancelRequest(int requestID);

    void pauseRequest(int requestID);

    void resumeRequest(int requestID);

    void cancelAll();
}
