/*
 * Maps music-cache download tasks to and from DownloadItem rows by packing provision code, URL
 * type and quality type into one comma-separated foreign key. It also builds the SQL filters that
 * the inherited query code uses. getForeignKey and setTaskPropertiesByForeignKey are inverses: the
 * first joins the three values and the second splits them back. buildForeignKeyCondition turns a
 * partly filled task into an exact or wildcard match on that key. clearFinishedDownloadTask
 * deletes finished cache files and their rows, and rewrites rows of older download types.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.tools.database.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicCacheDBMgr extends DefaultDownloadDBMgr {
    private static final String TAG = "MusicCacheDBMgr";

    public MusicCacheDBMgr(DownloadManager downloadManager,
            DownloadType downloadType) {
        super(downloadManager, downloadType);
    }

    /**
     * Returns null when none of the three parts is set, so no foreign-key filter is produced. Each
     * missing part becomes % and switches the operator from = to like. For example, provision code
     * ab'c, no URL type and a quality whose get() is 2 give T1.foreignKey like 'ab''c,%,2'. With
     * all three parts set, the result is an exact = match.
     */
    @Override
    protected String buildForeignKeyCondition(DownloadTask downloadTask) {
        Logger.d(TAG, "buildForeignKeyCondition begin");

        boolean like = false;
        StringBuilder foreignKey = new StringBuilder();
        String provisionCode = downloadTask.getProvisionCode();
        UrlType urlType = downloadTask.getUrlType();
        QualityType qualityType = downloadTask.getQualityType();
        if ((StringUtil.isNullOrEmpty(provisionCode)) && (urlType == null)
                && (qualityType == null)) {
            Logger.d(TAG, "no foreignKey items");
            return null;
        }
        foreignKey.append("T1.foreignKey");

        StringBuilder sb = new StringBuilder();
        // provisionCode
        if (StringUtil.isNullOrEmpty(provisionCode)) {
            like = true;
            sb.append('%').append(",");
        } else {
            // quotes are doubled so the value stays inside the SQL literal
            sb.append(provisionCode.replace("'", "''")).append(",");

        }

        // urlType
        if (urlType == null) {
            sb.append('%').append(",");
            like = true;
        } else {
            sb.append(downloadTask.getUrlType().get()).append(",");
        }

        // qualityType
        if (qualityType == null) {
            sb.append('%');
            like = true;
        } else {
            sb.append(downloadTask.getQualityType().get());
        }

        // One wildcard part is enough to need like; without any wildcard, = compares the whole key
        // string.
        foreignKey.append(like ? " like " : " = ").append("'").append(sb)
                .append("'");
        Logger.d(TAG, "buildForeignKeyCondition whereArgs=" + foreignKey);
        return foreignKey.toString();
    }

    /**
     * Ignores both task and item conditions and matches two downloadType values, the MusicCache
     * index and the literal 6, each passed as a bound argument. It returns true so the caller
     * knows a where clause now exists.
     */
    @Override
    protected boolean appendDownloadTypeCondition(DownloadTask taskCondition,
            DownloadItem condition, StringBuilder whereArgs,
            List<String> argValues, boolean hasWhere) {
        // hasWhere says whether earlier conditions were written, so and joins the clause instead
        // of starting it.
        if (hasWhere) {
            whereArgs.append(" and ");
        }
        whereArgs.append(" (T1.downloadType = ? or T1.downloadType = ?) ");
        argValues.add(String.valueOf(DownloadType.MusicCache.index()));
        argValues.add(String.valueOf(6));
        return true;
    }

    /**
     * Expects a key from getForeignKey with at least three comma-separated parts, the second and
     * third numeric. Fewer parts throw ArrayIndexOutOfBoundsException and non-numbers throw
     * NumberFormatException. For example, P01,1,2 sets provision code P01 and the types for 1 and
     * 2.
     */
    @Override
    protected void setTaskPropertiesByForeignKey(DownloadTask downloadTask,
            String foreignKey) {
        String[] split = foreignKey.split(String.valueOf(","));
        downloadTask.setProvisionCode(split[0]);
        downloadTask.setUrlType(UrlType.get(Integer.parseInt(split[1])));
        downloadTask.setQualityType(QualityType.get(Integer.parseInt(split[2])));
    }

    /**
     * Requires all three parts and gives null if any is missing, unlike buildForeignKeyCondition,
     * which fills gaps with wildcards. The order provisionCode, urlType, qualityType must match
     * the split indexes in setTaskPropertiesByForeignKey.
     */
    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        String provisionCode = downloadTask.getProvisionCode();
        if (StringUtil.isNullOrEmpty(provisionCode)
                || downloadTask.getUrlType() == null
                || downloadTask.getQualityType() == null) {
            return null;
        }
        return provisionCode + "," + downloadTask.getUrlType().get() + ","
                + downloadTask.getQualityType().get();
    }

    /**
     * Returns null instead of a grouped map, so callers must handle a null result for this
     * download type.
     */
    @Override
    public Map<String, List<DownloadTask>> queryDownloadTaskMap(
            DownloadTask downloadTask) {
        return null;
    }

    /**
     * Lists finished MusicCache items (state 4) through the download proxy, deletes their files
     * and then their rows. Afterwards, in one batch, it deletes rows of type 6 and moves type 7
     * rows to OfflineStreaming. The batch runs even when no finished items were found.
     */
    @Override
    public void clearFinishedDownloadTask() {
        Logger.d(TAG, "clearFinishedDownloadTask begin");
        DownloadItemProxy proxy = getDownloadManager().getDownloadItemProxy();
        Context context = (Context)SDKInit.getInstance().getContext();
        MusicDatabaseFacade dbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        DownloadItem condition = new DownloadItem();
        condition.setDownloadType(DownloadType.MusicCache.index());
        condition.setState(4);
        List<DownloadItem> resultList = proxy.list(condition);
        // delete file
        if (resultList != null && resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
                String downldPath = resultList.get(i).getDownloadPath();
                if (downldPath != null) {
                    File downFile = new File(downldPath);
                    downFile.delete();
                }
            }
            // delete database
            StringBuilder sql = new StringBuilder();
            sql.append("delete from DownloadItem where downloadType = ")
                    .append(DownloadType.MusicCache.index()).append(" and state=4");
            // When the facade is itself an SQLiteDatabase, the statement goes through
            // SQLiteInstrumentation.execSQL; otherwise the facade runs it directly.
            if (!((Object) dbFacade instanceof SQLiteDatabase)) {
            	dbFacade.execSQL(sql.toString());
			}else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) dbFacade, sql.toString());
			}
        }
        // delete old downloaded music data
        SQLObject[] sqls = new SQLObject[2];
        String delSql = "delete from DownloadItem where downloadType=6";
        SQLObject delSqlObj = new SQLObject(delSql, null);
        sqls[0] = delSqlObj;
        // modify old music cache download task info
        String updateSql = "update DownloadItem set downloadType = "
                + DownloadType.OfflineStreaming.index()
                + " where downloadType=7";
        SQLObject updateSqlObj = new SQLObject(updateSql, null);
        sqls[1] = updateSqlObj;
        // Both statements go through the array form of execSQL, with null arguments because
        // neither SQL string has placeholders.
        dbFacade.execSQL(sqls);
        Logger.d(TAG, "clearFinishedDownloadTask end");
    }

    /**
     * Builds a condition with type MusicCache, status Complete and the given URL type, and lets
     * the inherited queryDownloadTasks fill the list. The returned list is the one created here,
     * so it is never null.
     */
    @Override
    public List<DownloadTask> queryFinishedDownloadTasks(UrlType urlType) {
        Logger.d(TAG, "queryFinishedDownloadTasks begin");
        List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();

        DownloadTask conditon = new DownloadTask();
        conditon.setDownloadType(DownloadType.MusicCache);
        conditon.setStatus(Status.Complete);
        conditon.setUrlType(urlType);

        queryDownloadTasks(conditon, null, downloadTaskList, null, null);
        Logger.d(TAG, "queryFinishedDownloadTasks end");
        return downloadTaskList;
    }
}
