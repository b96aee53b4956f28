/*
 * Holds every setting for one HTTP call: BaseHttpAccess.buildRequest fills it from its per-action
 * hooks, HttpConnector reads the connection type to choose a transport, and that transport reads
 * the rest while sending. Instances are plain mutable holders with no synchronization, filled
 * before the send and only read afterwards.
 */
package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base http request data, base class for all requests
 * 
 * 
 */
public class BaseRequest
{
    /**
     * The default connect timeout for new connections. Value = 60 * 1000
     */
    public static final int CONNECT_TIMEOUT = 60 * 1000;

    /**
     * The default read timeout for new connections. Value = "60 * 1000
     */
    public static final int READ_TIMEOUT = 60 * 1000;

    /**
     * Content Type enum
     * 
     * 
     */
    public enum ContentType
    {
        /**
         * Also decides how BaseHttpAccess reads the result code. JSON looks for a "Result" object
         * holding resultCode and resultDesc, and XML goes through HttpResultCodeHandler. Neither
         * applies when needByte is set.
         */
        XML, JSON
    }

    /**
     * Request Type enum. contain EXPAND, include Options,Trace
     * 
     * 
     */
    public enum RequestMethod
    {
        /**
         * HttpClientConnection maps each value to the matching Apache request class. Of these,
         * only POST and PUT requests carry the body there.
         */
        GET, POST, PUT, DELETE, OPTIONS, TRACE
    }

    /**
     * Request connection enum
     * 
     * 
     */
    public enum ConnectionType
    {
        /**
         * HttpConnector sends HTTP_URL requests through HttpUrlConnection and HTTP_CLIENT requests
         * through HttpClientConnection.
         */
        HTTP_URL, HTTP_CLIENT
    }

    private String url;
    private String body;
    private RequestMethod requestMethod = RequestMethod.GET;
    private ContentType contentType = ContentType.XML;
    private ConnectionType connectionType = ConnectionType.HTTP_URL;
    private List<NameValuePair> requestProperties;
    private boolean needByte;
    private boolean gZip;
    private String requestID;

    /**
     * Both timeouts are in milliseconds and stay 0 unless set. BaseHttpAccess sets them to 60000
     * by default, and Apache HttpClient treats 0 as no timeout.
     */
    private int connectionTimeOut;
    private int readTimeOut;
    private boolean isTrustAll = false;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        // The value stored, and later returned by getUrl, is whatever StringUtil.fixUrlSprit gives
        // back, not the raw argument.
        this.url = StringUtil.fixUrlSprit(url);
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public RequestMethod getRequestMethod()
    {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public ContentType getContentType()
    {
        return contentType;
    }

    public void setContentType(ContentType contentType)
    {
        this.contentType = contentType;
    }

    public List<NameValuePair> getRequestProperties()
    {
        return requestProperties;
    }

    public void setRequestProperties(List<NameValuePair> requestProperties)
    {
        // The list is kept by reference, so a later addRequestProperty call adds into the caller's
        // own list.
        this.requestProperties = requestProperties;
    }

    /**
     * AddRequestProperty method
     * 
     * @param key
     * @param value
     */
    public void addRequestProperty(String key, String value)
    {
        // Creates the list on first use, so properties can be added without ever calling
        // setRequestProperties. A pair with a null key or value is dropped without notice.
        // Duplicate keys are all kept, and because HttpClientConnection applies them with
        // setHeader, the last one wins.
        if (requestProperties == null)
        {
            requestProperties = new ArrayList<NameValuePair>();
        }

        if ((key != null) && (value != null))
        {
            requestProperties.add(new BasicNameValuePair(key, value));
        }
    }

    public boolean isNeedByte()
    {
        return needByte;
    }

    public void setNeedByte(boolean needByte)
    {
        this.needByte = needByte;
    }

    public boolean isGZip()
    {
        return gZip;
    }

    public void setGZip(boolean gzip)
    {
        this.gZip = gzip;
    }

    public String getRequestID()
    {
        return requestID;
    }

    public void setRequestID(String requestID)
    {
        this.requestID = requestID;
    }

    public ConnectionType getConnectionType()
    {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public int getConnectionTimeOut()
    {
        return connectionTimeOut;
    }

    public void setConnectionTimeOut(int connectionTimeOut)
    {
        this.connectionTimeOut = connectionTimeOut;
    }

    public int getReadTOut()
    {
        return readTimeOut;
    }

    public void setReadTOut(int timeOut)
    {
        this.readTimeOut = timeOut;
    }

    public boolean isTrustAll()
    {
        return isTrustAll;
    }
    
    public void setTrustAll(boolean istrustAll)
    {
        this.isTrustAll = istrustAll;
    }
}
