/*
 * Unchecked exception for database access failures, with or without a cause.
 */
package com.huawei.softclient.common.database;

/**
 * 访问数据库出错
 */
public class DBAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DBAccessException(String message) {
		super(message);
	}

	public DBAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
