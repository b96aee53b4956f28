/*
 * Converts between field values and SQLite storage. getColumnType picks the column type for table
 * creation, and toDBValue narrows a value to Long, Double, String, byte[] or null for binding.
 * fromCursor turns a column back into the field's type.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

import com.huawei.ambp.ability.utils.ReflectUtil;

import java.util.Date;

/**
 * 默认转换: 数字和boolean(1/0)存INTEGER/REAL, Date存毫秒, 枚举存名称, byte[]存BLOB, 其余存文本
 */
public class DefaultTypeValueConvertor implements ITypeValueConvertor {

    @Override
    public String getColumnType(Class<?> type) {
        // Tested first so that floating types get REAL whatever ReflectUtil.isPrimitiveType says
        // of them.
        if (ReflectUtil.isFloatType(type) || ReflectUtil.isDoubleType(type)) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // char is excluded and falls to TEXT, matching fromCursor, which reads a char from the
        // first letter of the stored string.
        if ((ReflectUtil.isPrimitiveType(type) && !ReflectUtil.isCharType(type)) || type == Date.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    @Override
    public Object toDBValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        // Checked before the general Number case so that 2.5f stays 2.5 instead of truncating to
        // 2.
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Anything else, such as a Character, is stored as its toString text.
        return value.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object fromCursor(Cursor cursor, int columnIndex, Class<?> type) {
        if (cursor.isNull(columnIndex)) {
            // A NULL column reads as the type's zero (0, false or '\0') for a primitive field,
            // which cannot hold null, and as null for every other type.
            return type.isPrimitive() ? fromCursorNotNull(cursor, columnIndex, type, "0") : null;
        }
        if (type.isEnum()) {
            // Enum.valueOf throws IllegalArgumentException when the stored name has no matching
            // constant.
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(columnIndex));
        }
        return fromCursorNotNull(cursor, columnIndex, type, null);
    }

    private Object fromCursorNotNull(Cursor cursor, int index, Class<?> type, String defaultValue) {
        // Only whether defaultValue is null matters; when it is set, the primitive branches read
        // nothing from the cursor and return the zero of the type.
        boolean isDefault = defaultValue != null;
        if (ReflectUtil.isBooleanType(type)) {
            return !isDefault && cursor.getLong(index) != 0;
        } else if (ReflectUtil.isCharType(type)) {
            String s = isDefault ? "" : cursor.getString(index);
            return s.length() == 0 ? '\0' : s.charAt(0);
        } else if (ReflectUtil.isByteType(type)) {
            // Read as a long and then cast, so a stored 300 comes back as 44.
            return (byte) (isDefault ? 0 : cursor.getLong(index));
        } else if (ReflectUtil.isShortType(type)) {
            return isDefault ? (short) 0 : cursor.getShort(index);
        } else if (ReflectUtil.isIntegerType(type)) {
            return isDefault ? 0 : cursor.getInt(index);
        } else if (ReflectUtil.isLongType(type)) {
            return isDefault ? 0L : cursor.getLong(index);
        } else if (ReflectUtil.isFloatType(type)) {
            return isDefault ? 0f : cursor.getFloat(index);
        } else if (ReflectUtil.isDoubleType(type)) {
            return isDefault ? 0d : cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
