/*
 * Builds the request that edits a music user's profile. genHttpBody merges the current user's role
 * fields and ID, language info and the request body produced by musicUserInfo into one JSON
 * object. getActionName supplies the path, genHttpParam adds no URL query, and genActualResponse
 * hands back an EditMusicUserInfoRsp to hold the reply.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * REQUEST主体，通过此模块产生HTTP REQUEST部分
 */
public class EditMusicUserInfoReq extends BaseRequest {
    /**
     * 日志标签
     */
    private static final String TAG = "EditMusicUserInfoReq";

    private MusicUserInfo musicUserInfo;

    /**
     * genHttpBody takes the user from getCurUserID(), not from this field, so setUserID does not
     * change the body.
     */
    private UserID userID;

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public UserID getUserID() {
        return userID;
    }

    public MusicUserInfo getMusicUserInfo() {
        return musicUserInfo;
    }

    public void setMusicUserInfo(MusicUserInfo musicUserInfo) {
        this.musicUserInfo = musicUserInfo;
    }

    public EditMusicUserInfoReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }



    @Override
    protected String genHttpParam() {
        // 无参数，直接返回NULL，则不会附加参数部分到URL后面
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";
    }


    /**
     * 产生JSON格式的body  参数
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();

            UserID userID = getCurUserID();
            if (null != userID) {
                // The role object replaces the empty one, so role fields sit at the top level and
                // the ID goes nested under "userID".
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            // langInfo
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // If musicUserInfo was never set, this call throws; the exception is logged and the
            // body comes back empty.
            bodyJO.put("musicUserInfo", musicUserInfo.genRequestBody());

            // Appending happens only after every put succeeds, so any exception leaves the body as
            // an empty string rather than partial JSON.
            body.append(bodyJO.toString());

        } catch (Exception e) {
            // 任何异常，均不向外抛出，在此记录日志即可，返回部分参数，允许部分参数解析失败
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }


    @Override
    protected BaseResponse genActualResponse() {
        return new EditMusicUserInfoRsp();
    }


}
