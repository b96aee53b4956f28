package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

/**
 * 字段值与数据库值之间的转换
 */
public interface ITypeValueConvertor {

    /**
     * 字段类型对应的列类型(INTEGER, REAL, TEXT, BLOB)
     */
    String getColumnType(Class<?> type);

    /**
     * 字段值转为可绑定的数据库值(Long, Double, String, byte[]或null)
     */
    Object toDBValue(Object value);

    /**
     * 从游标读出字段类型的值
     */
    Object fromCursor(Cursor cursor, int columnIndex, Class<?> type);
}
