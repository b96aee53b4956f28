/*
 * Builds a music download request that saves to savePath and passes the DownloadManager it was
 * given to each MusicDownloadTask it creates, so the task can update the stored download item. All
 * these requests share one task manager built with a single thread.
 */
package com.huawei.musiclogic.service.download.support;

import android.content.Context;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

/**
 * 下载请求
 */
public class MusicDownloadRequest extends AbsDownloadRequest {
    /** 下载线程池最大线程数 */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 1;
    /** 任务管理器 */
    private static TaskManager sTaskManager;
    /**
     * Handed to each task so it can persist item changes such as a renamed download path.
     */
    private DownloadManager mCurrManager;
    /**
     * 构造函数
     * @param context 上下文
     * @param httpUrl Http Url
     * @param savePath 保存路径
     * @param downloadCallback 回调
     * @param security 多模式安全验证
     */
    public MusicDownloadRequest(Context context, String httpUrl, String savePath,
                                IHttpDownloadCallback downloadCallback, String security,
                                DownloadManager manager) {
        super(context, httpUrl, savePath, downloadCallback, security);
        mCurrManager = manager;
    }

    /**
     * 创建下载任务
     * @return 返回创建的Task
     */
    @Override
    protected ITask createTask() {
        String fileName = null;
        HttpDownloadTask result = null;
        // Splits savePath at the last slash: for "/a/b/song.mp3" the directory "/a/b" is created
        // before the task is built. A path with no slash yields a null task.
        int index = savePath.lastIndexOf("/");
        if (index < 0) {
            result = null;
        } else {
            fileName = savePath.substring(0, index);
            FileUtil.makeDirsIfNotExist(fileName);
            // This request acts as both the HTTP request and the download callback of the task.
            result = new MusicDownloadTask(this, this, mCurrManager);
            result.setFileName(savePath);
        }
        return result;
    }

    /**
     * 获取TaskManager
     * @return {@link TaskManager}
     */
    @Override
    protected TaskManager getTaskManager() {
        // Created on first use and shared by every MusicDownloadRequest; it is never replaced
        // afterwards.
        if (null == sTaskManager) {
            sTaskManager = new TaskManager(DOWNLOAD_THREAD_POOL_SIZE);
        }
        return sTaskManager;
    }
}
