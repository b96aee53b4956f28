/*
 * Parses the column-content reply into recordSum and a Vector of ContentSimpleInfo objects, one
 * per element of contentSimpleInfos. Unlike the other responses here, it overrides getRecordSum
 * and adds setRecordSum, so the inherited count can be read and replaced directly. A reply without
 * the array, or with an empty one, leaves the Vector null. Any recordSum that was sent is still
 * kept.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询列表内容扩展信息应答数据实现类
 */
public class QueryColumnContentInfoExRsp extends BaseResponse {

  private Vector contentSimpleInfos;//基本信息对象列表

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    if (null == jsonObject) {
      return;
    }
    // Taken as the server sends it and never checked against the number of entries parsed into
    // contentSimpleInfos.
    if (jsonObject.has("recordSum")) {
      recordSum = jsonObject.getInt("recordSum");
    }

    if(jsonObject.has("contentSimpleInfos")) {
      final JSONArray contentSimpleInfosJA = jsonObject.getJSONArray("contentSimpleInfos");
      // Returning here skips allocating the Vector, so getContentSimpleInfos yields null, not an
      // empty list.
      if (null == contentSimpleInfosJA || contentSimpleInfosJA.length() <= 0) {
        return;
      }
      // 开始解析基本信息对象列表
      contentSimpleInfos = new Vector();
      for (int i = 0; i < contentSimpleInfosJA.length(); i++) {
        ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
        // Each array element is handed to a fresh ContentSimpleInfo and added in array order.
        contentSimpleInfo.parseJson(contentSimpleInfosJA.getJSONObject(i));
        contentSimpleInfos.addElement(contentSimpleInfo);
      }
    }
  }

  public Vector getContentSimpleInfos() {
    return contentSimpleInfos;
  }

  public void setContentSimpleInfos(Vector contentSimpleInfos) {
    this.contentSimpleInfos = contentSimpleInfos;
  }

  /**
   * Returns the inherited field as last set by parseJson or setRecordSum.
   */
  @Override
  public int getRecordSum() {
    return recordSum;
  }

  public void setRecordSum(int recordSum) {
    this.recordSum = recordSum;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("QueryColumnContentInfoExRsp [");
    sb.append("recordSum=");
    sb.append(recordSum);
    sb.append(", contentSimpleInfos=");
    sb.append(contentSimpleInfos);
    sb.append("]");
    return sb.toString();
  }

}
