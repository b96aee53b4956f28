/*
 * A checked exception for an HTTP status the caller cannot handle. The code goes into the message
 * and stays readable through getResponseCode.
 */
package com.huawei.tep.component.net.http;

/**
 * 不支持的HTTP响应码异常 <br>
 */
public class UnsupportedHttpCodeException extends Exception
{
    private static final long serialVersionUID = 1L;

    private int mResponseCode;

    public UnsupportedHttpCodeException(int responseCode)
    {
        super("Unsupported http code: " + responseCode);
        mResponseCode = responseCode;
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }
}
