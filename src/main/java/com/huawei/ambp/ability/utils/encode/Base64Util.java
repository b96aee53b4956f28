/*
 * Wraps the JDK Base64 encoder to turn a byte array into one string.
 */
package com.huawei.ambp.ability.utils.encode;

/**
 * Base64编码工具类
 */
public class Base64Util {

	/**
	 * 编码为Base64字符串(标准字母表, 不换行)
	 */
	public static String encodeToStr(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
