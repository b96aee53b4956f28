/*
 * Gives subclasses a SQLiteOpenHelper that maps entity classes to tables and sends every read,
 * write and SQL-building call through helper objects made for that call. Each data method builds a
 * new SqliteDbDelegator and gives it the shared mapper, type-value convertor and unique-ID
 * generator. It then attaches a readable or writable database and forwards its arguments
 * unchanged. The build*Sql methods instead create an SQLBuilder and return SQL objects without
 * opening the database. Subclasses supply the entity list through supportedORMappingClasses, which
 * drives table creation on first open and the upgrade path on a version change.
 */
package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.AnnotationORMapper;
import com.huawei.softclient.common.database.DBAccessException;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.UUIDGenerator;

import java.util.Map;

/**
 * 数据库操作抽象门面
 */
public abstract class SqliteDatabaseFacade extends SQLiteOpenHelper {
    
    /**
     * Log tag used by onUpgrade and upgradeTables; onCreate logs under its own literal tag
     * instead.
     */
    private static final String TAG = "SqliteDatabaseFacade";
    
    /**
     * Arguments go straight to SQLiteOpenHelper; version decides whether onCreate or onUpgrade
     * runs when a read or write call below first opens the database.
     */
    public SqliteDatabaseFacade(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    /**
     * @param clazz 创建@Table的POJO类
     * @param tableName 表名
     */
    public SQLObject buildCreateSql(Class<?> clazz, String tableName) {
        // A new builder per call picks up the mapper current at call time, so a later setOrMapper
        // affects the builds that follow; the SQLObject is made with only the statement text and
        // null as its second argument.
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        String sql = sqlBuild.buildCreateTableSql(clazz, tableName);
        SQLObject sqlObj = new SQLObject(sql, null);
        return sqlObj;
    }
    
    /**
     * @param condition 数据的表示类，唯一标识数据
     * @param clazz 表示类，用于映射的表
     */
    public SQLObject buildDeleteSql(Object condition, Class<?> clazz) {
        // Passing null as the table name leaves the choice of table to the builder, which gets the
        // entity class; the three-argument overload below passes an explicit name instead.
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildDeleteSql(condition, clazz, getTypeValueConvertor(), null);
    }
    
    /**
     * @param condition 数据的表示类，唯一标识数据
     * @param clazz 表示类，用于映射的表
     * @param tableName 表名
     */
    public SQLObject buildDeleteSql(Object condition, Class<?> clazz, String tableName) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildDeleteSql(condition, clazz, getTypeValueConvertor(), tableName);
    }
    
    /**
     * @param entities 表示类
     */
    public SQLObject[] buildInsertSql(Object[] entities) {
        // Insert building is the only build path that also passes the unique-ID generator; a null
        // table map leaves every table name to the builder.
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildInsertSql(entities, getTypeValueConvertor(), null, getUIDGenerator());
    }
    
    /**
     * @param entities 表示类
     * @param tableMap 类与表名的映射
     */
    public SQLObject[] buildInsertSql(Object[] entities, Map<Class<?>, String> tableMap) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildInsertSql(entities, getTypeValueConvertor(), tableMap, getUIDGenerator());
    }
    
    /**
     * The four buildUpdateSql overloads differ only in which of notIgnoreNullFields and tableName
     * they fill, sending null for the rest; in the builder call the field list comes before the
     * table name.
     */
    public SQLObject buildUpdateSql(Object newValue, Object condition) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(newValue, condition, getTypeValueConvertor(), null, null);
    }
    
    public SQLObject buildUpdateSql(Object newValue, Object condition, String tableName) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(newValue, condition, getTypeValueConvertor(), null, tableName);
    }
    
    /**
     * As the update javadoc below says, notIgnoreNullFields names fields whose null values are not
     * ignored; here the table name is sent as null.
     */
    public SQLObject buildUpdateSql(Object newValue, Object condition, String[] notIgnoreNullFields) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(newValue, condition, getTypeValueConvertor(), notIgnoreNullFields, null);
    }
    
    /**
     * @param newValue 待更新的数据表示
     * @param condition 更新条件的表示
     * @param tableName 表名
     */
    public SQLObject buildUpdateSql(Object newValue, Object condition, String[] notIgnoreNullFields, String tableName) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSql(newValue,
            condition,
            getTypeValueConvertor(),
            notIgnoreNullFields,
            tableName);
    }
    
    /**
     * Same null-filling pattern as buildUpdateSql, but takes an array of conditions and returns
     * the builder's array of SQL objects.
     */
    public SQLObject[] buildUpdateSqls(Object newValue, Object[] conditions) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(newValue, conditions, getTypeValueConvertor(), null, null);
    }
    
    public SQLObject[] buildUpdateSqls(Object newValue, Object[] conditions, String tableName) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(newValue, conditions, getTypeValueConvertor(), null, tableName);
    }
    
    public SQLObject[] buildUpdateSqls(Object newValue, Object[] conditions, String[] notIgnoreNullFields) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(newValue, conditions, getTypeValueConvertor(), notIgnoreNullFields, null);
    }
    
    /**
     * @param newValue 待更新的数据表示
     * @param conditions 待更新的条件
     * @param tableName 表名
     */
    public SQLObject[] buildUpdateSqls(Object newValue, Object[] conditions, String[] notIgnoreNullFields,
        String tableName) {
        SQLBuilder sqlBuild = new SQLBuilder(getOrMapper());
        return sqlBuild.buildUpdateSqls(newValue,
            conditions,
            getTypeValueConvertor(),
            notIgnoreNullFields,
            tableName);
    }
    
    /**
     * Closes the helper's database through SQLiteOpenHelper.close; a later facade call reopens it
     * through getReadableDatabase or getWritableDatabase in the prepare methods.
     */
    public void closeDatabase() {
        close();
    }
    
    /**
     * @param condition 待删除的数据条件
     * @param clazz 数据表示类，用于映射的表
     */
    public int delete(Object condition, Class<?> clazz) {
        // Write path shared by the delete, insert, update and most execSQL overloads: a fresh
        // delegator, then a writable database attached before the call; prepareWritableDbDelegator
        // throws DBAccessException if no database comes back.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.delete(condition, clazz);
    }
    
    /**
     * The QueryAidParameter is forwarded untouched; how it shapes the delete is left to the
     * delegator.
     */
    public int delete(Object condition, Class<?> clazz, QueryAidParameter parameter) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.delete(condition, clazz, parameter);
    }
    
    public int delete(Object condition, Class<?> clazz, QueryAidParameter parameter, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.delete(condition, clazz, parameter, tableName);
    }
    
    public int delete(Object condition, Class<?> clazz, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.delete(condition, clazz, tableName);
    }
    
    /**
     * 根据条件删除数据
     * @param tableName 表名
     * @param whereArg 条件的where子句 如: Column1=? and Column2 > ?
     * @param whereArgValues where子句的条件参数
     * @return 删除的记录数
     */
    public int delete(String tableName, String whereArg, String[] whereArgValues) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.delete(tableName, whereArg, whereArgValues);
    }
    
    /**
     * The table is derived from clazz here, and the overload below names it explicitly; the int
     * result is returned as the delegator gives it.
     */
    public int deleteByPk(Class<?> clazz, Object pk) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.deleteByPk(clazz, pk);
    }
    
    public int deleteByPk(Class<?> clazz, Object pk, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.deleteByPk(clazz, pk, tableName);
    }
    
    /**
     * Several keys go to the delegator in one call, which returns a single int rather than one
     * result per key.
     */
    public int deleteByPks(Class<?> clazz, Object[] pks) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.deleteByPks(clazz, pks);
    }
    
    public int deleteByPks(Class<?> clazz, Object[] pks, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.deleteByPks(clazz, pks, tableName);
    }
    
    public void execSQL(SQLObject[] execSqls) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        dbDelegator.execSQL(execSqls);
    }
    
    /**
     * 在给定的数据库上执行SQL
     */
    public void execSQL(SQLObject[] execSqls, SQLiteDatabase db) {
        // Skips prepareWritableDbDelegator and uses the caller's database, so it can run inside
        // onCreate or onUpgrade, where the helper is still opening the database and asking it for
        // the database again is not allowed.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
        dbDelegator.execSQL(execSqls);
    }
    
    public void execSQL(String sql) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        dbDelegator.execSQL(sql);
    }
    
    /**
     * Returns the delegator's long for one entity; the array overloads below return a long array
     * from the delegator instead.
     */
    public long insert(Object object) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insert(object);
    }
    
    public long insert(Object object, String table) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insert(object, table);
    }
    
    public long[] insert(Object[] objects) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insert(objects);
    }
    
    public long[] insert(Object[] objects, Map<Class<?>, String> tableMap) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insert(objects, tableMap);
    }
    
    /**
     * 插入数据
     * 
     * @param table 表名
     * @param values 表中一行记录的数据Map [列名,列值]
     * @return 新插入的记录ID
     */
    public long insert(String table, ContentValues values) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insert(table, values);
    }
    
    /**
     * 插入一条记录并返回 primaryKey 的值
     * 
     * @param table 表名
     * @param values 待插入的数据
     * @param primeryKeyClazz 主键值的class
     * @param primeryKey 这条记录的主键 name
     */
    public Object insertAndGetPrimeryKeyValue(String table, ContentValues values, Class<?> primeryKeyClazz,
        String primeryKey) {
        // Unlike insert(String, ContentValues), this returns the value of the named key column as
        // an Object that the caller casts, with primeryKeyClazz telling the delegator its type.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.insertAndGetPrimeryKeyValue(table, values, primeryKeyClazz, primeryKey);
    }
    
    /**
     * The child classes to insert along with the parents are listed explicitly; the tableMap
     * overload below maps classes to table names.
     */
    public void insertCascade(Object[] objects, Class<?>[] childrenClasses) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        dbDelegator.insertCascade(objects, childrenClasses);
    }
    
    public void insertCascade(Object[] objects, Class<?>[] childrenClasses, Map<Class<?>, String> tableMap) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        dbDelegator.insertCascade(objects, childrenClasses, tableMap);
    }
    
    /**
     * SQLiteOpenHelper calls this when the database file is new; it must use the db argument
     * rather than getWritableDatabase, since the helper is still opening that database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        
        Log.i("db", "create database");
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
        //获取所有实体类
        Class<?>[] classes = supportedORMappingClasses();
        // A null or empty class list creates no tables and leaves a new, empty database.
        if (classes != null && classes.length != 0) {
            // 调用数据访问层，通过DDL创建表
            dbDelegator.createTables(classes);
        }
    }
    
    /**
     * Subclasses that implement ISQLiteDBAutoUpgradeAdapter take the adapter branch and get db
     * directly; every other subclass gets the fallback below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "update database from version:" + oldVersion + "to version:" + newVersion);
        if (this instanceof ISQLiteDBAutoUpgradeAdapter) {
            ISQLiteDBAutoUpgradeAdapter upgrader = (ISQLiteDBAutoUpgradeAdapter) this;
            upgrader.upgradeTables(db);
        } else {
            SqliteDbDelegator dbDelegator = createDbDelegator();
            dbDelegator.setDatabase(db);
            //获取所有实体类
            Class<?>[] classes = supportedORMappingClasses();
            // The fallback drops and then recreates every listed table, so the rows in them are
            // lost on any version change; with a null or empty list nothing is dropped or created
            // and the old schema stays under the new version number.
            if (classes != null && classes.length != 0) {
                dbDelegator.dropTables(classes);
                dbDelegator.createTables(classes);
            }
        }
    }
    
    /**
     * 根据所有实体类升级数据库中的表
     * @param db
     */
    public void upgradeTables(SQLiteDatabase db) {
        // Passes the full entity list and the given db to the delegator's upgradeTables; unlike
        // onCreate and onUpgrade it does not check the list, so the delegator receives whatever
        // supportedORMappingClasses returns.
        Logger.i(TAG, "upgradeTables");
        //获取所有实体类
        Class<?>[] classes = supportedORMappingClasses();
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
        dbDelegator.upgradeTables(classes);
    }
    
    /**
     * Read path shared by every query overload: a fresh delegator with a readable database
     * attached; distinct, fields and parameterObject are forwarded, and the delegator decides
     * which rows and columns come back.
     */
    public <T> T[] query(boolean distinct, T condition, Class<T> clazz, String[] fields,
        QueryAidParameter parameterObject) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(distinct, condition, clazz, fields, parameterObject);
    }
    
    public <T> T[] query(boolean distinct, T condition, Class<T> clazz, String[] fields,
        QueryAidParameter parameterObject, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(distinct, condition, clazz, fields, parameterObject, tableName);
    }
    
    /**
     * Query by example: condition has the same type T as clazz, and the results come back as a T
     * array.
     */
    public <T> T[] query(T condition, Class<T> clazz) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(condition, clazz);
    }
    
    public <T> T[] query(T condition, Class<T> clazz, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(condition, clazz, tableName);
    }
    
    public <T> T[] query(T condition, Class<T> clazz, String[] fields) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(condition, clazz, fields);
    }
    
    public <T> T[] query(T condition, Class<T> clazz, String[] fields, String tableName) {
        
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.query(condition, clazz, fields, tableName);
    }
    
    /**
     * childrenPaths and the optional tableMap are forwarded as given; the tableMap overload maps
     * classes to table names, as insertCascade does.
     */
    public <T> T[] queryByConditionCascade(Class<T> clazz, T condition, String[] childrenPaths) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByConditionCascade(clazz, condition, childrenPaths);
    }
    
    public <T> T[] queryByConditionCascade(Class<T> clazz, T condition, String[] childrenPaths,
        Map<Class<?>, String> tableMap) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByConditionCascade(clazz, condition, childrenPaths, tableMap);
    }
    
    /**
     * Single-key lookup that returns one T rather than an array; the overload below names the
     * table.
     */
    public <T> T queryByPk(Class<T> clazz, Object pk) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPk(clazz, pk);
    }
    
    public <T> T queryByPk(Class<T> clazz, Object pk, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPk(clazz, pk, tableName);
    }
    
    public <T> T[] queryByPks(Class<T> clazz, Object[] pks) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPks(clazz, pks);
    }
    
    public <T> T[] queryByPks(Class<T> clazz, Object[] pks, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPks(clazz, pks, tableName);
    }
    
    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pks, String[] childrenPaths) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPksCascade(clazz, pks, childrenPaths);
    }
    
    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pks, String[] childrenPaths,
        Map<Class<?>, String> tableMap) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.queryByPksCascade(clazz, pks, childrenPaths, tableMap);
    }
    
    /**
     * Two raw forms: this one turns the rows of sql into clazz instances, and the next hands back
     * the Cursor itself, which the caller must close.
     */
    public <T> T[] rawQuery(Class<T> clazz, String sql, String[] selectionArgs) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.rawQuery(clazz, sql, selectionArgs);
    }
    
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareReadableDbDelegator(dbDelegator);
        return dbDelegator.rawQuery(sql, selectionArgs);
    }
    
    /**
     * Takes effect on the next call, since each builder and delegator reads the convertor when it
     * is created; passing null makes getTypeValueConvertor fall back to DefaultTypeValueConvertor
     * again.
     */
    public void setTypeValueConvertor(ITypeValueConvertor typeValueConvertor) {
        this.typeValueConvertor = typeValueConvertor;
    }
    
    /**
     * Each update overload calls the delegator overload with the same arguments; no defaults are
     * filled in here, unlike the buildUpdateSql overloads.
     */
    public int update(Object newValue, Object condition) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.update(newValue, condition);
    }
    
    public int update(Object newValue, Object condition, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.update(newValue, condition, tableName);
    }
    
    public int update(Object newValue, Object condition, String[] notIgnoreNullFields) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.update(newValue, condition, notIgnoreNullFields);
    }
    
    /**
     * @param newValue
     * @param condition
     * @param notIgnoreNullFields 不忽略null值的字段
     * @param tableName
     */
    public int update(Object newValue, Object condition, String[] notIgnoreNullFields, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.update(newValue, condition, notIgnoreNullFields, tableName);
    }
    
    /**
     * 根据条件更新DB
     * @param tableName 表名
     * @param values 需要更新的字段和值
     * @param whereArg 更新条件的where子句 如: Column1=? and Column2 > ?
     * @param whereArgValues where子句的条件参数
     */
    public int update(String tableName, ContentValues values, String whereArg, String[] whereArgValues) {
        // Raw form, for example values {status=1}, whereArg "id = ?" and whereArgValues {"42"}
        // target the rows whose id is 42; the int result comes from the delegator.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.update(tableName, values, whereArg, whereArgValues);
    }
    
    /**
     * @param value 要更新的数据
     */
    public int updateByPk(Object value) {
        // There is no separate key argument, so the delegator has to find the row from value
        // itself.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPk(value);
    }
    
    /**
     * @param value 要更新的数据
     * @param tableName 指定表名
     */
    public int updateByPk(Object value, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPk(value, tableName);
    }
    
    /**
     * @param values 要更新的数据
     */
    public int updateByPks(Object[] values) {
        // Array form of updateByPk; the delegator returns a single int for the whole array.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPks(values);
    }
    
    /**
     * @param values 要更新的数据
     * @param tableName 指定表名
     */
    public int updateByPks(Object[] values, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPks(values, tableName);
    }
    
    public int updateByPks(Object[] values, String[] notIgnoreNullFields) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPks(values, notIgnoreNullFields);
    }
    
    public int updateByPks(Object[] values, String[] notIgnoreNullFields, String tableName) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
        prepareWritableDbDelegator(dbDelegator);
        return dbDelegator.updateByPks(values, notIgnoreNullFields, tableName);
    }
    
    /**
     * Subclasses return the entity classes whose tables this helper manages; onCreate, onUpgrade
     * and upgradeTables ask for the list on every call.
     */
    protected abstract Class<?>[] supportedORMappingClasses();
    
    /**
     * Null until it is set or first requested; getOrMapper then installs an AnnotationORMapper.
     */
    private IORMapper orMapper;
    
    /**
     * Replacing the mapper after onCreate has run leaves the existing tables as the earlier mapper
     * built them; only later calls use the new one.
     */
    protected void setOrMapper(IORMapper orMapper) {
        this.orMapper = orMapper;
    }
    
    /**
     * Used when building inserts and given to every delegator; null reverts to UUIDGenerator on
     * the next use.
     */
    protected void setUIDGenerator(IUniqueIDGenerator gen) {
        this.mIDGenerator = gen;
    }
    
    /**
     * Builds a delegator for each call so no database handle is kept between calls; the three lazy
     * getters ensure none of the strategies is null. The database is attached afterwards, by a
     * prepare method or from the db a caller passes in.
     */
    private SqliteDbDelegator createDbDelegator() {
        SqliteDbDelegator sqliteDBDelegator = new SqliteDbDelegator();
        sqliteDBDelegator.setOrMapper(getOrMapper());
        sqliteDBDelegator.setTypeValueConvertor(getTypeValueConvertor());
        sqliteDBDelegator.setUIDGenerator(getUIDGenerator());
        return sqliteDBDelegator;
    }
    
    private IORMapper getOrMapper() {
        // Lazy default: the first request without a mapper installs AnnotationORMapper and keeps
        // it for later calls.
        if (this.orMapper == null) {
            this.orMapper = new AnnotationORMapper();
        }
        return this.orMapper;
    }
    
    /**
     * Null until it is set or first needed; getUIDGenerator then creates a UUIDGenerator.
     */
    private IUniqueIDGenerator mIDGenerator;
    
    private ITypeValueConvertor typeValueConvertor;
    
    private ITypeValueConvertor getTypeValueConvertor() {
        // Same lazy default as the mapper, with DefaultTypeValueConvertor kept once created.
        if (typeValueConvertor == null) {
            typeValueConvertor = new DefaultTypeValueConvertor();
        }
        
        return typeValueConvertor;
    }
    
    private IUniqueIDGenerator getUIDGenerator() {
        if (mIDGenerator == null) {
            mIDGenerator = new UUIDGenerator();
        }
        return mIDGenerator;
    }
    
    /**
     * getReadableDatabase may open, create or upgrade the database and so run onCreate or
     * onUpgrade first; a null result becomes DBAccessException, so a delegator never runs without
     * a database.
     */
    private void prepareReadableDbDelegator(SqliteDbDelegator dbDelegator) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            throw new DBAccessException("访问数据库时发生错误");
        }
        dbDelegator.setDatabase(db);
    }
    
    /**
     * Same as the readable case, but asks for a writable database for the calls that change data.
     */
    private void prepareWritableDbDelegator(SqliteDbDelegator dbDelegator) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            throw new DBAccessException("访问数据库时发生错误");
        }
        dbDelegator.setDatabase(db);
    }
}
