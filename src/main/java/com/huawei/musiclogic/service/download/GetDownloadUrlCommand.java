/*
 * Asks the server for the URL of a music file identified by a purchase id, and passes the outcome
 * to the next command in the chain. onExecute fills a QueryMusicDownURLReq from the fields set by
 * a constructor and sends it. Each of the three SDK callbacks then calls executeNext once, with an
 * array whose first element is a success flag. The next command can therefore tell a URL result
 * from a failure by reading index 0 before it reads the rest.
 */
package com.huawei.musiclogic.service.download;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLReq;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLRsp;

class GetDownloadUrlCommand extends Command {
    private CommonInput input;
    private String productId;
    private DownloadTask.UrlType urlType;
    private String transationId;
    private DownloadTask.QualityType qualityType;
    private String pathWay;
    
    /**
     * This form leaves pathWay null, so onExecute never calls setPathWay for requests built this
     * way; both controllers shown here use it.
     */
    GetDownloadUrlCommand(CommonInput input, String productId, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType, String transationId) {
       this.input = input;
       this.productId = productId;
       this.urlType = urlType;
       this.qualityType = qualityType;
       this.transationId = transationId;
    }
    
    GetDownloadUrlCommand(CommonInput input, String productId, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType, String transationId,String pathWay) {
        this.input = input;
        this.productId = productId;
        this.urlType = urlType;
        this.qualityType = qualityType;
        this.transationId = transationId;
        this.pathWay = pathWay;
     }
    
    
    @Override
    protected void onExecute(Object... params) {
        QueryMusicDownURLReq request = new QueryMusicDownURLReq(input, new SDKCallbackBridge(input){
            @Override
            protected Object[] adjust(BaseRequest response, CommonOutput output) {
                QueryMusicDownURLRsp rsp = (QueryMusicDownURLRsp) response.getResponse();
                // Success payload: {true, server URL, UrlType parsed from the response's urlType
                // string, trade id}. The type comes from the response, not from the urlType field
                // that was requested.
                Object[] params = new Object[] {true, rsp.getServerURL(), DownloadTask.UrlType.get(StringUtil.getIntValue(rsp.getUrlType())), rsp.getTradeID()};
                executeNext(params);
                return params;
            }
            @Override
            protected void postServerError(final BaseRequest response) {
                // Server-side failure payload: {false, result code, result message}.
                Object[] params = new Object[] {false, response.getResponse().getResultCode(), response.getResponse().getResultMessage()};
                executeNext(params); 
            }
            
            @Override
            protected void postConnError(final BaseRequest response) {
                // For a connection failure, the HTTP code string takes the place of the result
                // code, keeping the same three-element shape as a server error.
                Object[] params = new Object[] {false, response.getResponse().getHttpCodeString(), response.getResponse().getResultMessage()};
                executeNext(params); 
            }
        });
        request.setProvisionCode(productId);
        // A null urlType falls back to download and a null qualityType to normal, so callers may
        // pass null for either.
        request.setUrlType(urlType == null ? DownloadTask.UrlType.download.get() : urlType.get());
        request.setQualityType(qualityType == null ? DownloadTask.QualityType.normal.get() : qualityType.get());
        // A null or empty pathWay is not sent with the request.
        if(!StringUtil.isNullOrEmpty(pathWay)){
            request.setPathWay(pathWay);
        }
        request.setTransactionID(transationId);
        request.send();
    }    
}
