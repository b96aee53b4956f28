/*
 * Holds the outcome of a batch order. parseJson reads a ReturnObject from the returnObject key and
 * turns each element of the transactionList array into a TransactionInfo, kept in array order in a
 * Vector.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class BatchOrderMusicProductResult extends BaseBean {
	private ReturnObject returnObject;
	private Vector transactionList;
	
	public ReturnObject getReturnObject() {
		return returnObject;
	}
	public void setReturnObject(ReturnObject returnObject) {
		this.returnObject = returnObject;
	}
	public Vector getTransactionList() {
		return transactionList;
	}
	public void setTransactionList(Vector transactionList) {
		this.transactionList = transactionList;
	}
	
	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
	    if (null != jsonObj) {
            if (jsonObj.has("returnObject")) {
                // The ReturnObject is assigned before its sub-object is fetched, so if that fetch
                // throws, returnObject holds a new, unparsed instance rather than its earlier
                // value.
                returnObject = new ReturnObject();
                JSONObject returnObjectJO = jsonObj.getJSONObject("returnObject");
                returnObject.parseJson(returnObjectJO);
            }
            if (jsonObj.has("transactionList")) {
                JSONArray transactionArr = jsonObj.getJSONArray("transactionList");
                // An empty array leaves transactionList unchanged, which is null on a new
                // instance, rather than setting an empty Vector. A non-empty array replaces any
                // earlier list instead of adding to it.
                if (transactionArr != null && transactionArr.length() > 0) {
                    transactionList = new Vector();
                    for (int i = 0; i < transactionArr.length(); i++) {
                       TransactionInfo transactionInfo = new TransactionInfo();
                       JSONObject transactionJO = transactionArr.getJSONObject(i);
                       transactionInfo.parseJson(transactionJO);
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
}
