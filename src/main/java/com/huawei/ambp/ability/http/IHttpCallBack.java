package com.huawei.ambp.ability.http;

/**
 * To notify the UI when finish send a http request.
 * 
 * 
 */
public interface IHttpCallBack
{

    /**
     * Receive a response.
     * 
     * @param response BaseResponse.The response.
     */
    public void onResult(int action, BaseResponse response);

    /**
     * To check the status of progress bar.
     * 
     * @param isShow if true to show the progress bar otherwise to hide.
     */
    public void onProgress(boolean isShow);
    
}
