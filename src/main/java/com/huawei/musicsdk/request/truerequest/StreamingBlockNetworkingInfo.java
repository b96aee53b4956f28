/*
 * Parses a JSON reply that lists the operators and countries allowed for streaming, an English and
 * a Thai message, and a block type. All parsing happens in the constructor, which walks
 * response.data in a fixed order: operators, messages, countries, then block type. The getters and
 * setters expose or replace the results.
 */
package com.huawei.musicsdk.request.truerequest;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBlockNetworkingInfo {

    public static final String BLOCK_ALL = "block_all";
    public static final String BLOCK_NONE = "no_block";
    public static final String BLOCK_WIFI = "block_wifi";
    public static final String BLOCK_DATA = "block_data";

    private JSONObject json;

    private String blockType;

    private ArrayList<String> countriesAllow = new ArrayList<String>();
    private ArrayList<String> operatorsAllow = new ArrayList<String>();

    private String messageThai;
    private String messageEng;

    String TAG = "StreamingBlockingNetworking";
    /**
     * A JSONException, such as one from a missing key, is caught and logged, and every field from
     * that step onward stays unset. For example, a reply without data.country keeps the operators
     * and messages but ends with an empty countriesAllow and a null blockType.
     */
    public StreamingBlockNetworkingInfo(String resp) {
        Logger.d(TAG,"resp : " + resp);
        try {
            json = new JSONObject(resp);
            // The field is replaced by the inner "response" object, so after construction it holds
            // only that part of the reply.
            json = json.getJSONObject("response");
            JSONArray array = json.getJSONObject("data").getJSONObject("operator").getJSONArray("allow");

            String str;
            for (int i =0; i<array.length(); i++)
            {
                // Each allow element must be a JSON object. Any other element type makes this cast
                // throw ClassCastException, which the catch below does not handle.
                JSONObject data = (JSONObject) array.get(i);
                str = data.getString("oper_name");
                Logger.d(TAG,str);
                operatorsAllow.add(str);
            }

            JSONObject data =  json.getJSONObject("data").getJSONObject("operator").getJSONObject("message");
            messageEng = data.getString("msg_en");
            messageThai = data.getString("msg_th");

            Logger.d(TAG,messageThai);
            Logger.d(TAG,messageEng);

            array = json.getJSONObject("data").getJSONObject("country").getJSONArray("allow");

            for (int i =0; i<array.length(); i++)
            {
                data = (JSONObject) array.get(i);
                countriesAllow.add(data.getString("coun_name"));
            }

            // Only item[0] and its key_value[0] are read. For key_value[0] =
            // {"value":"block_wifi"}, blockType becomes "block_wifi". An empty array throws
            // JSONException here.
            blockType = ((JSONObject) ((JSONObject) json.getJSONObject("data").getJSONObject("keyword")
                            .getJSONArray("item").get(0)).getJSONArray("key_value")
                        .get(0)).getString("value");
        } catch (JSONException e) {
            Logger.e(TAG," " + e.toString());
        }
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public ArrayList<String> getCountriesAllow() {
        // Returns the live list, not a copy, so a caller that changes it changes this object's
        // state.
        return countriesAllow;
    }

    public void setCountriesAllow(ArrayList<String> countriesAllow) {
        this.countriesAllow = countriesAllow;
    }

    public ArrayList<String> getOperatorsAllow() {
        return operatorsAllow;
    }

    public void setOperatorsAllow(ArrayList<String> operatorsAllow) {
        this.operatorsAllow = operatorsAllow;
    }

    public String getMessageThai() {
        return messageThai;
    }

    public void setMessageThai(String messageThai) {
        this.messageThai = messageThai;
    }

    public String getMessageEng() {
        return messageEng;
    }

    public void setMessageEng(String messageEng) {
        this.messageEng = messageEng;
    }
}
