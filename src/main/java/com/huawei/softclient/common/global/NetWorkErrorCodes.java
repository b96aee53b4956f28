package com.huawei.softclient.common.global;

public final class NetWorkErrorCodes {

    private NetWorkErrorCodes() {
    }

    public static final int OK = 0;
    public static final int CONNECTION_REFUSED = 1000;//Connection refused
    public static final int NETWORK_TIMEOUT_ERROR = 1001;//Network timeout
    public static final int NO_NETWORK = 1002;//No network
    public static final int OTHER_ERROR = 1003;//request exception


    /**
     * To judge whether the error code is a network error
     *
     * @param errorCode error code
     * @return boolean
     */
    public static boolean isNetWorkError(final int errorCode) {
        // OK and any code outside these four constants return false, so unknown codes are not
        // treated as network failures.
        return (errorCode == NO_NETWORK
                || errorCode == CONNECTION_REFUSED
                || errorCode == OTHER_ERROR
                || errorCode == NETWORK_TIMEOUT_ERROR);
    }
}
