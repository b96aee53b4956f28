/*
 * Builds the body of the user–content relation query and names the response type that parses its
 * reply. Callers set the content type, the list of content codes and an optional father type and
 * code through the setters. genHttpBody then adds language info and, when a current user exists,
 * that user's role fields and ID. Unlike the other requests here, no startNote or noteNo fields
 * are packed. genActualResponse supplies a fresh QueryUserContentRelationRsp.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Class Request Query relation between user and contents
 */
public class QueryUserContentRelationReq extends BaseRequest {
    private static final String TAG = "QueryRecommendReq";

    private String contentType;

    private Vector contentCodes;

    private String fatherType;

    private String fatherCode;

    public QueryUserContentRelationReq(Object iObs,
                                       BaseCallback iListener) {
        super(iObs, iListener);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        JSONObject bodyJO;
        try {
            // Starts empty so that, without a current user, only the language and content fields
            // are sent.
            bodyJO = new JSONObject();
            // user ID and role, only when present
            UserID userID = getCurUserID();
            if (userID != null) {
                // The object from packRoleJson becomes the body itself, so its keys sit at the top
                // level and the empty object above is dropped. The user ID is then added to it.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJO.put("contentType", contentType);
            bodyJO.put("contentCodes", contentCodes);
            // Only fatherType is tested. When it is set, fatherCode is sent as stored even if
            // null. When it is null, both keys go out as empty strings, so a fatherCode set
            // without a fatherType is not sent.
            if (null != fatherType) {
                bodyJO.put("fatherType", fatherType);
                bodyJO.put("fatherCode", fatherCode);
            } else {
                bodyJO.put("fatherType", "");
                bodyJO.put("fatherCode", "");
            }

            // The text is appended only after every put succeeds, so a packing failure is logged
            // and an empty string is returned.
            body.append(bodyJO.toString());
        } catch (Exception ex) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Vector getContentCodes() {
        return contentCodes;
    }

    public void setContentCodes(Vector contentCodes) {
        this.contentCodes = contentCodes;
    }

    public String getFatherType() {
        return fatherType;
    }

    public void setFatherType(String fatherType) {
        this.fatherType = fatherType;
    }

    public String getFatherCode() {
        return fatherCode;
    }

    public void setFatherCode(String fatherCode) {
        this.fatherCode = fatherCode;
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryUserContentRelationRsp();
    }
}
