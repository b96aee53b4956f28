/*
 * Singleton store for HTTP cache data that uses store type 2 and partitions entries by the
 * internal user ID kept in ShareData.
 */
package com.huawei.musicsdk.ability.runtime;

public class HttpCacheData extends DataStoreBase {
    private static HttpCacheData instance = new HttpCacheData();
    
    public static HttpCacheData getInstance() {
        return instance;
    }

    @Override
    protected int getStoreType() {
        return 2;
    }

    @Override
    protected String getStoreTag() {
        // Read from ShareData with storage fallback; an unset or empty ID maps to the shared
        // "public" tag.
        String userTag = ShareData.getInstance().getString(ShareData.KEY_INTERNALUSERID, true, false);
        if (null == userTag || userTag.equals("")) {
            userTag = "public";
        }
        
        return userTag;
    }
    
    private HttpCacheData() {
        
    }
}
