/*
 * Lets a BaseRequest report which of its three outcomes happened, passing itself so the receiver
 * can read the result from it.
 */
package com.huawei.musicsdk.ability.http.data;

/**
 * Result callback of a BaseRequest: the server answered with result code "00000000", the server
 * answered with another result code, or no answer came (connection error, cancel, HTTP error).
 */
public interface BaseCallback {
    void onServerSuccess(BaseRequest request);

    void onServerError(BaseRequest request);

    void onConnError(BaseRequest request);
}
