/*
 * The contract of one HTTP request. It carries a settable id, URL, method and header list, and its
 * parameters both encoded and raw. It also has an optional body, connect and read timeouts, a
 * socket buffer size, a cancel flag and a free tag object. Switches control redirects, gzip
 * writing, URI use, appending parameters to the URL and the connection kind.
 */
package com.huawei.tep.component.net.http;

import java.util.List;

/**
 * http请求接口 <br>
 */
public interface IHttpRequest
{
    int getRequestID();

    void setRequestID(int requestID);

    String getRequestUrl();

    void setRequestUrl(String requestUrl);

    String getRequestMethod();

    void setRequestMethod(String requestMethod);

    List<NameValuePair> getRequestProperties();

    void setRequestProperties(List<NameValuePair> requestProperties);

    void addRequestProperty(String key, String value);

    String getParamsString();

    String getParamStringNotEncoding();

    byte[] getBody();

    boolean isFollowRedirects();

    int getConnectTimeout();

    void setConnectTimeout(int connectTimeout);

    int getReadTimeout();

    void setReadTimeout(int readTimeout);

    int getSocketBufferSize();

    void setSocketBufferSize(int size);

    boolean isCanceled();

    void setCanceled(boolean isCanceled);

    Object getTag();

    void setTag(Object tag);

    /**
     * 连接方式: 0 HttpURLConnection, 其它 HttpClient <br>
     */
    byte getHttpConnectType();

    void setHttpConnectType(byte httpConnectType);

    boolean isWriteWithGzip();

    boolean isUseURI();

    String getFullRequestUrl();

    boolean isUrlAppendParam();

    boolean ismIsHttpsTrustAll();
}
