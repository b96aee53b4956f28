/*
 * Builds the JSON request for package profiles and names QueryPackageProfilesRsp as the reply
 * parser. The body sends only a client type and carries no user ID, paging or language fields.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONObject;

/**
 * QueryPackageProfilesReq<br>
 */
public class QueryPackageProfilesReq extends BaseRequest {
    private static final String TAG = "QueryPackageProfilesReq";
    /**
     * clientType
     */
    private String clientType = "2";

    /**
     * Constructor<br>
     * 
     * @param invoker Object from upper API<br>
     */
    public QueryPackageProfilesReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    /**
     * genHttpParam<br>
     * 
     * @return Http parameters
     */
    @Override
    protected String genHttpParam() {
        // All data travels in the JSON body, so no separate parameter string is produced.
        return null;
    }

    /**
     * getActionName<br>
     * 
     * @return Action Name
     */
    @Override
    protected String getActionName() {
        // Posts to the SysConfigManage service path rather than OperationManage.
        return "/pe/restservices/ums/SysConfigManage/queryPackageProfiles";
    }

    /**
     * genHttpBody<br>
     * 
     * @return http body
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            bodyJO.put("clientType", this.clientType);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // If packing fails, the buffer stays empty and an empty string is returned.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * genActualResponse<br>
     * 
     * @return QueryPackageProfilesRsp
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryPackageProfilesRsp();
    }
    
    /**
     * get clientType<br>
     * 
     * @return clientType
     */
    public String getClientType() {
        return clientType;
    }
    
    /**
     * SetclientType<br>
     * 
     */
    public void setClientType(String clientType) {
        // Takes effect only for bodies built after the call, because genHttpBody reads the field
        // each time it runs.
        this.clientType = clientType;
    }

}
