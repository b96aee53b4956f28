/*
 * Builds the request that lists the columns under one page, keyed by pageID, and names
 * QueryColumnInfoExRsp as the reply parser. The body carries language info, the current user when
 * one exists, and the page ID. No paging fields or URL parameters are sent. pageID must be set
 * before genHttpBody runs.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * 查询页面下列表扩展信息请求数据实现类
 */
public class QueryColumnInfoExReq extends BaseRequest {
  /**
   * Tag passed to Logger when packing the body fails.
   */
  private static final String TAG = "QueryAlbumReq";

  private String pageID;//page标识

  public QueryColumnInfoExReq(Object controller, BaseCallback callback) {
    super(controller, callback);
  }

  @Override
  protected String genHttpParam() {
    return null;
  }

  @Override
  protected String getActionName() {
    return "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";
  }

  @Override
  public String genHttpBody() {
    StringBuffer body = new StringBuffer();
    try {
      JSONObject bodyJO = new JSONObject();
      JSONObject langInfoJO = JsonPackUtil.packLangInfo();
      bodyJO.put("langInfo", langInfoJO);
      UserID userID = getCurUserID();
      if (userID != null) {
        bodyJO.put("userID", userID.packJson());
      }
      // The user entry is skipped when getCurUserID returns null, while the page ID is put in
      // either case.
      bodyJO.put("pageID", pageID);

      body.append(bodyJO.toString());
    } catch (Exception e) {
      Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
    }
    // Empty when packing threw, since the buffer is appended to only after every put succeeds.
    return body.toString();
  }

  public String getPageID() {
    return pageID;
  }

  public void setPageID(String pageID) {
    this.pageID = pageID;
  }

  @Override
  protected BaseResponse genActualResponse() {
    return (new QueryColumnInfoExRsp());
  }

}
