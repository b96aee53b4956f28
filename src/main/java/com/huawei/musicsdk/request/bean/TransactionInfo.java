/*
 * Reads a transaction record from JSON into four string fields, an int count and an optional list
 * of file entries. Each element of the downloadFiles array is handed to a fresh FileContent, which
 * parses it with its own parseJson. The results are collected, in array order, into a raw Vector.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class TransactionInfo extends BaseBean {
    private String transactionID;
    private String provisionCode;
    private String provisionType;
    private String relativeValidate;
    /**
     * Raw Vector whose elements are FileContent instances; it stays null when the key is absent or
     * the array is empty.
     */
    private Vector downloadFiles;
    /**
     * Primitive int, so a fresh instance reports 0 when the key is missing, the same as an
     * explicit 0.
     */
    private int remainTimes;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        if (json.has("transactionID")) {
            transactionID = json.getString("transactionID");
        }

        if (json.has("provisionCode")) {
            provisionCode = json.getString("provisionCode");
        }

        if (json.has("provisionType")) {
            provisionType = json.getString("provisionType");
        }

        if (json.has("relativeValidate")) {
            relativeValidate = json.getString("relativeValidate");
        }

        if (json.has("remainTimes")) {
            remainTimes = json.getInt("remainTimes");
        }

        // The array is handled last because its early return exits the whole method; a key parsed
        // after this block would be skipped whenever the array is empty.
        if (json.has("downloadFiles")) {
            JSONArray downloadFileJA = json.getJSONArray("downloadFiles");
            // An empty or null array leaves downloadFiles as it was (null on a fresh instance)
            // rather than an empty Vector.
            if (downloadFileJA == null || downloadFileJA.length() <= 0) {
                return;
            }

            // Replaces any earlier list instead of appending, so an array of two objects always
            // yields exactly two FileContent entries, in array order.
            downloadFiles = new Vector();
            for (int i = 0; i < downloadFileJA.length(); i++) {
                FileContent fileContent = new FileContent();
                // getJSONObject means every element must be a JSON object; any exception it raises
                // propagates out of parseJson.
                fileContent.parseJson(downloadFileJA.getJSONObject(i));
                downloadFiles.addElement(fileContent);
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public String getRelativeValidate() {
        return relativeValidate;
    }

    public void setRelativeValidate(String relativeValidate) {
        this.relativeValidate = relativeValidate;
    }

    /**
     * Returns the internal Vector itself, so changes made through the returned reference are seen
     * by this bean.
     */
    public Vector getDownloadFiles() {
        return downloadFiles;
    }

    public void setDownloadFiles(Vector downloadFiles) {
        this.downloadFiles = downloadFiles;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    @Override
    public String toString() {
        return "TransactionInfo [transactionID=" + transactionID + ", provisionCode=" + provisionCode
                + ", provisionType=" + provisionType + ", relativeValidate=" + relativeValidate + ", downloadFiles="
                + downloadFiles + ", remainTimes=" + remainTimes + "]";
    }

}
