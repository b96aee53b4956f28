/*
 * Holds the reply to an associate query: parseJson copies the optional recordSum into the
 * inherited count and turns each object of contentsInfoList into a ContentsInfo kept in a Vector.
 */
package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class AssociateQueryRsp extends BaseResponse{

	/**
	 * Created empty along with the response, so the getter returns an empty Vector, not null, when
	 * the reply carries no list.
	 */
	private Vector contentsInfoList = new Vector();

	public AssociateQueryRsp(){
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException{
	    if (jsonObject.has("recordSum")) {
	    	recordSum = jsonObject.getInt("recordSum");
        }
	    if (jsonObject.has("contentsInfoList")) {
	    	JSONArray contentsInfoJA = (JSONArray)jsonObject.get("contentsInfoList");
	        // Each parsed entry is appended to whatever the list already holds, and nothing clears
	        // it first.
	        if (contentsInfoJA != null && contentsInfoJA.length() > 0) {
	            for (int i = 0;i < contentsInfoJA.length(); i++) {
	            	ContentsInfo contentsInfo = new ContentsInfo();
	            	JSONObject contentsInfoJO = contentsInfoJA.getJSONObject(i);
	            	contentsInfo.parseJson(contentsInfoJO);
	            	contentsInfoList.addElement(contentsInfo);
	            }
	        }
	    }
	    
	}
	
	public Vector getContentsInfoList() {
		return contentsInfoList;
	}

	public void setContentsInfoList(Vector contentsInfoList) {
		this.contentsInfoList = contentsInfoList;
	}

	@Override
	public String toString() {
		return "AssociateQueryRsp [recordSum=" + recordSum
				+ ", contentsInfoList=" + contentsInfoList + "]";
	}

}
