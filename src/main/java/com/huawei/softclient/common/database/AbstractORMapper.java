/*
 * Caches mapping info per class and table, so subclasses only say which tables a class maps to and
 * how to build one mapping. Both public lookups end in the synchronized generateColumnMap, which
 * builds a mapping on first use. The default table is the first name obtainTableName returns.
 */
package com.huawei.softclient.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 映射信息按类和表名缓存, 由子类创建
 */
public abstract class AbstractORMapper implements IORMapper {

	private final Map<String, ORMapInfo> cache = new HashMap<String, ORMapInfo>();

	/**
	 * 创建类到指定表的映射信息
	 */
	protected abstract ORMapInfo createORMap(Class<?> clazz, String tableName);

	/**
	 * 类映射到的表名, 第一个为默认表
	 */
	protected abstract String[] obtainTableName(Class<?> clazz);

	@Override
	public ORMapInfo[] generateAllTableColumnMap(Class<?> clazz) {
		String[] tableNames = obtainTableName(clazz);
		ORMapInfo[] infos = new ORMapInfo[tableNames.length];
		for (int i = 0; i < tableNames.length; i++) {
			infos[i] = generateColumnMap(clazz, tableNames[i]);
		}
		return infos;
	}

	@Override
	public ORMapInfo generateColumnMap(Class<?> clazz) {
		return generateColumnMap(clazz, obtainTableName(clazz)[0]);
	}

	@Override
	public synchronized ORMapInfo generateColumnMap(Class<?> clazz, String tableName) {
		// For example, class a.Song with table t1 gives the key a.Song#t1.
		String key = clazz.getName() + '#' + tableName;
		ORMapInfo info = cache.get(key);
		// A null from createORMap is stored, but it reads as a miss, so it is built again on the
		// next call.
		if (info == null) {
			info = createORMap(clazz, tableName);
			cache.put(key, info);
		}
		return info;
	}
}
