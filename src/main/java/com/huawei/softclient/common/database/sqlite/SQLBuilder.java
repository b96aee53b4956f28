/*
 * Turns ORMapInfo mappings and entity objects into SQL text plus bind arguments, reading and
 * writing fields by reflection. Column order always follows columnFields, which sorts field names.
 * A condition object contributes one equality test per non-null column field, joined with and.
 * SqliteDbDelegator uses these helpers both to build whole statements and to assemble its own
 * queries.
 */
package com.huawei.softclient.common.database.sqlite;

import com.huawei.ambp.ability.utils.ReflectUtil;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.ORMapInfo;
import com.huawei.softclient.common.database.SQLObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 根据映射信息生成SQL语句, 值都以?绑定
 */
public class SQLBuilder {

    private final IORMapper orMapper;

    public SQLBuilder(IORMapper orMapper) {
        this.orMapper = orMapper;
    }

    /**
     * tableName为null时取类的默认表
     */
    ORMapInfo mapInfo(Class<?> clazz, String tableName) {
        // A null table name asks the mapper for the class's default table; a missing mapping is
        // reported as IllegalArgumentException rather than returned as null.
        ORMapInfo info = tableName == null ? orMapper.generateColumnMap(clazz) : orMapper.generateColumnMap(clazz, tableName);
        if (info == null) {
            throw new IllegalArgumentException("no mapping for " + clazz);
        }
        return info;
    }

    static Field findField(Class<?> clazz, String name) {
        // Searches the class and its ancestors in the order ReflectUtil returns them, takes the
        // first field with the name and makes it accessible; every call scans again.
        for (Field[] fields : ReflectUtil.getDeclaredFieldsIncludeInherit(clazz)) {
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + clazz);
    }

    static Object getValue(Object obj, String fieldName) {
        try {
            // Uses the object's runtime class, so fields declared in subclasses of the mapped
            // class are found too.
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setValue(Object obj, String fieldName, Object value) {
        try {
            findField(obj.getClass(), fieldName).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 映射到列的字段(排好序): 基本类型及包装类型, String, Date, byte[]和枚举; 关联的集合或对象不是列
     */
    static List<String> columnFields(ORMapInfo info) {
        List<String> result = new ArrayList<String>();
        // The TreeSet sorts the names, so a class with title, id and album yields album, id,
        // title, and every statement lists its columns in that order.
        for (String fieldName : new TreeSet<String>(info.getFieldColumnMap().keySet())) {
            Class<?> type = findField(info.getClazz(), fieldName).getType();
            // Other types, such as association lists or objects, are skipped even when they appear
            // in the field map.
            if (ReflectUtil.isPrimitiveType(type) || type == String.class || type == Date.class
                    || type == byte[].class || type.isEnum()) {
                result.add(fieldName);
            }
        }
        return result;
    }

    public String buildCreateTableSql(Class<?> clazz, String tableName) {
        ORMapInfo info = mapInfo(clazz, tableName);
        // Column types always come from a new DefaultTypeValueConvertor, not from the convertor
        // the other builders receive.
        DefaultTypeValueConvertor convertor = new DefaultTypeValueConvertor();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.getTableName()).append(" (");
        List<String> fields = columnFields(info);
        for (int i = 0; i < fields.size(); i++) {
            String fieldName = fields.get(i);
            Class<?> type = findField(clazz, fieldName).getType();
            sql.append(i == 0 ? "" : ", ").append(info.getFieldColumnMap().get(fieldName)).append(' ')
                    .append(convertor.getColumnType(type));
            if (fieldName.equals(info.getPrimaryKeyField())) {
                sql.append(" PRIMARY KEY");
                // AUTOINCREMENT is added only to a sequence key of integer or long type; for
                // example, a sequence int id and a String name with matching column names give (id
                // INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
                if (info.isPkSequence() && (ReflectUtil.isIntegerType(type) || ReflectUtil.isLongType(type))) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        return sql.append(')').toString();
    }

    /**
     * 条件对象中不为null的列字段以and连接成where子句(不含where), 参数加入args; 没有条件时返回空串
     */
    String buildWhere(Object condition, ORMapInfo info, ITypeValueConvertor convertor, List<Object> args) {
        StringBuilder where = new StringBuilder();
        if (condition == null) {
            return "";
        }
        for (String fieldName : columnFields(info)) {
            Object value = getValue(condition, fieldName);
            // Primitive fields are never null, so they always join the condition, even at 0 or
            // false; for example, an Integer id left null and name "a" give name=? with args
            // ["a"].
            if (value != null) {
                where.append(where.length() == 0 ? "" : " and ").append(info.getFieldColumnMap().get(fieldName)).append("=?");
                // Arguments are appended to the caller's list after any already there, which is
                // why SET values in an update bind before the WHERE values.
                args.add(convertor.toDBValue(value));
            }
        }
        return where.toString();
    }

    public SQLObject buildDeleteSql(Object condition, Class<?> clazz, ITypeValueConvertor convertor, String tableName) {
        ORMapInfo info = mapInfo(clazz, tableName);
        List<Object> args = new ArrayList<Object>();
        String where = buildWhere(condition, info, convertor, args);
        // A null or all-null condition leaves out WHERE and deletes every row.
        String sql = "DELETE FROM " + info.getTableName() + (where.length() == 0 ? "" : " WHERE " + where);
        return new SQLObject(sql, args.toArray());
    }

    /**
     * 为空的非自增主键先由生成器赋值; 只插入不为null的列
     */
    public SQLObject[] buildInsertSql(Object[] entities, ITypeValueConvertor convertor, Map<Class<?>, String> tableMap,
        IUniqueIDGenerator idGenerator) {
        SQLObject[] sqls = new SQLObject[entities.length];
        for (int i = 0; i < entities.length; i++) {
            Object entity = entities[i];
            ORMapInfo info = mapInfo(entity.getClass(), tableMap == null ? null : tableMap.get(entity.getClass()));
            String pk = info.getPrimaryKeyField();
            // The entity itself is changed; a generator that returns null, as UUIDGenerator does
            // for non-String keys, leaves the key null.
            if (pk != null && !info.isPkSequence() && getValue(entity, pk) == null && idGenerator != null) {
                Object id = idGenerator.generate(findField(entity.getClass(), pk).getType());
                if (id != null) {
                    setValue(entity, pk, id);
                }
            }
            StringBuilder columns = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (String fieldName : columnFields(info)) {
                Object value = getValue(entity, fieldName);
                // A null sequence key is therefore left for SQLite to assign; for example, an
                // object whose only non-null field is name "x" gives (name) VALUES (?).
                if (value != null) {
                    columns.append(args.isEmpty() ? "" : ", ").append(info.getFieldColumnMap().get(fieldName));
                    marks.append(args.isEmpty() ? "?" : ", ?");
                    args.add(convertor.toDBValue(value));
                }
            }
            // With no non-null column, the row is inserted with DEFAULT VALUES.
            String sql = "INSERT INTO " + info.getTableName()
                    + (args.isEmpty() ? " DEFAULT VALUES" : " (" + columns + ") VALUES (" + marks + ")");
            sqls[i] = new SQLObject(sql, args.toArray());
        }
        return sqls;
    }

    /**
     * 更新newValue中不为null的列(主键除外)及notIgnoreNullFields中为null的列; 条件为null时按newValue的主键更新
     */
    public SQLObject buildUpdateSql(Object newValue, Object condition, ITypeValueConvertor convertor,
        String[] notIgnoreNullFields, String tableName) {
        ORMapInfo info = mapInfo(newValue.getClass(), tableName);
        List<String> notIgnore = notIgnoreNullFields == null ? new ArrayList<String>() : Arrays.asList(notIgnoreNullFields);
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (String fieldName : columnFields(info)) {
            Object value = getValue(newValue, fieldName);
            // notIgnoreNullFields holds field names, not column names, and listing the key has no
            // effect because the key is never set.
            if (!fieldName.equals(info.getPrimaryKeyField()) && (value != null || notIgnore.contains(fieldName))) {
                sets.append(args.isEmpty() ? "" : ", ").append(info.getFieldColumnMap().get(fieldName)).append("=?");
                args.add(convertor.toDBValue(value));
            }
        }
        // Happens, for example, when only the key is non-null and no null field is listed.
        if (args.isEmpty()) {
            throw new IllegalArgumentException("nothing to update");
        }
        String where;
        // For example, id 3, name "b", a null note listed as not ignored, and no condition give
        // SET name=?, note=? WHERE id=? with args ["b", null, 3L].
        if (condition == null) {
            where = info.getPrimaryKeyColumn() + "=?";
            args.add(convertor.toDBValue(getValue(newValue, info.getPrimaryKeyField())));
        } else {
            where = buildWhere(condition, info, convertor, args);
        }
        // A condition with no non-null fields gives no WHERE, so every row is updated.
        String sql = "UPDATE " + info.getTableName() + " SET " + sets + (where.length() == 0 ? "" : " WHERE " + where);
        return new SQLObject(sql, args.toArray());
    }

    public SQLObject[] buildUpdateSqls(Object newValue, Object[] conditions, ITypeValueConvertor convertor,
        String[] notIgnoreNullFields, String tableName) {
        // One statement per condition, all setting the same values; an empty array gives no
        // statements.
        SQLObject[] sqls = new SQLObject[conditions.length];
        for (int i = 0; i < conditions.length; i++) {
            sqls[i] = buildUpdateSql(newValue, conditions[i], convertor, notIgnoreNullFields, tableName);
        }
        return sqls;
    }
}
