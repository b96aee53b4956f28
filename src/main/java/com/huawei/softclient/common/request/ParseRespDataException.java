/*
 * Unchecked exception that carries only an integer error code, with no message or cause.
 */
package com.huawei.softclient.common.request;

/**
 * Parse Resp Data Exception.
 */
public class ParseRespDataException extends RuntimeException {
    private int mErrorCode;

    public ParseRespDataException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
