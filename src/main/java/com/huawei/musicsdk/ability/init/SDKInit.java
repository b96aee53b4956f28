/*
 * Holds process-wide init settings in one eagerly created singleton. Server URLs and a context
 * object live in a Hashtable under fixed keys, while the store root path is passed straight on to
 * HttpCacheMgr and not kept here.
 */
package com.huawei.musicsdk.ability.init;

import com.huawei.musicsdk.ability.http.HttpCacheMgr;

import java.util.Hashtable;

/**
 * global singleton.
 */
public class SDKInit
{
    protected static final String TAG = "InitSupportBase";
    
    private static final String KEY_OSE_SERVER_URL = "key_ose_server_url";
    
    private static final String KEY_OSE_HTTPS_SERVER_URL = "key_ose_https_server_url";
    
    private static final String KEY_CONTEXT = "key_context";
    
    private static SDKInit mInstance = new SDKInit();
    
    /**
     * Setters skip null, so once a key is set it can be replaced but never cleared.
     */
    private Hashtable initInfos = new Hashtable();
    
    private SDKInit() {
        
    }
    
    public static SDKInit getInstance() {
        return mInstance;
    }
    
    public void setOseServerUrl(String oseServerUrl) {
        if(null != oseServerUrl) {
            initInfos.put(KEY_OSE_SERVER_URL, oseServerUrl);
        }

    }
    
    public String getOseServerUrl() {
        // Returns null until setOseServerUrl has been called with a non-null value.
        return initInfos.containsKey(KEY_OSE_SERVER_URL) ? (String) initInfos.get(KEY_OSE_SERVER_URL) : null;
    }
    
    public void setOseHttpsServerUrl(String oseHttpsServerUrl) {
        if(null != oseHttpsServerUrl) {
            initInfos.put(KEY_OSE_HTTPS_SERVER_URL, oseHttpsServerUrl);
        }
    }
    
    public String getOseHttpsServerUrl() {
        // Falls back to the plain server URL when no HTTPS URL was set, so both getters give the
        // same value if only setOseServerUrl was called.
        return initInfos.containsKey(KEY_OSE_HTTPS_SERVER_URL) ? (String) initInfos.get(KEY_OSE_HTTPS_SERVER_URL) : getOseServerUrl();
    }

    public void setStoreRootPath(String rootPath) {
        HttpCacheMgr.getInstance().init(rootPath);
    }
    
    public void setContext(Object context) {
        if(null != context) {
            initInfos.put(KEY_CONTEXT, context);
        }
    }

    public Object getContext() {
        return initInfos.containsKey(KEY_CONTEXT) ? initInfos.get(KEY_CONTEXT) : null;
    }

}
