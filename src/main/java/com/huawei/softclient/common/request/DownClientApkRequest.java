/*
 * Downloads an APK file to external storage and reports through the Handler: progress percentages,
 * a single failure code, and on success an install intent. createTask chooses and clears the
 * target file, and onResult reuses that path, so the download must be started through
 * sendHttpRequest. All instances share one lazily created TaskManager whose pool size comes from
 * the static setting.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.File;

/**
 * Down client apk request.
 */
public abstract class DownClientApkRequest extends AbsRequest implements IHttpDownloadCallback {
    /**
     * Message what posted for any download failure. No exception detail is attached.
     */
    public static final int IOEXCEPTION = 1196866;

    /**
     * Message what for progress updates; obj carries the percentage as a Long.
     */
    public static final int UPDATE_PROGRESSBAR = 1002;
    private static final int THREAD_POOL_SIZE = 2;
    private static final String TAG = "DownClientApkRequest";
    private static TaskManager taskManager;
    private static int threadPoolSize = THREAD_POOL_SIZE;
    private String apkFile;
    private String apkInstallFileName;

    /**
     * @param context       Context
     * @param handler       Handler
     * @param httpUrl       Http url
     * @param apkInstallFileName apk INstall FileName
     */
    public DownClientApkRequest(Context context, Handler handler, String httpUrl,
                                String apkInstallFileName) {
        super(context, handler, httpUrl);
        this.apkInstallFileName = apkInstallFileName;
    }

    /**
     * Takes effect only before the first getTaskManager call. The pool is created once and then
     * kept.
     */
    public synchronized static void setThreadPoolSize(int threadPoolSize) {
        DownClientApkRequest.threadPoolSize = threadPoolSize;
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onError(IHttpRequest, Throwable)
     */
    public void onError(IHttpRequest request, Throwable e) {
        // Replaces the base class's error classification entirely, including the offline check.
        sendMessage(IOEXCEPTION);
    }

    /**
     * {@inheritDoc}
     *
     * @see IHttpCallback#onProcess(IHttpRequest, long, long)
     */
    public void onProcess(IHttpRequest request, long total, long current) {
        // Integer percent computed in long arithmetic: e.g. 512 of 2048 bytes gives 25. total must
        // be non-zero.
        sendMessage(UPDATE_PROGRESSBAR, ((current * 100) / total));
    }

    /**
     * @see IHttpCallback#onResult(IHttpRequest, IResponse)
     */
    public void onResult(IHttpRequest request, IResponse response) {
        Logger.i(TAG, "download upgrade apk success");
        //to start intent of package installer.
        Intent it = new Intent("android.intent.action.VIEW");
        // Uses the path set in createTask. Message what 0 carries a VIEW intent for the APK, with
        // read permission granted on the file URI.
        it.setDataAndType(Uri.parse("file://" + apkFile),
                "application/vnd.android.package-archive");
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendMessage(0, it);
    }

    @Override
    protected ITask createTask() {
        //set down load path
        String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/softclient/install";
        // The directory is created if missing. Any existing file with the same name is then
        // deleted, so each download starts from an empty file.
        FileUtil.makeDirsIfNotExist(downloadPath);
        apkFile = downloadPath + "/"
                + apkInstallFileName;

        FileUtil.deleteFile(new File(apkFile));

        HttpDownloadTask task = new HttpDownloadTask(this, this);
        task.setFileName(apkFile);
        return task;
    }

    @Override
    protected synchronized TaskManager getTaskManager() {
        // Static and shared by every instance. It is created on first use with whatever
        // threadPoolSize holds at that moment.
        if (taskManager == null) {
            taskManager = new TaskManager(threadPoolSize);
        }
        return taskManager;
    }

    private void sendMessage(int what) {
        sendMessage(what, 0, 0, null);
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;

            handler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }
}
