/*
 * Holds the settings of one HTTP request: URL, method, headers, query parameters, raw body,
 * timeouts, buffer size, and the redirect, gzip, cancel and trust flags. The networking code reads
 * these through IHttpRequest. A static table maps each method name to whether that method may send
 * a request body. The static block seeds the table, registerHttpMethod extends it, and canOutput
 * reads it. getFullRequestUrl joins the base URL with the query string built by the attached
 * RequestParams, either when the method is GET or when URL appending is switched on.
 */
package com.huawei.tep.component.net.http;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * httpRequest实体类 <br>
 */
public class Request implements IHttpRequest, HttpConstant
{
    /**
     * 支持的请求方法列表 <br>
     */
    private static Map<String, Boolean> sMethodMap = new HashMap<String, Boolean>();

    /**
     * 注册http请求方式，以及请求方式是否支持携带有上传的请求信息 <br>
     * <p>
     * 
     * @param httpMethod
     *            Http请求方式
     * @param outputable
     *            是否支持携带有上传的请求信息
     */
    static void registerHttpMethod(String httpMethod, boolean outputable)
    {
        // Replaces any earlier entry for the same name, so the change applies to every request.
        // Names are stored exactly as given, while setRequestMethod always upper-cases, so a
        // lower-case name registered here never matches a request's method.
        sMethodMap.put(httpMethod, outputable);
    }

    /**
     * 指定的Http请求方式是否支持上传信息 <br>
     * <p>
     * 
     * @param httpMethod
     *            Http请求方式
     * @return true: 是，false：否
     */
    static boolean canOutput(String httpMethod)
    {
        Boolean outputable = sMethodMap.get(httpMethod);
        // An unregistered or null method gives false rather than failing while unboxing a missing
        // Boolean.
        return outputable == null ? false : outputable;
    }

    /**
     * Seeds the standard methods, and only OPTIONS, POST and PUT are marked as able to carry a
     * body.
     */
    static
    {
        sMethodMap.put("OPTIONS", true);
        sMethodMap.put("GET", false);
        sMethodMap.put("HEAD", false);
        sMethodMap.put("POST", true);
        sMethodMap.put("PUT", true);
        sMethodMap.put("DELETE", false);
    }

    /**
     * Default buffer size in bytes, copied into each request's mSocketBufferSize when the request
     * is constructed.
     */
    private static int sDefaultSocketBufferSize = 65536;

    /**
     * Request编号 <br>
     */
    private int mRequestID;

    /**
     * Http请求地址 <br>
     */
    private String mRequestUrl;

    /**
     * 请求方式
     */
    private String mRequestMethod = "GET";

    /**
     * 请求属性列表
     */
    private List<NameValuePair> mRequestProperties;

    /**
     * 请求参数
     */
    public RequestParams mRequestParams;

    /**
     * 完整的请求内容 <br>
     */
    private byte[] mBody;

    /**
     * 连接超时设置 <br>
     */
    private int mConnectTimeout = HttpConfig.sConnectTimeout;

    /**
     * 链路超时设置 <br>
     */
    private int mReadTimeout = HttpConfig.sReadTimeout;

    /**
     * 数据流缓冲区大小 <br>
     */
    private int mSocketBufferSize = sDefaultSocketBufferSize;

    /**
     * 是否需要重定向 <br>
     */
    private boolean followRedirects = true;

    /**
     * 请求是否已取消 <br>
     */
    private boolean mIsCanceled;

    /**
     * 请求自定义标识
     */
    private Object mTag;

    /**
     * 连接http类型
     */
    private byte mHttpConnectType = 1;

    /**
     * 是否使用gzip压缩数据 <br>
     */
    private boolean mWriteWithGzip;

    /**
     * 是否使用传uri <br>
     */
    private boolean mIsUseURI = true;

    /**
     * 是否添加默认的请求头部，该字段为包级可见，故开放一个接口给子类使用 <br>
     */
    private boolean mAddDefaultHeads;

    /**
     * https 信任所有证书
     */
    private boolean mIsHttpsTrustAll = false;

    /**
     * 请求地址后是否需要拼接参数<br>
     */
    private boolean urlAppendParam;

    @Override
    public int getRequestID()
    {
        return mRequestID;
    }

    @Override
    public void setRequestID(int requestID)
    {
        mRequestID = requestID;
    }

    @Override
    public String getRequestUrl()
    {
        return mRequestUrl;
    }

    @Override
    public void setRequestUrl(String requestUrl)
    {
        mRequestUrl = requestUrl;
    }

    @Override
    public void setRequestMethod(String requestMethod)
    {
        // Locale.US keeps the result independent of the device locale, so "options" becomes
        // "OPTIONS" and matches the sMethodMap keys. A null argument throws NullPointerException.
        mRequestMethod = requestMethod.toUpperCase(Locale.US);
    }

    @Override
    public String getRequestMethod()
    {
        return mRequestMethod;
    }

    @Override
    public List<NameValuePair> getRequestProperties()
    {
        // Returns the stored list itself, which is null until a property is added or a list is
        // set.
        return mRequestProperties;
    }

    @Override
    public void setRequestProperties(List<NameValuePair> requestProperties)
    {
        // Keeps the caller's list object, so later addRequestProperty calls append to that same
        // list.
        mRequestProperties = requestProperties;
    }

    @Override
    public void addRequestProperty(String key, String value)
    {
        // Creates the list on first use, even when the pair below turns out to be rejected.
        if (mRequestProperties == null)
        {
            mRequestProperties = new ArrayList<NameValuePair>();
        }

        // A pair with a null key or value is dropped without error. Duplicate keys are kept and
        // appended in call order.
        if (key != null && value != null)
        {
            mRequestProperties.add(new NameValuePair(key, value));
        }
    }

    public RequestParams getRequestParams()
    {
        return mRequestParams;
    }

    public void setRequestParams(RequestParams requestParams)
    {
        mRequestParams = requestParams;
    }

    @Override
    public String getParamsString()
    {
        // Null when no parameters are attached. Otherwise encoding follows the RequestParams flag,
        // which defaults to off.
        return mRequestParams == null ? null : mRequestParams.generateParamURLSegment();
    }

    @Override
    public String getParamStringNotEncoding()
    {
        // Always builds the query string without URL-encoding the values, whatever the
        // RequestParams flag says.
        return mRequestParams == null ? null : mRequestParams.generateParamURLSegment(false);
    }

    @Override
    public byte[] getBody()
    {
        return mBody;
    }

    public void setBody(byte[] body)
    {
        mBody = body;
    }

    @Override
    public boolean isFollowRedirects()
    {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects)
    {
        this.followRedirects = followRedirects;
    }

    @Override
    public int getConnectTimeout()
    {
        return mConnectTimeout;
    }

    @Override
    public void setConnectTimeout(int connectTimeout)
    {
        mConnectTimeout = connectTimeout;
    }

    @Override
    public int getReadTimeout()
    {
        return mReadTimeout;
    }

    @Override
    public void setReadTimeout(int readTimeout)
    {
        mReadTimeout = readTimeout;
    }

    @Override
    public int getSocketBufferSize()
    {
        return mSocketBufferSize;
    }

    @Override
    public void setSocketBufferSize(int size)
    {
        mSocketBufferSize = size;
    }

    @Override
    public boolean isCanceled()
    {
        return mIsCanceled;
    }

    @Override
    public void setCanceled(boolean isCanceled)
    {
        mIsCanceled = isCanceled;
    }

    @Override
    public Object getTag()
    {
        return mTag;
    }

    @Override
    public void setTag(Object tag)
    {
        mTag = tag;
    }

    @Override
    public byte getHttpConnectType()
    {
        return mHttpConnectType;
    }

    @Override
    public void setHttpConnectType(byte httpConnectType)
    {
        mHttpConnectType = httpConnectType;
    }

    @Override
    public boolean isWriteWithGzip()
    {
        return mWriteWithGzip;
    }

    public void setWriteWithGzip(boolean gzip)
    {
        mWriteWithGzip = gzip;
    }

    @Override
    public boolean isUseURI()
    {
        return mIsUseURI;
    }

    public void setIsUseURI(boolean isUseURI)
    {
        mIsUseURI = isUseURI;
    }

    /**
     * Package-private and false by default.
     */
    boolean isAddDefaultHeads()
    {
        return mAddDefaultHeads;
    }

    void setAddDefaultHeads(boolean addDefaultHeads)
    {
        mAddDefaultHeads = addDefaultHeads;
    }

    @Override
    public String getFullRequestUrl()
    {
        String url = getRequestUrl();
        // A null or empty URL throws IllegalArgumentException, so the request URL must be set
        // before calling this.
        if (StringUtil.isNullOrEmpty(url))
        {
            throw new IllegalArgumentException("request url cannot be empty.");
        }

        // GET is matched ignoring case. Any other method gets parameters in the URL only when
        // setUrlAppendParam(true) was called.
        if (getRequestMethod().equalsIgnoreCase("GET") || isUrlAppendParam())
        {
            String paramString = getParamsString();
            // When there are no parameters, or all values are null, the URL is left unchanged.
            if (!TextUtils.isEmpty(paramString))
            {
                url = url + "?" + paramString;
            }
        }

        // Every full URL is logged at debug level, including the query values.
        Logger.d(getClass().getName(), "full request url:" + url);

        return url;
    }

    @Override
    public boolean isUrlAppendParam()
    {
        return urlAppendParam;
    }

    public void setUrlAppendParam(boolean urlAppendParam)
    {
        this.urlAppendParam = urlAppendParam;
    }
    
    @Override
    public boolean ismIsHttpsTrustAll() 
    {
        return mIsHttpsTrustAll;
    }

    public void setmIsHttpsTrustAll(boolean mIsHttpsTrustAll) 
    {
        this.mIsHttpsTrustAll = mIsHttpsTrustAll;
    }
}
