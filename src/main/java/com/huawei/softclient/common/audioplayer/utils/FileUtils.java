/*
 * Static helpers that report whether external storage is mounted and whether a path names
 * something that exists.
 */
package com.huawei.softclient.common.audioplayer.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件实用方法
 */
public final class FileUtils {
	private FileUtils() {
	}

	/**
	 * 检查SD卡是否可用
	 * 
	 * @return 是否可用
	 */
	public static boolean checkSDCardavailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 文件是否存在
	 * 
	 * @param localPath
	 *            路径
	 * @return 是否存在
	 */
	public static boolean isFileExist(String localPath) {
		boolean isExist = false;
		// A null path gives false rather than reaching the File constructor, which throws on null.
		if (null != localPath) {
			File file = new File(localPath);
			isExist = file.exists();
		}
		return isExist;
	}
}
