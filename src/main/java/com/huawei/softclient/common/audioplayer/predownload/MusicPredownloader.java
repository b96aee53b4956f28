/*
 * Tracks at most one music item being pre-downloaded, in a static field shared by all callers, and
 * hands the work to the pre-download support in AudioPlayerHelper's config. cancelOnLoadMusic
 * cancels that job when a different item is loaded, while clear only forgets it without
 * cancelling.
 */
package com.huawei.softclient.common.audioplayer.predownload;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.callback.PreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐预下载器，负责预下载逻辑
 */
public class MusicPredownloader {
	private static final String TAG = "MusicPredownloader";

	/**
	 * 当前预下载音乐
	 */
	private static Music mCurPreDownldMusic = null;

	public static void clear() {
		LogUtils.debug(TAG + "clear");
		mCurPreDownldMusic = null;
	}

	public static Music getCurPreDownldMusic() {
		return mCurPreDownldMusic;
	}

	/**
	 * 取消预下载
	 * 
	 * @param loadMusic
	 *            新加载音乐
	 */
	public static void cancelOnLoadMusic(Music loadMusic) {
		/**
		 * 停止其他预下载
		 */
		if (mCurPreDownldMusic != null && mCurPreDownldMusic != loadMusic) {
			AudioPlayerHelper.getConfig().getPreDownloadSupport().cancel(mCurPreDownldMusic);
			mCurPreDownldMusic = null;
		}
	}

	/**
	 * 接受单个预下载任务
	 * 
	 * @param music
	 *            预下载音乐
	 */
	public static void preDownload(Music music) {
		// Compares by identity: only the same Music instance is skipped, and an equal but distinct
		// copy starts a new job.
		if (mCurPreDownldMusic != null && mCurPreDownldMusic == music) {
			LogUtils.debug(TAG + " preDownload already download");
			return;
		}

		LogUtils.debug(TAG + " preDownload preDownload begin");
		// Any earlier tracked item is replaced here without being cancelled.
		mCurPreDownldMusic = music;

		List<Music> preDownldList = new ArrayList<Music>();
		preDownldList.add(music);

		AudioPlayerHelper.getConfig().getPreDownloadSupport().preDownload(music, new PreDownloadMusicCallback(preDownldList));
	}
}
