/*
 * Gives String keys a random UUID and returns null for every other key type.
 */
package com.huawei.softclient.common.database;

import java.util.UUID;

/**
 * 字符串主键生成UUID; 数字主键交给数据库生成
 */
public class UUIDGenerator implements IUniqueIDGenerator {

	@Override
	public Object generate(Class<?> pkType) {
		return pkType == String.class ? UUID.randomUUID().toString() : null;
	}
}
