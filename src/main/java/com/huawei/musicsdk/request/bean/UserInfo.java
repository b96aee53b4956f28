/*
 * Holds a user's profile and converts it to and from JSON through the parseJson and packJson
 * overrides of BaseBean. For each key present, parseJson builds a fresh nested bean (club, rbt and
 * music user info, and user ID) and lets that bean's own parseJson fill it. packJson walks the
 * same fields in the same order and asks each nested bean to pack itself. Keys absent from the
 * input leave the matching field untouched, so a reused instance can keep values from an earlier
 * parse.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * UserInfo bean类
 */
public class UserInfo extends BaseBean {
    /**
     * 华为俱乐部用户信息，如果用户为华为俱乐部用户则返回此信息
     */
    private ClubUserInfo clubUserInfo;

    /**
     * 彩铃用户信息，如果用户为彩铃用户则返回此信息
     */
    private RbtUserInfo rbtUserInfo;

    /**
     * 音乐用户信息，如果用户为音乐用户则返回此信息
     */
    private MusicUserInfo musicUserInfo;

    /**
     * 用户绑定的手机号
     */
    private String phoneNumber;

    /**
     * 用户ID信息
     */
    private UserID userID;

    /**
     * 用户ID信息列表
     */
    private Vector userIDs;

    /**
     * 用户ID，用户唯一性标识
     */
    private String internalUserID;

    /**
     * Fills fields only for keys that are present, and a null object returns at once with nothing
     * changed. Nested objects get new instances on each call, so earlier nested beans are replaced
     * rather than merged.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("clubUserInfo")) {
            JSONObject clubUserInfoJO = jsonObject.getJSONObject("clubUserInfo");
            clubUserInfo = new ClubUserInfo();
            clubUserInfo.parseJson(clubUserInfoJO);
        }

        if (jsonObject.has("rbtUserInfo")) {
            JSONObject rbtUserInfoJO = jsonObject.getJSONObject("rbtUserInfo");
            rbtUserInfo = new RbtUserInfo();
            rbtUserInfo.parseJson(rbtUserInfoJO);
        }

        if (jsonObject.has("musicUserInfo")) {
            JSONObject musicUserInfoJO = jsonObject.getJSONObject("musicUserInfo");
            musicUserInfo = new MusicUserInfo();
            musicUserInfo.parseJson(musicUserInfoJO);
        }

        if (jsonObject.has("phoneNumber")) {
            phoneNumber = jsonObject.getString("phoneNumber");
        }

        if (jsonObject.has("userID")) {
            JSONObject userIDJO = jsonObject.getJSONObject("userID");
            userID = new UserID();
            userID.parseJson(userIDJO);
        }

        // An array of three objects yields a new Vector of three UserID beans in array order. An
        // empty array skips the block, so userIDs keeps its previous value, which is null on a
        // fresh instance.
        if (jsonObject.has("userIDs")) {
            JSONArray userIDsArr = jsonObject.getJSONArray("userIDs");
            int length;
            if (userIDsArr != null && userIDsArr.length() > 0) {
                userIDs = new Vector();
                length = userIDsArr.length();
                for (int i = 0; i < length; i++) {
                    // This local shadows the userID field, so list entries never overwrite the
                    // single userID parsed above.
                    UserID userID = new UserID();
                    userID.parseJson(userIDsArr.getJSONObject(i));
                    userIDs.addElement(userID);
                }
            }
        }

        if (jsonObject.has("internalUserID")) {
            internalUserID = jsonObject.getString("internalUserID");
        }

    }

    /**
     * Nested beans and userIDs are written only when set, and an empty vector is left out.
     * phoneNumber is written only when set.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (clubUserInfo != null) {
            jsonObject.put("clubUserInfo", clubUserInfo.packJson());
        }

        if (rbtUserInfo != null) {
            jsonObject.put("rbtUserInfo", rbtUserInfo.packJson());
        }

        if (musicUserInfo != null) {
            jsonObject.put("musicUserInfo", musicUserInfo.packJson());
        }

        if (phoneNumber != null) {
            jsonObject.put("phoneNumber", phoneNumber);
        }

        if (userID != null) {
            jsonObject.put("userID", userID.packJson());
        }

        // Each element is cast to UserID, so a vector given to setUserIDs that holds any other
        // type makes packJson throw ClassCastException.
        if (userIDs != null && !userIDs.isEmpty()) {
            JSONArray userIDJA = new JSONArray();
            for (int i = 0; i < userIDs.size(); i++) {
                userIDJA.put(((UserID) userIDs.elementAt(i)).packJson());
            }
            jsonObject.put("userIDs", userIDJA);
        }

        // Unlike the other fields, internalUserID is passed to put with no null check, so it is
        // handed over on every call, including when it was never set.
        jsonObject.put("internalUserID", internalUserID);
        return jsonObject;
    }

    public void setClubUserInfo(ClubUserInfo clubUserInfo) {
        this.clubUserInfo = clubUserInfo;
    }

    public ClubUserInfo getClubUserInfo() {
        return clubUserInfo;
    }

    public void setRbtUserInfo(RbtUserInfo rbtUserInfo) {
        this.rbtUserInfo = rbtUserInfo;
    }

    public RbtUserInfo getRbtUserInfo() {
        return rbtUserInfo;
    }

    public void setMusicUserInfo(MusicUserInfo musicUserInfo) {
        this.musicUserInfo = musicUserInfo;
    }

    public MusicUserInfo getMusicUserInfo() {
        return musicUserInfo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public UserID getUserID() {
        return userID;
    }

    /**
     * Stores the given vector itself, so later changes by the caller show up in packJson output.
     * Its elements must be UserID beans because packJson casts them.
     */
    public void setUserIDs(Vector userIDs) {
        this.userIDs = userIDs;
    }

    public Vector getUserIDs() {
        return userIDs;
    }

    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    public String getInternalUserID() {
        return internalUserID;
    }

    /**
     * The text of the nested beans and the list comes from their own toString methods.
     */
    @Override
    public String toString() {
        return "UserInfo [clubUserInfo=" + clubUserInfo + ", rbtUserInfo="
            + rbtUserInfo + ", musicUserInfo=" + musicUserInfo + ", phoneNumber="
            + phoneNumber + ", userID=" + userID + ", userIDs=" + userIDs
            + ", internalUserID=" + internalUserID + "]";
    }

}
