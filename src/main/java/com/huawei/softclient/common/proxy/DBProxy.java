/*
 * Base data-access class for one SQLite table. Subclasses supply the table name, primary-key
 * column, create statement and cursor query, while this class handles inserts, deletes and
 * one-time setup through the database facade taken from the global Context at construction.
 * createTableIfNotExists relies on a per-table creation timestamp and a single stored schema
 * version, both kept in app SharedPreferences. The timestamp decides whether the table is created,
 * and the version decides which ALTER steps run. Each statement goes through the instrumentation
 * helper when the facade is an SQLiteDatabase, and straight to the facade otherwise.
 */
package com.huawei.softclient.common.proxy;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.global.Context;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;
import com.huawei.softclient.common.proxy.interfaces.IDAO;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DBProxy<T> implements IDAO<T> {

    /**
     * Name of the preferences file holding the schema version; the same string is also the key the
     * version is stored under inside it.
     */
    public static final String DB_VERSION_KEY = "LocalCacheDbVersion";
    /**
     * Name of the preferences file holding creation times, keyed by each subclass's table name.
     */
    public static final String TIMESTAMPS_KEY = "LocalCacheTimeStamp";

    private static final String TAG = "DBProxy";
    public static final String AND_OPERATOR = " and ";
    protected SqliteDatabaseFacade mDBFacade;
    /**
     * Target schema version, static and shared by every subclass; each upgrade step compares the
     * stored version against it, so raising it only has an effect if a step for the new version is
     * also added to the list in createTableIfNotExists.
     */
    protected static int mDbVersion = 3;
    protected static final int TRUE_FLAG = 1;
    protected static final int FALSE_FLAG = 0;

    /**
     * The facade is read once here, so Context.init with a facade must already have run; a later
     * init does not reach proxies already built.
     */
    public DBProxy(final String proxyName) {
        mDBFacade = Context.getInstance().getDatabaseFacade();
    }

    @Override
    public long add(final T object) {
        // A null object returns -1 without touching the database; otherwise the facade's insert
        // result is passed through as is.
        if (null == object) {
            Logger.w(TAG, "add data is null");
            return -1;//fail
        } else {
            Logger.i(TAG, "add:" + object.toString());
            return mDBFacade.insert(object);
        }
    }

    @Override
    public long[] add(final T[] objects) {
        // The array form signals null input with a null result instead of -1.
        if (null == objects) {
            Logger.w(TAG, "add data is null");
            return null;
        } else {
            return mDBFacade.insert(objects);
        }
    }

    protected abstract String getTableName();

    protected abstract String getPKName();

    /**
     * Create the table on first use, then run the upgrade logics
     *
     * @param callback notified after the upgrade, may be null
     */
    public final void createTableIfNotExists(final IDBUpgradeCallback callback) {
        // A stored value of 0 means no creation was recorded for this table (getTimeStamp also
        // gives 0 when nothing is stored), so the create SQL runs once and the current time is
        // then saved under the table name.
        if (getTimeStamp() == 0) {
            SqliteDatabaseFacade sqliteDatabaseFacade = mDBFacade;
            String sql = getCreateTableSQL();
            // The cast through Object lets the instanceof test compile against the facade type; an
            // SQLiteDatabase goes through the instrumentation wrapper, anything else through the
            // facade's own execSQL.
            if((Object) sqliteDatabaseFacade instanceof SQLiteDatabase){
                SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqliteDatabaseFacade,sql);
            }else{
                sqliteDatabaseFacade.execSQL(sql);
            }
            // Runs only after the create statement returns, so if execSQL throws, the timestamp
            // stays 0 and creation is tried again on the next call.
            updateTimeStamp();
        }

        // All three steps run in list order on every call, and each decides for itself from the
        // stored and target versions whether to apply. With stored 1 and target 3, step 1 skips,
        // step 2 adds extraData1 and extraData2, and step 3 adds userId.
        List<DBUpgradeLogic> upgradeLogicList = new ArrayList<DBUpgradeLogic>();
        upgradeLogicList.add(new DBUpgradeToVersion1Logic());
        upgradeLogicList.add(new DBUpgradeToVersion2Logic());
        upgradeLogicList.add(new DBUpgradeToVersion3Logic());

        // A stored version of 0 covers both a fresh install and a database set up before versions
        // were recorded.
        int lastDBVersion = getDbVersion();
        for (int i = 0; i < upgradeLogicList.size(); i++) {
            upgradeLogicList.get(i).upgrade(mDBFacade, lastDBVersion, mDbVersion);
        }
        // Written after all steps, so the next call reads 3 and every step skips; the key is
        // shared by all tables, so the first proxy set up moves the version on for every other one
        // too.
        updateDbVersion(mDbVersion);

        if (callback != null) {
            // The callback receives the version read before the upgrade, not the one just stored.
            callback.onDBUpgrade(mDBFacade, lastDBVersion, mDbVersion);
        }
    }

    protected abstract String getCreateTableSQL();

    /**
     * To delete some cache by PK
     *
     * @param PK primary key value
     * @return boolean
     */
    public final boolean delete(final String PK) {
        SqliteDatabaseFacade sqliteDatabaseFacade = mDBFacade;
        String table = getTableName();
        // With a primary-key column "id" and PK "42", this deletes where "id=?" with the argument
        // "42"; the result is true when at least one row was removed.
        String whereClause = getPKName()+"=?";
        String[] strings = {PK};
        int count;
        if((Object) sqliteDatabaseFacade instanceof SQLiteDatabase){
            count = SQLiteInstrumentation.delete((SQLiteDatabase) (Object) sqliteDatabaseFacade,table, whereClause, strings) ;
        }else{
            count = sqliteDatabaseFacade.delete(table, whereClause, strings);
        }
        return count > 0;
    }

    /**
     * Delete all
     *
     * @return int
     */
    @Override
    public int deleteAll() {
        SqliteDatabaseFacade sqliteDatabaseFacade = mDBFacade;
        String table = getTableName();
        // On the SQLiteDatabase path an empty where clause removes every row of the table, and the
        // returned count is the number deleted.
        String whereClause = "";
       return !((Object) sqliteDatabaseFacade instanceof SQLiteDatabase) ? sqliteDatabaseFacade.delete(table, whereClause, null) : SQLiteInstrumentation.delete((SQLiteDatabase) (Object) sqliteDatabaseFacade, table, whereClause, null);
    }

    public int deleteAll(String language) {
        SqliteDatabaseFacade sqliteDatabaseFacade = mDBFacade;
        String table = getTableName();
        // Requires the table to have a language column; rows whose language differs are kept.
        String whereClause = "language=?";
        String[] strings = {language};
        return !((Object) sqliteDatabaseFacade instanceof SQLiteDatabase) ? sqliteDatabaseFacade.delete(table, whereClause, strings) : SQLiteInstrumentation.delete((SQLiteDatabase) (Object) sqliteDatabaseFacade, table, whereClause, strings);
    }

    /**
     * To query list
     *
     * @param conditions T
     * @return List<T>
     */
    @Override
    public List<T> list(final T conditions) {
        return list(conditions, null, null, null);
    }

    /**
     * To query list
     *
     * @param conditions       T
     * @param selection        String
     * @param selectionArgs    String[]
     * @return List<T>
     */
    @Override
    public List<T> list(final T conditions, final String selection, final String[] selectionArgs) {
        // The four-argument form takes orderBy third, before selectionArgs, so null is passed in
        // that slot to mean no ordering.
        return list(conditions, selection, null, selectionArgs);
    }
    /**
     * To use cursor to query list
     *
     * @param conditions       T
     * @param selection        String
     * @param orderBy          String
     * @param selectionArgs    String[]
     * @return Cursor
     */
    public abstract Cursor queryList(final T conditions, final String selection, final String orderBy, final String[] selectionArgs);

    /**
     * Update data with PK
     *
     * @param data T
     * @return boolean
     */
    @Override
    public boolean update(final T data) {
        return update(data, null, null);
    }

    /**
     * Get the time the table was created
     *
     * @return timestamp in milliseconds, 0 if none
     */
    public long getTimeStamp() {
        // One preferences file for all tables; each table's creation time sits under its own table
        // name as key.
        SharedPreferences sharedPreferences = Context.getInstance().getApplication().getSharedPreferences(TIMESTAMPS_KEY, android.content.Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(getTableName(), 0);
        }
        return 0;
    }

    /**
     * Update table timestamp
     *
     */
    protected void updateTimeStamp() {
        SharedPreferences sharedPreferences = Context.getInstance().getApplication().getSharedPreferences(TIMESTAMPS_KEY, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(getTableName(), new Date().getTime());
        // commit writes synchronously, so the timestamp is stored before createTableIfNotExists
        // goes on to the upgrade steps.
        editor.commit();
    }

    /**
     * Get DB Version
     *
     * @return stored DB version, 0 if none
     */
    public int getDbVersion() {
        // Unlike the timestamp, this is one value for the whole database rather than per table.
        SharedPreferences sharedPreferences = Context.getInstance().getApplication().getSharedPreferences(DB_VERSION_KEY, android.content.Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(DB_VERSION_KEY, 0);
        }
        return 0;
    }

    /**
     * update Db Version
     *
     */
    protected void updateDbVersion(int dbVersion) {
        SharedPreferences sharedPreferences = Context.getInstance().getApplication().getSharedPreferences(DB_VERSION_KEY, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DB_VERSION_KEY, dbVersion);
        // Synchronous like the timestamp write, so the new version is saved before the upgrade
        // callback runs.
        editor.commit();
    }
}
