/*
 * Reads the reply of the getServiceUserInfo call into the inherited recordSum and a Vector of
 * UserOrderServiceInfo objects. The two keys are checked separately, so a reply may fill one and
 * not the other.
 */
package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Requests package information to arrange unsubscribed content or query subscribed content.
 *
 */
public class GetServiceUserInfoRsp extends BaseResponse {

    /**
     * Holds UserOrderServiceInfo elements; remains null when the key is missing or the array is
     * empty.
     */
    private Vector userServiceList;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("recordSum")) {
                // recordSum is read as given and is not derived from the list length; for example,
                // recordSum 5 with two entries keeps 5 and a list of size two.
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("userServiceList")) {
                JSONArray musicServiceInfoListJA = jsonObject.getJSONArray("userServiceList");
                // An empty array leaves userServiceList null rather than an empty Vector.
                if (null != musicServiceInfoListJA && musicServiceInfoListJA.length() > 0) {
                    userServiceList = new Vector();
                    for (int i = 0; i < musicServiceInfoListJA.length(); i++) {
                        UserOrderServiceInfo userOrderServiceInfo = new UserOrderServiceInfo();
                        userOrderServiceInfo.parseJson(musicServiceInfoListJA.getJSONObject(i));
                        userServiceList.addElement(userOrderServiceInfo);
                    }
                }
            }
        }
    }

    /**
     * Gets UserServiceList.
     *
     * @return Vector element: UserOrderServiceInfo
     */
    public Vector getUserServiceList() {
        return userServiceList;
    }

    /**
     * Set the UserServiceList.
     *
     * @param userServiceList userServiceList.
     */
    public void setUserServiceList(Vector userServiceList) {
        this.userServiceList = userServiceList;
    }

    @Override
    public String toString() {
        return "GetServiceUserInfoRsp [recordSum=" + recordSum + ", userServiceList=" + userServiceList + "]";
    }
}
