/*
 * A plain holder for a response's status, headers and body. The setters keep exactly the
 * references they are given, and nothing is filled in until they are called.
 */
package com.huawei.tep.component.net.http;

import java.util.Locale;
import java.util.Map;

/**
 * http响应实体类, 响应头以小写名称保存 <br>
 */
public class Response implements IResponse
{
    private int mResponseCode;

    private Map<String, String> mHeaderFields;

    private byte[] mBytes;

    @Override
    public int getResponseCode()
    {
        return mResponseCode;
    }

    @Override
    public void setResponseCode(int responseCode)
    {
        mResponseCode = responseCode;
    }

    @Override
    public String getHeaderField(String name)
    {
        // Lower-cases the name with Locale.US so a device language cannot change the letters. A
        // match therefore needs the map given to setHeaderFields to have lower-case keys. A null
        // map or a null name yields null.
        return mHeaderFields == null || name == null ? null : mHeaderFields.get(name.toLowerCase(Locale.US));
    }

    @Override
    public void setHeaderFields(Map<String, String> headerFields)
    {
        mHeaderFields = headerFields;
    }

    @Override
    public byte[] getBytes()
    {
        return mBytes;
    }

    @Override
    public void setBytes(byte[] bytes)
    {
        mBytes = bytes;
    }
}
