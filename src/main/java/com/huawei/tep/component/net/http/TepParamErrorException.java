/*
 * A checked exception with a message, a cause, or both. Its three constructors pass straight
 * through to Exception and add no state.
 */
package com.huawei.tep.component.net.http;

/**
 * Http浏览器参数异常 <br>
 */
public class TepParamErrorException extends Exception
{

    private static final long serialVersionUID = 2776706592079641112L;

    public TepParamErrorException(String detailMessage)
    {
        super(detailMessage);
    }

    public TepParamErrorException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public TepParamErrorException(Throwable throwable)
    {
        super(throwable);
    }

}
