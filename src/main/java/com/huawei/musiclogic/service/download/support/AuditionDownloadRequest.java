/*
 * Builds download requests whose HTTP headers carry the security string, a timestamp and the
 * device time zone. Every such request runs on one shared task manager built with two threads. The
 * base request class calls createHeadMsg to fill in headers and getTaskManager to find where its
 * task is scheduled.
 */
package com.huawei.musiclogic.service.download.support;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.task.TaskManager;

/**
 * 试听下载类
 */
public class AuditionDownloadRequest extends AbsDownloadRequest {

    private static final String TAG = "AuditionDownloadRequest";

    /**
     * Thread count for the shared task manager; it is read only when that manager is first
     * created, so changing it later does not resize an existing pool.
     */
    private static Integer specialThreadPoolSize = 2;

    /**
     * Shared by all audition requests and created on first use in getTaskManager.
     */
    private static TaskManager taskManager;

    /**
     * construct request
     * @param context
     *            {@link Context}
     * @param httpUrl
     *            {@link String}
     * @param savePath
     *            {@link String}
     * @param downloadCallback
     *            {@link IHttpDownloadCallback}
     * @param security
     */
    public AuditionDownloadRequest(Context context, String httpUrl,
                                   String savePath, IHttpDownloadCallback downloadCallback, String security) {
        super(context, httpUrl, savePath, downloadCallback, security);

    }

    /**
     * (non-Javadoc)
     *
     * @see com.huawei.softclient.common.download.AbsDownloadRequest#createHeadMsg()
     */
    @Override
    protected void createHeadMsg() {
        addRequestProperty("Content-Type", "text/xml");
        addRequestProperty("Accept", "*/*");
        addRequestProperty("Connection", "close");
        addRequestProperty("Accept-Charset", "UTF-8");

        String timeStamp = dealWithTimeStamp();

        // mSecurity is the security string passed to the constructor and kept by the base class.
        addRequestProperty("security", mSecurity);
        addRequestProperty("timestamp", timeStamp);
        addRequestProperty("x-hw-modle-id", "");

        addRequestProperty("x-hw-timezone", getTimeZone());
    }

    @Override
    protected TaskManager getTaskManager() {
        synchronized (this) {
            // Creates the pool once; every later call, from any instance, returns the same
            // manager.
            if (taskManager == null) {
                taskManager = new TaskManager(specialThreadPoolSize);
                Logger.d(TAG, "audition taskManager " +taskManager);
            }
            return taskManager;
        }
    }
}
