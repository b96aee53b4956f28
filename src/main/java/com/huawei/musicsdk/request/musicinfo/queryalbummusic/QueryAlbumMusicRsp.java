/*
 * Reads the album track reply into the inherited recordSum and a Vector of MusicContent entries in
 * array order, each parsed by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryAlbumMusicRsp extends BaseResponse {

    /** the music list in the album **/
    private Vector musicContents;

	@Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null reply is ignored, so no field changes.
        if (jsonObject != null) {
            if(jsonObject.has("recordSum")) {
                this.recordSum = jsonObject.getInt("recordSum");
            }
        
            // When musicContents is absent, the field is left as it was, which is null on a fresh
            // object.
            if(jsonObject.has("musicContents")) {    
                JSONArray musicContentJA = jsonObject.getJSONArray("musicContents");
                // An empty array also skips creating the Vector, so for a reply with no tracks
                // getMusicContents returns null, not an empty list.
                if(musicContentJA != null && musicContentJA.length() > 0) {
                    musicContents = new Vector();
                    for(int i = 0; i < musicContentJA.length(); i++) {
                        MusicContent musicContent = new MusicContent();
                        JSONObject musicContentJO = musicContentJA.getJSONObject(i);
                        // A JSONException from one element propagates and leaves the Vector
                        // holding only the entries parsed before it.
                        musicContent.parseJson(musicContentJO);
                        musicContents.addElement(musicContent);
                    }
                }
            }
        }
    }



    public Vector getMusicContents() {
		return musicContents;
	}

	public void setMusicContents(Vector musicContents) {
		this.musicContents = musicContents;
	}

    @Override
    public String toString() {
        return "QueryAlbumMusicRsp [recordSum=" + recordSum + ", musicContents=" + musicContents + "]";
    }

    
}
