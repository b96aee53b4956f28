/*
 * Holds a sales promotion entry from JSON. parseJson copies the salescode, description and
 * promotionType strings and hands the salesRuleInfo sub-object to a new SalesRuleInfo. Keys
 * missing from the input leave their fields as they were, which is null on a new instance.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class BuketSalesInfo extends BaseBean{
	private String salescode;
	private String description;
	private String promotionType;
	private SalesRuleInfo salesRuleInfo;
	
	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
		// Null input changes nothing.
		if (jsonObj != null) {
			if (jsonObj.has("salescode")) {
				salescode = jsonObj.getString("salescode");
			}
			
			if (jsonObj.has("description")) {
				description = jsonObj.getString("description");
			}
			
			if (jsonObj.has("promotionType")) {
				promotionType = jsonObj.getString("promotionType");
			}
			
			if (jsonObj.has("salesRuleInfo")) {
				// The new SalesRuleInfo is assigned before its sub-object is fetched, so a failed
				// fetch leaves an empty rule object in place of any previous one.
				salesRuleInfo = new SalesRuleInfo();
				JSONObject saleRuleInfoJO = jsonObj.getJSONObject("salesRuleInfo");
				salesRuleInfo.parseJson(saleRuleInfoJO);
			}
		}
	}

	public String getSalescode() {
		return salescode;
	}

	public void setSalescode(String salescode) {
		this.salescode = salescode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public SalesRuleInfo getSalesRuleInfo() {
		return salesRuleInfo;
	}

	public void setSalesRuleInfo(SalesRuleInfo salesRuleInfo) {
		this.salesRuleInfo = salesRuleInfo;
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
	
	
	
}
