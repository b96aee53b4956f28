package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TransactionInfo;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/** <br/>****************************************************<br/>
 * <Description>the response class of OrderMusicProductEx</Description> 
 */
public class OrderMusicProductExRsp extends BaseResponse {
    
    /**
     * URL
     */
    private String url;
    
    /**
     * Transaction info
     */
    private TransactionInfo transaction;
    
    /** <parse JSON node to fill the data of Response object><br/>
     * @param jsonObject body content
     * @throws JSONException<br/>
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null body leaves url and transaction as they were.
        if (jsonObject != null) {
            // for url
            if (jsonObject.has("url")) {
                // Throws JSONException if the value cannot be read as a string.
                url = jsonObject.getString("url");
            }
            
            // for transaction
            if (jsonObject.has("transaction")) {
                // Throws if "transaction" is present but not an object, and transaction is then
                // left unset.
                JSONObject transactionJO = jsonObject.getJSONObject("transaction");
                // A new object is created on each parse, so earlier transaction data is replaced
                // rather than merged.
                transaction = new TransactionInfo();
                // Field parsing is delegated; any exception it throws leaves this field holding a
                // partly filled object.
                transaction.parseJson(transactionJO);
            }
        }
    }
    
    /** <function: getUrl><br/>
     */
    public String getUrl() {
        return url;
    }
    
    /** <function: setUrl><br/>
     */
    public void setUrl(String url) {
        this.url = url;
    }
    
    /** <function: getTransaction><br/>
     */
    public TransactionInfo getTransaction() {
        return transaction;
    }
    
    /** <function: setTransaction><br/>
     */
    public void setTransaction(TransactionInfo transaction) {
        this.transaction = transaction;
    }
    
    /** <overwrite:toString><br/>
     */
    @Override
    public String toString() {
        return "OrderMusicProductExRsp [url=" + url + ", transaction=" + transaction + "]";
    }
}
