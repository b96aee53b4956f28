/*
 * Holds one service package record, made up of many string fields, a rule list and an extension
 * array, and converts it to and from JSON. parseJson copies each key only when it is present. It
 * turns "ruleList" into MusicServiceRuleInfo objects that parse their own nested JSON, and it
 * scans the "extensionInfo" entries to set freeMiumFlag. packJson writes the fields into a new
 * object and rebuilds the rule array from each rule's packJson. It includes the extension array
 * only when freeMiumFlag is true, so the flag, whether set by parsing or by its setter, controls
 * what is emitted. The getters and setters store and return the field references directly.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.io.Serializable;
import java.util.Vector;

public class MusicServiceInfo extends BaseBean implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats instances written before later field changes as the
     * same class version.
     */
    private static final long serialVersionUID = 1L;

    private String serviceID;

    private String serviceName;

    private String beginTime;

    private String endTime;

    private String price;

    private String packageType;

    private String packageCycle;

    private String cycleDays;

    private String copyFlag;

    private String packageStyle;

    private String creator;

    private String ownerType;

    private String efficientType;

    private String autoRegister;

    private String relativeTime;

    private String relativeUnit;

    private String orderAgainFlag;

    private String preDefaultWay;

    private String postDefaultWay;

    private String reminderType;

    private String reminderTime;

    private String createTime;

    private String description;

    private String subStyle;

    private String dupOrderFlag;

    /**
     * Elements must be MusicServiceRuleInfo, since packJson casts each one; stays null on a fresh
     * instance when "ruleList" is absent or empty.
     */
    private Vector ruleList;

    private String recorderPackageCode;

    private String allowOfflineStream;

    private String dataPackageCode;

    private String dataPackageSize;

    private String dataPackageServiceID;

    private String sdpServiceID;

    private String sdpProductID;

    private String giftDefRBT;

    private String contractPackage;

    private String rbtFlag;
    
    /**
     * Derived from the extension entries during parseJson or set directly; packJson reads it to
     * decide whether the extension array is written at all.
     */
    private boolean freeMiumFlag;
    
    /**
     * The raw array read from the "extensionInfo" key, kept whole with all its entries, not only
     * the one that sets freeMiumFlag.
     */
    private JSONArray extenstionInfo;

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        if (null != obj) {
            if (obj.has("serviceID")) {
                this.serviceID = obj.getString("serviceID");
            }
            if (obj.has("serviceName")) {
                this.serviceName = obj.getString("serviceName");
            }
            if (obj.has("beginTime")) {
                this.beginTime = obj.getString("beginTime");
            }
            if (obj.has("endTime")) {
                this.endTime = obj.getString("endTime");
            }
            if (obj.has("price")) {
                this.price = obj.getString("price");
            }
            if (obj.has("packageType")) {
                this.packageType = obj.getString("packageType");
            }
            if (obj.has("packageCycle")) {
                this.packageCycle = obj.getString("packageCycle");
            }
            if (obj.has("cycleDays")) {
                this.cycleDays = obj.getString("cycleDays");
            }
            if (obj.has("copyFlag")) {
                this.copyFlag = obj.getString("copyFlag");
            }
            if (obj.has("packageStyle")) {
                this.packageStyle = obj.getString("packageStyle");
            }
            if (obj.has("creator")) {
                this.creator = obj.getString("creator");
            }
            if (obj.has("ownerType")) {
                this.ownerType = obj.getString("ownerType");
            }
            if (obj.has("efficientType")) {
                this.efficientType = obj.getString("efficientType");
            }
            if (obj.has("autoRegister")) {
                this.autoRegister = obj.getString("autoRegister");
            }
            if (obj.has("relativeTime")) {
                this.relativeTime = obj.getString("relativeTime");
            }
            if (obj.has("relativeUnit")) {
                this.relativeUnit = obj.getString("relativeUnit");
            }
            if (obj.has("orderAgainFlag")) {
                this.orderAgainFlag = obj.getString("orderAgainFlag");
            }
            if (obj.has("preDefaultWay")) {
                this.preDefaultWay = obj.getString("preDefaultWay");
            }
            if (obj.has("postDefaultWay")) {
                this.postDefaultWay = obj.getString("postDefaultWay");
            }
            if (obj.has("reminderType")) {
                this.reminderType = obj.getString("reminderType");
            }
            if (obj.has("reminderTime")) {
                this.reminderTime = obj.getString("reminderTime");
            }
            if (obj.has("createTime")) {
                this.createTime = obj.getString("createTime");
            }
            if (obj.has("description")) {
                this.description = obj.getString("description");
            }
            if (obj.has("subStyle")) {
                this.subStyle = obj.getString("subStyle");
            }
            if (obj.has("dupOrderFlag")) {
                this.dupOrderFlag = obj.getString("dupOrderFlag");
            }
            if (obj.has("ruleList")) {
                JSONArray ruleListJA = obj.getJSONArray("ruleList");
                // An empty array leaves ruleList as it was rather than installing an empty Vector:
                // "ruleList": [] on a new instance leaves it null.
                if (null != ruleListJA && ruleListJA.length() > 0) {
                    this.ruleList = new Vector();
                    for (int i = 0; i < ruleListJA.length(); i++) {
                        // A new rule object is created for each entry and fills itself from the
                        // nested JSON object; its order in the Vector matches the array order.
                        MusicServiceRuleInfo musicServiceRuleInfo = new MusicServiceRuleInfo();
                        musicServiceRuleInfo.parseJson(ruleListJA
                                .getJSONObject(i));
                        this.ruleList.addElement(musicServiceRuleInfo);
                    }
                }
            }
            if (obj.has("recorderPackageCode")) {
                this.recorderPackageCode = obj
                        .getString("recorderPackageCode");
            }
            if (obj.has("allowOfflineStream")) {
                this.allowOfflineStream = obj.getString("allowOfflineStream");
            }
            if (obj.has("dataPackageCode")) {
                this.dataPackageCode = obj.getString("dataPackageCode");
            }
            if (obj.has("dataPackageSize")) {
                this.dataPackageSize = obj.getString("dataPackageSize");
            }
            if (obj.has("dataPackageServiceID")) {
                this.dataPackageServiceID = obj
                        .getString("dataPackageServiceID");
            }
            if (obj.has("sdpServiceID")) {
                this.sdpServiceID = obj.getString("sdpServiceID");
            }
            if (obj.has("sdpProductID")) {
                this.sdpProductID = obj.getString("sdpProductID");
            }
            if (obj.has("giftDefRBT")) {
                this.giftDefRBT = obj.getString("giftDefRBT");
            }
            if (obj.has("contractPackage")) {
                this.contractPackage = obj.getString("contractPackage");
            }
            if (obj.has("rbtFlag")) {
                this.rbtFlag = obj.getString("rbtFlag");
            }
            // The JSON key is spelled "extensionInfo" although the field is extenstionInfo. When
            // the key is absent, both the stored array and freeMiumFlag keep their previous
            // values.
            if(obj.has("extensionInfo")){
            	// The array is stored before the scan, so if the scan throws, the field already
            	// holds the new array while the flag may still hold its earlier value.
            	this.extenstionInfo = obj.getJSONArray("extensionInfo");
            	// The flag is recomputed on each entry until a match. For example,
            	// [{"key":"A","value":"x"},{"key":"FreeMiumFlag","value":"Yes"}] gives false at
            	// index 0 and true at index 1, where the loop stops. An empty array runs no
            	// iterations and leaves the flag as it was.
            	for(int i = 0; i<this.extenstionInfo.length(); i++){
            		// Each entry is cast to JSONObject, so a non-object entry throws
            		// ClassCastException. Both comparisons use equals, so they are case-sensitive:
            		// "yes" or "freemiumflag" does not match.
            		if(((JSONObject) this.extenstionInfo.get(i)).get("key").equals("FreeMiumFlag")&& ((JSONObject) this.extenstionInfo.get(i)).get("value").equals("Yes")){
            			freeMiumFlag = true;
            			// a matching entry decides the flag; later entries must not reset it
            			break;
            		}else{
            			// A non-matching entry sets false, so an array with no match ends with the
            			// flag false: [{"key":"FreeMiumFlag","value":"No"}] gives false.
            			freeMiumFlag = false;
            		}
            	}
            	
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("serviceID", this.serviceID);
        obj.put("serviceName", this.serviceName);
        obj.put("beginTime", this.beginTime);
        obj.put("endTime", this.endTime);
        obj.put("price", this.price);
        obj.put("packageType", this.packageType);
        obj.put("packageCycle", this.packageCycle);
        obj.put("cycleDays", this.cycleDays);
        obj.put("copyFlag", this.copyFlag);
        obj.put("packageStyle", this.packageStyle);
        obj.put("creator", this.creator);
        obj.put("ownerType", this.ownerType);
        obj.put("efficientType", this.efficientType);
        obj.put("autoRegister", this.autoRegister);
        obj.put("relativeTime", this.relativeTime);
        obj.put("relativeUnit", this.relativeUnit);
        obj.put("orderAgainFlag", this.orderAgainFlag);
        obj.put("preDefaultWay", this.preDefaultWay);
        obj.put("postDefaultWay", this.postDefaultWay);
        obj.put("reminderType", this.reminderType);
        obj.put("reminderTime", this.reminderTime);
        obj.put("createTime", this.createTime);
        obj.put("description", this.description);
        obj.put("subStyle", this.subStyle);
        obj.put("dupOrderFlag", this.dupOrderFlag);
        // A null or empty list writes no "ruleList" key, so parsing the output back leaves the
        // receiving ruleList as it was.
        if (null != ruleList && !ruleList.isEmpty()) {
            JSONArray ruleListJA = new JSONArray();
            for (int i = 0; i < ruleList.size(); i++) {
                // The cast throws ClassCastException if setRuleList stored elements of any other
                // type.
                MusicServiceRuleInfo musicServiceRuleInfo = (MusicServiceRuleInfo) ruleList
                        .elementAt(i);

                ruleListJA.put(musicServiceRuleInfo.packJson());
            }
            obj.put("ruleList", ruleListJA);
        }
        obj.put("recorderPackageCode", this.recorderPackageCode);
        obj.put("allowOfflineStream", this.allowOfflineStream);
        obj.put("dataPackageCode", this.dataPackageCode);
        obj.put("dataPackageSize", this.dataPackageSize);
        obj.put("dataPackageServiceID", this.dataPackageServiceID);
        obj.put("sdpServiceID", this.sdpServiceID);
        obj.put("sdpProductID", this.sdpProductID);
        obj.put("giftDefRBT", this.giftDefRBT);
        obj.put("contractPackage", this.contractPackage);
        obj.put("rbtFlag", this.rbtFlag);
        // When the flag is false, the "extensionInfo" key is left out even if the array holds
        // entries. When it is true, the whole stored array is written back, not just the matching
        // entry. A flag set to true through the setter emits whatever array is currently held.
        if (freeMiumFlag) {
        	obj.put("extensionInfo", this.extenstionInfo);
        	
        }
        
        return obj;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageCycle() {
        return packageCycle;
    }

    public void setPackageCycle(String packageCycle) {
        this.packageCycle = packageCycle;
    }

    public String getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(String cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getCopyFlag() {
        return copyFlag;
    }

    public void setCopyFlag(String copyFlag) {
        this.copyFlag = copyFlag;
    }

    public String getPackageStyle() {
        return packageStyle;
    }

    public void setPackageStyle(String packageStyle) {
        this.packageStyle = packageStyle;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getEfficientType() {
        return efficientType;
    }

    public void setEfficientType(String efficientType) {
        this.efficientType = efficientType;
    }

    public String getAutoRegister() {
        return autoRegister;
    }

    public void setAutoRegister(String autoRegister) {
        this.autoRegister = autoRegister;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getRelativeUnit() {
        return relativeUnit;
    }

    public void setRelativeUnit(String relativeUnit) {
        this.relativeUnit = relativeUnit;
    }

    public String getOrderAgainFlag() {
        return orderAgainFlag;
    }

    public void setOrderAgainFlag(String orderAgainFlag) {
        this.orderAgainFlag = orderAgainFlag;
    }

    public String getPreDefaultWay() {
        return preDefaultWay;
    }

    public void setPreDefaultWay(String preDefaultWay) {
        this.preDefaultWay = preDefaultWay;
    }

    public String getPostDefaultWay() {
        return postDefaultWay;
    }

    public void setPostDefaultWay(String postDefaultWay) {
        this.postDefaultWay = postDefaultWay;
    }

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubStyle() {
        return subStyle;
    }

    public void setSubStyle(String subStyle) {
        this.subStyle = subStyle;
    }

    public String getDupOrderFlag() {
        return dupOrderFlag;
    }

    public void setDupOrderFlag(String dupOrderFlag) {
        this.dupOrderFlag = dupOrderFlag;
    }

    /**
     * Returns the stored Vector itself; changes a caller makes to it are visible in this object
     * and in later packJson output.
     */
    public Vector getRuleList() {
        return ruleList;
    }

    public void setRuleList(Vector ruleList) {
        this.ruleList = ruleList;
    }

    public String getRecorderPackageCode() {
        return recorderPackageCode;
    }

    public void setRecorderPackageCode(String recorderPackageCode) {
        this.recorderPackageCode = recorderPackageCode;
    }

    public String getAllowOfflineStream() {
        return allowOfflineStream;
    }

    public void setAllowOfflineStream(String allowOfflineStream) {
        this.allowOfflineStream = allowOfflineStream;
    }

    public String getDataPackageCode() {
        return dataPackageCode;
    }

    public void setDataPackageCode(String dataPackageCode) {
        this.dataPackageCode = dataPackageCode;
    }

    public String getDataPackageSize() {
        return dataPackageSize;
    }

    public void setDataPackageSize(String dataPackageSize) {
        this.dataPackageSize = dataPackageSize;
    }

    public String getDataPackageServiceID() {
        return dataPackageServiceID;
    }

    public void setDataPackageServiceID(String dataPackageServiceID) {
        this.dataPackageServiceID = dataPackageServiceID;
    }

    public String getSdpServiceID() {
        return sdpServiceID;
    }

    public void setSdpServiceID(String sdpServiceID) {
        this.sdpServiceID = sdpServiceID;
    }

    public String getSdpProductID() {
        return sdpProductID;
    }

    public void setSdpProductID(String sdpProductID) {
        this.sdpProductID = sdpProductID;
    }

    public String getGiftDefRBT() {
        return giftDefRBT;
    }

    public void setGiftDefRBT(String giftDefRBT) {
        this.giftDefRBT = giftDefRBT;
    }

    public String getContractPackage() {
        return contractPackage;
    }

    public void setContractPackage(String contractPackage) {
        this.contractPackage = contractPackage;
    }

    public String getRbtFlag() {
        return rbtFlag;
    }

    public void setRbtFlag(String rbtFlag) {
        this.rbtFlag = rbtFlag;
    }
    
    /**
     * Reflects the last parseJson scan or setter call, whichever came later.
     */
    public boolean isFreeMiumFlag() {
		return freeMiumFlag;
	}

	/**
	 * Sets the flag without checking the extension array, so packJson output follows this value
	 * even if the array has no matching entry.
	 */
	public void setFreeMiumFlag(boolean freeMiumFlag) {
		this.freeMiumFlag = freeMiumFlag;
	}
	
	public JSONArray getExtenstionInfo() {
		return extenstionInfo;
	}

	/**
	 * Stores the array without rescanning it, so freeMiumFlag keeps its current value; call
	 * setFreeMiumFlag as well if the emitted output should change.
	 */
	public void setExtenstionInfo(JSONArray extenstionInfo) {
		this.extenstionInfo = extenstionInfo;
	}

    @Override
    public String toString() {
    
        // freeMiumFlag and extenstionInfo do not appear in this string. ruleList is printed
        // through Vector's toString and so through each rule's own toString.
        return "MusicServiceInfo [serviceID=" + serviceID + ", serviceName="
                + serviceName + ", beginTime=" + beginTime + ", endTime="
                + endTime + ", price=" + price + ", packageType=" + packageType
                + ", packageCycle=" + packageCycle + ", cycleDays=" + cycleDays
                + ", copyFlag=" + copyFlag + ", packageStyle=" + packageStyle
                + ", creator=" + creator + ", ownerType=" + ownerType
                + ", efficientType=" + efficientType + ", autoRegister="
                + autoRegister + ", relativeTime=" + relativeTime
                + ", relativeUnit=" + relativeUnit + ", orderAgainFlag="
                + orderAgainFlag + ", preDefaultWay=" + preDefaultWay
                + ", postDefaultWay=" + postDefaultWay + ", reminderType="
                + reminderType + ", reminderTime=" + reminderTime
                + ", createTime=" + createTime + ", description=" + description
                + ", subStyle=" + subStyle + ", dupOrderFlag=" + dupOrderFlag
                + ", ruleList=" + ruleList + ", recorderPackageCode="
                + recorderPackageCode + ", allowOfflineStream="
                + allowOfflineStream + ", dataPackageCode=" + dataPackageCode
                + ", dataPackageSize=" + dataPackageSize
                + ", dataPackageServiceID=" + dataPackageServiceID
                + ", sdpServiceID=" + sdpServiceID + ", sdpProductID="
                + sdpProductID + ", giftDefRBT=" + giftDefRBT
                + ", contractPackage=" + contractPackage + ", rbtFlag="
                + rbtFlag + "]";
    }

}
