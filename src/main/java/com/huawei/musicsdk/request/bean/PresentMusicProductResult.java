/*
 * Reads a response JSON into a UserID and a list of TransactionInfo records. parseJson builds the
 * UserID from the nested "userID" object and one TransactionInfo per element of the
 * "transactionList" array, and each of those objects runs its own parseJson. packJson builds
 * nothing, so values come only from parsing or from the setters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * <P>
 * Title: 礼赠到账应答
 */

public class PresentMusicProductResult extends BaseBean{

	/**
	 * userID
	 */
	private UserID userID;

	/**
	 * 订购关系列表
	 */
	private Vector transactionList;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject != null){
			
			if(jsonObject.has("userID")){
				userID = new UserID();
				userID.parseJson(jsonObject.getJSONObject("userID"));
			}
			
			if(jsonObject.has("transactionList")){
				JSONArray transactionListJA = jsonObject.getJSONArray("transactionList");
				// An absent or empty array leaves transactionList as it was, which is null on a
				// fresh object, so callers must null-check rather than expect an empty Vector. For
				// example, [] gives null, and two elements give a Vector of size 2 in array order.
				if(transactionListJA != null &&
						transactionListJA.length() > 0){
					transactionList = new Vector();					
					for(int i = 0;i < transactionListJA.length();i++){
						TransactionInfo transactionInfo = new TransactionInfo();
						transactionInfo.parseJson(transactionListJA.getJSONObject(i));
						
						transactionList.addElement(transactionInfo);
					}
				}
			}
		}
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
	public UserID getUserID() {
		return userID;
	}
	
	public void setUserID(UserID userID) {
		this.userID = userID;
	}

	public Vector getTransactionList() {
		return transactionList;
	}

	public void setTransactionList(Vector transactionList) {
		this.transactionList = transactionList;
	}

	@Override
	public String toString() {
		return "PresentMusicProductResult [userID="
				+ userID + ", transactionList=" + transactionList + "]";
	}
}
