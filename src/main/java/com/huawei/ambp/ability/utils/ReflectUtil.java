/*
 * Reflection helpers that classify primitive and wrapper types, collect declared fields up the
 * class chain, and find public getter and setter methods by bean naming.
 */
package com.huawei.ambp.ability.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具类
 */
public class ReflectUtil {

    public static boolean isBooleanType(Class<?> type) {
        return type == boolean.class || type == Boolean.class;
    }

    public static boolean isCharType(Class<?> type) {
        return type == char.class || type == Character.class;
    }

    public static boolean isByteType(Class<?> type) {
        return type == byte.class || type == Byte.class;
    }

    public static boolean isShortType(Class<?> type) {
        return type == short.class || type == Short.class;
    }

    public static boolean isIntegerType(Class<?> type) {
        return type == int.class || type == Integer.class;
    }

    public static boolean isLongType(Class<?> type) {
        return type == long.class || type == Long.class;
    }

    public static boolean isFloatType(Class<?> type) {
        return type == float.class || type == Float.class;
    }

    public static boolean isDoubleType(Class<?> type) {
        return type == double.class || type == Double.class;
    }

    /**
     * 是否为基本类型或其包装类型(不含String)
     */
    public static boolean isPrimitiveType(Class<?> type) {
        // Class.isPrimitive is also true for void.class, so void counts as primitive here.
        return type.isPrimitive() || isBooleanType(type) || isCharType(type) || isByteType(type)
                || isShortType(type) || isIntegerType(type) || isLongType(type) || isFloatType(type)
                || isDoubleType(type);
    }

    /**
     * 取类及其所有父类(不含Object)声明的字段, 子类在前
     */
    public static List<Field[]> getDeclaredFieldsIncludeInherit(Class<?> clazz) {
        List<Field[]> fields = new ArrayList<Field[]>();
        // Interfaces are not visited, and a null class gives an empty list; e.g. B extends A gives
        // [B's fields, A's fields].
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            fields.add(c.getDeclaredFields());
        }
        return fields;
    }

    /**
     * 字段的GETTER方法: getXxx, boolean字段也可以是isXxx
     */
    public static Method getGetter(Field field) throws NoSuchMethodException {
        Class<?> clazz = field.getDeclaringClass();
        String name = capitalize(field.getName());
        // Only a primitive boolean field tries isXxx, while a Boolean field looks for getXxx only;
        // e.g. field enabled tries isEnabled, then getEnabled.
        if (field.getType() == boolean.class) {
            try {
                return clazz.getMethod("is" + name);
            } catch (NoSuchMethodException e) {
                // 再找getXxx
            }
        }
        // getMethod finds only public methods, including inherited ones, and throws
        // NoSuchMethodException otherwise.
        return clazz.getMethod("get" + name);
    }

    /**
     * 字段的SETTER方法: setXxx(字段类型)
     */
    public static Method getSetter(Field field) throws NoSuchMethodException {
        // The parameter type must match the field type exactly, so setAge(Integer) is not found
        // for an int age field.
        return field.getDeclaringClass().getMethod("set" + capitalize(field.getName()), field.getType());
    }

    private static String capitalize(String name) {
        // e.g. name gives Name; only the first character changes.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
