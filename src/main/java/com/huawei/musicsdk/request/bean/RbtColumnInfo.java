/*
 * Parses one entry of a column listing JSON into the column attributes plus the tone attributes
 * inherited from ToneInfo. parseJson fills the column strings and builds a PictureInfo from the
 * nested object. It then copies each tone key into the inherited fields itself rather than calling
 * super.parseJson. Only keys that are present are written, so a reused instance keeps earlier
 * values for missing keys. packJson returns null, and toString shows only the column fields.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * <P>
 * Title: 彩铃栏目列表查询
 */

public class RbtColumnInfo extends ToneInfo{

	/**
	 * 特定号码段，具体值：ALL、CMCC、CU、CT
	 */
	private String carrierType;

	/**
	 * 栏目类别，具体值：10、20
	 */
	private String columnType;

	/**
	 * 栏目图片列表，结构体PictureInfo
	 */
	private PictureInfo pictureInfo;

	/**
	 * 栏目更新时间，格式yyyy-MM-dd  hh:mm:ss
	 */
	private String updateTime;

	/**
	 * Every value is read with getString into a String field, so numeric-looking data such as
	 * price or orderTimes stays as text and any conversion is left to the caller.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null argument returns without touching any field and raises nothing.
		if(jsonObject != null){
			//column
			if(jsonObject.has("carrierType")){
				carrierType = jsonObject.getString("carrierType");
			}
			
			if(jsonObject.has("columnType")){
				columnType = jsonObject.getString("columnType");
			}
			
			if(jsonObject.has("updateTime")){
			    updateTime = jsonObject.getString("updateTime");
			}
			
			// A fresh PictureInfo replaces any previous one each time the key appears, and its own
			// parseJson decides how the nested object is read.
			if(jsonObject.has("pictureInfo")){
			    JSONObject pictureInfoJO = jsonObject.getJSONObject("pictureInfo");
				pictureInfo = new PictureInfo();
				pictureInfo.parseJson(pictureInfoJO);
			}
			
			//tone
            if(jsonObject.has("toneCode")){
                toneCode = jsonObject.getString("toneCode");
            }
            
            if(jsonObject.has("toneID")){
                toneID = jsonObject.getString("toneID");
            }
            
            if(jsonObject.has("category")){
                category = jsonObject.getString("category");
            }
            
            if(jsonObject.has("categoryName")){
                categoryName = jsonObject.getString("categoryName");
            }
            
            if(jsonObject.has("price")){
                price = jsonObject.getString("price");
            }
            
            if(jsonObject.has("tonePreListenAddress")){
                tonePreListenAddress = jsonObject.getString("tonePreListenAddress");
            }
            
            if(jsonObject.has("tonePath")){
                tonePath = jsonObject.getString("tonePath");
            }
            
            if(jsonObject.has("tonePreListenPath")){
                tonePreListenPath = jsonObject.getString("tonePreListenPath");
            }
            
            if(jsonObject.has("toneNamePath")){
                toneNamePath = jsonObject.getString("toneNamePath");
            }
            
            if(jsonObject.has("toneName")){
                toneName = jsonObject.getString("toneName");
            }
            
            if(jsonObject.has("singerName")){
                singerName = jsonObject.getString("singerName");
            }
            
            if(jsonObject.has("info")){
                info = jsonObject.getString("info");
            }
            
            if(jsonObject.has("status")){
                status = jsonObject.getString("status");
            }
            
            if(jsonObject.has("personID")){
                personID = jsonObject.getString("personID");
            }
            
            if(jsonObject.has("relativeTime")){
                relativeTime = jsonObject.getString("relativeTime");
            }
            
            if(jsonObject.has("enabledDate")){
                enabledDate = jsonObject.getString("enabledDate");
            }
            
            if(jsonObject.has("downTime")){
                downTime = jsonObject.getString("downTime");
            }
            
            if(jsonObject.has("clubPrice")){
                clubPrice = jsonObject.getString("clubPrice");
            }
            
            if(jsonObject.has("clubRelativeTime")){
                clubRelativeTime = jsonObject.getString("clubRelativeTime");
            }
            
            if(jsonObject.has("recurrentAmount")){
                recurrentAmount = jsonObject.getString("recurrentAmount");
            }
            
            if(jsonObject.has("album")){
                album = jsonObject.getString("album");
            }
            
            if(jsonObject.has("availableDateTime")){
                availableDateTime = jsonObject.getString("availableDateTime");
            }
            
            if(jsonObject.has("orderTimes")){
                orderTimes = jsonObject.getString("orderTimes");
            }
		}
	}
	
	public String getCarrierType() {
		return carrierType;
	}

	public void setCarrierType(String carrierType) {
		this.carrierType = carrierType;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	/**
	 * Returns the single PictureInfo parsed from the nested JSON object, or null when that key was
	 * never present and no setter was called.
	 */
	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

    /**
     * Inherited tone fields such as toneCode or toneName are left out of this text, so log output
     * alone does not show which tone a column carries.
     */
    @Override
	public String toString() {
		return "RbtColumnInfo [carrierType=" + carrierType + ", columnType="
				+ columnType + ", pictureInfo=" + pictureInfo
				+ ", updateTime=" + updateTime + "]";
	}

	/**
	 * Builds no JSON and returns null on every call.
	 */
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
}
