/*
 * Controls music cache downloads; the request creator builds AuditionDownloadRequest objects for
 * the item URL, save path and security string. Tasks handed to processRestoredTask are removed by
 * their task id.
 */
package com.huawei.musiclogic.service.download;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.support.AuditionDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

public class MusicCacheController extends DownloadController {
    MusicCacheController() {
        super(DownloadTask.DownloadType.MusicCache);
    }

    /**
     * 创建audition下载请求实例
     */
    @Override
    protected IDownloadRequestCreater genDownloadRequestCreator() {
        return new IDownloadRequestCreater() {
            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item, String sercurity, String savePath) {
                return new AuditionDownloadRequest(context,
                        item.getUrl(), savePath, manager, sercurity);
            }
        };
    }

    @Override
    protected void processRestoredTask(DownloadTask task) {
        // Restored cache tasks are dropped through removeTask rather than kept.
        removeTask(task.getTaskId());
    }

}
