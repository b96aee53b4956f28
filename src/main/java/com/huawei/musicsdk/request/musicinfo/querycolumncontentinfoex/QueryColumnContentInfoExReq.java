/*
 * Builds the paged request for the contents of one column, identified by columnID, and names
 * QueryColumnContentInfoExRsp as the parser for the reply. genHttpBody starts from
 * JsonPackUtil.packNote with the inherited startNote and noteNo paging fields. It then adds
 * language info, the current user when present, and the column ID. Callers set columnID before the
 * body is generated.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * 查询列表内容扩展信息请求数据实现类
 */
public class QueryColumnContentInfoExReq extends BaseRequest {
  private static final String TAG = "QueryColumnContentInfoExReq";

  private String columnID;//列表ID

  public QueryColumnContentInfoExReq(Object controller, BaseCallback callback) {
    super(controller, callback);

  }

  @Override
  protected String genHttpParam() {

    return null;
  }

  @Override
  protected String getActionName() {
    return "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";
  }

  @Override
  public String genHttpBody() {
    StringBuffer body = new StringBuffer();
    try {
      // Paging values come from fields held by the base request, so the page window must be set
      // there before the body is built.
      JSONObject bodyJO =
          JsonPackUtil.packNote(startNote, noteNo);
      JSONObject langInfoJO = JsonPackUtil.packLangInfo();
      bodyJO.put("langInfo", langInfoJO);
      UserID userID = getCurUserID();
      if (userID != null) {
        bodyJO.put("userID", userID.packJson());
      }
      bodyJO.put("columnID", columnID);
      // Serialized once at the end, so an exception in any put leaves the returned body empty; the
      // error is only logged.
      body.append(bodyJO.toString());
    } catch (Exception e) {
      Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  @Override
  protected BaseResponse genActualResponse() {
    return (new QueryColumnContentInfoExRsp());
  }

  public String getColumnID() {
    return columnID;
  }

  public void setColumnID(String columnID) {
    this.columnID = columnID;
  }
}
