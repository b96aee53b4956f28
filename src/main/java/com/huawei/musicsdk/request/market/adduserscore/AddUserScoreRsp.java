/*
 * Holds the reply to an addUserScore request: the user's ID, level, level name, level logo, score
 * and the maximum score of that level. parseJson copies each of these only when its key is
 * present, so a missing key leaves that field as it was, which is null on a fresh instance. The
 * public setters let a caller fill or change an instance without parsing.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class AddUserScoreRsp extends BaseResponse {

    private UserID userID;
    private String level;
    private String levelName;
    private String levelLogo;
    private String score;
    private String levelMaxScore;
    
    public AddUserScoreRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject respJsonObj) throws JSONException {
        // A null object is ignored without an exception and leaves every field untouched.
        if (respJsonObj != null) {
            // userID
            if (respJsonObj.has("userID")) {
                userID = new UserID();
                // The value is cast straight to JSONObject, so a "userID" value of another type
                // throws ClassCastException rather than JSONException.
                userID.parseJson((JSONObject) respJsonObj.get("userID"));
            }
            
            // level
            if (respJsonObj.has("level")) {
                // Values are kept as strings, with no numeric parsing. For example, a score of
                // "120" against a levelMaxScore of "200" must be converted by the caller before it
                // can be compared.
                level = respJsonObj.getString("level");
            }
            
            // levelName
            if (respJsonObj.has("levelName")) {
                levelName = respJsonObj.getString("levelName");
            }
            
            // levelLogo
            if (respJsonObj.has("levelLogo")) {
                levelLogo = respJsonObj.getString("levelLogo");
            }
            
            // score
            if (respJsonObj.has("score")) {
                score = respJsonObj.getString("score");
            }
            
            // levelMaxScore
            if (respJsonObj.has("levelMaxScore")) {
                levelMaxScore = respJsonObj.getString("levelMaxScore");
            }
        }
    }

    /**
     * userID
     */
    public UserID getUserID() {
        return userID;
    }

    /**
     * userID
     */
    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    /**
     * level
     */
    public String getLevel() {
        return level;
    }

    /**
     * level
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * levelName
     */
    public String getLevelName() {
        return levelName;
    }

    /**
     * levelName
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * levelLogo
     */
    public String getLevelLogo() {
        return levelLogo;
    }

    /**
     * levelLogo
     */
    public void setLevelLogo(String levelLogo) {
        this.levelLogo = levelLogo;
    }

    /**
     * score
     */
    public String getScore() {
        return score;
    }

    /**
     * score
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * levelMaxScore
     */
    public String getLevelMaxScore() {
        return levelMaxScore;
    }

    /**
     * levelMaxScore
     */
    public void setLevelMaxScore(String levelMaxScore) {
        this.levelMaxScore = levelMaxScore;
    }

    @Override
    public String toString() {
        // userID is rendered through its own toString, and fields never parsed print as null.
        return "AddUserScoreRsp [userID=" + userID + ", level=" + level
                + ", levelName=" + levelName + ", levelLogo=" + levelLogo
                + ", score=" + score + ", levelMaxScore=" + levelMaxScore + "]";
    }
}
