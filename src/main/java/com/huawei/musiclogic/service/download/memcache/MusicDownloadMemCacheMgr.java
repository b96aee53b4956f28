/*
 * Cache manager whose download type is fixed at construction and whose map is whatever initCache
 * receives, kept by reference. initCache marks it ready. clearCache drops the map and the flag,
 * after which getAllCaches, and through it the inherited operations, throw until initCache runs
 * again.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;

import java.util.List;
import java.util.Map;

public class MusicDownloadMemCacheMgr extends AbstractDownloadMemCacheMgr {
    private static final String TAG = "MusicDownloadMemCacheMgr";
    // key: provisionCode, values:taskList with same provision code
    private Map<String, List<DownloadTask>> mCacheMap;
    /**
     * Returned by getDownloadType, which updateDownloadTask uses to narrow its lookup.
     */
    private DownloadType mDownloadType;
    private boolean mIsInited;

    public MusicDownloadMemCacheMgr(final DownloadType downloadType) {
        mDownloadType = downloadType;
    }

    @Override
    public void clearCache() {
        Logger.d(TAG, "clearCache beign");
        mCacheMap = null;
        mIsInited = false;
        Logger.d(TAG, "clearCache end");
    }

    @Override
    public void initCache(Map<String, List<DownloadTask>> cacheMap) {
        Logger.d(TAG, "initCache beign");
        mCacheMap = cacheMap;
        mIsInited = true;
        Logger.d(TAG, "initCache end");
    }

    @Override
    public boolean isInited() {
        return mIsInited;
    }

    @Override
    public DownloadType getDownloadType() {
        return this.mDownloadType;
    }

    @Override
    public Map<String, List<DownloadTask>> getAllCaches() {
        // Guards every inherited operation that reads the map, including those without their own
        // isInited check.
        if (!mIsInited) {
            throw new IllegalStateException("music download cache manager is not inited");
        }
        return mCacheMap;
    }
}
