/*
 * The contract of an HTTP response: the status code, header lookup by name and the raw body bytes,
 * each settable by whoever reads the connection.
 */
package com.huawei.tep.component.net.http;

import java.util.Map;

/**
 * http响应接口 <br>
 */
public interface IResponse
{
    int getResponseCode();

    void setResponseCode(int responseCode);

    /**
     * 获取响应头, 名称不区分大小写 <br>
     */
    String getHeaderField(String name);

    void setHeaderFields(Map<String, String> headerFields);

    byte[] getBytes();

    void setBytes(byte[] bytes);
}
