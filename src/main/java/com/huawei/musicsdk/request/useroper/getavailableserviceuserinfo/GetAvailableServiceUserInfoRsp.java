/*
 * Turns the reply of the getAvailableServiceUserInfo call into a Vector of MusicServiceInfo
 * objects, one per element of the musicServiceInfoList array, each parsed by MusicServiceInfo
 * itself. The getter hands this list to callers, who must allow for null.
 */
package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Gets the user information of subscription services available to the subscription response.
 *
 */
public class GetAvailableServiceUserInfoRsp extends BaseResponse {
    /**
     * Stays null unless the reply holds a non-empty array; parsing never sets it to an empty
     * Vector.
     */
    private Vector musicServiceInfoList; // service information list

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject && jsonObject.has("musicServiceInfoList")) {
            JSONArray musicServiceInfoListJA =
                    jsonObject.getJSONArray("musicServiceInfoList");
            // An empty array leaves the list null: for example, [] gives null, while three objects
            // give a Vector of size three in array order.
            if (null != musicServiceInfoListJA && musicServiceInfoListJA.length() > 0) {
                musicServiceInfoList = new Vector();
                for (int i = 0; i < musicServiceInfoListJA.length(); i++) {
                    MusicServiceInfo musicServiceInfo = new MusicServiceInfo();
                    // Elements are parsed and appended in index order, so list position matches
                    // array position.
                    musicServiceInfo.parseJson(musicServiceInfoListJA.getJSONObject(i));
                    musicServiceInfoList.addElement(musicServiceInfo);
                }
            }
        }
    }

    /**
     * Gets service information list(element: MusicServiceInfo).
     *
     * @return musicServiceInfoList service information list
     */
    public Vector getMusicServiceInfoList() {
        return musicServiceInfoList;
    }

    /**
     * Sets the service information list(element: MusicServiceInfo).
     *
     * @param musicServiceInfoList Set service information list.
     */
    public void setMusicServiceInfoList(Vector musicServiceInfoList) {
        this.musicServiceInfoList = musicServiceInfoList;
    }

    @Override
    public String toString() {
        return "GetAvailableServiceUserInfoRsp [musicServiceInfoList=" + musicServiceInfoList + "]";
    }
}
