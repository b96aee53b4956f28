/*
 * Builds the app's combined list of local songs on a background thread and reports progress to
 * registered listeners. getMixLocalMusicList first tells every listener to wait, then, unless a
 * query is already running, starts a QueryTask that gathers finished purchase downloads, finished
 * offline downloads and MediaStore audio files into one list, skipping paths it has already
 * collected. The result is posted to a Handler, which clears the running flag, stores the result
 * in mQryResult and fires the success callbacks; listeners then read the list through
 * getQryResult. The queryTaskRunning flag and the callback list guarded by callbackLock are shared
 * by the calling thread, the worker thread and the handler's thread.
 */
package com.huawei.musiclogic.tools.local;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalMusicTools {
	private static final int QRY_SUCC = 1;
	private static final String TAG = "LogicMusicTools";
	private static final String MIME_TYPE_WAV = "audio/x-wav";
	public static final String MEDIA_SYNC_CHANGE_ACTION = "Any.ONE.MediaSyncSeivice";
	public static final int LOCAL_MUSIC_TYPE_MUSIC = 0;
	public static final int LOCAL_MUSIC_TYPE_FOLDER = 1;
	public static final int LOCAL_MUSIC_TYPE_SINGER = 2;
	public static final int LOCAL_MUSIC_TYPE_ALBUM = 3;
	/**
	 * createTitleKey returns this for an empty key and puts it in front of an all-numeric key.
	 */
	public static final String NULL_SIGN = "#";
	/**
	 * The column order fixes the indices read in getAllLocalMusicExcludeOffline: 0 title, 1
	 * duration, 2 artist, 3 id, 5 file path, 6 album, 7 album id, 8 MIME type.
	 */
	private static final String[] LOCAL_MUSIC_TYPE_MUSIC_PROIECTION = new String[] {
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.MIME_TYPE
	};

	/**
	 * Every read and write of the list is made while holding callbackLock.
	 */
	private List<LocalScanMusicCallBack> mLocalCallbackList = new ArrayList<>();
	private final Object callbackLock = new Object();
	LocalMusicQueryResult mQryResult;
	private boolean isSendStatus;
	/**
	 * Volatile because the caller reads it, while the handler's thread, or the worker thread after
	 * a RuntimeException, clears it.
	 */
	private volatile boolean queryTaskRunning;
	/**
	 * Built without an explicit Looper, so messages are handled on the Looper of the thread that
	 * first calls getInstance.
	 */
	private Handler queryLocalTaskHandler = new TaskHandler();
	public IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

	/**
	 * Returns false for a null or empty path, or for one that contains the offline, cache or
	 * download directory; any other path counts as local.
	 */
	public static boolean isLocalMusicPath(String path)
	{
		Logger.d("LogicMusicTools", "isLocalMusicPath, path:" + path);

		boolean isLocal = false;
		if (!StringUtil.isNullOrEmpty(path))
		{
			String offlineMusicPath = PathMgr.getInstance().getMusicOfflinePath();
			String cacheMusicPath = PathMgr.getInstance().getMusicCachePath();
			String downloadMusicPath = PathMgr.getInstance().getMusicDownloadPath();
			if ((!path.contains(offlineMusicPath)) && (!path.contains(cacheMusicPath)) && (!path.contains(downloadMusicPath))) {
				isLocal = true;
			} else {
				isLocal = false;
			}
		}
		return isLocal;
	}

	/**
	 * 创建key
	 */
	public static String createTitleKey(String title, String id) {
		// The key is the pinyin form of the title followed by the id, where a null id or the text
		// "null" adds nothing. For example, a joined value of "123" becomes "#123", and an empty
		// one becomes "#".
		String idd = id;
		if (id == null || "null".equals(idd)) {
			idd = "";
		}
		String titlekey = PinyinUtil.convertCNStringToPinYin(title) + idd;
		if (StringUtil.isNullOrEmpty(titlekey)) {
			titlekey = NULL_SIGN;
		} else {
			if (StringUtil.isNumeric(titlekey, false)) {
				titlekey = NULL_SIGN + titlekey;
			} else {
				// 转大写
				titlekey = titlekey.toUpperCase();
			}
			titlekey = titlekey.toUpperCase();
		}
		return titlekey;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM's
	 * class-initialisation lock makes the single instance safe to create from any thread.
	 */
	private static class InstanceHolder {
		static LocalMusicTools instance = new LocalMusicTools();
	}

	public static LocalMusicTools getInstance()
	{
		return InstanceHolder.instance;
	}

	public void getMixLocalMusicList(Object invoker)
	{
		// Listeners get the waiting callback on every call, including calls made while a query is
		// already running.
		sendCallback(false);
		if (queryTaskRunning) {
			Logger.d(TAG, "query task running");
			return;
		}
		queryTaskRunning = true;
		LocalMusicTools.QueryTask queryTask = new LocalMusicTools.QueryTask();
		Thread t = new Thread(queryTask);
		t.start();
	}

	private class QueryTask
			implements Runnable
	{
		QueryTask() {}

		/**
		 * The flag is cleared here only when the query throws a RuntimeException; after a normal
		 * run the handler clears it, so a later call can start a new query.
		 */
		public void run() {
			try {
				queryAllLocalMusicBackground();
			} catch (RuntimeException e) {
				Logger.e(TAG, e.getMessage(), e);
				queryTaskRunning = false;
			}
		}
	}

	private class TaskHandler
			extends Handler
	{
		TaskHandler() {}

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case QRY_SUCC:
					Logger.d(TAG, "handleMessage | QRY_SUCC");
					// The flag is cleared before listeners are called, so a listener that calls
					// getMixLocalMusicList from its callback can start a fresh query.
					LocalMusicTools.this.queryTaskRunning = false;
					LocalMusicTools.this.fireSuccessMsg((LocalMusicQueryResult)msg.obj);
					break;
				default:
					break;
			}
		}
	}

	private void fireSuccessMsg(LocalMusicQueryResult qryResult)
	{
		Logger.d(TAG, "fireSuccessMsg | obtainMessage");
		// The stored result stays available through getQryResult until the next query replaces it.
		mQryResult = qryResult;

		sendCallback(true);
	}

	public LocalMusicQueryResult getQryResult()
	{
		return mQryResult;
	}

	/**
	 * The order of steps matters: purchased downloads go first and record their paths in
	 * downloadPaths, so the offline pass and the MediaStore pass skip those same files.
	 */
	private void queryAllLocalMusicBackground() {
		Logger.d(TAG, "queryAllLocalMusicBackground begin");
		List<LocalMusicData> allLocalMusicData = new ArrayList<LocalMusicData>();
		List<DownloadTask> allDownloadMusicData = mDownloadLogic.queryFinishedPurchaseDownloadTasks();
		List<DownloadTask> allOfflineMusicData = mDownloadLogic.queryFinishedOfflineDownloadTasks();// 离线下载的歌曲
		Set<String> downloadPaths = new HashSet<String>();

		parseNormalDownloadData(allDownloadMusicData, allLocalMusicData, downloadPaths);
		parseOfflineDownloadData(allOfflineMusicData, allLocalMusicData, downloadPaths);

		queryOtherLocalMusic(allLocalMusicData, downloadPaths);

		LocalMusicQueryResult qryResult = new LocalMusicQueryResult();
		qryResult.setAllLocalMusicData(allLocalMusicData);
		// Album, singer and folder groupings are derived from the merged list before the result is
		// posted.
		qryResult.extractAlbumAndSinger();
		Logger.d(TAG, "queryAllLocalMusicBackground end");
		qryResult.extractFolders();
		// Posting hands the result to the handler's thread, where fireSuccessMsg stores it and
		// notifies listeners.
		Message msg = queryLocalTaskHandler.obtainMessage(QRY_SUCC, qryResult);
		msg.sendToTarget();

		if (allLocalMusicData != null) {
			// The saved song count covers downloaded, offline and MediaStore songs together.
			PersonalData.getInstance().saveString("key_local_list_song_num", String.valueOf(allLocalMusicData.size()));
		}
	}

	/**
	 * Keeps only non-null tasks whose file still exists, whose status is Complete and whose type
	 * is MusicDownload.
	 */
	private void parseNormalDownloadData(List<DownloadTask> allDoneDownloadTasks, List<LocalMusicData> allLocalMusicData, Set<String> downloadPaths) {
		Logger.d(TAG, "parseNormalDownloadData begin");

		if (allDoneDownloadTasks == null) {
			Logger.d(TAG, "parseNormalDownloadData allDoneDownloadTasks = null");
			return;
		}
		Logger.d(TAG, "parseNormalDownloadData | allDoneDownloadTasks = " + allDoneDownloadTasks.size());
		for (DownloadTask task : allDoneDownloadTasks) {
			if (null != task) {
				if (!FileUtils.isFileExist(task.getLocalPath())) {
					Logger.e(TAG, "file does not exsit.");
					continue;
				}
				if (DownloadTask.Status.Complete == task.getStatus()) {
					if (DownloadTask.DownloadType.MusicDownload == task.getDownloadType()) {
						// createLocalData may return null when the task has no music content; that
						// null is not added to the list.
						LocalMusicData localMusicData = createLocalData(task, LocalMusicData.LocalType.download);
						if (localMusicData != null) {
							allLocalMusicData.add(localMusicData);
						}

						// The path is recorded even when createLocalData returned null, so the
						// MediaStore pass still skips that file.
						downloadPaths.add(task.getLocalPath());
					}
				}
			}
		}
		Logger.d(TAG, "parseNormalDownloadData end");
	}

	/**
	 * Returns null for a null task or a task without music content. Only the first album and the
	 * first artist are copied; otherwise those fields stay unset.
	 */
	private LocalMusicData createLocalData(DownloadTask downloadTask, LocalMusicData.LocalType localType) {
		Logger.d(TAG, "createLocalData begin");
		LocalMusicData localMusicData = new LocalMusicData();
		if (downloadTask == null) {
			return null;
		}

		MusicContent content = downloadTask.getMusic();
		if (content == null) {
			return null;
		}

		localMusicData.setLocalType(localType);
		localMusicData.setMusicContent(downloadTask.getMusic());
		localMusicData.setLocalMusicId(content.getMusicCode());
		localMusicData.setTitle(content.getMusicName());
		localMusicData.setSongPath(downloadTask.getLocalPath());
		List<NamePair> albums = content.getAlbumInfos();
		if (albums != null && albums.size() > 0) {
			localMusicData.setAlbumName(albums.get(0).getName());
			localMusicData.setAlbumId(albums.get(0).getCode());
		}
		List<NamePair> artists = content.getArtistNamePair();
		if (artists != null && artists.size() > 0) {
			localMusicData.setArtistName(artists.get(0).getName());
			localMusicData.setArtistId(artists.get(0).getCode());
		}
		Logger.d(TAG, "createLocalData end");
		return localMusicData;
	}

	/**
	 * Skips tasks with a null path or with a path already taken from purchased downloads. Offline
	 * paths are not added to downloadPaths, because doFilterMusic drops MediaStore files under the
	 * offline directory.
	 */
	private void parseOfflineDownloadData(List<DownloadTask> allDoneOfflineTasks, List<LocalMusicData> allLocalMusicData, Set<String> downloadPaths) {
		Logger.d(TAG, "parseOfflineDownloadData begin");
		if (allDoneOfflineTasks == null) {
			Logger.d(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = null");
			return;
		}
		Logger.d(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = " + allDoneOfflineTasks.size());
		for (DownloadTask task : allDoneOfflineTasks) {
			if (null != task) {
				String downloadPath = task.getLocalPath();
				if ((downloadPath != null) && (!downloadPaths.contains(downloadPath))) {
					if (FileUtils.isFileExist(downloadPath)) {
						LocalMusicData localMusicData = createLocalData(task, LocalMusicData.LocalType.offline);
						if (localMusicData != null) {
							allLocalMusicData.add(localMusicData);
						}
					}
				}
			}
		}
		Logger.d(TAG, "parseOfflineDownloadData end");
	}

	private void queryOtherLocalMusic(List<LocalMusicData> allLocalMusicData, Set<String> downloadPaths) {
		Logger.d(TAG, "queryOtherLocalMusic begin");
		List<LocalMusicInfo> localMusics = getAllLocalMusicExcludeOffline((Context) SDKInit.getInstance().getContext());
		// A null list means the MediaStore query failed; the downloads already collected are kept.
		if (localMusics == null) {
			Logger.d(TAG, "queryOtherLocalMusic | localMusics = null");
			return;
		}
		Logger.d(TAG, "queryOtherLocalMusic | localMusics = " + localMusics.size());
		for (LocalMusicInfo music : localMusics) {
			if (null != music) {
				String path = music.getMusicPath();
				if (!downloadPaths.contains(path)) {
					LocalMusicData data = createOtherMusicData(music);
					allLocalMusicData.add(data);
				}
			}
		}
		Logger.d(TAG, "queryOtherLocalMusic end");
	}

	private static final long MIN_MUSIC_SIZE = 512000L;

	/**
	 * The remaining fields are filled from the MediaStore info by LocalMusicData itself.
	 */
	private LocalMusicData createOtherMusicData(LocalMusicInfo music) {
		LocalMusicData data = new LocalMusicData();
		data.setLocalType(LocalMusicData.LocalType.local);
		data.setLocalMusicInfo(music);

		data.fillByOtherLocalMusic();
		return data;
	}

	/**
	 * Null listeners and listeners already in the list, compared by equals, are ignored.
	 */
	public void addLocalCallBack(LocalScanMusicCallBack currentCallBack)
	{
		if (null != currentCallBack) {
			synchronized (callbackLock) {
				if (!this.mLocalCallbackList.contains(currentCallBack)) {
					this.mLocalCallbackList.add(currentCallBack);
				}
			}
			Logger.d(TAG, "mLocalCallbackList size = " + this.mLocalCallbackList.size());
		}
	}

	/**
	 * Listeners run while callbackLock is held: on the caller's thread for the waiting callback,
	 * and on the handler's thread for success. The success callback always passes null, so
	 * listeners must fetch the data with getQryResult.
	 */
	private void sendCallback(boolean isScanSuccess)
	{
		synchronized (callbackLock)
		{
			this.isSendStatus = true;

			// The size is read once, so a listener added from inside a callback (the lock is
			// reentrant) is not called until the next round.
			int len = this.mLocalCallbackList.size();
			for (int i = 0; i < len; i++)
			{
				LocalScanMusicCallBack temp = (LocalScanMusicCallBack)this.mLocalCallbackList.get(i);
				if (temp != null)
				{
					if (isScanSuccess)
					{
						temp.scanMusicSuccessCallBack(null);
					}
					else
					{
						temp.scanMusicWaitingCallback();
					}
				}
			}
			this.isSendStatus = false;
		}
	}

	public void removeAllLocalCallBack()
	{
		synchronized (callbackLock)
		{
			if (this.mLocalCallbackList != null) {
				this.mLocalCallbackList.clear();
			}
		}
	}

	/**
	 * Asks for external audio rows of at least 512000 bytes (500 KiB), in MediaStore's default
	 * order. The caller handles a null cursor.
	 */
	private android.database.Cursor getCursor(Context context) {
		android.database.Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, LOCAL_MUSIC_TYPE_MUSIC_PROIECTION,
				"_size>='" + 512000L + "'", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		return cursor;
	}

	/**
	 * Returns an empty list when there are no rows or the cursor is null, and returns null if
	 * reading throws. The cursor is closed in every case.
	 */
	public List<LocalMusicInfo> getAllLocalMusicExcludeOffline(Context context) {
		List<LocalMusicInfo> localMusicList = new ArrayList<LocalMusicInfo>();
		android.database.Cursor cursor = null;
		try {
			cursor = getCursor(context);
			if (null != cursor) {
				// Read all file paths
				if (cursor.moveToFirst()) {
					String path;
					String mimeType;
					do {
						path = cursor.getString(5);
						// Only .mp3 files outside the offline directory pass this filter; WAV
						// files and paths containing "truemusic/ads" are dropped next.
						if (doFilterMusic(path)) {
							mimeType = cursor.getString(8);
							if (!MIME_TYPE_WAV.equals(mimeType)) {
								LocalMusicInfo music = new LocalMusicInfo();
								String title = cursor.getString(0);
								String id = cursor.getString(3);
								music.setMusicName(title);
								music.setId(id);
								music.setDuration(cursor.getInt(1));
								music.setArtistName(cursor.getString(2));
								music.setMusicPath(cursor.getString(5));
								music.setAlbumName(cursor.getString(6));
								music.setAlbumId(cursor.getString(7));
								if (!music.getMusicPath().contains("truemusic/ads")) {
									localMusicList.add(music);
								}
							}
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
			localMusicList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return localMusicList;
	}

	/**
	 * The suffix match is case-sensitive, so "/sdcard/a.MP3" returns false, and a null or empty
	 * path also returns false.
	 */
	private boolean doFilterMusic(String path)
	{
		boolean result = false;
		if (!StringUtil.isNullOrEmpty(path))
		{
			String offlineMusicPath = PathMgr.getInstance().getMusicOfflinePath();
			if ((!path.contains(offlineMusicPath)) && (path.endsWith(".mp3"))) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

}
