/*
 * Controls downloads of a caller-chosen type. Each task first gets its URL through
 * GetDownloadUrlCommand, then downloads through a MusicDownloadRequest. Each item is stamped with
 * the internal user id from the account logic, and logging out clears both the in-memory tasks and
 * the stored ones.
 */
package com.huawei.musiclogic.service.download;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.support.MusicDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

public class MusicDownloadController extends DownloadController {
	private static final String TAG = "MusicDownloadController";

	MusicDownloadController(DownloadTask.DownloadType downloadType) {
		super(downloadType);
	}

	/**
	 * 创建music下载请求实例 <br/>
	 * 
	 */
	@Override
	protected IDownloadRequestCreater genDownloadRequestCreator() {
		return new IDownloadRequestCreater() {
			@Override
			public AbsDownloadRequest createDownloadRequest(DownloadItem item,
					String sercurity, String savePath) {
				return new MusicDownloadRequest(context, item.getUrl(),
						savePath, manager, sercurity, manager);
			}
		};
	}

	/**
	 * 准备获取下载链接的命令 <br/>
	 * 
	 */
	@Override
	protected Command genPrepareUrlCommand(DownloadTask task) {
		// The music name becomes the GA operation name, so task.getMusic() must be non-null here;
		// the five-argument constructor sends no pathWay.
		return new GetDownloadUrlCommand(
				new CommonInput(null, null).setGaOperationName(task.getMusic()
						.getMusicName()), task.getProvisionCode(),
				task.getUrlType(), task.getQualityType(),
				task.getTransactionId());
	}

	@Override
	protected void fillDownloadProperties(DownloadTask task, DownloadItem item) {
		IAccountLogic accountLogic = ((IAccountLogic) LogicCenter.getInstance()
				.getLogic(LogicCenter.LogicType.AccountLogic));

		String userId = accountLogic.getInteralUserId();

		// Without a user id the method logs and returns before super.fillDownloadProperties, so
		// the item gets neither a user id nor the base properties.
		if (StringUtil.isNullOrEmpty(userId)) {
			Logger.e(TAG, "fillDownloadProperties, userId is null");
			return;
		}

		item.setUserId(userId);

		super.fillDownloadProperties(task, item);
	}

	@Override
	void handleUserLogout() {
		Logger.d(TAG, "pauseAndClearAllTasks begin");
		// In-memory task state is reset first, then the database handles the logout.
		reset();
		mDownloadDBMgr.handleUserLogout();
		Logger.d(TAG, "pauseAndClearAllTasks end");
	}

}
