/*
 * Base for file conversion jobs run on a worker thread: run calls the subclass's startTask, which
 * calls isCheckInput first, streams from srcFilePath to destFilePath, polls isCancel between
 * chunks, and reports through onProcess and finally onFinish. Both callbacks are dropped when no
 * listener was given.
 */
package com.huawei.musiclogic.tools.file.drm;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;

import java.io.File;
import java.io.IOException;

public abstract class BaseTask implements Runnable {
    protected String srcFilePath;
    protected String destFilePath;
    /**
     * Set by cancelTask; subclasses read it between chunks and stop, leaving whatever was already
     * written in the destination file.
     */
    protected boolean isCancel = false;
    private MusicFileMgr.IEnOrDecryptTaskListener taskListener;

    public BaseTask(String srcFilePath, String destFilePath, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        this.srcFilePath = srcFilePath;
        this.destFilePath = destFilePath;
        this.taskListener = listener;
    }

    @Override
    public void run() {
        startTask();
    }

    protected abstract void startTask();

    public void cancelTask() {
        isCancel = true;
    }

    protected boolean isCheckInput() throws IOException {
        boolean isValid = false;
        if (!FileUtil.isFileExists(srcFilePath)) {
            Logger.w(getTAG(),
                    "startTask, srcFile not exist, srcFilePath: " + srcFilePath + ", destFilePath: " + destFilePath);
        } else {
            // Any old output is removed first, so a job always starts from an empty destination;
            // the result then depends only on the recreated file existing.
            FileUtil.deleteFile(destFilePath);

            File destFile = FileUtil.createFile(destFilePath);
            if (destFile != null && destFile.exists()) {
                isValid = true;
            } else {
                Logger.w(getTAG(), "startTask, destFile not exist, srcFilePath: " + srcFilePath + ", destFilePath: "
                        + destFilePath);
            }
        }
        return isValid;
    }

    protected abstract String getTAG();

    protected void onFinish(boolean isSuccess) {
        if (taskListener != null) {
            taskListener.onFinish(isSuccess, srcFilePath, destFilePath);
        }
    }

    protected void onProcess(long total, long current) {
        if (taskListener != null) {
            taskListener.onProcess(total, current, srcFilePath, destFilePath);
        }
    }
}
