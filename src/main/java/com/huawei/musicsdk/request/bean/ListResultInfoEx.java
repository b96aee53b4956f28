/*
 * Parses a paged list response. "total" is read as an int and "list" as a ListResultInfo, while
 * the "contents" and "musicContents" arrays become Vectors of ListContentInfo and MusicContent,
 * with each element parsed by its own bean's parseJson. Each entry is read only when its key is
 * present.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class ListResultInfoEx extends BaseBean {
	private int total;
	private ListResultInfo list;
	/**
	 * Raw Vector of ListContentInfo elements, kept in the same order as the JSON array.
	 */
	private Vector contents;
	private Vector musicContents;

	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		if(null != jo) {
			if(jo.has("total")) {
				total = jo.getInt("total");
			}
			if(jo.has("list")) {
				list = new ListResultInfo();
				JSONObject listJO = jo.getJSONObject("list");
				list.parseJson(listJO);
			}
			if(jo.has("contents")) {
				JSONArray contentsJA = jo.getJSONArray("contents");
				// The Vector is created only for a non-empty array, so an empty array leaves
				// contents as it was, which is null on a fresh instance, and callers must check
				// for null before iterating. Example: "contents":[] makes getContents() return
				// null; two objects give a Vector of size two in array order.
				if(null != contentsJA && contentsJA.length() > 0) {
					contents = new Vector();
					for(int i = 0; i < contentsJA.length(); ++i) {
						JSONObject contentsJO = contentsJA.getJSONObject(i);
						ListContentInfo listContentInfo = new ListContentInfo();
						listContentInfo.parseJson(contentsJO);
						contents.addElement(listContentInfo);
					}
				}
			}
			// Same pattern as contents, but each element becomes a MusicContent, collected in a
			// separate Vector.
			if(jo.has("musicContents")) {
				JSONArray contentsJA = jo.getJSONArray("musicContents");
				if(null != contentsJA && contentsJA.length() > 0) {
					musicContents = new Vector();
					for(int i = 0; i < contentsJA.length(); ++i) {
						JSONObject contentsJO = contentsJA.getJSONObject(i);
						MusicContent musicContent = new MusicContent();
						musicContent.parseJson(contentsJO);
						musicContents.addElement(musicContent);
					}
				}
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	
	public int getTotal() {
		return total;
	}


	public void setTotal(int total) {
		this.total = total;
	}


	public ListResultInfo getList() {
		return list;
	}


	public void setList(ListResultInfo list) {
		this.list = list;
	}


	public Vector getContents() {
		return contents;
	}


	public void setContents(Vector contents) {
		this.contents = contents;
	}


	public Vector getMusicContents() {
		return musicContents;
	}


	public void setMusicContents(Vector musicContents) {
		this.musicContents = musicContents;
	}


	@Override
	public String toString() {
		return "ListResultInfoEx [total=" + total + ", list=" + list
				+ ", contents=" + contents + ", musicContents=" + musicContents
				+ "]";
	}


	
}
