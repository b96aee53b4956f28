/*
 * Manages the logged-in user's music download tasks with an in-memory cache in front of the
 * database, keyed by a two-part foreign key of provision code and quality type. The add, remove
 * and query methods first check the inherited account logic for a login. Then initMemCache fills
 * the cache once, loading all tasks through the superclass queryDownloadTaskMap and handing them
 * to MusicDownloadMemCacheMgr. After that, reads and adds use only the cache, and removal cancels
 * the item in the download manager before dropping it from the cache. handleUserLogout clears the
 * cache.
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.download.memcache.IDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.MusicDownloadMemCacheMgr;
import com.huawei.musiclogic.service.download.memcache.OtherQueryConditions;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicDownloadDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "MusicDownloadDBMgr";

    /**
     * Maps provision codes to transaction ids for tasks stored under the older three-part key;
     * each cache load replaces it with a new empty map.
     */
    private Map<String, String> mPresentIdAndTransitionIdMap;

    /**
     * Created in the constructor with the same download type; its isInited result decides whether
     * tasks must first be loaded from the database.
     */
    private IDownloadMemCacheMgr mMemCacheMgr;

    public MusicDownloadDBMgr(DownloadManager downloadManager,
            DownloadType downloadType) {
        super(downloadManager, downloadType);
        mMemCacheMgr = new MusicDownloadMemCacheMgr(downloadType);
    }

    /**
     * Uses the same wildcard scheme as the three-part key, but with only provision code and
     * quality. For example, quality alone with get() 3 gives T1.foreignKey like '%,3', and P01
     * with quality 3 gives T1.foreignKey = 'P01,3'. Returns null when both parts are missing.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask downloadTask) {
        Logger.d(TAG, "buildForeignKeyCondition begin");

        boolean like = false;
        StringBuilder foreignKey = new StringBuilder();
        String provisionCode = downloadTask.getProvisionCode();
        QualityType qualityType = downloadTask.getQualityType();

        if ((StringUtil.isNullOrEmpty(provisionCode)) && (qualityType == null)) {
            Logger.d(TAG, "no foreignKey items");
            return null;
        }
        foreignKey.append("T1.foreignKey");

        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNullOrEmpty(provisionCode)) {
            like = true;
            sb.append('%').append(",");
        } else {
            // quotes are doubled so the value stays inside the SQL literal
            sb.append(provisionCode.replace("'", "''")).append(",");
        }
        if (qualityType == null) {
            sb.append('%');
            like = true;
        } else {
            sb.append(downloadTask.getQualityType().get());
        }

        foreignKey.append(like ? " like " : " = ").append("'").append(sb)
                .append("'");
        Logger.d(TAG, "buildForeignKeyCondition end whereArgs=" + foreignKey);
        return foreignKey.toString();
    }

    /**
     * Sets the internal user id from the account logic on the item condition, then delegates to
     * the superclass with that changed condition.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition,
            DownloadItem condition, StringBuilder whereArgs,
            List<String> argValues, boolean hasWhere) {

        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicType.AccountLogic);
        String userId = accountLogic.getInteralUserId();
        condition.setUserId(userId);

        return super.appendDownloadTypeCondition(taskCondition, condition,
                whereArgs, argValues, hasWhere);

    }

    /**
     * Only updates the memory cache and writes nothing to the database; without a login the task
     * is dropped silently. The cache is loaded first so that the added task sits alongside the
     * tasks read from the database.
     */
    @Override
    public void addDownloadTask(DownloadTask downloadTask) {
        Logger.d(TAG, "addDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return;
        }
        initMemCache();
        mMemCacheMgr.addToCache(downloadTask);
        Logger.d(TAG, "addDownloadTask end");
    }

    /**
     * Cancels the item in the download manager by task id and two-part foreign key. It removes the
     * task from the cache only if the cache is already loaded; the cache is not loaded just for
     * this removal.
     */
    @Override
    public void removeDownloadTask(DownloadTask downloadTask,
            DownloadStateChangeListener listener) {
        Logger.d(TAG, "removeDownloadTask begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return;
        }
        DownloadItem condition = new DownloadItem();
        condition.setId(downloadTask.getTaskId());
        condition.setForeignKey(getForeignKey(downloadTask));
        getDownloadManager().cancelItem(condition, listener);
        if (mMemCacheMgr.isInited()) {
            mMemCacheMgr.removeFromCache(downloadTask);
        }
        Logger.d(TAG, "removeDownloadTask end");
    }

    /**
     * Left empty, so finished downloads of this type are kept.
     */
    @Override
    public void clearFinishedDownloadTask() {
    }

    /**
     * Queries the cache with a limit of 1, since only existence matters; no login, a null result
     * or an empty result all give false.
     */
    @Override
    public boolean isDownloadTaskAdded(DownloadTask downloadTask) {
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return false;
        }
        initMemCache();
        OtherQueryConditions otherQueryConditions = new OtherQueryConditions();
        otherQueryConditions.limit = 1;
        List<DownloadTask> list = mMemCacheMgr.queryDownloadTasks(
                downloadTask, otherQueryConditions);
        if (list == null) {
            return false;
        }
        return !list.isEmpty();
    }

    /**
     * Returns null, not an empty list, when no user is logged in, so callers must check for it.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryDownloadTasks(downloadTask, null);
    }

    /**
     * The urlType argument is not used; finished tasks come straight from the cache.
     */
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr
                .queryFinishedDownloadTasks();
    }

    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryUnfinishedDownloadTasks();
    }

    /**
     * Once the cache is loaded, the cached map is returned directly. Otherwise the transaction id
     * map is reset, the superclass reads all tasks from the database, and that result seeds the
     * cache before it is returned. initMemCache performs its load through this method.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "queryDownloadTaskMap hit cache");
            return mMemCacheMgr.getAllCaches();
        }
        initOldMusicDownloadPresentIdAndTransitionIdMap();
        Map<String, List<DownloadTask>> downloadTaskMap = super.queryDownloadTaskMap();
        mMemCacheMgr.initCache(downloadTaskMap);
        Logger.d(TAG, "queryDownloadTaskMap end");
        return downloadTaskMap;
    }

    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(
            DownloadTask downloadTask) {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        if (!mAccountLogic.isLogin()) {
            Logger.d(TAG, "not login");
            return null;
        }
        initMemCache();
        return mMemCacheMgr.queryDownloadTaskMap(downloadTask, null);
    }

    /**
     * Needs both parts and gives null otherwise. The order, provision code then quality, matches
     * split[0] and split[1] in setTaskPropertiesByForeignKey.
     */
    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        String provisionCode = downloadTask.getProvisionCode();
        if (StringUtil.isNullOrEmpty(provisionCode)
                || downloadTask.getQualityType() == null) {
            return null;
        }
        return provisionCode + "," + downloadTask.getQualityType().get();
    }

    /**
     * Reads keys in the older three-part form. For example, P01,1,2 gives provision code P01 and
     * the quality for 2; the middle part is ignored and the URL type is always download. The
     * transaction id is looked up by provision code and is null for codes not in the map.
     */
    @Override
    protected void setTaskPropertiesByOldForeignKey(DownloadTask downloadTask,
            String foreignKey) {
        String[] split = foreignKey.split(",");
        downloadTask.setProvisionCode(split[0]);
        downloadTask.setUrlType(UrlType.download);
        downloadTask.setQualityType(QualityType.get(Integer.parseInt(split[2])));
        downloadTask.setTransactionId(mPresentIdAndTransitionIdMap.get(split[0]));
    }

    /**
     * Reads the two-part form, for example P01,2. A key without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-numeric quality throws NumberFormatException.
     */
    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask,
            String foreignKey) {
        String[] split = foreignKey.split(",");
        downloadTask.setProvisionCode(split[0]);
        downloadTask.setUrlType(UrlType.download);
        downloadTask.setQualityType(QualityType.get(Integer.parseInt(split[1])));
    }

    /**
     * Discards any ids held from an earlier load.
     */
    private void initOldMusicDownloadPresentIdAndTransitionIdMap() {
        mPresentIdAndTransitionIdMap = new HashMap<String, String>();
    }

    /**
     * Fills the in-memory task cache from the database on first use.
     */
    private void initMemCache() {
        // Returns early once loaded, so the database is read only while the cache manager reports
        // it is not inited.
        if (mMemCacheMgr.isInited()) {
            Logger.d(TAG, "initMemCache cache is already inited");
            return;
        }
        Logger.d(TAG, "initMemCache");
        // queryDownloadTaskMap repeats this reset, and it also performs the load and initCache.
        initOldMusicDownloadPresentIdAndTransitionIdMap();
        queryDownloadTaskMap();
    }

    /**
     * Clears only the cache; database rows remain.
     */
    @Override
    public void handleUserLogout() {
        mMemCacheMgr.clearCache();
    }

    /**
     * Unlike removeDownloadTask, this checks neither login nor isInited and does not cancel the
     * download.
     */
    @Override
    public void removeDownloadTaskFromCache(DownloadTask downloadTask) {
        mMemCacheMgr.removeFromCache(downloadTask);
    }
}
