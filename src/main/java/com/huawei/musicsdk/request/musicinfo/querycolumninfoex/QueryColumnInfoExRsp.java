/*
 * Parses the page's column list into a Vector of ColumnInfoEx, one per element of columnInfoExs,
 * which getColumnInfoExs then returns. This reply reads no recordSum, so the inherited count is
 * left untouched by parsing. A missing key or an empty array leaves the Vector null.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询页面下列表扩展信息应答数据实现类
 */
public class QueryColumnInfoExRsp extends BaseResponse {
  // Json返回的columnInfo集合

  private Vector columnInfoExs;//列表扩展信息列表

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {

    if (null == jsonObject) {
      return;
    }
    if (jsonObject.has("columnInfoExs")) {
      final JSONArray columnInfoExJA = jsonObject.getJSONArray("columnInfoExs");
      if (null == columnInfoExJA || columnInfoExJA.length() <= 0) {
        return;
      }
      // 开始解析columnInfoExJA
      columnInfoExs = new Vector();
      // Entries are parsed and added in array order, and each ColumnInfoEx parses its own object.
      for (int i = 0; i < columnInfoExJA.length(); i++) {
        JSONObject columnInfoExJO = columnInfoExJA.getJSONObject(i);
        ColumnInfoEx columnInfoEx = new ColumnInfoEx();
        columnInfoEx.parseJson(columnInfoExJO);
        columnInfoExs.addElement(columnInfoEx);
      }
    }
  }

  public Vector getColumnInfoExs() {
    return columnInfoExs;
  }

  public void setColumnInfoExs(Vector columnInfoExs) {
    this.columnInfoExs = columnInfoExs;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("QueryColumnInfoExRsp [");
    // Only the column list is printed, matching the single field this class parses.
    sb.append("columnInfoExs=");
    sb.append(columnInfoExs);
    sb.append("]");
    return sb.toString();
  }
}
