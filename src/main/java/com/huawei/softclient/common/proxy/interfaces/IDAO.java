/*
 * Generic data access contract for one table: every query and change takes a condition object of
 * the row type T, and most overloads also take raw SQL clauses with their args, so callers can go
 * beyond matching fields.
 */
package com.huawei.softclient.common.proxy.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 一张表的数据访问接口; 条件对象中不为null的字段是匹配条件, whereConditions/otherConditions是附加的SQL子句
 */
public interface IDAO<T> {

    long add(T object);

    long[] add(T[] objects);

    int delete(T condition);

    int delete(T condition, String whereConditions, String[] args);

    int deleteAll();

    T get(T condition);

    T get(T condition, String whereConditions, String otherConditions, String[] args);

    List<T> list(T conditions);

    List<T> list(T conditions, String whereConditions, String[] args);

    List<T> list(T conditions, String whereConditions, String otherConditions, String[] args);

    Map<String, T> map(T conditions, String whereConditions, String otherConditions, String[] args);

    boolean update(T data);

    boolean update(T data, String whereConditions, String[] args);

    /**
     * Takes separate data and condition objects, so the values written and the rows matched need
     * not come from the same object.
     */
    boolean update(T data, T condition, String whereConditions, String[] args);
}
