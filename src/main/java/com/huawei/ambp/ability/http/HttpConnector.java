package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

/**
 * HttpConnector is the class for deal with business logic connect. 
 * Include all interface with basic Http Connection
 * 
 * 
 */
public class HttpConnector
{
    /**
     * TAG for debug
     */
    private static final String TAG = "HttpConnector";
    
    
    /**
     * The default size of the buffer to be used.
     */
    public static final int SOCKET_BUFFERSIZE = 64 * 1024;
    
    /**
     * Whether it should be follow the redirect.
     */
    public static final boolean IS_FOLLOW_REDIRECTS = true;
    
    /**
     * Sends a request on the current thread with the connection type of the
     * request and returns the response.
     */
    public static BaseResponse connect(BaseRequest request)
    {
        BaseResponse response = null;
        
        Logger.i(TAG, "requset.getConnectionType = " + request.getConnectionType());
        
        // An empty URL fails with ParamError before any connection is tried.
        if(StringUtil.isNullOrEmpty(request.getUrl()))
        {
            response = new BaseResponse();
            response.setResponseCode(BaseResponse.ResponseCode.ParamError);
        }else if (request.getConnectionType() == BaseRequest.ConnectionType.HTTP_URL)
        {
            response = HttpUrlConnection.connect(request);
        }else if (request.getConnectionType() == BaseRequest.ConnectionType.HTTP_CLIENT)
        {
            response = HttpClientConnection.connect(request);
        }else
        {
            // An unknown connection type returns a response with no code, which BaseHttpAccess
            // treats as Failed.
            response = new BaseResponse();
        }

        return response; 
    }
}
