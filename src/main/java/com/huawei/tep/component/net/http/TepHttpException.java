/*
 * A checked exception that wraps an underlying cause together with an integer error number.
 * Callers read the number back through getErrorNumber.
 */
package com.huawei.tep.component.net.http;

/**
 * http浏览器自定义异常 <br>
 */
public class TepHttpException extends Exception
{
    private static final long serialVersionUID = -5253144552409782015L;

    /**
     * 错误码 <br>
     */
    private int mErrorNumber;

    public TepHttpException(int errorNumber, Throwable throwable)
    {
        super(throwable);
        mErrorNumber = errorNumber;
    }

    /**
     * 获取错误码 <br>
     * <p>
     * 
     * @return 错误码
     */
    public int getErrorNumber()
    {
        return mErrorNumber;
    }

}
