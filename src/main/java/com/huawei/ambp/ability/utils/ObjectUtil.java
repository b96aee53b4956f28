/*
 * Null-tolerant helpers for array lookup and equality.
 */
package com.huawei.ambp.ability.utils;

/**
 * 对象工具类
 */
public class ObjectUtil {

    /**
     * 取数组中指定位置的对象, 数组为空或越界时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(int index, Object[] objects) {
        if (objects == null || index < 0 || index >= objects.length) {
            return null;
        }
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) objects[index];
    }

    public static boolean isEqual(Object obj1, Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }
}
