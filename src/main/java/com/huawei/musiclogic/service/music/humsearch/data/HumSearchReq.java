/*
 * Sends a hum-search request by streaming a caller-supplied byte array to the server address from
 * SDK init, and reports the outcome through the callback. send() builds the headers and opens an
 * HttpChunckConn to the host and port parsed from that address, on the action path. It then writes
 * datas, reads the reply and parses it into the HumSearchRsp made by genActualResponse. Result
 * codes 00000000 and 00000001 count as success and any other code as a server error; a failed
 * read, a null reply or an exception count as a connection error. setDatas must be called before
 * send, because send writes whatever datas holds at that moment.
 */
package com.huawei.musiclogic.service.music.humsearch.data;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.humsearch.HttpChunckConn;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class HumSearchReq extends BaseRequest
{
    private static final String TAG = "HumSearchReq";
    
    /**
     * 返回码 :正常
     */
    private static final int RESULTCODE_000000 = 0;
    
    /**
     * 返回码 : 未识别出任何结果
     */
    private static final int RESULTCODE_000001 = 1;
    
    /**
     * Raw request payload, written to the connection by send() exactly as set.
     */
    private byte[] datas;

    public HumSearchReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);        
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new HumSearchRsp();
    }

    /**
     * Both this and genHttpBody return null, because send() below writes datas directly instead of
     * a built parameter string or body.
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    @Override
    public String genHttpBody()
    {
        // 业务参数
        return null;
    }

    @Override
    protected String getActionName()
    {
        // The same path is used for the connection and for computing the Authorization header, so
        // both stay consistent.
        return "/pe/hum/humSearch";
    }

    @Override
    public void send()
    {
        Map<String, String> ruquestHeadMap = new HashMap<String, String>();
        ruquestHeadMap.put("Connection", "Keep-Alive");
        ruquestHeadMap.put("Content-Type", "application/json");
        // 提供authorization请求头参数给请求
        String sid = ShareData.getInstance().getString("key_sid", true, false);
        ruquestHeadMap.put("Authorization", HttpHeadUtil.getInstance().getHeadOfAuthorization(sid, getActionName()));
        ruquestHeadMap.put("lang", "en_US");

        StringBuffer hwUserAgent = new StringBuffer("huawei");
        hwUserAgent.append("#").append("4.0.1").append("#").append("10");
        ruquestHeadMap.put("x-hw-user-agent", hwUserAgent.toString());

        // OSE服务的地址
        String oseAddress = SDKInit.getInstance().getOseServerUrl();

        // With no address only a warning is logged and no callback fires, so the caller receives
        // no outcome at all.
        if (StringUtil.isNullOrEmpty(oseAddress))
        {
            Logger.w(TAG, "startHumSearch, oseAddress is null");
        }
        else
        {
            Logger.w(TAG, "startHumSearch, oseAddress: " + oseAddress);

            HttpChunckConn connToClose = null;
            try
            {
                URI uri = new URI(oseAddress);
                // URI.getPort() returns -1 when the address names no port, and that value is
                // passed on as it is.
                HttpChunckConn conn = new HttpChunckConn(uri.getHost(), uri.getPort(), getActionName(), ruquestHeadMap);
                // connToClose is set only after the constructor succeeds, so a failing constructor
                // leaves nothing for the finally block to close.
                connToClose = conn;

                conn.writesOutPutStream(datas);
                boolean isInputStreamOk = conn.getInputStream();
                // The cast assumes getResponse() returns the object created by genActualResponse.
                HumSearchRsp rsp = (HumSearchRsp)getResponse();
                Logger.w(TAG, "isInputStreamOk : " + isInputStreamOk);
                if (isInputStreamOk)
                {
                    // 申请成功
                    byte[] result = conn.getResponse();
                    if (null != result)
                    {
                        rsp.parse(result);

                        // Per the class doc, 00000001 means nothing was recognized, yet it still
                        // goes to onServerSuccess, with a music list that may be empty.
                        if ("00000000".equals(rsp.getResultCode()) || "00000001".equals(rsp.getResultCode()))
                        {
                            getCallback().onServerSuccess(this);
                        }
                        else
                        {
                            getCallback().onServerError(this);
                        }
                    }
                    else
                    {
                        // A null reply body is handled the same way as a failed input stream.
                        getCallback().onConnError(this);
                    }
                }
                else
                {
                    getCallback().onConnError(this);
                }
            }
            catch (Exception e)
            {
                // Any exception, including a URISyntaxException from a malformed address, ends in
                // onConnError.
                Logger.e(TAG, "startHumSearch, oseAddress is error: " + oseAddress, e);
                getCallback().onConnError(this);
            }
            finally
            {
                if (null != connToClose)
                {
                    // Closing in finally releases the connection on every path once it has been
                    // constructed.
                    connToClose.close();
                }
            }
        }
    }

    public byte[] getDatas()
    {
        return datas;
    }

    public void setDatas(byte[] datas)
    {
        this.datas = datas;
    }

}
