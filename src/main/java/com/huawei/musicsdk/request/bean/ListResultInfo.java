/*
 * Parses one list result from JSON by handing nested objects to their own beans. The "coreInfo",
 * "picture" and "relation" objects each get a fresh ListCoreInfo, PictureInfo or
 * UserContentRelation whose parseJson fills it, while the two counts are read as ints. A nested
 * bean is created only when its key is present, so its getter returns null otherwise, and the int
 * fields stay 0. ListResultInfoEx builds one of these from its "list" entry.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ListResultInfo extends BaseBean {

	private ListCoreInfo coreInfo;
	private PictureInfo picture;
	private int contentCount;
	private int listenTimes;
	private UserContentRelation relation;

	
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		if(null != jo) {
			if(jo.has("coreInfo")) {
				// A new instance replaces any earlier one on each parse, so repeated calls never
				// merge nested fields from separate inputs.
				coreInfo = new ListCoreInfo();
				coreInfo.parseJson(jo.getJSONObject("coreInfo"));
			}
			if(jo.has("picture")) {
				picture = new PictureInfo();
				picture.parseJson(jo.getJSONObject("picture"));
			}
			if(jo.has("contentCount")) {
				contentCount = jo.getInt("contentCount");
			}
			if(jo.has("listenTimes")) {
				listenTimes = jo.getInt("listenTimes");
			}
			if(jo.has("relation")) {
				relation = new UserContentRelation();
				relation.parseJson(jo.getJSONObject("relation"));
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	public ListCoreInfo getCoreInfo() {
		return coreInfo;
	}

	public void setCoreInfo(ListCoreInfo coreInfo) {
		this.coreInfo = coreInfo;
	}

	public PictureInfo getPicture() {
		return picture;
	}

	public void setPicture(PictureInfo picture) {
		this.picture = picture;
	}

	public int getContentCount() {
		return contentCount;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public int getListenTimes() {
		return listenTimes;
	}

	public void setListenTimes(int listenTimes) {
		this.listenTimes = listenTimes;
	}

	public UserContentRelation getRelation() {
		return relation;
	}

	public void setRelation(UserContentRelation relation) {
		this.relation = relation;
	}

	@Override
	public String toString() {
		return "ListResultInfo [coreInfo=" + coreInfo + ", picture=" + picture
				+ ", contentCount=" + contentCount + ", listenTimes="
				+ listenTimes + ", relation=" + relation + "]";
	}



}
