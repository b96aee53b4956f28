/*
 * Keeps download tasks in memory as a map from provision code to a list of tasks, and the subclass
 * supplies and owns that map through initCache and getAllCaches. Add, remove and update change
 * that shared map or the task objects in place, so queries hand back the very objects held in the
 * cache. Every property query runs through the callback form of queryDownloadTasks, which applies
 * the filters and the result limit. The list and map variants differ only in how their callback
 * collects matches. updateDownloadTask reuses the list query to find the cached object before
 * changing its local path.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of downloadTask, grouped by provision code.
 *
 */
public abstract class AbstractDownloadMemCacheMgr implements IDownloadMemCacheMgr {

    private static final String TAG = "AbstractDownloadMemCacheMgr";

    /**
     * Duplicates are detected only by task id within the same provision code group. A task already
     * present there is logged and skipped, while the same id under another provision code becomes
     * a separate entry.
     */
    @Override
    public void addToCache(DownloadTask downloadTask) {
        if (!isInited()) {
            throw new IllegalStateException("cache manager is not inited");
        }
        List<DownloadTask> cacheDownlaodTasks;
        boolean isadded = false;
        String provisionId = downloadTask.getProvisionCode();
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        cacheDownlaodTasks = taskCacheMap.get(provisionId);
        if (cacheDownlaodTasks != null) {
            for (int i = 0; i < cacheDownlaodTasks.size(); i++) {
                if (cacheDownlaodTasks.get(i).getTaskId() == downloadTask.getTaskId()) {
                    isadded = true;
                    Logger.e(TAG, "addToCache is already added:" + downloadTask);
                    break;
                }
            }

            if (!isadded) {
                cacheDownlaodTasks.add(downloadTask);
                Logger.d(TAG, "addToCache to exist task list");
            }
            return;
        } else {
            // The first task for a provision code creates its group list. Later tasks for that
            // code are appended to this same list object inside the map.
            cacheDownlaodTasks = new ArrayList<DownloadTask>(1);
            cacheDownlaodTasks.add(downloadTask);
            taskCacheMap.put(provisionId, cacheDownlaodTasks);
            Logger.d(TAG, "addToCache to new task list");
        }
    }

    /**
     * Works in one of two modes, chosen by the argument's provision code. With a code, it removes
     * the first task with that id from that group only. Without one, it scans every group and
     * removes all tasks matching the argument's status and/or positive task id.
     */
    @Override
    public void removeFromCache(DownloadTask downloadTask) {
        Logger.d(TAG, "removeFromCache begin");
        List<DownloadTask> cacheDownlaodTasks;
        String provisionCode = downloadTask.getProvisionCode();
        Map<String, List<DownloadTask>> cacheMap = getAllCaches();
        // This method has no isInited check of its own. In both subclasses here, getAllCaches
        // throws when the cache is not inited, so this check only catches an inited but null map.
        if (cacheMap == null) {
            Logger.d(TAG, "removeFromCache cacheMap is null");
            return;
        }
        // non-null provision code provided
        if (!StringUtil.isNullOrEmpty(provisionCode)) {
            cacheDownlaodTasks = cacheMap.get(provisionCode);
            if (cacheDownlaodTasks != null) {
                for (int i = 0; i < cacheDownlaodTasks.size(); i++) {
                    if (cacheDownlaodTasks.get(i).getTaskId() == downloadTask.getTaskId()) {
                        cacheDownlaodTasks.remove(i);
                        // An emptied group is dropped from the map, so a later addToCache for this
                        // code starts a fresh list and queries find no key for it.
                        if (cacheDownlaodTasks.size() == 0) {
                            cacheMap.remove(provisionCode);
                        }
                        Logger.d(TAG, "removeFromCache remove from map");
                        break;
                    }
                }
            } else {
                Logger.d(TAG, "removeFromCache no match task in map");
                return;
            }
            Logger.d(TAG, "removeFromCache end");
            return;
        }
        boolean isMatch;
        boolean hasMatchCondition;
        // no provision code: remove tasks matching the given status and/or task id
        for (Entry<String, List<DownloadTask>> entry : cacheMap.entrySet()) {
            List<DownloadTask> tasks = entry.getValue();
            // Walks backwards so that removing index i does not shift the elements still to be
            // checked. A forward loop would skip the task after each removal.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                isMatch = true;
                hasMatchCondition = false;
                // Each filter applies only when set: a null status or a task id of zero or less
                // means that field is not compared. Example: status Complete with task id 0
                // removes every completed task in every group. Status null with task id 0 sets no
                // condition, so nothing is removed.
                if (downloadTask.getStatus() != null) {
                    hasMatchCondition = true;
                    if (downloadTask.getStatus() != tasks.get(i).getStatus()) {
                        isMatch = false;
                    }
                }

                if (downloadTask.getTaskId() > 0) {
                    hasMatchCondition = true;
                    if (downloadTask.getTaskId() != tasks.get(i).getTaskId()) {
                        isMatch = false;
                    }
                }

                // task satisfied matching condition
                if (hasMatchCondition && isMatch) {
                    Logger.d(TAG, "remove download task:" + tasks.get(i).getTaskId());
                    tasks.remove(i);
                }

            }
            // Groups emptied by this pass are removed from the map, following the same rule as the
            // provision code branch.
            if(tasks.isEmpty()){
                cacheMap.remove(entry.getKey());
            }
        }

        Logger.d(TAG, "removeFromCache end");
    }

    /**
     * Unfinished means any status other than Complete, so tasks with a null status are also
     * returned. The result is a new list that holds the cached task objects.
     */
    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        if (!isInited()) {
            throw new IllegalStateException("cache manager is not inited");
        }
        List<DownloadTask> unfinishedDownloadTask = new ArrayList<DownloadTask>();
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        for (List<DownloadTask> tasks : taskCacheMap.values()) {
            for (DownloadTask task : tasks) {
                if (task.getStatus() != Status.Complete) {
                    unfinishedDownloadTask.add(task);
                }
            }
        }
        return unfinishedDownloadTask;
    }

    /**
     * Returns the exact complement of queryUnfinishedDownloadTasks: only tasks whose status is
     * Complete.
     */
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks() {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        if (!isInited()) {
            throw new IllegalStateException("cache manager is not inited");
        }
        List<DownloadTask> finishedDownloadTask = new ArrayList<DownloadTask>();
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        for (List<DownloadTask> tasks : taskCacheMap.values()) {
            for (DownloadTask task : tasks) {
                if (task.getStatus() == Status.Complete) {
                    finishedDownloadTask.add(task);
                }
            }
        }

        Logger.d(TAG, "queryFinishedDownloadTasks finishedDownloadTasks size:" + finishedDownloadTask.size());
        return finishedDownloadTask;
    }

    /**
     * Collects matches into a new list in encounter order. The tasks in it are the cached objects,
     * not copies.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(final DownloadTask condition, OtherQueryConditions otherConditions) {
        final List<DownloadTask> resultTaskList = new ArrayList<DownloadTask>();
        queryDownloadTasks(condition, new IQueryDownloadTaskFromMapCallback() {
            @Override
            public void onPropertyMatch(DownloadTask downloadTask) {
                resultTaskList.add(downloadTask);
            }
        }, otherConditions);
        return resultTaskList;
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(final DownloadTask condition, OtherQueryConditions otherConditions){
        // Builds a fresh map keyed by each match's provision code. Results keep the cache's
        // grouping, but changing the returned lists does not change the cache's own lists.
        final Map<String, List<DownloadTask>> resultTaskMap = new ConcurrentHashMap<String, List<DownloadTask>>();
        queryDownloadTasks(condition, new IQueryDownloadTaskFromMapCallback() {
            @Override
            public void onPropertyMatch(DownloadTask downloadTask) {
                List<DownloadTask> addedTasks = resultTaskMap.get(downloadTask.getProvisionCode());
                if(addedTasks!=null){
                    addedTasks.add(downloadTask);
                }
                else{
                    addedTasks = new ArrayList<DownloadTask>(1);
                    addedTasks.add(downloadTask);
                    resultTaskMap.put(downloadTask.getProvisionCode(), addedTasks);
                }
            }
        }, otherConditions);
        return resultTaskMap;
    }

    /**
     * At least one of provision code, download type, quality type and status must be set on the
     * condition, otherwise this throws. Each set field must equal the task's value, and unset
     * fields match anything. Matches go to the callback one at a time, and the scan stops once the
     * limit is reached.
     */
    public void queryDownloadTasks(final DownloadTask condition, final IQueryDownloadTaskFromMapCallback callback,
                                   OtherQueryConditions otherConditions) {

        // query by condition
        String provisionCode = condition.getProvisionCode();
        DownloadType downloadType = condition.getDownloadType();
        QualityType qualityType = condition.getQualityType();
        Status status = condition.getStatus();
        // Counts the matches handed to the callback so far, for comparison with
        // otherConditions.limit.
        long matchCount = 0;

        // arguments are all null is not allowed
        if (StringUtil.isNullOrEmpty(provisionCode) && downloadType == null && qualityType == null && status == null) {
            throw new IllegalArgumentException("arguments are all empty");
        }

        // A null cache map returns without any callback, so the list and map callers get an empty
        // result.
        Map<String, List<DownloadTask>> taskCacheMap = getAllCaches();
        if (taskCacheMap == null) {
            Logger.d(TAG, "getDownloadTasksFromCache cache, no data");
            return;
        }

        // provision code is null means match all task
        if (provisionCode == null) {
            // Only a null provision code scans every group. Any other value, including an empty
            // string, is looked up as a single group further down.
            for (List<DownloadTask> tasks : taskCacheMap.values()) {
                for (DownloadTask task : tasks) {
                    if (downloadType != null && downloadType != task.getDownloadType()) {
                        continue;
                    }

                    if (qualityType != null && qualityType != task.getQualityType()) {
                        continue;
                    }

                    if (status != null && status != task.getStatus()) {
                        continue;
                    }
                    // The limit is checked before the next match is delivered. Example with limit
                    // 2 and three matching tasks: the first two are delivered and counted, then
                    // the third finds matchCount == 2 and ends the whole query, skipping any
                    // remaining groups. A limit of zero or below, or a null otherConditions, means
                    // no cap.
                    if (otherConditions != null && otherConditions.limit > 0 && matchCount == otherConditions.limit) {
                        Logger.d(TAG, "reach query limit:" + otherConditions.limit);
                        return;
                    }
                    callback.onPropertyMatch(task);
                    matchCount++;
                }
            }
            return;
        }

        // non-null provision code provided
        List<DownloadTask> downloadTasks = taskCacheMap.get(provisionCode);
        // A provision code absent from the map produces no callbacks at all.
        if (downloadTasks != null) {
            for (DownloadTask task : downloadTasks) {
                if (downloadType != null && downloadType != task.getDownloadType()) {
                    continue;
                }

                if (qualityType != null && qualityType != task.getQualityType()) {
                    continue;
                }

                if (status != null && status != task.getStatus()) {
                    continue;
                }
                // Same limit rule as in the all-groups scan.
                if (otherConditions != null && otherConditions.limit > 0 && matchCount == otherConditions.limit) {
                    Logger.d(TAG, "reach query limit:" + otherConditions.limit);
                    return;
                }
                callback.onPropertyMatch(task);
                matchCount++;
            }
        } else {
            Logger.d(TAG, "getDownloadTasksFromCache cache miss");
            return;
        }

    }

    /**
     * Copies only the local path onto the cached task, and only when the argument's path is
     * non-null. Other fields of the argument are ignored, and a task that is not found is just
     * logged.
     */
    @Override
    public void updateDownloadTask(DownloadTask downloadTask) {
        Logger.d(TAG, "updateDownloadTask begin");
        List<DownloadTask> resultTaskList;
        DownloadTask condition = new DownloadTask();
        condition.setTaskId(downloadTask.getTaskId());
        // The download type comes from this manager rather than the argument, so only tasks cached
        // with this manager's type can be found.
        condition.setDownloadType(getDownloadType());
        condition.setProvisionCode(downloadTask.getProvisionCode());
        condition.setUrlType(downloadTask.getUrlType());
        condition.setQualityType(downloadTask.getQualityType());
        OtherQueryConditions otherConditions = new OtherQueryConditions();
        // Task id and url type are set on the condition but are not among the fields
        // queryDownloadTasks compares, so all tasks matching provision code, type and quality
        // are fetched and the task id is compared below.
        otherConditions.limit = 0;
        resultTaskList = queryDownloadTasks(condition, otherConditions);
        if(resultTaskList == null || resultTaskList.isEmpty()){
            Logger.d(TAG, "updateDownloadTask cache miss");
            return;
        }
        DownloadTask resultTask = null;
        // The query can return several tasks sharing provision code, type and quality, so the
        // first one with the same task id is the one updated.
        for (DownloadTask task : resultTaskList) {
            if (task.getTaskId() == downloadTask.getTaskId()) {
                resultTask = task;
                break;
            }
        }
        if (resultTask == null) {
            Logger.d(TAG, "updateDownloadTask cache miss");
            return;
        }
        if (downloadTask.getLocalPath() != null) {
            Logger.d(TAG, "updateDownloadTask set new localPath:" + downloadTask.getLocalPath());
            resultTask.setLocalPath(downloadTask.getLocalPath());
        }
        Logger.d(TAG, "updateDownloadTask end");
    }

}
