/*
 * Controls offline streaming downloads. Each task gets its URL through GetDownloadUrlCommand and
 * downloads through an OfflineDownloadRequest. An internal user id is required for every item, and
 * logging out clears in-memory and stored tasks. The URL command carries the music name as its GA
 * operation name, together with the task's provision code, URL type, quality type and transaction
 * id.
 */
package com.huawei.musiclogic.service.download;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.support.OfflineDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

public class OfflineStreamingController extends DownloadController {
    private static final String TAG = "OfflineStreamingController";
    
    OfflineStreamingController() {
        super(DownloadTask.DownloadType.OfflineStreaming);
    }
    
    /**
     * 创建offline下载请求实例
     * <br/>
     */
    @Override
    protected IDownloadRequestCreater genDownloadRequestCreator(){
        return new IDownloadRequestCreater(){
            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item, String sercurity, String savePath) {
                return new OfflineDownloadRequest(context,
                        item.getUrl(), savePath, manager, sercurity);
            }
        };
    }
    
    @Override
    protected Command genPrepareUrlCommand(DownloadTask task) {
        // task.getMusic() must be non-null for the operation name; no pathWay is passed, so the
        // request is sent without one.
        return new GetDownloadUrlCommand(new CommonInput(null, null).setGaOperationName(task.getMusic().getMusicName()),
                task.getProvisionCode(), task.getUrlType(), task.getQualityType(), task.getTransactionId());
    }

    @Override
    protected void fillDownloadProperties(DownloadTask task, DownloadItem item) {
        IAccountLogic accountLogic = ((IAccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic));
        
        String userId = accountLogic.getInteralUserId();

        // Unlike the music controller, which logs and returns, a null or empty user id here throws
        // IllegalArgumentException to the caller, so no offline item is prepared without a user.
        if (StringUtil.isNullOrEmpty(userId)) {
            throw new IllegalArgumentException("offline needs user id");
        }
        
        item.setUserId(userId);
        
        super.fillDownloadProperties(task, item);
    }
    
    @Override
    void handleUserLogout() {
        Logger.d(TAG, "pauseAndClearAllTasks begin");
        // reset() clears in-memory task state before mDownloadDBMgr applies its own logout
        // handling to the stored tasks.
        reset();
        mDownloadDBMgr.handleUserLogout();
        Logger.d(TAG, "pauseAndClearAllTasks end");
    }
}
