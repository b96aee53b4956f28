/*
 * Builds the request for the list of music genres and names QueryGenreInfoRsp as its reply parser.
 * The body holds paging from JsonPackUtil.packNote plus language info, and it sends no user ID and
 * no URL parameters.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.tools.json.JSONObject;

/**
 * 查询歌曲流派列表请求数据实现类
 */
public class QueryGenreInfoReq extends BaseRequest {
  private static final String TAG = "QueryGenreInfoReq";

  public QueryGenreInfoReq(Object controller, BaseCallback callback) {
    super(controller, callback);
  }

  @Override
  protected String genHttpParam() {
    return null;
  }

  @Override
  protected String getActionName() {
    return "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";
  }

  @Override
  public String genHttpBody() {
    StringBuffer body = new StringBuffer();
    try {
      // The second packNote argument is the fixed string "1000" instead of the inherited noteNo
      // that QueryColumnContentInfoExReq passes, so setting noteNo has no effect on this body.
      JSONObject bodyJO = JsonPackUtil.packNote(startNote, "1000");
      JSONObject langInfoJO = JsonPackUtil.packLangInfo();
      bodyJO.put("langInfo", langInfoJO);
      body.append(bodyJO.toString());
    } catch (Exception e) {
      Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
    }
    // Empty if packing threw, because the exception is only logged.
    return body.toString();
  }

  @Override
  protected BaseResponse genActualResponse() {
    return (new QueryGenreInfoRsp());
  }
}
