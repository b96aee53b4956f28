/*
 * Reads the JSON reply of the inbox-tone deletion call into a Vector of ReturnObject entries, one
 * per element of the "returnObjects" array, each filled by its own parseJson; the list is read and
 * replaced through the getter and setter and shown by toString.
 */
package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ReturnObject;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/** <br/>****************************************************<br/>
 * <Description>the response class of DelInBoxTone</Description> 
 */
public class DelInBoxToneRsp extends BaseResponse {
    
    /**
     * Return information list
     */
    private Vector returnObjects;
    
    /** <parse JSON node to fill the data of Response object><br/>
     * @param jsonObject body content
     * @throws JSONException<br/>
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves returnObjects as it was, with no exception thrown.
        if (jsonObject != null) {
            // for returnObjects
            if (jsonObject.has("returnObjects")) {
                JSONArray returnObjJA = jsonObject.getJSONArray("returnObjects");
                // An empty array also leaves the field untouched, so it stays null rather than
                // becoming an empty Vector; callers must check for null.
                if ((returnObjJA != null) && (returnObjJA.length() > 0)) {
                    // A new Vector is built on each parse, replacing any earlier list instead of
                    // appending to it.
                    returnObjects = new Vector();
                    for (int i = 0; i < returnObjJA.length(); i++) {
                        ReturnObject returnObj = new ReturnObject();
                        // A JSONException from an element escapes this method and leaves the
                        // partly filled Vector already assigned to the field.
                        returnObj.parseJson(returnObjJA.getJSONObject(i));
                        returnObjects.addElement(returnObj);
                    }
                }
            }
        }
    }
    
    /** <function:getReturnObjects><br/>
     */
    public Vector getReturnObjects() {
        return returnObjects;
    }

    /** <function:setReturnObjects><br/>
     */
    public void setReturnObjects(Vector returnObjects) {
        this.returnObjects = returnObjects;
    }
    
    /** <overwrite: toString><br/>
     */
    @Override
    public String toString() {
        // With no parsed list this prints "DelInBoxToneRsp [returnObjects=null]".
        return "DelInBoxToneRsp [returnObjects=" + returnObjects + "]";
    } 
}
