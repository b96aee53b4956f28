/*
 * Holds one artist entry read from a JSON object. parseJson copies the artistID, artistName,
 * artistDesc and isRecommend values. It also builds nested PictureInfo and UserContentRelation
 * beans, each of which parses its own sub-object. A key is read only when it is present, so a
 * missing key leaves its field as it was, which is null or false on a new instance. Getters and
 * setters expose the values after parsing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ArtistInfo extends BaseBean {
    private String artistID;
    private String artistName;
    private String artistDesc;
    private PictureInfo pictureInfo;
    private boolean isRecommend;
    
    private UserContentRelation relation;
    
    /**
     * A null argument leaves every field untouched. Keys are handled in a fixed order, so if a
     * read throws partway, the fields handled before it already hold their new values and the
     * later ones keep their old ones.
     */
    public void parseJson(JSONObject jsonObj) throws JSONException {
        if (null != jsonObj) {
        	if (jsonObj.has("artistID")) {
        		artistID = jsonObj.getString("artistID");
        	}
        	if (jsonObj.has("artistName")) {
        		artistName = jsonObj.getString("artistName");
        	}
        	if (jsonObj.has("artistDesc")) {
        		artistDesc = jsonObj.getString("artistDesc");
        	}
        	if (jsonObj.has("pictureInfo")) {
        		// The sub-object is fetched before pictureInfo is replaced, so a failed fetch
        		// leaves the previous picture in place.
        		JSONObject pictureInfoJO = jsonObj.getJSONObject("pictureInfo");
        		pictureInfo = new PictureInfo();
        		pictureInfo.parseJson(pictureInfoJO);
        	}
        	if (jsonObj.has("isRecommend")) {
        		String isRecommendStr = jsonObj.getString("isRecommend");
        		isRecommend = "0".equals(isRecommendStr) ? true : false;
        	}
        	if (jsonObj.has("relation")) {
        		JSONObject relationJO = jsonObj.getJSONObject("relation");
        		relation = new UserContentRelation();
        		relation.parseJson(relationJO);
        	}
            
        }
    }

	public String getArtistID() {
		return artistID;
	}

	public void setArtistID(String artistID) {
		this.artistID = artistID;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getArtistDesc() {
		return artistDesc;
	}

	public void setArtistDesc(String artistDesc) {
		this.artistDesc = artistDesc;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}
	
	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public UserContentRelation getRelation() {
		return relation;
	}

	public void setRelation(UserContentRelation relation) {
		this.relation = relation;
	}
	
	public String toString(){
		return "ArtistInfo [artistID=" + artistID + ", artistName=" + artistName + ", artistDesc=" + artistDesc + ", pictureInfo=" + pictureInfo + ", isRecommend=" + isRecommend + ", relation=" + relation + "]";
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
}
