/*
 * Parses a playlist detail response into a record count, one nested PlayListInfo and an ordered
 * list of MusicContent items, and each child is filled by its own parseJson. The list is a raw
 * Vector that holds MusicContent objects in the same order as the JSON array.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * The Response of the playlist detail information
 */
public class SinglePlayListContent extends BaseBean{
    private int recordSum;
    private PlayListInfo playListInfo;
    /**
     * Null unless a non-empty musicContents array was parsed or a list was set, so callers must
     * check for null before iterating.
     */
    private Vector musicContents;
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!=null){
            if(jsonObject.has("recordSum")){
                this.recordSum=jsonObject.getInt("recordSum");
            }
            if(jsonObject.has("playListInfo")){
                this.playListInfo=new PlayListInfo();
                this.playListInfo.parseJson(jsonObject.getJSONObject("playListInfo"));
            }
            // An empty array is skipped, which leaves musicContents as it was. A non-empty array
            // builds a fresh Vector instead of appending to a previous one, so three array entries
            // give three elements at indexes 0, 1 and 2.
            if(jsonObject.has("musicContents")){
                JSONArray musicContentsJA=jsonObject.getJSONArray("musicContents");
                if(musicContentsJA!=null&&musicContentsJA.length()>0){
                    this.musicContents=new Vector();
                    for(int i=0;i<musicContentsJA.length();i++){
                        MusicContent musicContent=new MusicContent();
                        musicContent.parseJson(musicContentsJA.getJSONObject(i));
                        this.musicContents.addElement(musicContent);
                    }
                }
            }
        }
    }
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }
    public int getRecordSum() {
        return recordSum;
    }
    public void setRecordSum(int recordSum) {
        this.recordSum = recordSum;
    }
    public PlayListInfo getPlayListInfo() {
        return playListInfo;
    }
    public void setPlayListInfo(PlayListInfo playListInfo) {
        this.playListInfo = playListInfo;
    }
    public Vector getMusicContents() {
        return musicContents;
    }
    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }
    @Override
    public String toString() {
        return "SinglePlayListContent [recordSum=" + recordSum
                + ", playListInfo=" + playListInfo + ", musicContents="
                + musicContents + "]";
    }
    
}
