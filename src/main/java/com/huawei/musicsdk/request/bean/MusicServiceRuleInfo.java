/*
 * Holds four string fields, operateType, discount, totalTimes and categoryID, and converts them to
 * and from a JSONObject under keys with the same names. parseJson copies only the keys it finds,
 * so calling it on an existing instance overlays new values on old ones. packJson writes the four
 * keys back, so one method's output can be fed to the other. Because the class is Serializable,
 * instances can also travel through standard Java serialization.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.io.Serializable;

public class MusicServiceRuleInfo extends BaseBean implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 用户对产品包的操作类型
     */
    private String operateType;
    
    /**
     * 折扣信息
     */
    private String discount;
    
    /**
     * 包次信息
     */
    private String totalTimes;
    
    /**
     * 产品包类型
     */
    private String categoryID;
    
    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException
    {
        //信息存在
        if (jsonObj != null)
        {
            // 操作类型
            if (jsonObj.has("operateType"))
            {
                operateType = jsonObj.getString("operateType");
            }
            
            // 折扣信息
            if (jsonObj.has("discount"))
            {
                discount = jsonObj.getString("discount");
            }
            
            // 包次信息
            if (jsonObj.has("totalTimes"))
            {
                totalTimes = jsonObj.getString("totalTimes");
            }
            
            // 产品包类型
            if (jsonObj.has("categoryID"))
            {
                categoryID = jsonObj.getString("categoryID");
            }
        }
    }
    
    @Override
    public JSONObject packJson() throws JSONException
    {
        // put is called for each of the four fields, set or not, using exactly the key names
        // parseJson looks for.
        JSONObject json = new JSONObject();
        
        // 操作类型
        json.put("operateType", operateType);
        
        // 折扣信息
        json.put("discount", discount);
        
        // 包次信息
        json.put("totalTimes", totalTimes);
        
        // 产品包类型
        json.put("categoryID", categoryID);
        
        return json;
    }
    
    public String getOperateType()
    {
        return operateType;
    }
    
    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }
    
    public String getDiscount()
    {
        return discount;
    }
    
    public void setDiscount(String discount)
    {
        this.discount = discount;
    }
    
    public String getTotalTimes()
    {
        return totalTimes;
    }
    
    public void setTotalTimes(String totalTimes)
    {
        this.totalTimes = totalTimes;
    }
    
    public String getCategoryID()
    {
        return categoryID;
    }
    
    public void setCategoryID(String categoryID)
    {
        this.categoryID = categoryID;
    }
    
    @Override
    public String toString()
    {
        return "MusicServiceRuleInfo [operateType=" + operateType + ", discount=" + discount + ", totalTimes="
            + totalTimes + ", categoryID=" + categoryID + "]";
    }
    
}
