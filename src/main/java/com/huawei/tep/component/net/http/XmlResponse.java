/*
 * A response that builds its result object up front, by reflection on the given class.
 */
package com.huawei.tep.component.net.http;

/**
 * xml响应: 持有一个结果类的实例, 响应体读入其中 <br>
 */
public class XmlResponse<T> extends Response
{
    private T mResponse;

    public XmlResponse(Class<T> clazz)
    {
        try
        {
            // Needs an accessible no-argument constructor. Any failure is rethrown as
            // IllegalArgumentException with the cause kept.
            mResponse = clazz.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create response of " + clazz, e);
        }
    }

    public T getResponse()
    {
        return mResponse;
    }
}
