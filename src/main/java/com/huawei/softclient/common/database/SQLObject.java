/*
 * Pairs SQL text with its bind arguments in ? order; the array is kept as passed, and toString
 * prints both.
 */
package com.huawei.softclient.common.database;

import java.util.Arrays;

/**
 * 一条带绑定参数的SQL语句, 参数按?的顺序排列
 */
public class SQLObject {

	private final String sql;

	private final Object[] args;

	public SQLObject(String sql, Object[] args) {
		this.sql = sql;
		this.args = args;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return sql + " " + Arrays.toString(args);
	}
}
