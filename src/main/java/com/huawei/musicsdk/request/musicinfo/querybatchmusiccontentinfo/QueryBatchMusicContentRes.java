/*
 * Parses the batch song reply. recordSum is read first, then each element of musicContentList
 * becomes a MusicContent collected in a Vector that getmusicContentList exposes. When the list key
 * is absent or the array is empty, the Vector remains null, so callers must check for null rather
 * than for an empty Vector. toString prints both values for logging.
 */
package com.huawei.musicsdk.request.musicinfo.querybatchmusiccontentinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询多个歌曲信息接口应答数据实现类
 */
public class QueryBatchMusicContentRes extends BaseResponse { // 多个歌曲信息

  private Vector musicContentLst; //多个歌曲信息列表，为MusicContent向量表

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    if (null == jsonObject) {
      return;
    }
    // Read before the list so that the count survives the early return taken for an empty array.
    if (jsonObject.has("recordSum")) {
      recordSum = jsonObject.getInt("recordSum");
    }
    if (jsonObject.has("musicContentList")) {
      final JSONArray musicContenJA = jsonObject.getJSONArray("musicContentList");
      if (null == musicContenJA || musicContenJA.length() <= 0) {
        return;
      }
      // 开始解析musicContenJA
      musicContentLst = new Vector();
      // Elements are added in the server's order, each parsed by its own MusicContent.
      for (int i = 0; i < musicContenJA.length(); i++) {
        JSONObject musicContenOb = musicContenJA.getJSONObject(i);
        MusicContent musicContent = new MusicContent();
        musicContent.parseJson(musicContenOb);
        musicContentLst.addElement(musicContent);
      }
    }
  }

  public Vector getmusicContentList() { //getVector方法
    return musicContentLst;
  }

  public void setmusicContentList(Vector musicContentLst) {//setVector方法
    this.musicContentLst = musicContentLst;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("QueryBatchMusicContent [");
    sb.append("recordSum=");
    sb.append(recordSum);
    sb.append(", musicContentList=");
    sb.append(musicContentLst);
    sb.append("]");
    return sb.toString();
  }
}
