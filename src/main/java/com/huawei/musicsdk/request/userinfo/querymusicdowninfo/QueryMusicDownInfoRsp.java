/*
 * Parses the download-record reply into recordSum and two raw Vectors, one of MusicDownInfo for
 * songs and one of AlbumDownInfo for albums, kept in the server's array order. A list stays null
 * when its key is absent or its array is empty, so callers must test for null, not emptiness.
 * toString prints the count and both lists.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * RESPONSE主体，通过此模块产生HTTP RESPONSE部分
 */
public class QueryMusicDownInfoRsp extends BaseResponse {

	/**musicdownInfoList, vector<MusicDownInfo>：已下歌曲**/
	private Vector musicdownInfoList;
	
	/**albumDownInfoList, vector<AlbumDownInfo>：已下专辑**/
	private Vector albumDownInfoList;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null reply leaves all fields untouched.
		if (jsonObject != null) {

		    // recordSum is inherited; without the key it keeps whatever value it already had.
		    if (jsonObject.has("recordSum")) {
		        recordSum = jsonObject.getInt("recordSum");
		    }
			
			if (jsonObject.has("musicdownInfoList")) {
				JSONArray musicdownInfoListJA = jsonObject.getJSONArray("musicdownInfoList");
				// A new Vector is created only for a non-empty array, so an empty array leaves the
				// field null.
				if (musicdownInfoListJA != null && musicdownInfoListJA.length() > 0) {
					musicdownInfoList = new Vector();

					// Each element is parsed by its own bean; an element that is not a JSON object
					// makes getJSONObject throw and stops parsing.
					for (int i = 0; i < musicdownInfoListJA.length(); i++) {
						MusicDownInfo musicDownInfo = new MusicDownInfo();
						musicDownInfo.parseJson(musicdownInfoListJA.getJSONObject(i));

						musicdownInfoList.addElement(musicDownInfo);
					}
				}
				
			}
			
			if (jsonObject.has("albumDownInfoList")) {
				// The local name is reused, but this array holds album entries and fills
				// albumDownInfoList.
				JSONArray musicdownInfoListJA = jsonObject.getJSONArray("albumDownInfoList");
				if (musicdownInfoListJA != null && musicdownInfoListJA.length() > 0) {
					// Replaces any earlier list, so calling parseJson twice keeps only the second
					// reply's albums.
					albumDownInfoList = new Vector();
					
					for (int i = 0; i < musicdownInfoListJA.length(); i++) {
						AlbumDownInfo albumDownInfo = new AlbumDownInfo();
						albumDownInfo.parseJson(musicdownInfoListJA.getJSONObject(i));

						albumDownInfoList.addElement(albumDownInfo);
					}
				}
			}
			
		}
	}

	public Vector getMusicdownInfoList() {
		return musicdownInfoList;
	}

	public void setMusicdownInfoList(Vector musicdownInfoList) {
		this.musicdownInfoList = musicdownInfoList;
	}

	public Vector getAlbumDownInfoList() {
		return albumDownInfoList;
	}

	public void setAlbumDownInfoList(Vector albumDownInfoList) {
		this.albumDownInfoList = albumDownInfoList;
	}

	@Override
    public String toString() {
        // A null list prints as "null", which shows the key was absent or empty.
        return "QueryMusicDownInfoRsp [recordSum=" + recordSum + ", musicdownInfoList="
                + musicdownInfoList + ", albumDownInfoList=" + albumDownInfoList + "]";
    }
	
}
