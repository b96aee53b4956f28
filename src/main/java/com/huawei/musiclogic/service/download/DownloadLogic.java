/*
 * Routes download requests for music, offline streams, ringtones, lyrics, app packages, cached
 * music and ads to controllers kept per download type, and answers queries about stored tasks
 * through database managers obtained per type. The queuing entry points other than downloadApp
 * first check storage; on low space they send a broadcast instead of starting work, and otherwise
 * they register the caller's observers and queue the task with the controller chosen by
 * DownloadType.index(). The shared DownloadManager is created on the AppStartup event and handed
 * to every controller. Controllers are initialised again after login and told about logout, and
 * the query methods pass the same manager to DownloadDbMgrFactory, so they depend on startup
 * having happened. Pricing, ordering and URL lookups run as Commands whose SDK responses are
 * reshaped for the caller by SDKCallbackBridge.adjust.
 */
package com.huawei.musiclogic.service.download;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.TriggerEventType;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.SafeDownloadListObserver;
import com.huawei.musiclogic.service.common.SafeDownloadTaskObserver;
import com.huawei.musiclogic.service.download.db.DownloadDbMgrFactory;
import com.huawei.musiclogic.service.download.db.IDownloadDBMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExReq;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExRsp;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceReq;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceRsp;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.tep.component.task.TaskManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DownloadLogic extends LogicBase implements IDownloadLogic {
	private static final String TAG = "DownloadLogic";
	/**
	 * Source of observer ids. addObserver pre-increments it, so the first id handed out is 1, and
	 * it grows by one only for calls with non-null input.
	 */
	private int observerIdCounter = 0;
	/**
	 * Indexed by DownloadType.index(): each slot holds the controller for the type with that
	 * index, and slots 0, 6, 7 and 9 hold no controller. The event and logout loops skip null
	 * slots, while the task, observer and monitor methods index this array directly.
	 */
	private DownloadController[] controllers = { null, new MusicDownloadController(DownloadType.MusicDownload), new DownloadController(DownloadType.ApkDownload),
			new MusicCacheController(), new OfflineStreamingController(), new MusicDownloadController(DownloadType.RingTone), null, null,
			new LyricDownloadController(), null, new DownloadController(DownloadType.Ads) };

	/**
	 * Created on AppStartup and shared by all controllers and by every DbMgr the query methods
	 * obtain; it is null until that event has been handled.
	 */
	private DownloadManager mDownloadManger;

	public static final int ERRORCODE_DWONLOAD_DRM_WITHOUT_PHONENUM = 10008;

	PackageChangeConfig packageChangeConfig;

	/**
	 * On low storage only the "MemoryReceiver" broadcast is sent and the task is not queued.
	 * Otherwise observers are registered before the task is added, so the caller's observers are
	 * already on that controller when the task arrives. The controller is picked by the task's own
	 * download type, which the caller must have set.
	 */
	@Override
	public void downloadMusic(CommonInput input, DownloadTask task) {
		// 存储空间不足时发送广播通知
		if (SystemUtil.isInsufficientStorage()) {
			Intent intent = new Intent();
			intent.setAction("MemoryReceiver");
			Context context = (Context) SDKInit.getInstance().getContext();
			context.sendBroadcast(intent);
		}else{
			Logger.d(TAG, "begin to download music, provisionCode:" + task.getProvisionCode() + ", qualityType:" + task.getQualityType()
					+ ", transactionId:" + task.getTransactionId() + ", localPath:" + task.getLocalPath() + ", downloadType:"
					+ task.getDownloadType());
			this.addObserver(input, task.getDownloadType());
			addTask(task, task.getDownloadType());
		}
	}

	/**
	 * One observer registration covers the whole batch, so every task in it shares one observer
	 * id. Each task is queued on the OfflineStreaming controller whatever its own type, and an
	 * offline analytics event is tracked per song. An empty array registers observers but queues
	 * nothing.
	 */
	@Override
	public void offlineMusics(CommonInput input, DownloadTask[] tasks) {
		// 存储空间不足时发送广播通知
		if (SystemUtil.isInsufficientStorage()) {
			Intent intent = new Intent();
			intent.setAction("MemoryReceiver");
			Context context = (Context) SDKInit.getInstance().getContext();
			context.sendBroadcast(intent);
		}else{
			this.addObserver(input, DownloadType.OfflineStreaming);
			for (DownloadTask task : tasks) {
				Logger.d(TAG, "begin to offline music(s), provisionCode:" + task.getProvisionCode() + ", qualityType:" + task.getQualityType()
						+ ", transactionId:" + task.getTransactionId());
				addTask(task, DownloadType.OfflineStreaming);
	
				MusicContent musicContent = task.getMusic();
				GATool.getInstance().trackOfflineEvent(musicContent);
			}
		}
	}

	/**
	 * Builds the task from the URL alone, with a local path generated by PathMgr. Unlike the other
	 * queuing methods it makes no storage check and always queues.
	 */
	@Override
	public void downloadApp(CommonInput input, String url) {
		Logger.d(TAG, "begin to download app, url:" + url);

		DownloadTask task = new DownloadTask();
		task.setUrl(url);
		task.setLocalPath(PathMgr.getInstance().genApkDownloadFileFullPath());
		task.setDownloadType(DownloadType.ApkDownload);
		this.addObserver(input, DownloadType.ApkDownload);
		addTask(task, DownloadType.ApkDownload);
	}

	/**
	 * Same storage gate as downloadMusic. The lyric task carries only the URL, the caller-chosen
	 * path and the Lyric type.
	 */
	@Override
	public void downloadLyric(CommonInput input, String url, String localPath) {
		// 存储空间不足时发送广播通知
		if (SystemUtil.isInsufficientStorage()) {
			Intent intent = new Intent();
			intent.setAction("MemoryReceiver");
			Context context = (Context) SDKInit.getInstance().getContext();
			context.sendBroadcast(intent);
		} else {
			Logger.d(TAG, "begin to download lyric, url:" + url);

			DownloadTask task = new DownloadTask();
			task.setUrl(url);
			task.setLocalPath(localPath);
			task.setDownloadType(DownloadType.Lyric);

			this.addObserver(input, DownloadType.Lyric);
			addTask(task, DownloadType.Lyric);
		}
	}

	/**
	 * Overwrites the task's download type with MusicCache before queuing, so the controller and
	 * later database lookups treat it as a cache entry.
	 */
	@Override
	public void cacheMusic(CommonInput input, DownloadTask task) {
		// 存储空间不足时发送广播通知
		if (SystemUtil.isInsufficientStorage()) {
			Intent intent = new Intent();
			intent.setAction("MemoryReceiver");
			Context context = (Context) SDKInit.getInstance().getContext();
			context.sendBroadcast(intent);
		} else {
			Logger.d(TAG, "begin to cache music, provisionCode:" + task.getProvisionCode() + ", qualityType:" + task.getQualityType() + ", localPath:"
					+ task.getLocalPath());

			task.setDownloadType(DownloadType.MusicCache);
			this.addObserver(input, DownloadType.MusicCache);
			addTask(task, DownloadType.MusicCache);
		}

		// 需要清理存储时清空音乐缓存
		if (SystemUtil.needToClearStorage()) {
			// This check runs after either branch above, so even a low-storage call can clear the
			// cache. Finished MusicCache records go first, which also fires CacheMusicClear, then
			// every file under the cache directory is deleted.
			clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
			FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
		}
	}

	/**
	 * Like offlineMusics: one observer id for the batch, and each task is queued on the Ads
	 * controller with its URL and path logged.
	 */
	@Override
	public void ads(CommonInput input, DownloadTask[] tasks) {
		// 存储空间不足时发送广播通知
		if (SystemUtil.isInsufficientStorage()) {
			Intent intent = new Intent();
			intent.setAction("MemoryReceiver");
			Context context = (Context) SDKInit.getInstance().getContext();
			context.sendBroadcast(intent);
		} else {
			this.addObserver(input, DownloadType.Ads);
			for (DownloadTask task : tasks) {
				Logger.d(TAG, "begin to download ads url : " + task.getUrl() + " local path : " + task.getLocalPath());
				addTask(task, DownloadType.Ads);
			}
		}
	}

	/**
	 * Registers observers without queuing anything, so a caller can follow tasks already in
	 * progress. It returns the id needed by cancelMonitor, or -1 when input is null.
	 */
	@Override
	public int monitorUnfinishedTasks(CommonInput input, DownloadType downloadType) {
		int observerId = this.addObserver(input, downloadType);
		Logger.d(TAG, "start monitor tasks, downloadType:" + downloadType + ", observerId:" + observerId);
		return observerId;
	}

	/**
	 * Both observer kinds registered by addObserver carry the same id, so one id removes both from
	 * the type's controller.
	 */
	@Override
	public void cancelMonitor(int observerId, DownloadType downloadType) {
		Logger.d(TAG, "cancel monitor, downloadType:" + downloadType + ", observerId:" + observerId);
		this.controllers[downloadType.index()].deleteDownloadListObserver(observerId);
		this.controllers[downloadType.index()].deleteDownloadTaskObserver(observerId);
	}

	/**
	 * Removal, pause, resume and restart each forward the task id to the controller of the given
	 * type; that controller owns the task state.
	 */
	@Override
	public void removeTask(DownloadType downloadType, int taskId) {
		Logger.d(TAG, "begin to remove task, downloadType:" + downloadType + ", taskId:" + taskId);
		this.controllers[downloadType.index()].removeTask(taskId);
	}

	@Override
	public void pauseTask(DownloadType downloadType, int taskId) {
		Logger.d(TAG, "begin to pause task, downloadType:" + downloadType + ", taskId:" + taskId);
		this.controllers[downloadType.index()].pauseTask(taskId);
	}

	@Override
	public void resumeTask(DownloadType downloadType, int taskId) {
		Logger.d(TAG, "begin to resume task, downloadType:" + downloadType + ", taskId:" + taskId);
		this.controllers[downloadType.index()].resumeTask(taskId);
	}

	@Override
	public void restartTask(DownloadType downloadType, int taskId) {
		Logger.d(TAG, "begin to restart task, downloadType:" + downloadType + ", taskId:" + taskId);
		this.controllers[downloadType.index()].restartTask(taskId);
	}

	/**
	 * Runs inside a Command. The response is reduced by adjust to the single product info object
	 * handed to the caller, and a null query type falls back to purchase.
	 */
	@Override
	public void queryChargePrice(final CommonInput input, final QueryPriceType queryPriceType, final String productCode, final String serviceId) {

		new Command() {

			@Override
			protected void onExecute(Object... objects) {
				QueryProductChargePriceReq request = new QueryProductChargePriceReq(input.getInvoker(), new SDKCallbackBridge(input) {
					@Override
					protected Object[] adjust(BaseRequest baseRequest, CommonOutput output) {
						QueryProductChargePriceRsp result = (QueryProductChargePriceRsp) baseRequest.getResponse();
						return new Object[] { result.getMusicProductInfo() };
					}
				});

				request.setProductCode(productCode);
				// Copied to a local because the captured parameter is final and cannot be
				// reassigned.
				QueryPriceType tempQueryPriceType = queryPriceType;
				if (tempQueryPriceType == null) {
					tempQueryPriceType = QueryPriceType.purchase;
				}
				request.setOperateType(tempQueryPriceType.getValue());
				request.setServiceID(serviceId);
				request.send();
			}
		}.execute();

	}

	/**
	 * Delegates with a null tone code, which makes the three-argument form send the product code.
	 */
	@Override
	public void orderMusicProduct(CommonInput input, String productCode) {
		this.orderMusicProduct(input, productCode, null);

	}

	@Override
	public void orderMusicProduct(final CommonInput input, final String productCode, final String toneCode) {
		new Command() {

			@Override
			protected void onExecute(Object... objects) {
				OrderMusicProductExReq request = new OrderMusicProductExReq(input.getInvoker(), new SDKCallbackBridge(input) {
					@Override
					protected Object[] adjust(BaseRequest baseRequest, CommonOutput output) {
						// The caller receives two values in this order: the URL, then the
						// transaction.
						OrderMusicProductExRsp result = (OrderMusicProductExRsp) baseRequest.getResponse();
						return new Object[] { result.getUrl(), result.getTransaction() };
					}
				});

				// Exactly one identifier is set. A non-empty tone code wins and the product code
				// is then not sent; a null or empty tone code sends the product code.
				if (StringUtil.isNullOrEmpty(toneCode))
					request.setProductCode(productCode);
				else
					request.setToneCode(toneCode);
				request.send();
			}
		}.execute();
	}

	/**
	 * Asks for a download URL, so the URL type is fixed to download and the transaction id from
	 * ordering is passed along; the play lookups below pass null instead.
	 */
	@Override
	public void getMusicDownloadUrl(CommonInput input, String provisionCode, QualityType qualityType, String transactionId) {
		new GetDownloadUrlCommand(input, provisionCode, UrlType.download, qualityType, transactionId).execute();
	}

	@Override
	public void getMusicPlayUrl(CommonInput input, String provisionCode, UrlType urlType, QualityType qualityType) {
		new GetDownloadUrlCommand(input, provisionCode, urlType, qualityType, null).execute();
	}

	// 获取视频播放地址
	@Override
	public void getVideoPlayUrl(CommonInput input, String provisionCode, UrlType urlType, QualityType qualityType) {
		// Uses the six-argument constructor with an extra "1" argument that the music play lookup
		// does not pass.
		new GetDownloadUrlCommand(input, provisionCode, urlType, qualityType, null, "1").execute();
	}

	/**
	 * AppStartup must arrive first: it builds the shared DownloadManager and installs a global
	 * download TaskManager before initialising every non-null controller. LoginSuccess
	 * reinitialises the same controllers with the existing manager, LogoutFinish hands off to
	 * handleUserLogout, and other events are ignored.
	 */
	@Override
	public void onEventTriggered(TriggerEventType eventType) {
		if (eventType == LogicCenter.TriggerEventType.AppStartup) {
			mDownloadManger = new DownloadManager((Context) SDKInit.getInstance().getContext());
			com.huawei.softclient.common.global.Context.getInstance().setDownloadTaskManager(new TaskManager(1));
			for (DownloadController controller : this.controllers) {
				if (controller != null) {
					controller.init(mDownloadManger);
				}
			}
		}
		// 完成登录
		else if (eventType == LogicCenter.TriggerEventType.LoginSuccess) {
			for (DownloadController controller : this.controllers) {
				if (controller != null) {
					controller.init(mDownloadManger);
				}
			}
		}
		// 处理登出完成事件
		else if (eventType == LogicCenter.TriggerEventType.LogoutFinish) {
			handleUserLogout();
		}
	}

	/**
	 * Reads grouped purchase tasks straight from the database rather than from the controller; the
	 * map's keys are decided by the DbMgr.
	 */
	@Override
	public Map<String, List<DownloadTask>> queryPurchaseDownloadTaskMap() {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicDownload);

		return dbMgr.queryDownloadTaskMap();
	}

	@Override
	public Map<String, List<DownloadTask>> queryPurchaseDownloadRingToneTaskMap() {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.RingTone);

		return dbMgr.queryDownloadTaskMap();
	}

	@Override
	public List<DownloadTask> queryFinishedPurchaseDownloadTasks() {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicDownload);

		return dbMgr.queryFinishedDownloadTasks(null);
	}

	/**
	 * Builds a seed task with only provision code, Complete status and quality type set, and hands
	 * it to queryDownloadTasks as the query.
	 */
	@Override
	public List<DownloadTask> queryFinishedPurchaseDownloadTasks(String provisionCode, QualityType qualityType) {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicDownload);

		DownloadTask task = new DownloadTask();
		task.setProvisionCode(provisionCode);
		task.setStatus(Status.Complete);
		// 添加质量类型限制
		task.setQualityType(qualityType);
		return dbMgr.queryDownloadTasks(task);
	}

	@Override
	public List<DownloadTask> queryFinishedOfflineDownloadTasks(String provisionCode, QualityType qualityType) {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.OfflineStreaming);

		DownloadTask task = new DownloadTask();
		task.setProvisionCode(provisionCode);
		task.setStatus(Status.Complete);
		// 添加质量类型限制
		task.setQualityType(qualityType);

		return dbMgr.queryDownloadTasks(task);
	}

	/**
	 * Same seed approach as the offline query above, with the URL type set as well.
	 */
	@Override
	public List<DownloadTask> queryFinishedCacheDownloadTasks(String provisionCode, UrlType urlType, QualityType qualityType) {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicCache);
		DownloadTask task = new DownloadTask();
		task.setProvisionCode(provisionCode);
		task.setStatus(Status.Complete);
		// 增加质量类型限制和试听限制
		task.setQualityType(qualityType);
		task.setUrlType(urlType);
		return dbMgr.queryDownloadTasks(task);
	}

	@Override
	public void clearMusicCacheByMusicId() {
	}

	/**
	 * Unlike the other map queries, this passes a seed with Complete status, so only finished
	 * offline tasks are grouped.
	 */
	@Override
	public Map<String, List<DownloadTask>> queryFinishedOfflineDownloadTaskMap() {

		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.OfflineStreaming);
		
		DownloadTask task=new DownloadTask();
		task.setStatus(Status.Complete);
		return dbMgr.queryDownloadTaskMap(task);
	}

	/**
	 * The identifying fields and the new local path travel together in one seed task, which the
	 * DbMgr for the given type uses for the update.
	 */
	@Override
	public void updateDownloadTaskLocalPath(DownloadType downloadtype, String provisionCode, UrlType urlType, QualityType qualityType, String newLocalPath) {
		DownloadTask taskSeed = new DownloadTask();
		taskSeed.setDownloadType(downloadtype);
		taskSeed.setProvisionCode(provisionCode);
		taskSeed.setUrlType(urlType);
		taskSeed.setQualityType(qualityType);
		taskSeed.setLocalPath(newLocalPath);
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadtype);
		dbMgr.updateDownloadTask(taskSeed);
	}

	/**
	 * Removes the record from the database of the task's own type. It then deletes the file at the
	 * path PathMgr derives from the music content, not the task's stored local path.
	 */
	@Override
	public void delFinishedMusicDownloadTask(DownloadTask finishedDownloadTask) {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, finishedDownloadTask.getDownloadType());
		dbMgr.removeDownloadTask(finishedDownloadTask, null);
		MusicContent content = finishedDownloadTask.getMusic();
		FileUtil.deleteFile(PathMgr.getInstance().genMusicDownloadFileFullPath(content));

	}

	/**
	 * The seed task carries only the task id.
	 */
	@Override
	public void removeFinishedDownloadTask(DownloadType downloadtype, int tastId) {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadtype);
		DownloadTask task = new DownloadTask();
		task.setTaskId(tastId);
		dbMgr.removeDownloadTask(task, null);
	}

	
	/**
	 * Answers from the MusicCache controller rather than the database, and returns null when that
	 * slot holds no controller.
	 */
	@Override
	public List<DownloadTask> queryUnfinishedMusicCacheDownloadTask() {
		Logger.d(TAG, "queryUnfinishedMusicCacheDownloadTask begin");
		List<DownloadTask> tasks = null;
		if (this.controllers != null && this.controllers[DownloadType.MusicCache.index()] != null) {
			DownloadController downloadController = this.controllers[DownloadType.MusicCache.index()];
			tasks =  downloadController.getUnfinishedDownloadTask();
		} else {
			Logger.d(TAG, "queryUnfinishedMusicCacheDownloadTask return null");
		}
		return tasks;
	}
	
	/**
	 * Also stores the number of finished cache tasks under key_recentplay_song_num in
	 * PersonalData. A null result leaves the stored value unchanged.
	 */
	@Override
	public List<DownloadTask> queryFinishedCacheDownloadTasks(UrlType urlType) {
		
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicCache);		
		List<DownloadTask> result = dbMgr.queryFinishedDownloadTasks(urlType);
		if (result != null) {
			PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(result.size()));
		}
		return result;
		
	}

	/**
	 * Only the database record is removed here, and CacheMusicDelete is fired afterwards.
	 */
	@Override
	public void delFinishedCacheMusic(DownloadTask finishedDownloadTask) {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.MusicCache);
		dbMgr.removeDownloadTask(finishedDownloadTask, null);
		triggerEvent(LogicCenter.TriggerEventType.CacheMusicDelete);

	}

	/**
	 * Only MusicCache clears also fire CacheMusicClear; other types clear without an event.
	 */
	@Override
	public void clearAllFinishedDownloadTaskByType(DownloadType downloadtype) {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadtype);
		dbMgr.clearFinishedDownloadTask();
		if (downloadtype == DownloadTask.DownloadType.MusicCache) {
			this.triggerEvent(LogicCenter.TriggerEventType.CacheMusicClear);
		}
	}

	/**
	 * With null input no id is consumed and -1 is returned. Otherwise each observer the input
	 * carries is stamped with the new id and added to the type's controller with the flag true.
	 * Example: with the counter at 4, both the list and task observers get id 5.
	 */
	private int addObserver(CommonInput input, DownloadType downloadType) {
		int observerId = -1;
		if (input != null) {
			observerId = ++observerIdCounter;
			SafeDownloadListObserver downloadListObserver = input.getDownloadListObserver();
			if (downloadListObserver != null) {
				downloadListObserver.setObserverId(observerId);
				this.controllers[downloadType.index()].addDownloadListObserver(downloadListObserver, true);
			}

			SafeDownloadTaskObserver downloadTaskObserver = input.getDownloadTaskObserver();
			if (downloadTaskObserver != null) {
				downloadTaskObserver.setObserverId(observerId);
				this.controllers[downloadType.index()].addDownloadTaskObserver(downloadTaskObserver, true);
			}
		}
		return observerId;
	}

	/**
	 * Indexes controllers directly, so the type's slot must hold a controller.
	 */
	private void addTask(DownloadTask task, DownloadType downloadType) {
		this.controllers[downloadType.index()].addTask(task);
	}

	/**
	 * Each non-null controller handles logout on its own; the end message is logged only when the
	 * array is non-empty.
	 */
	private void handleUserLogout() {
		Logger.d(TAG, "handleUserLogout begin");
		if (this.controllers != null && this.controllers.length != 0) {
			for (DownloadController downloadController : this.controllers) {
				if (downloadController != null) {
					downloadController.handleUserLogout();
				}
			}
			Logger.d(TAG, "handleUserLogout end");
		}
	}
	
	// 按任务ID降序排列
	public class CustomComparator implements Comparator<DownloadTask> {
		@Override
		public int compare(DownloadTask task1, DownloadTask task2) {
			// Compares the ids directly instead of subtracting them, so ids far apart cannot
			// overflow. Ids 3, 7, 5 sort to 7, 5, 3.
			int taskId1 = task1.getTaskId();
			int taskId2 = task2.getTaskId();
			if (taskId2 > taskId1)
				return 1;
			else if (taskId2 < taskId1)
				return -1;
			else
				return 0;
		}
	}
	
	/**
	 * Returns the unfinished tasks held by the OfflineStreaming controller; the null result comes
	 * only from the else branch.
	 */
	@Override
	public List<DownloadTask> queryUnfinishedOfflineDownloadTask() {
		Logger.d(TAG, "queryUnfinishedOfflineDownloadTask begin");
		List<DownloadTask> tasks = null;
		if (this.controllers != null && this.controllers[DownloadType.MusicCache.index()] != null) {
			DownloadController downloadController = this.controllers[DownloadType.OfflineStreaming.index()];
			tasks =  downloadController.getUnfinishedDownloadTask();
		} else {
			Logger.d(TAG, "queryUnfinishedOfflineDownloadTask return null");
		}
		return tasks;
	}

	/**
	 * Queries the database of the task's own type, using the given task as the query, and returns
	 * the first match or null when nothing matches.
	 */
	@Override
	public DownloadTask queryDownloadTask(DownloadTask task) {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger,task.getDownloadType());
		List<DownloadTask> result = dbMgr.queryDownloadTasks(task);
		if (result!=null&&!result.isEmpty()) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * Saves the finished offline count under key_offline_song_num, then sorts the list in place
	 * with the highest task id first, logging the id order before and after.
	 */
	@Override
	public List<DownloadTask> queryFinishedOfflineDownloadTasks() {
		IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadType.OfflineStreaming);
		List<DownloadTask> result = dbMgr.queryFinishedDownloadTasks(null);
		if (result != null) {
			PersonalData.getInstance().saveString("key_offline_song_num", String.valueOf(result.size()));
			String beforeSort = "";
			for (DownloadTask record : result) {
				// Each id is prefixed with " , ", so ids 3 and 7 give " , 3 , 7".
				beforeSort = beforeSort + " , " + record.getTaskId();
			}
			Collections.sort(result, new CustomComparator());
			String afterSort = "";
			for (DownloadTask record : result) {
				afterSort = afterSort + " , " + record.getTaskId();
			}
			Logger.d(TAG, "CustomComparator before sort:" + beforeSort);
			Logger.d(TAG, "CustomComparator after sort:" + afterSort);
		}
		return result;
	}
}
