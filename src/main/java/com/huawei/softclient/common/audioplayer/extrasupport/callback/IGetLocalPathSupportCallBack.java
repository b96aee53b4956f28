/*
 * Reports a local path once it is ready, or that none could be had.
 */
package com.huawei.softclient.common.audioplayer.extrasupport.callback;

public interface IGetLocalPathSupportCallBack {

    void onLocalPathready(String localpath);

    void onError();
}
