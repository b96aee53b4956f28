/*
 * Holds the reply to a music search, split into five result kinds: songs, albums, artists, music
 * videos and play lists. parseJson reads each kind's optional count and array in that fixed order.
 * It builds a Vector of MusicContent, AlbumInfo, ArtistInfo, MusicContent or SimplePlayList
 * objects and keeps the inherited recordSum in step with the counts it meets. The getters expose
 * those Vectors directly, and the setters replace them by reference.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class MusicSearchRsp extends BaseResponse{

	/**
	 * The counts are primitive ints, so on a fresh response they stay 0 when the reply lacks their
	 * key.
	 */
	private int songSum;
	/**
	 * Each list stays null until parseJson sees a non-empty array for it, so callers must check
	 * for null rather than for an empty Vector.
	 */
	private Vector musicContentList;
	private int albumSum;
	private Vector albumInfoList;
	private int singerSum;
	private Vector artistInfoList;
	private int mvSum;
	private Vector videoContentList;
	private int playListSum;
	private Vector playLists;
	
	public MusicSearchRsp(){
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject.has("songSum")) {
			songSum = jsonObject.getInt("songSum");
			recordSum = songSum;
		}
	    if (jsonObject.has("musicContentList")) {
	    	JSONArray musicContentJA = jsonObject.getJSONArray("musicContentList");
	        if (musicContentJA != null && musicContentJA.length() > 0) {
	        	// A new Vector replaces any earlier list each time a non-empty array arrives,
	        	// while an absent or empty array leaves the field as it was.
	        	musicContentList = new Vector();
	            for (int i = 0;i < musicContentJA.length(); i++) {
	            	MusicContent musicContent = new MusicContent();
	            	musicContent.parseJson(musicContentJA.getJSONObject(i));
	            	musicContentList.addElement(musicContent);
	            }
	        }
	    }
	    if (jsonObject.has("albumSum")) {
			albumSum = jsonObject.getInt("albumSum");
			recordSum = albumSum;
		}
	    if (jsonObject.has("albumInfoList")) {
	    	JSONArray albumInfoJA = jsonObject.getJSONArray("albumInfoList");
	        if (albumInfoJA != null && albumInfoJA.length() > 0) {
	        	albumInfoList = new Vector();
	            for (int i = 0;i < albumInfoJA.length(); i++) {
	            	AlbumInfo albuminfo = new AlbumInfo();
	            	albuminfo.parseJson(albumInfoJA.getJSONObject(i));
	            	albumInfoList.addElement(albuminfo);
	            }
	        }
	    }
	    if (jsonObject.has("singerSum")) {
			singerSum = jsonObject.getInt("singerSum");
			recordSum = singerSum;
		}
	    if (jsonObject.has("artistInfoList")) {
	    	JSONArray artistInfoJA = jsonObject.getJSONArray("artistInfoList");
	        if (artistInfoJA != null && artistInfoJA.length() > 0) {
	        	artistInfoList = new Vector();
	            for (int i = 0;i < artistInfoJA.length(); i++) {
	            	ArtistInfo artistInfo = new ArtistInfo();
	            	artistInfo.parseJson(artistInfoJA.getJSONObject(i));
	            	artistInfoList.addElement(artistInfo);
	            }
	        }
	    }
	    if (jsonObject.has("mvSum")) {
			mvSum = jsonObject.getInt("mvSum");
			recordSum = mvSum;
		}
	    if (jsonObject.has("videoContentList")) {
	    	JSONArray videoContentJA = jsonObject.getJSONArray("videoContentList");
	        if (videoContentJA != null && videoContentJA.length() > 0) {
	        	videoContentList = new Vector();
	            for (int i = 0;i < videoContentJA.length(); i++) {
	            	// Videos are parsed into the same MusicContent type as songs and are kept
	            	// apart only by the list they land in.
	            	MusicContent videoContent = new MusicContent();
	            	videoContent.parseJson(videoContentJA.getJSONObject(i));
	            	videoContentList.addElement(videoContent);
	            }
	        }
	    }
	    if (jsonObject.has("playListSum")) {
			playListSum = jsonObject.getInt("playListSum");
			recordSum = playListSum;
		}
	    if (jsonObject.has("playLists")) {
	    	JSONArray playListsJA = jsonObject.getJSONArray("playLists");
	        if (playListsJA != null && playListsJA.length() > 0) {
	        	playLists = new Vector();
	            for (int i = 0;i < playListsJA.length(); i++) {
	            	SimplePlayList simplePlayList = new SimplePlayList();
	            	simplePlayList.parseJson(playListsJA.getJSONObject(i));
	            	playLists.addElement(simplePlayList);
	            }
	        }
	    }
	    
	    // Read last so that a recordSum sent in the reply overrides whichever category count was
	    // copied above; with songSum 12, albumSum 3 and recordSum 20, recordSum ends at 20.
	    if (jsonObject.has("recordSum")) {
	    	recordSum = jsonObject.getInt("recordSum");
        }
	}

	public int getSongSum() {
		return songSum;
	}

	public void setSongSum(int songSum) {
		this.songSum = songSum;
	}

	/**
	 * Returns the internal Vector itself, so changes a caller makes to it show up in this
	 * response; the same holds for the other list getters.
	 */
	public Vector getMusicContentList() {
		return musicContentList;
	}

	public void setMusicContentList(Vector musicContentList) {
		this.musicContentList = musicContentList;
	}


	public int getAlbumSum() {
		return albumSum;
	}

	public void setAlbumSum(int albumSum) {
		this.albumSum = albumSum;
	}

	public Vector getAlbumInfoList() {
		return albumInfoList;
	}

	public void setAlbumInfoList(Vector albumInfoList) {
		this.albumInfoList = albumInfoList;
	}

	public int getSingerSum() {
		return singerSum;
	}

	public void setSingerSum(int singerSum) {
		this.singerSum = singerSum;
	}

	public Vector getArtistInfoList() {
		return artistInfoList;
	}

	public void setArtistInfoList(Vector artistInfoList) {
		this.artistInfoList = artistInfoList;
	}

	public int getMvSum() {
		return mvSum;
	}

	public void setMvSum(int mvSum) {
		this.mvSum = mvSum;
	}

	public Vector getVideoContentList() {
		return videoContentList;
	}

	public void setVideoContentList(Vector videoContentList) {
		this.videoContentList = videoContentList;
	}

	public int getPlayListSum() {
		return playListSum;
	}

	public void setPlayListSum(int playListSum) {
		this.playListSum = playListSum;
	}

	public Vector getPlayLists() {
		return playLists;
	}

	public void setPlayLists(Vector playLists) {
		this.playLists = playLists;
	}

	@Override
	public String toString() {
		// recordSum is left out here; only the five counts and their lists are printed.
		return "MusicSearchRsp [songSum=" + songSum + ", musicContentList="
				+ musicContentList + ", albumSum=" + albumSum
				+ ", albumInfoList=" + albumInfoList + ", singerSum="
				+ singerSum + ", artistInfoList=" + artistInfoList + ", mvSum="
				+ mvSum + ", videoContentList=" + videoContentList
				+ ", playListSum=" + playListSum + ", playLists=" + playLists
				+ "]";
	}

}
