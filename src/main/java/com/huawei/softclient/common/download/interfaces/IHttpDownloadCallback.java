package com.huawei.softclient.common.download.interfaces;

import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.IHttpRequest;

/**
 * Http callback of a download, with the connection error that ends it.
 */
public interface IHttpDownloadCallback extends IHttpCallback
{
    /**
     * The download failed to connect or the server answered an error.
     * 
     * @param code the http response code or the client's error code
     * @param info the error description
     */
    void onConnError(IHttpRequest request, int code, String info);
}
