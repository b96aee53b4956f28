/*
 * Builds the JSON body for a batch lookup of several songs by ID and names
 * QueryBatchMusicContentRes as the object that parses the reply. A caller must set the ID list
 * with setMusicIds before the body is generated, because genHttpBody iterates that list directly.
 * The body also carries the current user, when one exists, and the language info from
 * JsonPackUtil. No URL parameters are produced, so everything travels in the body.
 */
package com.huawei.musicsdk.request.musicinfo.querybatchmusiccontentinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;

/**
 * 查询多个歌曲信息接口
 */
public class QueryBatchMusicContentReg extends BaseRequest {
  private static final String TAG = "QueryBatchMusicContentReg";

  /**
   * Package-private and unset until setMusicIds is called; genHttpBody reads it without a null
   * check.
   */
  ArrayList<String> musicIds;

  public QueryBatchMusicContentReg(Object controller, BaseCallback callback) {
    super(controller, callback);
  }

  @Override
  protected String genHttpParam() {
    return null;
  }

  @Override
  protected String getActionName() {
    return "/pe/restservices/saes_pe/MusicProductManage/batchQueryMusicContentInfo";
  }

  @Override
  public String genHttpBody() {
    // The buffer is filled only by the final append, so any exception while packing leaves the
    // returned body empty rather than half-built.
    StringBuffer body = new StringBuffer();
    try {
      JSONObject bodyJO = new JSONObject();
      UserID userID = getCurUserID();
      if (userID != null) {
        bodyJO.put("userID", userID.packJson());
      }
      JSONObject langInfoJO = JsonPackUtil.packLangInfo();
      bodyJO.put("langInfo", langInfoJO);
      // 拼装Music Codes
      JSONArray array = new JSONArray();
      // Each ID becomes one array element in list order, and duplicates are sent as given. If
      // musicIds is null the loop throws, the catch logs it and the body stays empty.
      for (String musicId : musicIds) {
        array.put(musicId);
      }
      bodyJO.put("musicCodes", array);
      body.append(bodyJO.toString());
    } catch (Exception e) {
      Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  public ArrayList<String> getMusicIds() {
    return musicIds;
  }

  public void setMusicIds(ArrayList<String> musicIds) {
    this.musicIds = musicIds;
  }

  @Override
  protected BaseResponse genActualResponse() {
    return (new QueryBatchMusicContentRes());
  }
}
