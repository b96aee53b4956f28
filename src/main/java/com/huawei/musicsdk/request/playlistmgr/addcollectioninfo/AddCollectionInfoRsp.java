/*
 * Parses the addCollectionInfo reply. parseJson copies each string in the failedContentIDs array,
 * in order, into a Vector that getFailedContentIDs returns.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class AddCollectionInfoRsp extends BaseResponse {

    /**
     * Holds String IDs. It stays null when the reply has no failedContentIDs key or the array is
     * empty.
     */
    Vector failedContentIDs;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("failedContentIDs")) {
                JSONArray failedContentIDJA = jsonObject.getJSONArray("failedContentIDs");
                if ((null != failedContentIDJA) && (failedContentIDJA.length() > 0)) {
                    // The field is assigned before the loop, so a failure at a later index leaves
                    // the IDs read so far. The JSONException propagates to the caller.
                    failedContentIDs = new Vector();
                    for (int i = 0; i < failedContentIDJA.length(); i++) {
                        failedContentIDs.addElement(failedContentIDJA.getString(i));
                    }
                }
            }
        }
    }

    /**
     * @return the failedContentIDs
     */
    public Vector getFailedContentIDs() {
        return failedContentIDs;
    }

    /**
     * @param failedContentIDs
     *            the failedContentIDs to set
     */
    public void setFailedContentIDs(Vector failedContentIDs) {
        this.failedContentIDs = failedContentIDs;
    }

    @Override
    public String toString() {
        return "AddCollectionInfoRsp [failedContentIDs=" + failedContentIDs + "]";
    }

}
