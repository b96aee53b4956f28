/*
 * Maps one music item between its JSON form and Java fields: parseJson reads each known key into a
 * field, and packJson builds a fresh JSON object from those fields. Nested objects and arrays are
 * handed to the parseJson and packJson of PictureInfo, NamePair, UserContentRelation,
 * MusicProductInfo and ContentPresent, so one call walks the whole tree. Parsing assigns only the
 * fields whose keys are present, so an instance reused across several parse calls keeps values
 * from earlier input. The accessors hand out the same field references, including the Vectors,
 * that packJson later reads.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class MusicContent extends BaseBean {
    private String musicCode;

    private String musicName;

    private String musicStyle;

    private String musicValidTime;

    private String musicExpireTime;

    private String orderTimes;

    private String musicDesc;

    private PictureInfo pictureInfo;

    private String lyricAddress;

    private String duration;

    /**
     * True only when the JSON value, read as a string, equals "1"; any other value, such as "0" or
     * "true", gives false.
     */
    private boolean hadRbtRing;

    /**
     * Read with getInt, so it stays 0 on a new instance when the key is absent.
     */
    private int musicScore;

    private int commentNumber;

    private String songID;

    /**
     * Follows the same "1"-means-true rule as hadRbtRing.
     */
    private boolean clubExclusiveFlag;

    private String listenTimes;

    private int musicType;

    /**
     * Raw Vector whose elements parseJson fills with NamePair objects; packJson casts every
     * element back to NamePair, so any other element type fails there with a ClassCastException.
     */
    private Vector albumInfos;

    /**
     * Raw Vector of NamePair, with the same cast rule in packJson as albumInfos.
     */
    private Vector artistNamePair;

    /**
     * Raw Vector of NamePair, with the same cast rule in packJson as albumInfos.
     */
    private Vector musicStyleNamePair;

    private NamePair spAcountNamePair;

    private UserContentRelation relation;

    /**
     * Typed Vector filled in JSON array order, one MusicProductInfo per array element.
     */
    private Vector<MusicProductInfo> musicProductInfos;

    /**
     * Typed Vector filled in JSON array order, one ContentPresent per array element.
     */
    private Vector<ContentPresent> contentPresentList;

    private String appLyricAddress;

    private String isAD;

    private String externURL;

    private String musicLabel;

    // 客户端字段，不参与JSON解析和打包
    private String schemaId;

    /**
     * Fills fields from xmlJO, and a null argument returns with nothing changed. Each key is
     * checked with has before it is read, so a missing key leaves its field as it was (null, 0 or
     * false on a new instance). Fields are assigned one after another, so a JSONException from any
     * read propagates after the earlier fields have already been set, leaving the object partly
     * filled.
     */
    @Override
    public void parseJson(JSONObject xmlJO) throws JSONException {
        if (xmlJO != null) {
            if (xmlJO.has("musicCode")) {
                musicCode = xmlJO.getString("musicCode");
            }

            if (xmlJO.has("musicName")) {
                musicName = xmlJO.getString("musicName");
            }

            if (xmlJO.has("musicStyle")) {
                musicStyle = xmlJO.getString("musicStyle");
            }

            if (xmlJO.has("musicValidTime")) {
                musicValidTime = xmlJO.getString("musicValidTime");
            }

            if (xmlJO.has("musicExpireTime")) {
                musicExpireTime = xmlJO.getString("musicExpireTime");
            }

            if (xmlJO.has("orderTimes")) {
                orderTimes = xmlJO.getString("orderTimes");
            }

            if (xmlJO.has("musicDesc")) {
                musicDesc = xmlJO.getString("musicDesc");
            }

            // The new PictureInfo is assigned before its JSON object is fetched, so a failure on
            // the next two lines leaves pictureInfo holding an empty or partly filled object
            // rather than its earlier value.
            if (xmlJO.has("pictureInfo")) {
                pictureInfo = new PictureInfo();
                JSONObject pictureInfoJO = xmlJO.getJSONObject("pictureInfo");
                pictureInfo.parseJson(pictureInfoJO);
            }
            if (xmlJO.has("lyricAddress")) {
                lyricAddress = xmlJO.getString("lyricAddress");
            }

            if (xmlJO.has("duration")) {
                duration = xmlJO.getString("duration");
            }
            if (xmlJO.has("hadRbtRing")) {
                String hadRbtRingStr = xmlJO.getString("hadRbtRing");
                // For example, "1" sets the flag to true and "0" sets it to false; the flag is
                // written on every call where the key exists.
                hadRbtRing = "1".equals(hadRbtRingStr) ? true : false;
            }

            if (xmlJO.has("musicScore")) {
                // Unlike most numeric-looking fields here, which stay strings, musicScore,
                // commentNumber and musicType are read as ints.
                musicScore = xmlJO.getInt("musicScore");
            }

            if (xmlJO.has("commentNumber")) {
                commentNumber = xmlJO.getInt("commentNumber");
            }

            if (xmlJO.has("songID")) {
                songID = xmlJO.getString("songID");
            }

            if (xmlJO.has("clubExclusiveFlag")) {
                String clubExclusiveFlagStr = xmlJO.getString("clubExclusiveFlag");
                clubExclusiveFlag = "1".equals(clubExclusiveFlagStr) ? true : false;
            }

            if (xmlJO.has("listenTimes")) {
                listenTimes = xmlJO.getString("listenTimes");
            }

            if (xmlJO.has("appLyricAddress")) {
                appLyricAddress = xmlJO.getString("appLyricAddress");
            }

            if (xmlJO.has("musicType")) {
                musicType = xmlJO.getInt("musicType");
            }

            // A Vector is created only for a non-null, non-empty array. An empty array keeps the
            // previous value, which is null on a new instance, so callers see null rather than an
            // empty Vector. A present array replaces the old Vector instead of appending to it.
            if (xmlJO.has("albumInfos")) {
                JSONArray albumInfoJA = xmlJO.getJSONArray("albumInfos");
                if (albumInfoJA != null && albumInfoJA.length() > 0) {
                    // Elements are added in array order, so index i of the Vector matches index i
                    // of the JSON array.
                    albumInfos = new Vector();
                    for (int i = 0; i < albumInfoJA.length(); i++) {
                        JSONObject albumInfoJO = albumInfoJA.getJSONObject(i);
                        NamePair albumInfo = new NamePair();
                        albumInfo.parseJson(albumInfoJO);
                        albumInfos.addElement(albumInfo);
                    }
                }
            }

            // Same rules as albumInfos: the array must be non-empty to replace the field, and each
            // element becomes one NamePair.
            if (xmlJO.has("artistNamePair")) {
                JSONArray artistNamePairJA = xmlJO.getJSONArray("artistNamePair");
                if (artistNamePairJA != null && artistNamePairJA.length() > 0) {
                    artistNamePair = new Vector();
                    for (int i = 0; i < artistNamePairJA.length(); i++) {
                        JSONObject artistInfoJO = artistNamePairJA.getJSONObject(i);
                        NamePair artistInfo = new NamePair();
                        artistInfo.parseJson(artistInfoJO);
                        artistNamePair.addElement(artistInfo);
                    }
                }
            }

            // Same rules as albumInfos, applied to the style pairs.
            if (xmlJO.has("musicStyleNamePair")) {
                JSONArray musicStyleNamePairJA = xmlJO.getJSONArray("musicStyleNamePair");
                if (musicStyleNamePairJA != null && musicStyleNamePairJA.length() > 0) {
                    musicStyleNamePair = new Vector();
                    for (int i = 0; i < musicStyleNamePairJA.length(); i++) {
                        JSONObject musicStyleNamePairJO = musicStyleNamePairJA.getJSONObject(i);
                        NamePair musicStyleInfo = new NamePair();
                        musicStyleInfo.parseJson(musicStyleNamePairJO);
                        musicStyleNamePair.addElement(musicStyleInfo);
                    }
                }
            }

            if (xmlJO.has("spAcountNamePair")) {
                // Here the JSON object is fetched before the NamePair is created, so a failed
                // fetch leaves the earlier spAcountNamePair untouched, unlike pictureInfo above.
                JSONObject spAcountNamePairJO = xmlJO.getJSONObject("spAcountNamePair");
                spAcountNamePair = new NamePair();
                spAcountNamePair.parseJson(spAcountNamePairJO);
            }

            if (xmlJO.has("relation")) {
                // Fetched first for the same reason as spAcountNamePair, so relation keeps its old
                // value if this read fails.
                JSONObject relationJO = xmlJO.getJSONObject("relation");
                relation = new UserContentRelation();
                relation.parseJson(relationJO);
            }

            if (xmlJO.has("musicProductInfos")) {
                JSONArray musicProductInfoJA = xmlJO.getJSONArray("musicProductInfos");
                if (musicProductInfoJA != null && musicProductInfoJA.length() > 0) {
                    // The typed Vector lets packJson and callers get MusicProductInfo elements
                    // without a raw cast.
                    musicProductInfos = new Vector<MusicProductInfo>();
                    for (int i = 0; i < musicProductInfoJA.length(); i++) {
                        JSONObject musicProductInfoJO = musicProductInfoJA.getJSONObject(i);
                        MusicProductInfo musicProductInfo = new MusicProductInfo();
                        musicProductInfo.parseJson(musicProductInfoJO);
                        musicProductInfos.addElement(musicProductInfo);
                    }
                }
            }

            if (xmlJO.has("contentPresentList")) {
                JSONArray contentPresentListJA = xmlJO.getJSONArray("contentPresentList");
                if (contentPresentListJA != null && contentPresentListJA.length() > 0) {
                    contentPresentList = new Vector<ContentPresent>();
                    for (int i = 0; i < contentPresentListJA.length(); i++) {
                        // Each element object is fetched inline and parsed straight into the new
                        // ContentPresent before it is added.
                        ContentPresent contentPresent = new ContentPresent();
                        contentPresent
                                .parseJson(contentPresentListJA.getJSONObject(i));
                        contentPresentList.addElement(contentPresent);
                    }
                }
            }

            if (xmlJO.has("isAD")) {
                // Kept as the raw string, with no "1"-to-boolean conversion as for hadRbtRing and
                // clubExclusiveFlag.
                isAD = xmlJO.getString("isAD");
            }
            if (xmlJO.has("externURL")) {
                externURL = xmlJO.getString("externURL");
            }
            if (xmlJO.has("musicLabel")) {
                musicLabel = xmlJO.getString("musicLabel");
            }
        }
    }

    /**
     * Builds a new JSONObject on every call, so repeated calls do not share output. Scalar fields
     * are put without null checks, while nested beans are added only when non-null and lists only
     * when non-null and non-empty.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject xmlJO = new JSONObject();
        xmlJO.put("musicCode", musicCode);

        xmlJO.put("musicName", musicName);

        xmlJO.put("musicStyle", musicStyle);

        xmlJO.put("musicValidTime", musicValidTime);

        xmlJO.put("musicExpireTime", musicExpireTime);

        xmlJO.put("musicDesc", musicDesc);

        if (pictureInfo != null) {
            // Nested beans are serialized through their own packJson, so this output contains
            // their full JSON trees.
            xmlJO.put("pictureInfo", pictureInfo.packJson());
        }

        xmlJO.put("lyricAddress", lyricAddress);

        xmlJO.put("duration", duration);
        // The boolean is put as is, not converted back to the "1" string that parseJson tests for.
        xmlJO.put("hadRbtRing", hadRbtRing);

        xmlJO.put("musicScore", musicScore);

        xmlJO.put("commentNumber", commentNumber);

        xmlJO.put("songID", songID);

        xmlJO.put("clubExclusiveFlag", clubExclusiveFlag);

        xmlJO.put("listenTimes", listenTimes);

        xmlJO.put("musicType", musicType);

        // A null or empty Vector leaves the key out entirely, which mirrors parseJson skipping
        // empty arrays.
        if (albumInfos != null && !albumInfos.isEmpty()) {
            JSONArray albumInfoJA = new JSONArray();
            for (int i = 0; i < albumInfos.size(); i++) {
                // The cast needs every element to be a NamePair, which holds after parseJson but
                // depends on what callers pass to setAlbumInfos.
                albumInfoJA.put(((NamePair) albumInfos.elementAt(i)).packJson());
            }
            xmlJO.put("albumInfos", albumInfoJA);
        }

        if (artistNamePair != null && !artistNamePair.isEmpty()) {
            JSONArray artistNamePairJA = new JSONArray();
            for (int i = 0; i < artistNamePair.size(); i++) {
                artistNamePairJA.put(((NamePair) artistNamePair.elementAt(i)).packJson());
            }
            xmlJO.put("artistNamePair", artistNamePairJA);
        }

        if (musicStyleNamePair != null && !musicStyleNamePair.isEmpty()) {
            JSONArray musicStyleNamePairJA = new JSONArray();
            for (int i = 0; i < musicStyleNamePair.size(); i++) {
                musicStyleNamePairJA
                        .put(((NamePair) musicStyleNamePair.elementAt(i)).packJson());
            }
            xmlJO.put("musicStyleNamePair", musicStyleNamePairJA);
        }

        if (spAcountNamePair != null) {
            xmlJO.put("spAcountNamePair", spAcountNamePair.packJson());
        }

        if (relation != null) {
            xmlJO.put("relation", relation.packJson());
        }

        if (musicProductInfos != null && !musicProductInfos.isEmpty()) {
            JSONArray musicProductInfoJA = new JSONArray();
            for (int i = 0; i < musicProductInfos.size(); i++) {
                // The element type is already declared, so this cast always matches what the
                // Vector holds.
                musicProductInfoJA.put(((MusicProductInfo) musicProductInfos.elementAt(i))
                        .packJson());
            }
            xmlJO.put("musicProductInfos", musicProductInfoJA);
        }

        if (contentPresentList != null && !contentPresentList.isEmpty()) {
            JSONArray contentPresentListJA = new JSONArray();
            for (int i = 0; i < contentPresentList.size(); i++) {
                contentPresentListJA.put(((ContentPresent) contentPresentList.elementAt(i))
                        .packJson());
            }
            xmlJO.put("contentPresentList", contentPresentListJA);
        }

        xmlJO.put("appLyricAddress", appLyricAddress);

        xmlJO.put("isAD", isAD);
        xmlJO.put("externURL", externURL);
        xmlJO.put("musicLabel", musicLabel);

        // The caller owns the returned object; later changes to this bean do not alter it.
        return xmlJO;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public String getMusicValidTime() {
        return musicValidTime;
    }

    public void setMusicValidTime(String musicValidTime) {
        this.musicValidTime = musicValidTime;
    }

    public String getMusicExpireTime() {
        return musicExpireTime;
    }

    public void setMusicExpireTime(String musicExpireTime) {
        this.musicExpireTime = musicExpireTime;
    }

    public String getOrderTimes() {
        return orderTimes;
    }

    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public void setMusicDesc(String musicDesc) {
        this.musicDesc = musicDesc;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getLyricAddress() {
        return lyricAddress;
    }

    public void setLyricAddress(String lyricAddress) {
        this.lyricAddress = lyricAddress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isHadRbtRing() {
        return hadRbtRing;
    }

    public void setHadRbtRing(boolean hadRbtRing) {
        this.hadRbtRing = hadRbtRing;
    }

    public int getMusicScore() {
        return musicScore;
    }

    public void setMusicScore(int musicScore) {
        this.musicScore = musicScore;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    public boolean isClubExclusiveFlag() {
        return clubExclusiveFlag;
    }

    public void setClubExclusiveFlag(boolean clubExclusiveFlag) {
        this.clubExclusiveFlag = clubExclusiveFlag;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    /**
     * Returns the stored Vector itself, not a copy, so changes the caller makes show up in the
     * next packJson.
     */
    public Vector getAlbumInfos() {
        return albumInfos;
    }

    /**
     * Elements must be NamePair objects for packJson's casts to succeed; null or an empty Vector
     * makes packJson omit the key.
     */
    public void setAlbumInfos(Vector albumInfos) {
        this.albumInfos = albumInfos;
    }

    public Vector getArtistNamePair() {
        return artistNamePair;
    }

    /**
     * Same element rule as setAlbumInfos.
     */
    public void setArtistNamePair(Vector artistNamePair) {
        this.artistNamePair = artistNamePair;
    }

    public Vector getMusicStyleNamePair() {
        return musicStyleNamePair;
    }

    /**
     * Same element rule as setAlbumInfos.
     */
    public void setMusicStyleNamePair(Vector musicStyleNamePair) {
        this.musicStyleNamePair = musicStyleNamePair;
    }

    public NamePair getSpAcountNamePair() {
        return spAcountNamePair;
    }

    public void setSpAcountNamePair(NamePair spAcountNamePair) {
        this.spAcountNamePair = spAcountNamePair;
    }

    public UserContentRelation getRelation() {
        return relation;
    }

    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    /**
     * Returns the stored typed Vector; it is null when parseJson saw no non-empty array and no
     * setter ran.
     */
    public Vector<MusicProductInfo> getMusicProductInfos() {
        return musicProductInfos;
    }

    public void setMusicProductInfos(Vector<MusicProductInfo> musicProductInfos) {
        this.musicProductInfos = musicProductInfos;
    }

    public Vector<ContentPresent> getContentPresentList() {
        return contentPresentList;
    }

    public void setContentPresentList(Vector<ContentPresent> contentPresentList) {
        this.contentPresentList = contentPresentList;
    }

    public String getAppLyricAddress() {
        return appLyricAddress;
    }

    public void setAppLyricAddress(String appLyricAddress) {
        this.appLyricAddress = appLyricAddress;
    }

    public String getIsAD() {
        return isAD;
    }

    public void setIsAD(String isAD) {
        this.isAD = isAD;
    }

    public String getExternURL() {
        return externURL;
    }

    public void setExternURL(String externURL) {
        this.externURL = externURL;
    }

    public String getMusicLabel() {
        return musicLabel;
    }

    public void setMusicLabel(String musicLabel) {
        this.musicLabel = musicLabel;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    /**
     * Nested beans and Vectors appear through their own toString; schemaId is not included.
     */
    @Override
    public String toString() {
        return "MusicContent [musicCode=" + musicCode + ", musicName=" + musicName
                + ", musicStyle=" + musicStyle + ", musicValidTime=" + musicValidTime
                + ", musicExpireTime=" + musicExpireTime + ", orderTimes=" + orderTimes
                + ", musicDesc=" + musicDesc + ", pictureInfo=" + pictureInfo + ", lyricAddress="
                + lyricAddress + ", duration=" + duration + ", hadRbtRing=" + hadRbtRing
                + ", musicScore=" + musicScore + ", commentNumber=" + commentNumber + ", songID="
                + songID + ", clubExclusiveFlag=" + clubExclusiveFlag + ", listenTimes="
                + listenTimes + ", musicType=" + musicType + ", albumInfos=" + albumInfos
                + ", artistNamePair=" + artistNamePair + ", musicStyleNamePair="
                + musicStyleNamePair + ", spAcountNamePair=" + spAcountNamePair + ", relation="
                + relation + ", musicProductInfos=" + musicProductInfos + ", contentPresentList="
                + contentPresentList + ", appLyricAddress=" + appLyricAddress + ", isAD=" + isAD
                + ", externURL=" + externURL + ", musicLabel=" + musicLabel + "]";
    }

}
