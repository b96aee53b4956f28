/*
 * Parses the genre reply: recordSum first, then each element of genreInfoList into a GenreInfo
 * collected in a Vector. If the list is missing or empty, the Vector stays null while recordSum,
 * when present, is still kept. toString reports both for logging.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询歌曲流派列表应答数据实现类
 */
public class QueryGenreInfoRsp extends BaseResponse { // 查询歌曲流派列表信息

  private Vector genreInfoList; // 流派信息列表

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {

    if (null == jsonObject) {
      return;
    }
    if (jsonObject.has("recordSum")) {
      recordSum = jsonObject.getInt("recordSum");
    }
    if (jsonObject.has("genreInfoList")) {
      final JSONArray genreInfoJA = jsonObject.getJSONArray("genreInfoList");
      // Returns before allocating, so getGenreInfoList gives null for an empty array and callers
      // have to test for null.
      if (null == genreInfoJA || genreInfoJA.length() <= 0) {
        return;
      }
      // 开始解析genreInfoJA
      genreInfoList = new Vector();
      // Genres are added in the server's order, each parsed by a fresh GenreInfo.
      for (int i = 0; i < genreInfoJA.length(); i++) {
        JSONObject genreInfoJO = genreInfoJA.getJSONObject(i);
        GenreInfo genreInfo = new GenreInfo();
        genreInfo.parseJson(genreInfoJO);
        genreInfoList.addElement(genreInfo);
      }
    }


  }

  /**
   * Returns the field itself, not a copy, so changes made by the caller show in this response.
   */
  public Vector getGenreInfoList() { // getVector方法
    return genreInfoList;
  }

  public void setGenreInfoList(Vector genreInfoList) { // setVector方法
    this.genreInfoList = genreInfoList;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("QueryGenreInfoRsp [");
    sb.append("recordSum=");
    sb.append(recordSum);
    sb.append(", genreInfoList=");
    sb.append(genreInfoList);
    sb.append("]");
    return sb.toString();
  }
}
