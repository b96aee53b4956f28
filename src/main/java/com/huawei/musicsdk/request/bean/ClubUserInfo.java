/*
 * Holds club membership data as five strings. parseJson reads memScore, memLevel, status, oprTime
 * and updateTime when they are present, and packJson writes the same five keys back out. Because
 * the key names match in both directions, output from one can serve as input to the other.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ClubUserInfo extends BaseBean{
    private String memScore;
    private String memLevel;
    private String status;
    private String oprTime;
    private String updateTime;
    
    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // Null input changes nothing. A key missing from the input leaves its field at its earlier
        // value, which is null on a new instance.
        if (jsonObj != null) {
            if (jsonObj.has("memScore")) {
                memScore = jsonObj.getString("memScore");
            }
            if (jsonObj.has("memLevel")) {
                memLevel = jsonObj.getString("memLevel");
            }
            if (jsonObj.has("status")) {
                status = jsonObj.getString("status");
            }
            if (jsonObj.has("oprTime")) {
                oprTime = jsonObj.getString("oprTime");
            }
            if (jsonObj.has("updateTime")) {
                updateTime = jsonObj.getString("updateTime");
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Every key is put whether or not its field is null, using the names parseJson reads. How
        // a null value ends up stored is left to JSONObject.put.
        JSONObject clubUserInfo = new JSONObject();
        clubUserInfo.put("memScore", memScore);
        clubUserInfo.put("memLevel", memLevel);
        clubUserInfo.put("status", status);
        clubUserInfo.put("oprTime", oprTime);
        clubUserInfo.put("updateTime", updateTime);
        return clubUserInfo;
    }
    
    public void setMemScore(String memScore) {
        this.memScore = memScore;
    }

    public String getMemScore() {
        return memScore;
    }

    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }

    public String getMemLevel() {
        return memLevel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setOprTime(String oprTime) {
        this.oprTime = oprTime;
    }

    public String getOprTime() {
        return oprTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "ClubUserInfo [memScore=" + memScore + ", memLevel=" + memLevel + ", status=" + status + ", oprTime=" + oprTime + ", updateTime=" + updateTime + "]";
    }
    
}
