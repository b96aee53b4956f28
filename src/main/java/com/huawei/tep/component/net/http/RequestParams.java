/*
 * A HashMap of parameter names to values that renders itself as a query string of the form
 * k1=v1&k2=v2. Values are UTF-8 URL-encoded either per call or according to the mNeedEncode flag.
 * That flag also drives toString and createOneParamSegment. The pairs come out in HashMap
 * iteration order, not in insertion order.
 */
package com.huawei.tep.component.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * http请求参数，json格式的请求参数不需要使用，只有当以url连接形式参数传递的请求参数时使用<br>
 */
public class RequestParams extends HashMap<String, Object>
{
    private static final long serialVersionUID = 5016290261668283950L;

    private static final String EQUAL = "=";

    private static final String ADD = "&";

    /**
     * False by default, so generateParamURLSegment() and toString() produce raw values unless
     * setNeedEncode(true) is called.
     */
    private boolean mNeedEncode;

    public RequestParams()
    {
        super();
    }

    public RequestParams(Map<String, Object> paramMap)
    {
        // Copies the entries of the given map. HashMap.putAll throws NullPointerException on a
        // null map.
        putAll(paramMap);
    }

    /**
     * 根据当前已配置的请求参数列表生成请求参数的组合 <br>
     * param1=value1&param2=value2...
     * 
     * @return 返回地址参数段
     */
    public String generateParamURLSegment()
    {
        return generateParamURLSegment(mNeedEncode);
    }

    public String generateParamURLSegment(boolean needEncode)
    {
        StringBuffer segment = new StringBuffer();
        Set<Entry<String, Object>> entrys = entrySet();

        try
        {
            // Tracks the first pair actually written, so that "&" appears only between written
            // pairs.
            boolean isFirst = true;
            for (Entry<String, Object> entry : entrys)
            {
                Object value = entry.getValue();
                // Entries with null values are skipped entirely, so {a=1, b=null, c=2} yields
                // "a=1&c=2" (in map order).
                if (value != null)
                {
                    // 如果是第一个参数，不需要追加&
                    if (isFirst)
                    {
                        isFirst = false;
                    }
                    else
                    {
                        segment.append(ADD);
                    }
                    String key = entry.getKey();
                    // Only values are encoded. Keys are always appended as they are.
                    segment.append(key).append(EQUAL);
                    // With encoding on, "a b&c" becomes "a+b%26c". With it off, the value's
                    // toString() is appended unchanged.
                    segment.append(needEncode ? URLEncoder.encode(value.toString(), "utf-8") : value);
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalArgumentException(e);
        }
    
        // An empty map gives "".
        return segment.toString();
    }

    public void setNeedEncode(boolean needEncode)
    {
        mNeedEncode = needEncode;
    }

    @Override
    public String toString()
    {
        return generateParamURLSegment();
    }

    /**
     * 添加一个http请求参数到请求队列中<br>
     * 
     * @param key 参数名
     * @param value 参数值
     * @return 返回 RequestParams本身
     */
    public RequestParams addRequestParam(String key, Object value)
    {
        // Replaces any existing value for the key, and returns this so calls can be chained.
        put(key, value);
        return this;
    }

    /**
     * 清空下当前已配置的所有请求参数列表 <br>
     */
    public void clearAllRequestParam()
    {
        clear();
    }

    /**
     * 清除一个请求参数 <br>
     * 
     * @param key 参数名
     * @return 返回 RequestParams本身
     */
    public RequestParams clearRequestParam(String key)
    {
        remove(key);
        return this;
    }

    /**
     * 创建一个请求参数段 <br>
     * key1=value1
     * 
     * @param name 参数名
     * @param value 参数值
     * @return 返回一个参数段
     */
    public String createOneParamSegment(String name, Object value) throws UnsupportedEncodingException
    {
        StringBuffer segment = new StringBuffer();
        // A null value gives "" rather than "name=null".
        if (value != null)
        {
            segment.append(name).append(EQUAL);
            segment.append(mNeedEncode ? URLEncoder.encode(value.toString(), "utf-8") : value);
        }

        return segment.toString();
    }

}
