package com.huawei.softclient.common.database;

/**
 * 插入时为空的非自增主键生成唯一值
 */
public interface IUniqueIDGenerator {

	/**
	 * @param pkType 主键字段的类型
	 * @return 唯一值, 不支持该类型时返回null(由数据库生成)
	 */
	Object generate(Class<?> pkType);
}
