/*
 * Describes one associate-query call. Callers set the query words and type, then genHttpBody packs
 * them, together with the language info from JsonPackUtil, into a JSON body. getActionName
 * supplies the service path, and genActualResponse returns an empty AssociateQueryRsp for the
 * reply, while genHttpParam contributes null.
 */
package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.tools.json.JSONObject;

public class AssociateQueryReq extends BaseRequest{
    private static final String TAG = "AssociateQueryReq";

    /**
     * Both query fields start null and change only through the setters; genHttpBody reads them
     * when it runs, so set them before the body is built.
     */
    private String qryWords;
    private String qryType;

    public AssociateQueryReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/associatequery";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        // The JSON text is appended only after every put succeeds, so an exception leaves body
        // empty and the method returns an empty string, with the error only logged.
        try {
        	JSONObject bodyJO = new JSONObject();
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("qryWords", qryWords);
            bodyJO.put("qryType", qryType);

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AssociateQueryRsp();
    }

    public String getQryWords(){
    	return qryWords;
    }
    
    public void setQryWords(String qryWords){
    	this.qryWords = qryWords;
    }
    
    public String getQryType(){
    	return qryType;
    }
    
    public void setQryType(String qryType){
    	this.qryType = qryType;
    }
}
