/*
 * Maps the download engine's DownloadItem records to DownloadTask objects for one download type,
 * and maps tasks back to records. Each query turns a DownloadTask condition into two things: a
 * DownloadItem filter and a where clause. It passes both to the item proxy and reads each cursor
 * row into a task by fixed column positions. The hooks buildForeignKeyCondition,
 * appendDownloadTypeCondition, getForeignKey and the two setTaskProperties methods return null or
 * do nothing here, so queries and updates get no foreign-key filter unless a subclass overrides
 * them. Writes go through the same proxy, and clearing finished tasks deletes the local files
 * before their rows.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.database.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDownloadDBMgr implements IDownloadDBMgr {
    private static final String TAG = "AbstractDownloadTaskDBMgr";
    
    protected static final String MUSIC_FOREIGN_KEY_LINKER = ",";
    
    /**
     * Item download type that getDownloadTypeFromDownloadItemType reads back as MusicCache instead
     * of looking it up by index.
     */
    public static final int DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE = 6;
    
    /**
     * Item download type that getDownloadTypeFromDownloadItemType reads back as OfflineStreaming
     * instead of looking it up by index.
     */
    public static final int DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION = 7;
    
    private DownloadManager mDownlaodManager;
    
    private DownloadTask.DownloadType mDownloadType;
    
    protected IAccountLogic mAccountLogic;
    
    /**
     * Package-private, so instances come from DownloadDbMgrFactory; the account logic is fetched
     * once from LogicCenter and kept for subclasses, since nothing in this class reads it.
     */
    DefaultDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        mDownlaodManager = downloadManager;
        mDownloadType = downloadType;
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }
    
    /**
     * A null result means no foreign-key clause is appended in queryDownloadTasks or
     * isDownloadTaskAdded.
     */
    protected String buildForeignKeyCondition(DownloadTask t) {
        return null;
    }
    
    /**
     * get task linked to download manager
     * 
     * @return manager instance
     */
    protected DownloadManager getDownloadManager() {
        return mDownlaodManager;
    }
    
    /**
     * query download tasks according to the specified condition and return to user
     * the results are filled into both resultMap and resultTaskList
     * 
     * @param condition download item filter condition
     * @param resultMap KEY: provisionCode, VALUE: value
     * @param resultTaskList list used to fill results
     * @param sql sql sentence
     * @param replace sql replace
     */
    public void queryDownloadTasks(DownloadTask condition, Map<String, List<DownloadTask>> resultMap,
        List<DownloadTask> resultTaskList, final String sql, final String[] replace) {
        Logger.d(TAG, "queryDownloadTasks begin");
        if (condition == null) {
            // assign a default condition so the download type can be set on it
            condition = new DownloadTask();
        }
        // The manager's own type always overwrites the caller's, so a query never crosses into
        // another type's records.
        condition.setDownloadType(mDownloadType);
        
        // 1.convert DownloadTask to DownloadItem
        DownloadItem t = new DownloadItem();
        StringBuilder whereArg = new StringBuilder("");
        List<String> whereArgValue = new ArrayList<String>();
        boolean andFlag = false;
        // A caller's raw clause comes first, and andFlag records that any later clause must be
        // joined with " and ".
        if (sql != null) {
            whereArg.append(sql);
            andFlag = true;
        }
        if (replace != null && replace.length > 0) {
            for (String str : replace) {
                whereArgValue.add(str);
            }
        }
        
        // In this class the hook always returns true, so from here on andFlag is true whatever the
        // raw clause was.
        andFlag = appendDownloadTypeCondition(condition, t, whereArg, whereArgValue, andFlag);
        // The status is not written into the where clause; it travels on the item t, e.g. Complete
        // becomes state 4 on t.
        if (condition.getStatus() != null) {
            t.setState(downloadTaskStatus2DownloadItemState(condition.getStatus()));
        }
        
        String foreignKeyCon = buildForeignKeyCondition(condition);
        if (foreignKeyCon != null) {
            if (andFlag) {
                whereArg.append(" and ");
            }
            whereArg.append(foreignKeyCon);
        }
        String[] replace2 = whereArgValue.toArray(new String[whereArgValue.size()]);
        
        // 2.call download manager to query tasks
        Cursor cursor = null;
        try {
            // The item t carries the type and state filters, and the string and replace2 carry the
            // SQL part; the null argument is passed through unchanged.
            cursor = getDownloadManager().getDownloadItemProxy().queryList(t, whereArg.toString(), null, replace2);
            if (cursor != null && cursor.getCount() > 0) {
                Logger.d(TAG, "queryDownloadTasks result count:" + cursor.getCount());
                cursor.moveToFirst();
                do {
                    DownloadTask task = new DownloadTask();
                    // 3.get data from cursor and set to DownloadTask
                    task.setTaskId(cursor.getInt(0));
                    task.setUrl(cursor.getString(2));
                    task.setTotal(cursor.getLong(3));
                    task.setCurrent(cursor.getLong(4));
                    task.setStatus(downloadItemState2DownloadTaskStatus(cursor.getInt(5)));
                    task.setLocalPath(cursor.getString(6));
                    final String foreignKey = cursor.getString(7);
                    final int downloadItemType = cursor.getInt(10);
                    task.setDownloadType(getDownloadTypeFromDownloadItemType(downloadItemType));
                    task.setMusic(JsonUtil.strToMusicContent(cursor.getString(13)));
                    task.setTransactionId(AppTool.getTransactionId(task.getMusic()));
                    // A row whose music JSON does not parse to content is handled as an old-format
                    // record: its foreign key, even when null, goes to the old-key hook, and no
                    // trade id is read.
                    if (task.getMusic() == null) // old downloaditem
                    {
                        setTaskPropertiesByOldForeignKey(task, foreignKey);
                    } else {
                        if (foreignKey != null) {
                            setTaskPropertiesByForeignKey(task, foreignKey);
                        }
                        task.setTradeId(cursor.getString(14));
                    }
					
                    if (resultMap != null && task.getProvisionCode() != null) {
                        // Tasks with the same provision code share one list; a null provision code
                        // is no key, so such a task goes to the result list only.
                        List<DownloadTask> tempList = resultMap.get(task.getProvisionCode());
                        if (tempList == null) {
                            // A new list is created only on the first task for a provision code;
                            // the put below stores it, and for later tasks it just stores the same
                            // list again.
                            tempList = new ArrayList<DownloadTask>(2);
                        }
                        tempList.add(task);
                        resultMap.put(task.getProvisionCode(), tempList);
                    }
                    if (resultTaskList != null) {
                        resultTaskList.add(task);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, "list", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.d(TAG, "queryDownloadTasks end");
    }
    
    /**
     * dedicated for composing download condition to query according to downloadtype
     * 
     * @param condition task converted
     * @param t download item converted
     * @param whereArg sql sentence to be appended
     * @param whereArgValue sql replace
     * @param andFlag is and
     * @return is and
     */
    protected boolean appendDownloadTypeCondition(DownloadTask condition, DownloadItem t, StringBuilder whereArg,
        List<String> whereArgValue, boolean andFlag) {
        // Only the item filter is set; whereArg and whereArgValue are left untouched here, so the
        // type filter travels on t alone.
        t.setDownloadType(condition.getDownloadType().index());
        return true;
    }
    
    /**
     * convert status to item state
     * 
     * @param status status key
     * @return item state
     */
    private int downloadTaskStatus2DownloadItemState(DownloadTask.Status status) {
        int result = 0;
        switch (status) {
            case Complete:
                result = 4;
                break;
            case Queuing:
                result = 6;
                break;
            case Downloading:
                result = 1;
                break;
            case Failed:
                result = 5;
                break;
            case Paused:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }
    
    /**
     * get download item status from itemstate
     * 
     * @param downloadItemState state key
     * @return item status
     */
    private DownloadTask.Status downloadItemState2DownloadTaskStatus(int downloadItemState) {
        DownloadTask.Status result;
        switch (downloadItemState) {
            case 1:
                result = DownloadTask.Status.Downloading;
                break;
            case 6:
                result = DownloadTask.Status.Queuing;
                break;
            case 4:
                result = DownloadTask.Status.Complete;
                break;
            case 2:
                result = DownloadTask.Status.Paused;
                break;
            case 5:
                result = DownloadTask.Status.Failed;
                break;
            case 3:
                result = DownloadTask.Status.Failed;
                break;
            default:
                result = DownloadTask.Status.Queuing;
                break;
        }
        return result;
    }
    
    /**
     * Hook for rows whose music column is not parsed; it does nothing here, so such tasks keep
     * only the columns set above.
     */
    protected void setTaskPropertiesByOldForeignKey(DownloadTask task, String foreignKey) {
        
    }
    
    /**
     * Types 6 and 7 are special-cased; every other value goes through DownloadType.get, so a
     * stored 6 becomes MusicCache, not whatever index 6 would give.
     */
    private DownloadTask.DownloadType getDownloadTypeFromDownloadItemType(final int downloadItemType) {
        DownloadTask.DownloadType result;
        switch (downloadItemType) {
            case DOWNLOAD_TYPE_AUDITION_WITH_OFFLINE:
                result = DownloadTask.DownloadType.MusicCache;
                break;
            case DOWNLOAD_TYPE_OFFLINE_WITH_AUDITION:
                result = DownloadTask.DownloadType.OfflineStreaming;
                break;
            default:
                result = DownloadTask.DownloadType.get(downloadItemType);
                break;
        }
        return result;
    }
    
    /**
     * Hook that fills task fields from a non-null foreign key; it does nothing here.
     */
    protected void setTaskPropertiesByForeignKey(DownloadTask task, String foreignKey) {
        
    }
    
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap() {
        Logger.d(TAG, "queryDownloadTaskMap begin");
        // Uses a ConcurrentHashMap, so queryDownloadTasks leaves a task with a null provision code
        // out of the map and goes on with the scan.
        Map<String, List<DownloadTask>> taskMap = new ConcurrentHashMap<String, List<DownloadTask>>();
        DownloadTask con = new DownloadTask();
        // The empty condition still gets this manager's type inside queryDownloadTasks; no result
        // list is passed, so results land in the map only.
        this.queryDownloadTasks(con, taskMap, null, null, null);
        Logger.d(TAG, "queryDownloadTaskMap end");
        return taskMap;
    }
    
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(DownloadTask condition) {
        return null;
    }
    
    @Override
    public void addDownloadTask(DownloadTask fileTask) {
    	
    }
    
    /**
     * A null condition is allowed, because queryDownloadTasks replaces it with an empty task.
     */
    @Override
    public List<DownloadTask> queryDownloadTasks(DownloadTask condtion) {
        Logger.d(TAG, "queryDownloadTasks begin");
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        this.queryDownloadTasks(condtion, null, result, null, null);
        Logger.d(TAG, "queryDownloadTasks end");
        return result;
    }
    
    @Override
    public void removeDownloadTask(DownloadTask task, DownloadStateChangeListener listener) {
        // The task must be non-null; the id and the foreign key from getForeignKey (null in this
        // class) identify the item that the download manager cancels, and the listener is handed
        // on to it.
        Logger.d(TAG, "removeDownloadTask begin");
        DownloadItem item = new DownloadItem();
        item.setId(task.getTaskId());
        item.setForeignKey(getForeignKey(task));
        getDownloadManager().cancelItem(item, listener);
        Logger.d(TAG, "removeDownloadTask end");
    }
    
    @Override
    public void updateDownloadTask(DownloadTask task) {
        // Only the local path counts as a condition. Without it the method throws before the proxy
        // is touched, and the foreign key is set on the item alongside the path.
        final String foreignKey = getForeignKey(task);
    	final DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
    	final DownloadItem condition = new DownloadItem();
    	boolean hasCondition = false;
    	condition.setForeignKey(foreignKey);
    	if (task.getLocalPath() != null) {
    		condition.setDownloadPath(task.getLocalPath());
            hasCondition = true;
    	}
    	if (!hasCondition) {
    		throw new IllegalArgumentException("there no match condition");
    	}
    	// A false result is not reported to the caller; only success is logged.
    	final boolean updateFlag = proxy.update(condition);
        if (updateFlag) {
            Logger.d(TAG, "updateDownloadTask success");
        }
    }
    
    @Override
    public void handleUserLogout() {
        
    }
    
    @Override
    public List<DownloadTask> queryUnfinishedDownloadTasks() {
        Logger.d(TAG, "queryUnfinishedDownloadTasks begin");
        // State 4 is the Complete item state, so this keeps every other state. The clause names
        // T1.state, so the proxy's query must expose the item table as T1.
        final String sql = "T1.state <> 4";
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        this.queryDownloadTasks(null, null, result, sql, null);
        Logger.d(TAG, "queryUnfinishedDownloadTasks end");
        return result;
    }
    
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(DownloadTask.UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        DownloadTask task = new DownloadTask();
        // The Complete status becomes state 4 on the item filter inside queryDownloadTasks.
        task.setStatus(DownloadTask.Status.Complete);
        task.setUrlType(urlType);
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        this.queryDownloadTasks(task, null, result, null, null);
        Logger.d(TAG, "queryFinishedDownloadTasks end");
        return result;
    }
    
    @Override
    public String getForeignKey(DownloadTask fileTask) {
        return null;
    }
    
    @Override
    public void clearFinishedDownloadTask() {
    	// Lists finished items (state 4) of this manager's type only, deletes each local file
    	// whose path is set while ignoring the delete result, then removes all those rows with one
    	// statement. Nothing happens when the list is null or empty.
    	final DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        final MusicDatabaseFacade db = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(
            (Context) SDKInit.getInstance().getContext());
        final DownloadItem downloadItem = new DownloadItem();
        downloadItem.setState(4);
        downloadItem.setDownloadType(getDownloadType().index());
        List<DownloadItem> finishedItems = proxy.list(downloadItem);
        if (finishedItems != null && finishedItems.size() > 0) {
            String path;
            File delFile;
            int size = finishedItems.size();
            for (int i = 0; i < size; i++) {
                path = finishedItems.get(i).getDownloadPath();
                if (path != null) {
                    delFile = new File(path);
                    delFile.delete();
                }
            }
            // For example, if the type's index is 3 the statement is "delete from DownloadItem
            // where downloadType = 3 and state=4".
            String sql = "delete from DownloadItem where downloadType = " + getDownloadType().index()
                    + " and state=4";
	        // When the facade is an SQLiteDatabase, the statement goes through the instrumentation
	        // wrapper; otherwise it goes through the facade's own execSQL.
	        if (((Object) db instanceof SQLiteDatabase)) {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
	        } else {
	        	db.execSQL(sql);
	        }
        }
    }
    
    @Override
    public void updateDownloadTask(DownloadTask condition, DownloadTask updateValue) {
        boolean hasUpdateValue = false;
        boolean hasUpdateCondition = false;
        final String foreignKey = getForeignKey(condition);
        final DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        final DownloadItem conditionItem = new DownloadItem();
        final DownloadItem updateItem = new DownloadItem();
        if (!StringUtil.isNullOrEmpty(foreignKey)) {
            hasUpdateCondition = true;
            conditionItem.setForeignKey(foreignKey);
        }
        if (condition.getTaskId() > 0) {
            hasUpdateCondition = true;
            conditionItem.setId(condition.getTaskId());
        }
        if (condition.getDownloadType() != null) {
            hasUpdateCondition = true;
            conditionItem.setDownloadType(condition.getDownloadType().index());
        }

        if (updateValue.getLocalPath() != null) {
            updateItem.setDownloadPath(updateValue.getLocalPath());
            hasUpdateValue = true;
        }
        if (!hasUpdateCondition) {
            throw new IllegalArgumentException("there is no update condition");
        }
        if (!hasUpdateValue) {
            throw new IllegalArgumentException("there is no update value");
        }
        // The two null arguments are passed to the proxy unchanged.
        final boolean updateFlag = proxy.update(updateItem, conditionItem, null, null);
        if (updateFlag) {
            Logger.d(TAG, "updateDownloadTask success");
        }
    }
    
    @Override
    public DownloadTask.DownloadType getDownloadType() {
        return mDownloadType;
    }
    
    @Override
    public void removeDownloadTaskFromCache(DownloadTask task) {
        
    }
    
    @Override
    public boolean isDownloadTaskAdded(DownloadTask itemCondition) {
        Logger.d(TAG, "isDownloadTaskAdded begin");
        final DownloadItem condition = new DownloadItem();
        final String foreignKeyCondition = buildForeignKeyCondition(itemCondition);
        condition.setId(itemCondition.getTaskId());
        StringBuilder whereArgs = new StringBuilder();
        boolean needAnd = false;
        if (foreignKeyCondition != null) {
        	whereArgs.append(foreignKeyCondition);
        	needAnd = true;
        }
        List<String> replaceArgs = new ArrayList<String>();
        
        appendDownloadTypeCondition(itemCondition, condition, whereArgs, replaceArgs, needAnd);
        
        final DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        DownloadItem item = proxy.get(condition, whereArgs.toString(), null, replaceArgs.toArray(new String[replaceArgs.size()]));
        boolean result = true;
        if (item == null) {
            result = false;
        }
        Logger.d(TAG, "isDownloadTaskAdded return:" + result);
        return result;
    }
}
