package com.huawei.softclient.common.database;

/**
 * 数据库门面默认的映射: 实体类没有映射注解时, 按DefaultORMapper的规则映射
 * (表名为类名, 每个字段一列, 第一个字段为主键)。
 */
public class AnnotationORMapper extends DefaultORMapper {
}
