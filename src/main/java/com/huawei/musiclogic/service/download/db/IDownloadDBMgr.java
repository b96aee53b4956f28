package com.huawei.musiclogic.service.download.db;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.softclient.common.download.DownloadStateChangeListener;

import java.util.List;
import java.util.Map;

/**
 * Each implementation serves one DownloadTask.DownloadType; instances come from
 * DownloadDbMgrFactory.
 */
public interface IDownloadDBMgr {
    /**
     * query all download tasks grouped by provision code
     * 
     * @return all the downloadtasks that meet the criteria 
     */
    Map<String, List<DownloadTask>> queryDownloadTaskMap();

    /**
     * query downloadtasks with specified keys
     *
     * @return downloadtasks
     */
    Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition);

    /**
     * add a download task
     * 
     * @param task downloadtask
     */
    void addDownloadTask(DownloadTask task);
    
    /**
     * query downloadtasks by specified keys
     * 
     * @param condition keys define the criteria
     * @return downloadtasks
     */
    List<DownloadTask> queryDownloadTasks(DownloadTask condition);
    
    /**
     * remove task
     * 
     * @param task downloadtask
     * @param listener callbacks when the states are changed
     */
    void removeDownloadTask(DownloadTask task, DownloadStateChangeListener listener);
    
    /**
     * update task detail
     * 
     * @param task download task that contains the criteria and details to be updated
     */
    void updateDownloadTask(DownloadTask task);
    
    /**
     * get tasks that are not finished
     * 
     * @return list
     */
    List<DownloadTask> queryUnfinishedDownloadTasks();
    
    /**
     * get successfully downloaded tasks
     * 
     * @param urlType url type of the tasks
     * @return list
     */
    List<DownloadTask> queryFinishedDownloadTasks(DownloadTask.UrlType urlType);
    
    /**
     * get foreignkey to be inserted into db
     * 
     * @param fileTask downloadtasks
     * 
     * @return key to uniquely identify the tasks
     */
    String getForeignKey(DownloadTask fileTask);
    
    /**
     * handle user log out
     */
    void handleUserLogout();
    
    /**
     * clear successfully downloaded tasks
     */
    void clearFinishedDownloadTask();
    
    /**
     * update tasks matching the condition with the values of updateValue
     * 
     * @param condition tasks fetched
     * @param updateValue tasks to be set
     */
    void updateDownloadTask(DownloadTask condition, DownloadTask updateValue);
    
    /**
     * Get DownloadType by DB interface.<br>
     * 
     * @return DownloadType
     */
    DownloadTask.DownloadType getDownloadType();
    
    /**
     * remove task from cache
     * 
     * @param task downloadtask
     */
    void removeDownloadTaskFromCache(DownloadTask task);
    
    /**
     * Judge the download item whether exist<br>
     * 
     * @param condition download item
     * @return true : item is added to DB, else not
     */
    boolean isDownloadTaskAdded(DownloadTask condition);
}
