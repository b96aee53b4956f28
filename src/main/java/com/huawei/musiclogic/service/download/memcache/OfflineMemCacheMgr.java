/*
 * Cache manager for offline streaming tasks: its download type is always OfflineStreaming, and it
 * serves the map passed to initCache, kept by reference. clearCache forgets the map and resets the
 * ready flag, so getAllCaches and the inherited operations throw until initCache runs again.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;

import java.util.List;
import java.util.Map;

public class OfflineMemCacheMgr extends AbstractDownloadMemCacheMgr {
    private static final String TAG = "OfflineMemCacheMgr";
    // key: provisionCode, values:taskList with same provision code
    private Map<String, List<DownloadTask>> mCacheMap;
    private boolean mIsInited;

    @Override
    public boolean isInited() {
        return mIsInited;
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
    public DownloadType getDownloadType() {
        // Because the type is fixed, updateDownloadTask here only finds tasks cached as
        // OfflineStreaming.
        return DownloadType.OfflineStreaming;
    }

    @Override
    public Map<String, List<DownloadTask>> getAllCaches() {
        if (!mIsInited) {
            throw new IllegalStateException("offline cache manager is not inited");
        }
        return mCacheMap;
    }
}
