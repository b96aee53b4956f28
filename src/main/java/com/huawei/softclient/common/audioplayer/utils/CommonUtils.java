/*
 * Tells whether a string parses as a Java int, returning false for null.
 */
package com.huawei.softclient.common.audioplayer.utils;

/**
 * 通用实用方法
 */
public final class CommonUtils {
	private CommonUtils() {
	}

	/**
	 * 判断是否是数字字符串
	 * 
	 * @param string
	 *            字符串
	 * @return 是否是数字
	 */
	public static boolean isNumericString(String string) {
		boolean result = false;
		try {
			if (null != string) {
				// Out-of-range values such as "3000000000", or decimals, make parseInt throw, so
				// they give false after an error log.
				Integer.parseInt(string);
				result = true;
			}
		} catch (NumberFormatException e) {
			LogUtils.error("CommonUtils isNumericString", e);
		}
		return result;
	}
}
