/*
 * Serves download-task reads and writes for the logged-in user's offline-streaming downloads from
 * an in-memory cache. The cache is filled once from the database through the parent class's
 * queryDownloadTaskMap. Each public query or add checks login, then calls initMemCache, and later
 * calls read only mMemCacheMgr. The overrides build where-fragments on table alias T1 and turn
 * stored foreignKey strings back into task fields. Removal and clearing change the download
 * manager or database first and then update the cache, but only when it is already loaded.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.download.memcache.IDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OfflineMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OtherQueryConditions;
import com.huawei.musiclogic.tools.database.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p> 离线及流式查询管理
 */
public class OfflineStreamingDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "OfflineStreamingDBMgr";
    
    /**
     * Holds every task once loaded; isInited() decides whether reads are answered from memory or
     * trigger a database load, and handleUserLogout clears it.
     */
    private IDownloadMemCacheMgr mMemCacheMgr = new OfflineMemCacheMgr();
    
    /**
     * Starts null and is replaced by a new empty HashMap before each database load, so
     * setTaskPropertiesByOldForeignKey must not run before initOldOfflineMusicIdAndPresentIdMap.
     */
    private Map<String, String> mPresentIdAndMusicIdMap;

    public OfflineStreamingDBMgr(DownloadManager downloadManager, DownloadType downloadType) {
        super(downloadManager, downloadType);
    }

    /**
     * Only the memory cache is cleared here; the database rows are left as they are.
     */
    @Override
    public void handleUserLogout() {
        Logger.d(TAG, "clear begin");
        
        mMemCacheMgr.clearCache();
        
        Logger.d(TAG, "clear end");
    }
    
    /**
     * Matches rows whose type is either the OfflineStreaming index or the literal 7. The user is
     * not filtered in the SQL text but set on the condition item. The method always returns true,
     * reporting that a clause now exists.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition, DownloadItem condition, 
            StringBuilder whereArgs, List<String> argValues, boolean hasWhereClause) {
        // The joining word is added only after an earlier clause, so the fragment stays valid SQL
        // whether or not it comes first.
        if (hasWhereClause) {
            whereArgs.append(" and ");
        }
        
        whereArgs.append(" (T1.downloadType = ? or T1.downloadType = ?) ");
        // Values are added in the same order as the two ? markers they bind to.
        argValues.add(String.valueOf(DownloadType.OfflineStreaming.index()));
        argValues.add(String.valueOf(7));
        
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        String userId = accountLogic.getInteralUserId();
        
        condition.setUserId(userId);
        
        return true;
    }
    /**
     * Returns null, not an empty list, when no user is logged in; otherwise it loads the cache
     * once and answers from memory.
     */
    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        
        List<DownloadTask> downloadTaskList = null;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return downloadTaskList;
        }
        
        initMemCache();
        
        downloadTaskList = mMemCacheMgr.queryUnfinishedDownloadTasks();
        
        return downloadTaskList;
    }
    
    /**
     * Reads only the first comma-separated field and looks it up in mPresentIdAndMusicIdMap, so a
     * key missing from the map gives a null provision code. URL type and quality are fixed to full
     * and normal whatever other fields the key holds.
     */
    @Override
    protected void setTaskPropertiesByOldForeignKey(DownloadTask downloadTask, String foreignKey) {
        String[] foreignKeyItems = foreignKey.split(",");
        
        String key = foreignKeyItems[0];
        
        downloadTask.setProvisionCode(mPresentIdAndMusicIdMap.get(key));
        
        downloadTask.setUrlType(UrlType.full);
        downloadTask.setQualityType(QualityType.normal);
    }
    
    /**
     * Reverses getForeignKey: "P123,2" gives provision code P123 and QualityType.get(2). A key
     * with no second field throws ArrayIndexOutOfBoundsException, and a non-numeric second field
     * throws NumberFormatException.
     */
    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask, String foreignKey) {
        String[] foreignKeyItems = foreignKey.split(",");
        
        downloadTask.setProvisionCode(foreignKeyItems[0]);
        downloadTask.setUrlType(UrlType.full);
        downloadTask.setQualityType(QualityType.get(Integer.parseInt(foreignKeyItems[1])));
    }
    
    /**
     * Returns null when any of the three parts is missing. URL type must be set, yet it is not
     * stored in the key.
     */
    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        if (StringUtil.isNullOrEmpty(downloadTask.getProvisionCode())
                || (downloadTask.getUrlType() == null)
                || (downloadTask.getQualityType() == null)) {
            return null;
        }
        
        // The key has the form "provisionCode,qualityIndex", for example "P123,2".
        // setTaskPropertiesByForeignKey splits on the comma and parses the second field as an int,
        // so this order and separator must not change. The check above also covers the quality
        // type, so it is never null here.
        return downloadTask.getProvisionCode() + "," + downloadTask.getQualityType().get();
    }
    
    /**
     * Builds an inline condition on T1.foreignKey in the same "provision,quality" form as
     * getForeignKey. A missing part becomes a % wildcard and switches the operator to like:
     * provision P1 alone gives like 'P1,%', quality 2 alone gives like '%,2', and both give =
     * 'P1,2'. It returns null when neither part is set.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask taskCondition) {
        Logger.d(TAG, "buildForeignKeyCondition begin");
        
        StringBuilder whereArgs = null;
        boolean hasLike = false;
        
        String provisionCode = taskCondition.getProvisionCode();
        QualityType qualityType = taskCondition.getQualityType();
        
        //判断是否存在foreign key唯一键，如果存在，则判断是否需要使用赛选条件
        if (StringUtil.isNullOrEmpty(provisionCode)
                && (qualityType == null)) {
            Logger.d(TAG, "no foreignKey items");
            return null;
        } else{
            whereArgs = new StringBuilder("T1.foreignKey");
            StringBuilder foreignKeyVal = new StringBuilder();
            if (StringUtil.isNullOrEmpty(provisionCode)) {
                hasLike = true;
                foreignKeyVal.append('%').append(",");
            } else {
                // 转义单引号，避免破坏SQL字面量
                foreignKeyVal.append(provisionCode.replace("'", "''")).append(",");
            }
            
            if (qualityType == null) {
                hasLike = true;
                foreignKeyVal.append('%');
            } else {
                // qualityType is known to be non-null in this branch, so this is its index.
                foreignKeyVal.append(taskCondition.getQualityType().get());
            }
            
            // A single wildcard is enough to need like, because = would compare the % literally.
            whereArgs.append((hasLike) ? " like " : " = ").append("'")
                     .append(foreignKeyVal).append("'");
        }
        
        Logger.d(TAG, "buildForeignKeyCondition end whereArgs=" + whereArgs);
        
        return whereArgs.toString();
    }
    
    /**
     * The urlType argument is not used; every finished task comes from the cache after the same
     * login check and one-time load.
     */
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        
        List<DownloadTask> downloadTaskList = null;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return downloadTaskList;
        }
        
        initMemCache();

        downloadTaskList = mMemCacheMgr.queryFinishedDownloadTasks();
        
        return downloadTaskList;
    }
    
    /**
     * Also serves as the loader behind initMemCache. On a miss it resets the present-id map, reads
     * all tasks through the parent's database query and passes the result to initCache. Later
     * calls return getAllCaches() instead. Returns null when not logged in.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        
        Map<String, List<DownloadTask>> downloadTaskMap = null;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return downloadTaskMap;
        }
        
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "queryDownloadTaskMap hit cache");
            
            downloadTaskMap = mMemCacheMgr.getAllCaches();
        } else {
            initOldOfflineMusicIdAndPresentIdMap();
            downloadTaskMap = super.queryDownloadTaskMap();
            mMemCacheMgr.initCache(downloadTaskMap);
            Logger.d(TAG, "queryPurchaseDownloadTaskMap end");
        }
        
        return downloadTaskMap;
    }
    
    /**
     * Loads at most once while isInited() is true. The map reset here is repeated inside
     * queryDownloadTaskMap's miss branch. The returned map is discarded because only the side
     * effect of filling the cache is needed.
     */
    private void initMemCache() {
        Logger.d(TAG, "initMemCache");
        
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "initMemCache cache is already inited");
            return;
        }
        
        initOldOfflineMusicIdAndPresentIdMap();
        
        queryDownloadTaskMap();
    }

    private void initOldOfflineMusicIdAndPresentIdMap() {
        mPresentIdAndMusicIdMap = new HashMap<String, String>();
    }

    /**
     * Only the memory cache is updated after it is loaded; when no user is logged in, the task is
     * ignored without an error.
     */
    @Override
    public void addDownloadTask(DownloadTask downloadTask) {
        Logger.d(TAG, "addDownloadTask begin");
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            
            mMemCacheMgr.addToCache(downloadTask);
            
            Logger.d(TAG, "addDownloadTask end");
        }
    }
    
    /**
     * Passes downloadTask as the cache query condition with no extra conditions; returns null when
     * not logged in.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTasks begin");
        
        List<DownloadTask> downloadTaskList = null;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            
            downloadTaskList = mMemCacheMgr.queryDownloadTasks(downloadTask, null);
        }
        
        return downloadTaskList;
    }
    
    /**
     * Asks the cache for at most one match, since only existence matters. Returns false when not
     * logged in, so callers cannot tell that case apart from no match.
     */
    @Override
    public boolean isDownloadTaskAdded(DownloadTask downloadTask) {
        boolean result = false;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            
            OtherQueryConditions queryConditions = new OtherQueryConditions();
            queryConditions.limit = 1L;
            List<DownloadTask> downloadTaskList = mMemCacheMgr.queryDownloadTasks(downloadTask, queryConditions);
            
            if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
                result = true;
            }
        }
        
        return result;
    }
    
    /**
     * Same login and loading rules as the other query methods, with downloadTask passed as the
     * cache condition and no extra conditions.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        
        Map<String, List<DownloadTask>> downloadTaskMap = null;
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
        } else {
            initMemCache();
            
            downloadTaskMap = mMemCacheMgr.queryDownloadTaskMap(downloadTask, null);
        }
        
        return downloadTaskMap;
    }
    
    /**
     * Cancels the item by task id through the download manager, then drops it from the cache only
     * if the cache is loaded, so a removal never triggers a full load.
     */
    @Override
    public void removeDownloadTask(DownloadTask downloadTask, DownloadStateChangeListener downloadListener) {
        Logger.d(TAG, "removeDownloadTask begin");
        
        if (!mAccountLogic.isLogin()) {
            Logger.e(TAG, "not login");
            return;
        }
        
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setId(downloadTask.getTaskId());

        getDownloadManager().cancelItem(downloadItem, downloadListener);
        
        if (mMemCacheMgr.isInited()) {
            mMemCacheMgr.removeFromCache(downloadTask);
        }
        
        Logger.d(TAG, "removeDownloadTask end");
    }
    
    /**
     * Unlike the other methods, this skips both the login and isInited checks and changes only
     * memory.
     */
    @Override
    public void removeDownloadTaskFromCache(DownloadTask downloadTask) {
        mMemCacheMgr.removeFromCache(downloadTask);
    }
    
    @Override
    public void clearFinishedDownloadTask() {
        Logger.d(TAG, "clearFinishedDownloadTask begin");
        
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return;
        }
        
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        String userId = accountLogic.getInteralUserId();
        
        if (StringUtil.isNullOrEmpty(userId)) {
            Logger.e(TAG, "clearFinishedDownloadTask user id cannot be null");
            return;
        }
        
        DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();
        
        MusicDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(
                (Context) SDKInit.getInstance().getContext());
        
        // 拼装条件，找到需要删除原文件的数据
        DownloadItem downloadItemCondition = new DownloadItem();
        // State 4 together with the OfflineStreaming type and the user id selects the rows whose
        // files are removed below; the row delete later repeats the same three values.
        downloadItemCondition.setState(4);
        downloadItemCondition.setDownloadType(DownloadType.OfflineStreaming.index());
        downloadItemCondition.setUserId(userId);
        
        List<DownloadItem> downloadItems = downloadItemProxy.list(downloadItemCondition);
        if (downloadItems != null && downloadItems.size() > 0) {
            for (int i = 0; i < downloadItems.size(); i++) {
                // 删除已下载的文件
                String downldPath = downloadItems.get(i).getDownloadPath();
                if (downldPath != null) {
                    File downFile = new File(downldPath);
                    // The result of delete is ignored, so the rows are removed even when a file
                    // could not be deleted.
                    downFile.delete();
                }
            }
            
            String whereClause = "downloadType = ? and state=? and userId=?";
            String[] whereArgs = new String[3];
            whereArgs[0] = String.valueOf(DownloadType.OfflineStreaming.index());
            whereArgs[1] = String.valueOf(4);
            whereArgs[2] = userId;

            // Rows are deleted only after the loop, because their download paths are needed to
            // find the files.
            downloadItemProxy.delete(null, whereClause, whereArgs);

        }
        // 更新下载的新表为缓存类型
        SQLObject[] sqlObjects = new SQLObject[2];

        // Both statements go to one execSQL call outside the file branch, so they run even when no
        // state-4 rows were found. Rows of type 7 for the user are deleted, and rows of type 6 are
        // relabelled as MusicCache.
        SQLObject deleteSqlObject = new SQLObject("delete from DownloadItem where downloadType=? and userId=?",
                new String[] { String.valueOf(7), userId });
        sqlObjects[0] = deleteSqlObject;

        SQLObject updateSqlObject = new SQLObject(
                "update DownloadItem set downloadType = ? where downloadType=? and userId=?", new String[] {
                        String.valueOf(DownloadType.MusicCache.index()), String.valueOf(6),
                        userId });
        sqlObjects[1] = updateSqlObject;

        musicDatabaseFacade.execSQL(sqlObjects);
        
        // A condition with only Complete status set is used to evict the completed tasks from
        // memory; this is skipped when the cache was never loaded.
        DownloadTask downloadTaskCondition = new DownloadTask();
        downloadTaskCondition.setStatus(Status.Complete);
        
        if (mMemCacheMgr.isInited()) {
            mMemCacheMgr.removeFromCache(downloadTaskCondition);
        }
        
        Logger.d(TAG, "clearFinishedDownloadTask end");
    }
}
