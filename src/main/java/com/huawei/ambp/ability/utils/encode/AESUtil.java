/*
 * Pads strings to whole 16-character blocks in the PKCS5 style; no encryption is done here.
 */
package com.huawei.ambp.ability.utils.encode;

/**
 * AES工具类
 */
public class AESUtil {

	private static final int BLOCK_SIZE = 16;

	/**
	 * 按PKCS5规则把字符串补齐为16的整数倍: 补n个值为n的字符(n为1到16), null按空串处理
	 */
	public static String doPKCS5Padding(String str) {
		String src = str == null ? "" : str;
		// A length already on a block edge still gets a full block: length 32 gives pad 16, length
		// 5 gives pad 11.
		int pad = BLOCK_SIZE - src.length() % BLOCK_SIZE;
		StringBuilder sb = new StringBuilder(src);
		for (int i = 0; i < pad; i++) {
			sb.append((char) pad);
		}
		return sb.toString();
	}
}
