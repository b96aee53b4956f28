/*
 * Plain holder filled by HttpUrlConnection.connect, which sets the request, the transport code and
 * the body. resultCode, resultDesc and obj are left for callers to fill, e.g. from
 * HttpResultCodeHandler.
 */
package com.huawei.ambp.ability.http;

/**
 * The response of a BaseRequest: the transport outcome, the body and the result parsed from it.
 */
public class BaseResponse
{
    /**
     * Transport outcome of the request
     */
    public enum ResponseCode
    {
        /**
         * toResponseCode maps 200 and 201 to Succeed, and 400, 401, 403, 404, 409 and 500 to their
         * named codes. Everything else, and any I/O failure, gives Failed; ParamError is never
         * produced there.
         */
        Succeed, BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, InternalError, Failed, ParamError
    }

    private BaseRequest request;

    /**
     * Null until set; connect always sets it before returning.
     */
    private ResponseCode responseCode;

    private String data;

    /**
     * Only one of data and byteData is set per response, chosen by the request's isNeedByte flag.
     */
    private byte[] byteData;

    private int resultCode;

    private String resultDesc;

    private Object obj;

    public BaseRequest getRequest()
    {
        return request;
    }

    public void setRequest(BaseRequest request)
    {
        this.request = request;
    }

    public ResponseCode getResponseCode()
    {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode)
    {
        this.responseCode = responseCode;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public byte[] getByteData()
    {
        return byteData;
    }

    public void setByteData(byte[] byteData)
    {
        this.byteData = byteData;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public String getResultDesc()
    {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc)
    {
        this.resultDesc = resultDesc;
    }

    public Object getObj()
    {
        return obj;
    }

    public void setObj(Object obj)
    {
        this.obj = obj;
    }
}
