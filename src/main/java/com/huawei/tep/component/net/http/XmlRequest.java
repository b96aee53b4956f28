/*
 * A Request that carries a bean to be serialized as the XML body, together with the class to read
 * the response into. Both constructors set the method to POST, and the one-argument form takes the
 * response class from AnnotationUtil.getResponseType.
 */
package com.huawei.tep.component.net.http;

public class XmlRequest<T> extends Request
{
    private T mXmlBean;

    private Class<?> mResponseType;

    public XmlRequest(T xmlBean)
    {
        this(xmlBean, AnnotationUtil.getResponseType(xmlBean));
    }

    public XmlRequest(T xmlBean, Class<?> responseType)
    {
        mXmlBean = xmlBean;
        mResponseType = responseType;
        // 默认是post请求
        setRequestMethod("POST");
    }

    public T getXmlBean()
    {
        return mXmlBean;
    }

    /**
     * 获取服务器响应对应的结果类 <br>
     * <p>
     * 
     * @return 响应结果类型
     */
    public Class<?> getResponseType()
    {
        return mResponseType;
    }

}
