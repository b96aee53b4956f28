package com.huawei.softclient.common.database;

/**
 * 对象与表的映射
 */
public interface IORMapper {

	/**
	 * 类映射到的所有表的映射信息
	 */
	ORMapInfo[] generateAllTableColumnMap(Class<?> clazz);

	/**
	 * 类映射到的默认表的映射信息
	 */
	ORMapInfo generateColumnMap(Class<?> clazz);

	/**
	 * 类映射到指定表的映射信息
	 */
	ORMapInfo generateColumnMap(Class<?> clazz, String tableName);
}
