package com.huawei.musiclogic.service.download.memcache;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;

import java.util.List;
import java.util.Map;

/**
 * Interface for managing cached downloadTask list.
 * 
 *
 */
public interface IDownloadMemCacheMgr {

    /**
     * The given map is held as the live cache, not copied; later adds and removes change it.
     */
    void initCache(Map<String, List<DownloadTask>> cacheMap);

    /**
     * After this, isInited is false and every cache call that reaches getAllCaches throws
     * IllegalStateException until initCache is called again.
     */
    void clearCache();

    boolean isInited();

    /**
     * Add downloaded task to in-memory cache.
     * 
     * @param downloadTask Targeted downloadTask
     */
    void addToCache(DownloadTask downloadTask);

    /**
     * Remove downloaded task from in-memory cache.
     * 
     * @param downloadTask Targeted downloadTask
     */
    void removeFromCache(DownloadTask downloadTask);

    /**
     * Get list of unfinished downloadTask.
     * 
     * @return List of unfinished downloadTask
     */
    List<DownloadTask> queryUnfinishedDownloadTasks();

    /**
     * Get list of finished downloadTask.
     * 
     * @return List of finished downloadTask
     */
    List<DownloadTask> queryFinishedDownloadTasks();

    /**
     * Query downloadTask list with the given query properties condition.
     * 
     * @param query downloadTask contains querying properties
     * @param conditions querying condition like limit etc.
     * @return List of downloadTask
     */
    List<DownloadTask> queryDownloadTasks(final DownloadTask query, OtherQueryConditions conditions);

    /**
     * query downloadTaskMap with the given query properties condition.
     * 
     * @param query downloadTask contains querying properties
     * @param conditions querying condition like limit etc.
     * @return Map of provision code to matching downloadTask list
     */
    Map<String, List<DownloadTask>> queryDownloadTaskMap(final DownloadTask query, OtherQueryConditions conditions);

    /**
     * Update download task record with the specific download task.
     * 
     * @param downloadTask target task to be updated
     */
    void updateDownloadTask(DownloadTask downloadTask);

    /**
     * Fixed download type of this manager; updateDownloadTask uses it to narrow its lookup.
     */
    DownloadType getDownloadType();

    /**
     * Throws IllegalStateException if not inited; otherwise returns the live map.
     */
    Map<String, List<DownloadTask>> getAllCaches();

}
