package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * album download infomations
 */
public class AlbumDownInfo extends BaseBean{
    
    /**
     * userID
     */
    private UserID userID;
    /**
     * album id
     */
    private String albumCode;
    /**
     * download time of product
     */
    private String downTime;
    /**
     * beginning of validity period of product
     */
    private String validTime;
    /**
     * order ID
     */
    private String orderID;
    /**
     * product ID
     */
    private String productCode;
    /**
     * product type
     */
    private int productType;
    /**
     * operation type
     */
    private int operateType;
    /**
     * accept user account type
     */
    private int acceptUserAccountType;
    /**
     * accept user account
     */
    private String acceptUserAccount;
    /**
     * send user account type
     */
    private int sendUserAccountType;
    /**
     * send user account
     */
    private String sendUserAccount;
    


    /**
     * Reads only the keys that are present. Missing keys leave fields unchanged, and int fields
     * stay 0 if never set.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){

            // The nested userID object is parsed by UserID itself. A new UserID replaces any
            // earlier one only when the key is present.
            if(jsonObject.has("userID")){
                userID = new UserID();
                JSONObject jo = jsonObject.getJSONObject("userID");
                userID.parseJson(jo);
            }

            if(jsonObject.has("albumCode")){
                albumCode = jsonObject.getString("albumCode");
            }
            
            if(jsonObject.has("downTime")){
                downTime = jsonObject.getString("downTime");
            }

            if(jsonObject.has("operateType")){
                // getInt fails with JSONException if the value cannot be read as an int, which
                // aborts the rest of the parse.
                operateType = jsonObject.getInt("operateType");
            }
                        
            if(jsonObject.has("validTime")){
                validTime = jsonObject.getString("validTime");
            }

            if(jsonObject.has("orderID")){
                orderID = jsonObject.getString("orderID");
            }

            if(jsonObject.has("productCode")){
                productCode = jsonObject.getString("productCode");
            }

            if(jsonObject.has("productType")){
                productType = jsonObject.getInt("productType");
            }

            if(jsonObject.has("acceptUserAccountType")){
                acceptUserAccountType = jsonObject.getInt("acceptUserAccountType");
            }

            if(jsonObject.has("acceptUserAccount")){
                acceptUserAccount = jsonObject.getString("acceptUserAccount");
            }
                        
            if(jsonObject.has("sendUserAccountType")){
                sendUserAccountType = jsonObject.getInt("sendUserAccountType");
            }

            if(jsonObject.has("sendUserAccount")){
                sendUserAccount = jsonObject.getString("sendUserAccount");
            }
        }
    }

    /**
     * build album download json
     *
     * @return json data
     */
    @Override
    public JSONObject packJson() throws JSONException {
        // Always returns null. This bean is only read from JSON and is not serialized back.
        return null;
    }

    /**
     * @return the userID
     */
    public UserID getUserID() {
        return userID;
    }


    /**
     * @param userID the userID to set
     */
    public void setUserID(UserID userID) {
        this.userID = userID;
    }


    /**
     * @return the albumCode
     */
    public String getAlbumCode() {
        return albumCode;
    }


    /**
     * @param albumCode the albumCode to set
     */
    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }


    /**
     * @return the downTime
     */
    public String getDownTime() {
        return downTime;
    }


    /**
     * @param downTime the downTime to set
     */
    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }


    /**
     * @return the validTime
     */
    public String getValidTime() {
        return validTime;
    }


    /**
     * @param validTime the validTime to set
     */
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }


    /**
     * @return the orderID
     */
    public String getOrderID() {
        return orderID;
    }


    /**
     * @param orderID the orderID to set
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }


    /**
     * @return the productCode
     */
    public String getProductCode() {
        return productCode;
    }


    /**
     * @param productCode the productCode to set
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }


    /**
     * @return the productType
     */
    public int getProductType() {
        return productType;
    }


    /**
     * @param productType the productType to set
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }



    /**
     * @return the operateType
     */
    public int getOperateType() {
        return operateType;
    }

    /**
     * @param operateType the operateType to set
     */
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    /**
     * @return the acceptUserAccountType
     */
    public int getAcceptUserAccountType() {
        return acceptUserAccountType;
    }


    /**
     * @param acceptUserAccountType the acceptUserAccountType to set
     */
    public void setAcceptUserAccountType(int acceptUserAccountType) {
        this.acceptUserAccountType = acceptUserAccountType;
    }


    /**
     * @return the acceptUserAccount
     */
    public String getAcceptUserAccount() {
        return acceptUserAccount;
    }


    /**
     * @param acceptUserAccount the acceptUserAccount to set
     */
    public void setAcceptUserAccount(String acceptUserAccount) {
        this.acceptUserAccount = acceptUserAccount;
    }


   
    /**
     * @return the sendUserAccountType
     */
    public int getSendUserAccountType() {
        return sendUserAccountType;
    }


    /**
     * @param sendUserAccountType the sendUserAccountType to set
     */
    public void setSendUserAccountType(int sendUserAccountType) {
        this.sendUserAccountType = sendUserAccountType;
    }


    /**
     * @return the sendUserAccount
     */
    public String getSendUserAccount() {
        return sendUserAccount;
    }


    /**
     * @param sendUserAccount the sendUserAccount to set
     */
    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }



	@Override
	public String toString() {
		// Includes the account fields as they are. Any masking must happen before the result is
		// logged.
		return "AlbumDownInfo [userID=" + userID + ", albumCode=" + albumCode +", downTime=" + downTime +", validTime=" + validTime +", orderID=" + orderID +", productCode=" + productCode 
		+", productType=" + productType +", operateType=" + operateType + ", acceptUserAccountType=" + acceptUserAccountType + ", acceptUserAccount=" + acceptUserAccount 
		+ ", sendUserAccountType=" + sendUserAccountType +", sendUserAccount=" + sendUserAccount +"]";
	}

}
