/*
 * Holds one album record received from the backend and fills it from a JSON object. parseJson
 * copies each key that is present into the matching field. It builds the keyword and singer lists
 * and hands nested objects to PictureInfo, NamePair and UserContentRelation to parse themselves.
 * Fields whose keys are absent keep their earlier value, so an instance reused across calls can
 * mix data from two responses. packJson builds nothing and returns null, and the remaining methods
 * are plain accessors.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * album information
 */
public class AlbumInfo extends BaseBean{

    /**
     * Strings such as albumCode stay null until parseJson sees their key or a setter is called.
     */
    private String albumCode;

    private String albumName;

    private String albumStatus;

    /**
     * Raw Vector of String keywords in JSON array order; it stays null when the key is missing or
     * the array is empty.
     */
    private Vector albumKeyword;

    /**
     * The validity start, expiry and publish dates are kept as the strings the backend sent;
     * nothing here checks their format or order.
     */
    private String validTime;  // to be defined as date
    
    private String expireTime;  // to be defined as date

    private String publishDate;  // to be defined as date

    /**
     * Raw Vector of NamePair entries, one per element of albumSingerInfos, in array order; it is
     * null when that array is empty or absent.
     */
    private Vector albumSingerInfos;
    
    private PictureInfo pictureInfo;
    
    /**
     * The numeric fields musicCount, albumScore and commentCount default to 0 when their keys are
     * absent, which cannot be told apart from a real zero.
     */
    private int musicCount;

    private String albumDesc;

    private int albumScore;

    private int commentCount;

    /**
     * Unlike the other counters, this one is held as a string and read with getString.
     */
    private String listenTimes;
    
    private UserContentRelation relation;

    /**
     * Filled from the JSON key spNamePair, not from a key matching this field's name.
     */
    private NamePair spAcountNamePair;
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field as it was and returns without error.
        if(jsonObject != null){

            if(jsonObject.has("albumCode")){
                albumCode = jsonObject.getString("albumCode");
            }

            if(jsonObject.has("albumName")){
                albumName = jsonObject.getString("albumName");
            }

            if(jsonObject.has("albumStatus")){
                albumStatus = jsonObject.getString("albumStatus");
            }

            // Example: "albumKeyword": ["pop","live"] yields a Vector of two strings, while []
            // creates no Vector, so the getter still returns null or the older value.
            if(jsonObject.has("albumKeyword")) {
                JSONArray albumKeywordJA = jsonObject.getJSONArray("albumKeyword");
                if(albumKeywordJA != null && albumKeywordJA.length() > 0) {
                    albumKeyword = new Vector();
                    for(int i = 0; i< albumKeywordJA.length(); i++) {
                        String keyword = albumKeywordJA.getString(i);
                        albumKeyword.addElement(keyword);
                    }
                }
            }
            
            if(jsonObject.has("validTime")){
                validTime = jsonObject.getString("validTime");
            }
            
            if(jsonObject.has("expireTime")){
                expireTime = jsonObject.getString("expireTime");
            }

            if(jsonObject.has("publishDate")){
                publishDate = jsonObject.getString("publishDate");
            }
            
            // Any JSONException raised while reading an element ends parseJson at that point.
            // Fields assigned earlier keep their new values, and the keys checked after this one
            // are left unread.
            if(jsonObject.has("albumSingerInfos")){
                JSONArray artistNamePairJA = jsonObject.getJSONArray("albumSingerInfos");
                if(artistNamePairJA != null && artistNamePairJA.length() > 0){
                    albumSingerInfos = new Vector();
                    for(int i =0; i< artistNamePairJA.length(); i++){
                        JSONObject artistInfoJO = artistNamePairJA.getJSONObject(i);
                        NamePair artistInfo = new NamePair();
                        artistInfo.parseJson(artistInfoJO);
                        albumSingerInfos.addElement(artistInfo);
                    }
                }
            }
            
            // A fresh PictureInfo replaces any earlier one before parsing, so old picture data is
            // not merged into the new object.
            if(jsonObject.has("pictureInfo")){
                JSONObject pictureInfoJO = jsonObject.getJSONObject("pictureInfo");
                pictureInfo = new PictureInfo();
                pictureInfo.parseJson(pictureInfoJO);
            }
           
            if(jsonObject.has("musicCount")){
                musicCount = jsonObject.getInt("musicCount");
            }
            
            if(jsonObject.has("albumDesc")){
                albumDesc = jsonObject.getString("albumDesc");
            }
            
            if(jsonObject.has("albumScore")){
                albumScore = jsonObject.getInt("albumScore");
            }
            
            if(jsonObject.has("commentCount")){
                commentCount = jsonObject.getInt("commentCount");
            }
            
            if(jsonObject.has("listenTimes")){
                listenTimes = jsonObject.getString("listenTimes");
            }
            
            // The nested relation object is parsed by a new UserContentRelation in the same way as
            // the picture info above.
            if(jsonObject.has("relation")){
                JSONObject relationJO = jsonObject.getJSONObject("relation");
                relation = new UserContentRelation();
                relation.parseJson(relationJO);
            }
            
            // Built the same way, into a new NamePair on each call.
            if(jsonObject.has("spNamePair")){
                JSONObject spAcountNamePairJO = jsonObject.getJSONObject("spNamePair");
                spAcountNamePair = new NamePair();
                spAcountNamePair.parseJson(spAcountNamePairJO);
            }
        }
    }

    /**
     * build JSON data which need to be committed to backend
     *
     * @return json data
     */
    @Override
    public JSONObject packJson() throws JSONException {
        // No JSON is produced for this bean; callers of packJson get null and must check for it
        // before use.
        return null;
    }

    /**
     * @return the albumCode
     */
    public String getAlbumCode() {
        return albumCode;
    }

    /**
     * @param albumCode the albumCode to set
     */
    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    /**
     * @return the albumName
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * @param albumName the albumName to set
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * @return the albumStatus
     */
    public String getAlbumStatus() {
        return albumStatus;
    }

    /**
     * @param albumStatus the albumStatus to set
     */
    public void setAlbumStatus(String albumStatus) {
        this.albumStatus = albumStatus;
    }

    /**
     * @return the albumKeyword
     */
    public Vector getAlbumKeyword() {
        // Returns the stored Vector itself, so changes made through it alter this bean's keywords.
        return albumKeyword;
    }

    /**
     * @param albumKeyword the albumKeyword to set
     */
    public void setAlbumKeyword(Vector albumKeyword) {
        this.albumKeyword = albumKeyword;
    }



    /**
     * @return the validTime
     */
    public String getValidTime() {
        return validTime;
    }

    /**
     * @param validTime the validTime to set
     */
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * @return the expireTime
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * @param expireTime the expireTime to set
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * @return the publishDate
     */
    public String getPublishDate() {
        return publishDate;
    }

    /**
     * @param publishDate the publishDate to set
     */
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * @return the albumSingerInfos
     */
    public Vector getAlbumSingerInfos() {
        // Same sharing as the keyword list: the caller receives the bean's own Vector of NamePair.
        return albumSingerInfos;
    }

    /**
     * @param albumSingerInfos the albumSingerInfos to set
     */
    public void setAlbumSingerInfos(Vector albumSingerInfos) {
        // Stores the given Vector as is; parseJson later replaces it only when a non-empty
        // albumSingerInfos array arrives.
        this.albumSingerInfos = albumSingerInfos;
    }

    /**
     * @return the pictureInfo
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    /**
     * @param pictureInfo the pictureInfo to set
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

 
    /**
     * @return the musicCount
     */
    public int getMusicCount() {
        return musicCount;
    }

    /**
     * @param musicCount the musicCount to set
     */
    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    /**
     * @return the albumDesc
     */
    public String getAlbumDesc() {
        return albumDesc;
    }

    /**
     * @param albumDesc the albumDesc to set
     */
    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

 
    /**
     * @return the albumScore
     */
    public int getAlbumScore() {
        return albumScore;
    }

    /**
     * @param albumScore the albumScore to set
     */
    public void setAlbumScore(int albumScore) {
        this.albumScore = albumScore;
    }

    /**
     * @return the commentCount
     */
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * @param commentCount the commentCount to set
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * @return the listenTimes
     */
    public String getListenTimes() {
        return listenTimes;
    }

    /**
     * @param listenTimes the listenTimes to set
     */
    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

   
    /**
     * @return the relation
     */
    public UserContentRelation getRelation() {
        return relation;
    }

    /**
     * @param relation the relation to set
     */
    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

 
    /**
     * @return the spAcountNamePair
     */
    public NamePair getSpAcountNamePair() {
        return spAcountNamePair;
    }

    /**
     * @param spAcountNamePair the spAcountNamePair to set
     */
    public void setSpAcountNamePair(NamePair spAcountNamePair) {
        this.spAcountNamePair = spAcountNamePair;
    }

    @Override
    public String toString() {
        // Uses each nested object's own toString, and prints null for any list or nested object
        // that parseJson never created.
        return "AlbumInfo [albumCode=" + albumCode + ", albumName=" + albumName +", albumStatus=" + albumStatus +", albumKeyword=" + albumKeyword +", validTime=" + validTime 
                +", expireTime=" + expireTime +", publishDate=" + publishDate +", albumSingerInfos=" + albumSingerInfos + ", pictureInfo=" + pictureInfo 
                + ", musicCount=" + musicCount +", albumDesc=" + albumDesc +", albumScore=" + albumScore +", commentCount=" + commentCount 
                + ", listenTimes=" + listenTimes +", relation=" + relation +"]";
    }
}
