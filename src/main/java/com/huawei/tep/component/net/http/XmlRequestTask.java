/*
 * An HttpRequestTask for XmlRequest. writeBody emits an XML declaration, a line separator, and the
 * bean serialized by Simple XML's Persister. createResponse builds an XmlResponse for the
 * request's response class. readResponseData reads the stream into that response. Every method
 * casts mRequest or the response, so the task works only with XmlRequest and XmlResponse
 * instances.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.InputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlRequestTask extends HttpRequestTask
{
    public XmlRequestTask(IHttpRequest request, IHttpCallback callback)
    {
        super(request, callback);
    }

    @Override
    protected void writeBody(OutputStream os) throws Exception
    {
        Object xmlBean = ((XmlRequest<?>) mRequest).getXmlBean();

        os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").getBytes());
        // The declaration and separator are written before the serializer, so they always lead the
        // body.
        os.write(StringUtil.LINE_SEPARATOR.getBytes());
        Serializer serializer = new Persister();
        serializer.write(xmlBean, os);
    }

    @Override
    protected IResponse createResponse() throws ClassNotFoundException
    {
        Class<?> clazz = ((XmlRequest<?>) mRequest).getResponseType();
        IResponse response = new XmlResponse<>(clazz);
        return response;
    }

    @Override
    protected void readResponseData(InputStream is, IResponse response) throws Exception
    {
        Serializer serializer = new Persister();
        XmlResponse<?> xmlResponse = (XmlResponse<?>) response;
        // Reads the whole stream with Persister into the target obtained from
        // xmlResponse.getResponse().
        serializer.read(xmlResponse.getResponse(), is);
    }
}
