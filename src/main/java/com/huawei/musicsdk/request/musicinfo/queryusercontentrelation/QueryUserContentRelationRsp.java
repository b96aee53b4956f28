/*
 * Reads the user–content relation reply. parseJson takes each element of the relation array,
 * parses it into a UserContentRelation and keeps the results in a Vector in array order. No
 * recordSum is read here, unlike the other responses. A null input or a missing key leaves
 * relations untouched.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Class Response containing user content relations
 */
public class QueryUserContentRelationRsp extends BaseResponse {
    private Vector relations;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("relation")) {
                JSONArray relationJA = jsonObject.getJSONArray("relation");
                // An empty array leaves relations as it was, which is null on a new object, so
                // getRelations can return null.
                if (relationJA != null && relationJA.length() > 0) {

                    relations = new Vector();
                    for (int i = 0; i < relationJA.length(); i++) {
                        JSONObject relationJO = relationJA.getJSONObject(i);
                        UserContentRelation musicContent = new UserContentRelation();
                        musicContent.parseJson(relationJO);
                        relations.addElement(musicContent);
                    }
                }
            }
        }
    }

    public Vector getRelations() {
        return relations;
    }

    public void setRelations(Vector relations) {
        this.relations = relations;
    }

    @Override
    public String toString() {
        // The list elements print through their own toString.
        return new StringBuilder()
                .append("QueryUserContentRelationRsp [relations=").append(relations)
                .append("]")
                .toString();
    }
}
