/*
 * Runs object-mapped inserts, deletes, updates and queries on one SQLiteDatabase. It combines
 * SQLBuilder's statements and where clauses with QueryAidParameter clauses, binds the arguments,
 * and maps cursor rows back to new objects by column name. The mapper, value convertor and
 * database must be set before use, while the id generator may stay null. Batch inserts and key
 * updates each run in one transaction, and cascade operations walk ORMapInfo associations level by
 * level. Every statement or cursor opened here is closed before returning, except the raw cursor
 * handed to the caller.
 */
package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.ORMapInfo;
import com.huawei.softclient.common.database.SQLObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 在一个数据库上执行对象映射的增删改查, 由SqliteDatabaseFacade为每次操作创建
 */
public class SqliteDbDelegator {

    /**
     * Supplies mappings; every SQLBuilder created here reads through it.
     */
    private IORMapper orMapper;

    /**
     * Converts values both when binding and when reading rows; table creation and upgrade take
     * column types from DefaultTypeValueConvertor instead.
     */
    private ITypeValueConvertor typeValueConvertor;

    /**
     * Optional; when it is null, non-sequence keys left empty are simply left out of the insert.
     */
    private IUniqueIDGenerator idGenerator;

    private SQLiteDatabase db;

    public void setOrMapper(IORMapper orMapper) {
        this.orMapper = orMapper;
    }

    public void setTypeValueConvertor(ITypeValueConvertor typeValueConvertor) {
        this.typeValueConvertor = typeValueConvertor;
    }

    public void setUIDGenerator(IUniqueIDGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * A fresh builder per call; it keeps nothing but the mapper.
     */
    private SQLBuilder builder() {
        return new SQLBuilder(orMapper);
    }

    private static Map<Class<?>, String> tableMap(Class<?> clazz, String tableName) {
        // A null table yields a null map, which downstream code reads as a request for the default
        // table.
        return tableName == null ? null : Collections.<Class<?>, String>singletonMap(clazz, tableName);
    }

    // ---------------------------------------------------------------- 执行SQL

    private SQLiteStatement compile(SQLObject sqlObject) {
        // Bind indexes are 1-based, so args[0] goes to the first ?; the caller must close the
        // returned statement.
        SQLiteStatement statement = db.compileStatement(sqlObject.getSql());
        Object[] args = sqlObject.getArgs();
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            // Floating values bind as doubles, other numbers as longs, byte[] as blobs and
            // everything else as strings; toDBValue has already turned booleans into 1 or 0.
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Double || arg instanceof Float) {
                statement.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        return statement;
    }

    private int executeUpdateDelete(SQLObject sqlObject) {
        SQLiteStatement statement = compile(sqlObject);
        try {
            // Returns the number of rows changed; the statement is closed even if execution
            // throws.
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * 在一个事务中依次执行
     */
    public void execSQL(SQLObject[] execSqls) {
        // All statements commit together: an exception skips setTransactionSuccessful, so
        // endTransaction rolls every one of them back.
        db.beginTransaction();
        try {
            for (SQLObject sqlObject : execSqls) {
                // The argument-taking overload is used only when there is an array to bind.
                if (sqlObject.getArgs() == null) {
                    db.execSQL(sqlObject.getSql());
                } else {
                    db.execSQL(sqlObject.getSql(), sqlObject.getArgs());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs raw SQL outside any transaction.
     */
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    // ---------------------------------------------------------------- 建表

    public void createTables(Class<?>[] classes) {
        // Creates every table the class maps to; CREATE TABLE IF NOT EXISTS leaves existing tables
        // and their data alone, and each statement runs on its own with no transaction around
        // them.
        for (Class<?> clazz : classes) {
            for (ORMapInfo info : orMapper.generateAllTableColumnMap(clazz)) {
                db.execSQL(builder().buildCreateTableSql(clazz, info.getTableName()));
            }
        }
    }

    public void dropTables(Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            for (ORMapInfo info : orMapper.generateAllTableColumnMap(clazz)) {
                // Drops every mapped table of each class, along with its rows.
                db.execSQL("DROP TABLE IF EXISTS " + info.getTableName());
            }
        }
    }

    /**
     * 不存在的表新建, 已有的表补上缺少的列, 数据保留
     */
    public void upgradeTables(Class<?>[] classes) {
        if (classes == null) {
            return;
        }
        DefaultTypeValueConvertor convertor = new DefaultTypeValueConvertor();
        for (Class<?> clazz : classes) {
            for (ORMapInfo info : orMapper.generateAllTableColumnMap(clazz)) {
                Set<String> existing = new HashSet<String>();
                // table_info returns one row per existing column, and none for a missing table.
                Cursor cursor = db.rawQuery("PRAGMA table_info(" + info.getTableName() + ")", null);
                try {
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    }
                } finally {
                    cursor.close();
                }
                // No columns means the table does not exist yet, so it is created whole.
                if (existing.isEmpty()) {
                    db.execSQL(builder().buildCreateTableSql(clazz, info.getTableName()));
                    continue;
                }
                for (String fieldName : SQLBuilder.columnFields(info)) {
                    String column = info.getFieldColumnMap().get(fieldName);
                    // Columns are only added, never dropped or retyped; for example, a table with
                    // id and name, once a String note field is mapped, gets ALTER TABLE t ADD
                    // COLUMN note TEXT, and old rows read the new column as NULL.
                    if (!existing.contains(column)) {
                        db.execSQL("ALTER TABLE " + info.getTableName() + " ADD COLUMN " + column + " "
                                + convertor.getColumnType(SQLBuilder.findField(clazz, fieldName).getType()));
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- 删除

    public int delete(Object condition, Class<?> clazz) {
        return delete(condition, clazz, null, null);
    }

    public int delete(Object condition, Class<?> clazz, String tableName) {
        return delete(condition, clazz, null, tableName);
    }

    public int delete(Object condition, Class<?> clazz, QueryAidParameter parameter) {
        return delete(condition, clazz, parameter, null);
    }

    public int delete(Object condition, Class<?> clazz, QueryAidParameter parameter, String tableName) {
        ORMapInfo info = builder().mapInfo(clazz, tableName);
        List<Object> args = new ArrayList<Object>();
        // Condition arguments are collected first and selection arguments appended after them,
        // matching their order in the joined clause; with neither, every row is deleted.
        String where = joinWhere(builder().buildWhere(condition, info, typeValueConvertor, args), parameter, args);
        return executeUpdateDelete(new SQLObject("DELETE FROM " + info.getTableName() + where, args.toArray()));
    }

    public int delete(String tableName, String whereArg, String[] whereArgValues) {
        // Plain delete with caller-supplied table, where text and arguments; no mapping is
        // involved.
        return db.delete(tableName, whereArg, whereArgValues);
    }

    public int deleteByPk(Class<?> clazz, Object pk) {
        return deleteByPks(clazz, new Object[] {pk}, null);
    }

    public int deleteByPk(Class<?> clazz, Object pk, String tableName) {
        return deleteByPks(clazz, new Object[] {pk}, tableName);
    }

    public int deleteByPks(Class<?> clazz, Object[] pks) {
        return deleteByPks(clazz, pks, null);
    }

    public int deleteByPks(Class<?> clazz, Object[] pks, String tableName) {
        ORMapInfo info = builder().mapInfo(clazz, tableName);
        List<Object> args = new ArrayList<Object>();
        // For example, three keys give id IN (?, ?, ?), with each key converted by the convertor.
        String where = pkIn(info, pks, args);
        return executeUpdateDelete(new SQLObject("DELETE FROM " + info.getTableName() + " WHERE " + where, args.toArray()));
    }

    /**
     * 对象条件与辅助参数的where子句用and连接, 返回" WHERE ..."或空串
     */
    private static String joinWhere(String where, QueryAidParameter parameter, List<Object> args) {
        String selection = parameter == null ? null : parameter.getSelection();
        // An empty selection adds nothing, and its arguments are ignored too. The selection is
        // wrapped in parentheses so that an or inside keeps its meaning: name=? joined with a=? or
        // b=? gives name=? and (a=? or b=?).
        if (selection != null && selection.length() > 0) {
            where = where.length() == 0 ? selection : where + " and (" + selection + ")";
            if (parameter.getSelectionArgs() != null) {
                args.addAll(Arrays.asList((Object[]) parameter.getSelectionArgs()));
            }
        }
        // Returns the clause with a leading space, ready to append after the table name.
        return where.length() == 0 ? "" : " WHERE " + where;
    }

    private String pkIn(ORMapInfo info, Object[] pks, List<Object> args) {
        StringBuilder where = new StringBuilder(info.getPrimaryKeyColumn()).append(" IN (");
        for (int i = 0; i < pks.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args.add(typeValueConvertor.toDBValue(pks[i]));
        }
        return where.append(')').toString();
    }

    // ---------------------------------------------------------------- 插入

    public long insert(Object object) {
        // Returns the rowid of the single inserted row.
        return insert(new Object[] {object}, (Map<Class<?>, String>) null)[0];
    }

    public long insert(Object object, String table) {
        return insert(new Object[] {object}, tableMap(object.getClass(), table))[0];
    }

    public long[] insert(Object[] objects) {
        return insert(objects, (Map<Class<?>, String>) null);
    }

    /**
     * 返回各行的rowid; 自增主键为空时插入后回填到对象中
     */
    public long[] insert(Object[] objects, Map<Class<?>, String> tableMap) {
        // All statements are built before the transaction starts, so generated non-sequence keys
        // are already set on the objects even if the insert later fails.
        SQLObject[] sqls = builder().buildInsertSql(objects, typeValueConvertor, tableMap, idGenerator);
        long[] rowIds = new long[objects.length];
        // One transaction: any failure rolls back all rows, though keys already written into the
        // objects stay.
        db.beginTransaction();
        try {
            for (int i = 0; i < objects.length; i++) {
                SQLiteStatement statement = compile(sqls[i]);
                try {
                    rowIds[i] = statement.executeInsert();
                } finally {
                    statement.close();
                }
                ORMapInfo info = builder().mapInfo(objects[i].getClass(),
                        tableMap == null ? null : tableMap.get(objects[i].getClass()));
                String pk = info.getPrimaryKeyField();
                // Only a null sequence key is back-filled, so a primitive key field is never
                // touched; for an INTEGER PRIMARY KEY column, SQLite's rowid is the key itself.
                if (pk != null && info.isPkSequence() && SQLBuilder.getValue(objects[i], pk) == null) {
                    Class<?> pkType = SQLBuilder.findField(objects[i].getClass(), pk).getType();
                    // An Integer field gets the rowid cast to int and any other field type gets a
                    // Long, so rowid 5 becomes 5 or 5L.
                    SQLBuilder.setValue(objects[i], pk, pkType == Integer.class ? (Object) (int) rowIds[i] : rowIds[i]);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowIds;
    }

    public long insert(String table, ContentValues values) {
        // Direct insert with no mapping; it returns the rowid, or -1 on failure as
        // SQLiteDatabase.insert does.
        return db.insert(table, null, values);
    }

    /**
     * 插入一行后按rowid读回主键列的值, 插入失败时返回null
     */
    public Object insertAndGetPrimeryKeyValue(String table, ContentValues values, Class<?> primeryKeyClazz,
        String primeryKey) {
        long rowId = db.insert(table, null, values);
        // -1 is what SQLiteDatabase.insert returns when the row could not be written.
        if (rowId == -1) {
            return null;
        }
        // Reads the key back by rowid, which finds it even when the database rather than the
        // caller chose the value, and converts it to the requested class.
        Cursor cursor = db.rawQuery("SELECT " + primeryKey + " FROM " + table + " WHERE rowid=?",
                new String[] {String.valueOf(rowId)});
        try {
            return cursor.moveToFirst() ? typeValueConvertor.fromCursor(cursor, 0, primeryKeyClazz) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertCascade(Object[] objects, Class<?>[] childrenClasses) {
        insertCascade(objects, childrenClasses, null);
    }

    /**
     * 插入对象, 再插入其关联字段中属于childrenClasses的子对象(子对象的targetField取父对象sourceField的值)
     */
    public void insertCascade(Object[] objects, Class<?>[] childrenClasses, Map<Class<?>, String> tableMap) {
        // Parents go in first so that their back-filled sequence keys exist before they are copied
        // into the children.
        insert(objects, tableMap);
        List<Class<?>> children = Arrays.asList(childrenClasses);
        for (Object object : objects) {
            ORMapInfo info = builder().mapInfo(object.getClass(), tableMap == null ? null : tableMap.get(object.getClass()));
            for (ORMapInfo.AssociateInfo asso : info.getAssociateInfo().values()) {
                Object value = SQLBuilder.getValue(object, asso.getField());
                // Only associations whose target class is listed exactly in childrenClasses, and
                // whose field holds a value, are followed.
                if (!children.contains(asso.getTarget()) || value == null) {
                    continue;
                }
                List<Object> targets = new ArrayList<Object>();
                // A collection contributes every element; any other value contributes a single
                // child.
                if (value instanceof Collection) {
                    targets.addAll((Collection<?>) value);
                } else {
                    targets.add(value);
                }
                Object sourceValue = SQLBuilder.getValue(object, asso.getSourceField());
                for (Object target : targets) {
                    // Each child's targetField receives the parent's sourceField value, which
                    // links the rows.
                    SQLBuilder.setValue(target, asso.getTargetField(), sourceValue);
                }
                if (!targets.isEmpty()) {
                    // Recursing with the same class list inserts grandchildren too; each level
                    // runs its own transaction, so the cascade as a whole is not atomic.
                    insertCascade(targets.toArray(), childrenClasses, tableMap);
                }
            }
        }
    }

    // ---------------------------------------------------------------- 查询

    public <T> T[] query(T condition, Class<T> clazz) {
        return query(false, condition, clazz, null, null, null);
    }

    public <T> T[] query(T condition, Class<T> clazz, String tableName) {
        return query(false, condition, clazz, null, null, tableName);
    }

    public <T> T[] query(T condition, Class<T> clazz, String[] fields) {
        return query(false, condition, clazz, fields, null, null);
    }

    public <T> T[] query(T condition, Class<T> clazz, String[] fields, String tableName) {
        return query(false, condition, clazz, fields, null, tableName);
    }

    public <T> T[] query(boolean distinct, T condition, Class<T> clazz, String[] fields,
        QueryAidParameter parameterObject) {
        return query(distinct, condition, clazz, fields, parameterObject, null);
    }

    /**
     * @param fields 要读取的字段名, null表示所有列字段
     */
    public <T> T[] query(boolean distinct, T condition, Class<T> clazz, String[] fields,
        QueryAidParameter parameterObject, String tableName) {
        ORMapInfo info = builder().mapInfo(clazz, tableName);
        // With no field list, all column fields are read in sorted order; a given list keeps its
        // own order.
        List<String> fieldNames = fields == null ? SQLBuilder.columnFields(info) : Arrays.asList(fields);
        StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        for (int i = 0; i < fieldNames.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(info.getFieldColumnMap().get(fieldNames.get(i)));
        }
        sql.append(" FROM ").append(info.getTableName());
        List<Object> args = new ArrayList<Object>();
        sql.append(joinWhere(builder().buildWhere(condition, info, typeValueConvertor, args), parameterObject, args));
        // Clauses follow the order SQL requires; for example, an object with only name "a" set,
        // order id desc and limit 10 give SELECT id, name FROM t WHERE name=? ORDER BY id desc
        // LIMIT 10 with args ["a"].
        if (parameterObject != null) {
            appendClause(sql, " GROUP BY ", parameterObject.getGroupBy());
            appendClause(sql, " HAVING ", parameterObject.getHaving());
            appendClause(sql, " ORDER BY ", parameterObject.getOrderBy());
            appendClause(sql, " LIMIT ", parameterObject.getLimit());
        }
        // rawQuery takes only strings, so the collected arguments are converted to text first.
        return queryObjects(clazz, info, sql.toString(), toStringArgs(args));
    }

    private static void appendClause(StringBuilder sql, String keyword, String clause) {
        if (clause != null && clause.length() > 0) {
            sql.append(keyword).append(clause);
        }
    }

    private String[] toStringArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            // For example, 3L becomes "3", 1.5 becomes "1.5", a boolean already stored as 1L
            // becomes "1", and null stays null.
            result[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return result;
    }

    public <T> T queryByPk(Class<T> clazz, Object pk) {
        return queryByPk(clazz, pk, null);
    }

    public <T> T queryByPk(Class<T> clazz, Object pk, String tableName) {
        T[] result = queryByPks(clazz, new Object[] {pk}, tableName);
        // Null when no row has the key.
        return result.length == 0 ? null : result[0];
    }

    public <T> T[] queryByPks(Class<T> clazz, Object[] pks) {
        return queryByPks(clazz, pks, null);
    }

    public <T> T[] queryByPks(Class<T> clazz, Object[] pks, String tableName) {
        ORMapInfo info = builder().mapInfo(clazz, tableName);
        List<Object> args = new ArrayList<Object>();
        // SELECT * returns every column of the table, and those without a mapped field are ignored
        // when rows are mapped.
        String sql = "SELECT * FROM " + info.getTableName() + " WHERE " + pkIn(info, pks, args);
        return queryObjects(clazz, info, sql, toStringArgs(args));
    }

    public <T> T[] queryByConditionCascade(Class<T> clazz, T condition, String[] childrenPaths) {
        return queryByConditionCascade(clazz, condition, childrenPaths, null);
    }

    public <T> T[] queryByConditionCascade(Class<T> clazz, T condition, String[] childrenPaths,
        Map<Class<?>, String> tableMap) {
        // The parent table comes from tableMap when one is given, otherwise from the default; the
        // children are then loaded onto the results.
        T[] result = query(false, condition, clazz, null, null, tableMap == null ? null : tableMap.get(clazz));
        loadChildren(result, childrenPaths, tableMap);
        return result;
    }

    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pks, String[] childrenPaths) {
        return queryByPksCascade(clazz, pks, childrenPaths, null);
    }

    public <T> T[] queryByPksCascade(Class<T> clazz, Object[] pks, String[] childrenPaths, Map<Class<?>, String> tableMap) {
        T[] result = queryByPks(clazz, pks, tableMap == null ? null : tableMap.get(clazz));
        loadChildren(result, childrenPaths, tableMap);
        return result;
    }

    /**
     * 按路径(关联字段名, 多级用.分隔)读出关联的子对象并放入父对象
     */
    private void loadChildren(Object[] parents, String[] childrenPaths, Map<Class<?>, String> tableMap) {
        // Nothing to do without paths or parents, which also ends the recursion when a level finds
        // no children.
        if (childrenPaths == null || parents.length == 0) {
            return;
        }
        // The array's runtime component type is the mapped class, since queryObjects builds its
        // result with Array.newInstance.
        Class<?> clazz = parents.getClass().getComponentType();
        ORMapInfo info = builder().mapInfo(clazz, tableMap == null ? null : tableMap.get(clazz));
        for (String path : childrenPaths) {
            int dot = path.indexOf('.');
            // For a path songs.lyrics, this level loads songs and passes lyrics on to the loaded
            // children.
            String fieldName = dot < 0 ? path : path.substring(0, dot);
            ORMapInfo.AssociateInfo asso = null;
            for (ORMapInfo.AssociateInfo a : info.getAssociateInfo().values()) {
                if (a.getField().equals(fieldName)) {
                    asso = a;
                }
            }
            if (asso == null) {
                // A path segment that names no association field is rejected.
                throw new IllegalArgumentException("no association " + fieldName + " in " + clazz);
            }
            ORMapInfo targetInfo = builder().mapInfo(asso.getTarget(),
                    tableMap == null ? null : tableMap.get(asso.getTarget()));
            Field field = SQLBuilder.findField(clazz, fieldName);
            // Runs one query per parent and path, selecting target rows whose targetField column
            // equals the parent's sourceField value as text.
            for (Object parent : parents) {
                Object sourceValue = SQLBuilder.getValue(parent, asso.getSourceField());
                String sql = "SELECT * FROM " + targetInfo.getTableName() + " WHERE "
                        + targetInfo.getFieldColumnMap().get(asso.getTargetField()) + "=?";
                Object[] children = queryObjects(asso.getTarget(), targetInfo, sql,
                        new String[] {String.valueOf(typeValueConvertor.toDBValue(sourceValue))});
                if (dot >= 0) {
                    // Recursion runs per parent on that parent's own children, before they are
                    // stored.
                    loadChildren(children, new String[] {path.substring(dot + 1)}, tableMap);
                }
                // Only a field declared with a generic type, such as List<Song>, gets an
                // ArrayList; other fields get the first child, or null when there is none.
                boolean isList = field.getGenericType() instanceof ParameterizedType;
                SQLBuilder.setValue(parent, fieldName,
                        isList ? new ArrayList<Object>(Arrays.asList(children)) : children.length == 0 ? null : children[0]);
            }
        }
    }

    /**
     * 每行映射为clazz的一个新对象, 按列名找字段, 没有映射的列忽略
     */
    public <T> T[] rawQuery(Class<T> clazz, String sql, String[] selectionArgs) {
        // Columns are matched against the class's default-table mapping, even when the SQL reads
        // another table.
        return queryObjects(clazz, builder().mapInfo(clazz, null), sql, selectionArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Returns the open cursor; the caller must close it.
        return db.rawQuery(sql, selectionArgs);
    }

    @SuppressWarnings("unchecked")
    private <T> T[] queryObjects(Class<T> clazz, ORMapInfo info, String sql, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // Needs a no-argument constructor of any visibility; its absence, like any other
            // reflection failure, surfaces as IllegalArgumentException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T object = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each value is converted by the convertor to the field's declared type, so a
                    // NULL in a primitive field's column sets its zero value.
                    String fieldName = info.getColumnFieldMap().get(cursor.getColumnName(i));
                    if (fieldName != null) {
                        Field field = SQLBuilder.findField(clazz, fieldName);
                        field.set(object, typeValueConvertor.fromCursor(cursor, i, field.getType()));
                    }
                }
                list.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map rows to " + clazz, e);
        } finally {
            cursor.close();
        }
        // Array.newInstance gives a real T[], so callers can store the result as their own array
        // type.
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    // ---------------------------------------------------------------- 更新

    public int update(Object newValue, Object condition) {
        return update(newValue, condition, null, null);
    }

    public int update(Object newValue, Object condition, String tableName) {
        return update(newValue, condition, null, tableName);
    }

    public int update(Object newValue, Object condition, String[] notIgnoreNullFields) {
        return update(newValue, condition, notIgnoreNullFields, null);
    }

    public int update(Object newValue, Object condition, String[] notIgnoreNullFields, String tableName) {
        // Returns the changed row count; a null condition updates by the new value's key.
        return executeUpdateDelete(builder().buildUpdateSql(newValue, condition, typeValueConvertor,
                notIgnoreNullFields, tableName));
    }

    public int update(String tableName, ContentValues values, String whereArg, String[] whereArgValues) {
        // Plain update with caller-supplied table, values and where text.
        return db.update(tableName, values, whereArg, whereArgValues);
    }

    public int updateByPk(Object value) {
        // Updates the row whose key equals the object's key, setting only its non-null fields.
        return update(value, null, null, null);
    }

    public int updateByPk(Object value, String tableName) {
        return update(value, null, null, tableName);
    }

    public int updateByPks(Object[] values) {
        return updateByPks(values, null, null);
    }

    public int updateByPks(Object[] values, String tableName) {
        return updateByPks(values, null, tableName);
    }

    public int updateByPks(Object[] values, String[] notIgnoreNullFields) {
        return updateByPks(values, notIgnoreNullFields, null);
    }

    public int updateByPks(Object[] values, String[] notIgnoreNullFields, String tableName) {
        int count = 0;
        // All updates share one transaction, so one failing object, such as one with nothing to
        // set, rolls back the whole batch.
        db.beginTransaction();
        try {
            for (Object value : values) {
                count += update(value, null, notIgnoreNullFields, tableName);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sum of the changed rows over all objects.
        return count;
    }
}
