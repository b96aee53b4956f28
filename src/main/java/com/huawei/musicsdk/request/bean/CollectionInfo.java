/*
 * Holds one collected item read from JSON. parseJson copies keyID, contentID and recordTime as
 * strings and reads contentType as an int. For each of albumInfo, artistInfo, musicContent and
 * musicList that is present, it builds the matching bean and hands it the sub-object to parse.
 * Which nested field is filled depends only on which keys the input has; nothing ties it to
 * contentType, so several may be set at once, or none. Getters and setters expose the results, and
 * toString prints them.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class CollectionInfo extends BaseBean{
    private String keyID;
    /**
     * Stays 0 when the input has no contentType key, so a value of 0 cannot be told apart from a
     * missing one.
     */
    private int contentType;
    private String contentID;
    private String recordTime;
    private AlbumInfo albumInfo;
    private ArtistInfo artistInfo;
    private MusicContent musicContent;
    private ListResultInfo musicList;
    
    /**
     * Null input leaves the object unchanged. Each nested bean is assigned before its sub-object
     * is fetched, so if that fetch throws, the field holds a new, unparsed instance.
     */
    public void parseJson(JSONObject jsonObj) throws JSONException {
        if (null != jsonObj) {
            if (jsonObj.has("keyID")) {
                keyID = jsonObj.getString("keyID");
            }
            
            if (jsonObj.has("contentType")) {
            	// Read with getInt, unlike the string fields here, so the result is a number
            	// rather than raw text.
            	contentType = jsonObj.getInt("contentType");
            }
            
            if (jsonObj.has("contentID")) {
                contentID = jsonObj.getString("contentID");
            }
            
            if (jsonObj.has("recordTime")) {
                recordTime = jsonObj.getString("recordTime");
            }
            
            if (jsonObj.has("albumInfo")) {
                albumInfo = new AlbumInfo();
                albumInfo.parseJson(jsonObj.getJSONObject("albumInfo"));
            }
            
            if (jsonObj.has("artistInfo")) {
                artistInfo = new ArtistInfo();
                artistInfo.parseJson(jsonObj.getJSONObject("artistInfo"));
            }
            
            if (jsonObj.has("musicContent")) {
                musicContent = new MusicContent();
                musicContent.parseJson(jsonObj.getJSONObject("musicContent"));
            }
            
            if (jsonObj.has("musicList")) {
                musicList = new ListResultInfo();
                musicList.parseJson(jsonObj.getJSONObject("musicList"));
            }
        }
    }

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}

	public ArtistInfo getArtistInfo() {
		return artistInfo;
	}

	public void setArtistInfo(ArtistInfo artistInfo) {
		this.artistInfo = artistInfo;
	}

	public MusicContent getMusicContent() {
		return musicContent;
	}

	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}

	public ListResultInfo getMusicList() {
		return musicList;
	}

	public void setMusicList(ListResultInfo musicList) {
		this.musicList = musicList;
	}
	
	public String toString(){
		return "CollectionInfo [keyID=" + keyID + ", contentType=" + contentType + ", contentID=" + contentID + ", recordTime=" + recordTime + ", albumInfo=" + albumInfo + ", artistInfo=" + artistInfo + ", musicContent=" + musicContent + ", musicList=" + musicList + "]";
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
}
