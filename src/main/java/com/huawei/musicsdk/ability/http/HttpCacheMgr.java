package com.huawei.musicsdk.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.HttpCacheData;

/**
 * Singleton over HttpCacheData storing per zone and key an etag string and a blob; init must run
 * before use so blobs have a root path.
 */
public class HttpCacheMgr {
    private static final String TAG = "HttpCacheMgr";

    //this is the public cache zone
    private static final String mCachePublicZone = "public";

    //the extension for cache blob files
    private static final String CACHE_FILE_EXT = ".hc";

    //the etag flag stored for responses that have no etag
    private final static String NO_ETAG_FLAG = "#NOETAG#";

    //Http cache strategy
    public final static int HTTP_CACHE_STRATEGY_NO_CACHE = 0;  //no cache for the http request
    /**
     * CACHE_FIRST has no special branch: it serves cache then still fetches, like any strategy
     * other than NO_CACHE and CACHE_ONLY.
     */
    public final static int HTTP_CACHE_STRATEGY_CACHE_FIRST = 1; //cache first
    public final static int HTTP_CACHE_STRATEGY_CACHE_ONLY = 2; //cache only

    private String mCachePath;

    static HttpCacheMgr mInstance = new HttpCacheMgr();

    /**
     * get the http cache mgr instance
     * @return the http cache mgr instance
     */
    public static synchronized HttpCacheMgr getInstance() {
        return mInstance;
    }

    /**
     * init the HttpCacheMgr
     * @param rootPath the root path of the blob cache
     */
    public void init(String rootPath) {
        mCachePath = rootPath;

        //init the cache parameter
        HttpCacheData.getInstance().setBlobRootPath(mCachePath);

        Logger.d(TAG, "init http cache mgr with root path:" + mCachePath);
    }

    /**
     * get the response etag from cache system
     * @param cacheZone the cache zone, the public zone if null
     * @param cacheKey the cache key
     * @return the cached etag
     */
    public String getEtag(String cacheZone, String cacheKey) {
        Logger.d(TAG, "begin to get etag from cache, zone:"
                + cacheZone + ", key:" + cacheKey);

        // The etag is stored under the bare key, while the blob uses the key plus ".hc", so both
        // can share one zone.
        return HttpCacheData.getInstance().getString(cacheKey, true, false, false,
                getActualCacheZone(cacheZone));
    }

    /**
     * get the byte[] cache of http request
     * @param cacheZone the cache zone, the public zone if null
     * @param cacheKey the cache key
     * @return the cached data
     */
    public byte[] getCacheData(String cacheZone, String cacheKey) {
        Logger.d(TAG, "begin to get blob from cache, zone:"
                + cacheZone + ", key:" + cacheKey);

        //read the blob from cache file
        return HttpCacheData.getInstance().getBlob(getActualCacheKey(cacheKey),
                getActualCacheZone(cacheZone));
    }

    /**
     * update the etag in cache
     * @param cacheZone the cache zone, the public zone if null
     * @param cacheKey the cache key
     * @param etag the etag to store
     */
    public void updateEtag(String cacheZone, String cacheKey, String etag) {
        Logger.d(TAG, "begin to update etag in cache, zone:"
                + cacheZone + ", key:" + cacheKey + ", etag:" + etag);
        String actualEtag = etag;
        // Null or empty etags become NO_ETAG_FLAG so a later lookup still finds an entry and the
        // cache hit path works.
        if (StringUtil.isNullOrEmpty(etag)) {
            //Add http cache no need send etag flag for no etag http response
            actualEtag = NO_ETAG_FLAG;
        }

        //update the cache
        HttpCacheData.getInstance().saveString(cacheKey, actualEtag, true,
                false, getActualCacheZone(cacheZone));
    }

    /**
     * update the byte[] data cache
     * @param cacheZone the cache zone, the public zone if null
     * @param cacheKey the cache key
     * @param contentCache the data to store
     */
    public void updateCacheData(String cacheZone, String cacheKey, byte[] contentCache) {
        // contentCache must not be null; its length is read for the log.
        Logger.d(TAG, "begin to update blob in cache, zone:"
                + cacheZone + ", key:" + cacheKey + ", blob size:" + contentCache.length);
        //update blob cache
        HttpCacheData.getInstance().saveBlob(getActualCacheKey(cacheKey), contentCache,
                getActualCacheZone(cacheZone));
    }

    public boolean etagNoNeedSend(String etag) {
        return NO_ETAG_FLAG.equals(etag);
    }

    private HttpCacheMgr() {

    }

    private String getActualCacheZone(String cacheZone) {
        // A null zone maps to "public", so requests without a zone share one namespace.
        return (cacheZone == null) ? mCachePublicZone : cacheZone;
    }

    private String getActualCacheKey(String cacheKey) {
        // "song" becomes "song.hc" for the blob file name.
        return cacheKey + CACHE_FILE_EXT;
    }

}
