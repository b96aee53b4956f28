/*
 * Downloads a music file and switches to an encrypted write path when the server marks the
 * response as DRM content. handleResponseHeaders runs first and, on a DRM content type, flags the
 * task, records the total size on the DownloadItem stored under "item" in the request's map, and
 * renames its path with a .dm suffix through the DownloadManager. readResponseData then either
 * defers to the base class or, for DRM, wraps the stream in a cipher stream from MusicFileMgr and
 * writes it from the resume offset, reporting progress, pause and cancel to the callback.
 */
package com.huawei.musiclogic.service.download.support;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;

import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.crypto.CipherInputStream;

/**
 * 下载音乐的Task
 */
public class MusicDownloadTask extends HttpDownloadTask {
    /** TAG */
    private static final String TAG = "MusicDownloadTask";
    /** drm文件的content-type*/
    private static final String DRM_CONTENT_TYPE = "application/vnd.oma.drm.message";
    /** 是否是DRM文件 */
    private boolean mIsDRM = false;
    /**
     * Supplied by MusicDownloadRequest and used to save the renamed DownloadItem.
     */
    private DownloadManager currManager;
    /**
     * File offset of the next write on the DRM path; it is seeded from mCurrentLength so that a
     * resumed download appends after the bytes already saved.
     */
    private long currentFileLength;

    /**
     * 构造函数
     * @param request http请求
     * @param callback 返回
     */
    public MusicDownloadTask(IHttpRequest request,
                             IHttpDownloadCallback callback, DownloadManager manager) {
        super(request, callback);
        currManager = manager;
    }

    /**
     * InterfaceName:handleDRMFile <br>
     * use:处理DRM文件
     *
     */
    protected void handleDRMFile() {
        mIsDRM = true;
        long length = getTotalLength();
        // The casts assume this task was built by MusicDownloadRequest and that its map holds a
        // DownloadItem under "item".
        DownloadItem downloadItem = (DownloadItem) ((MusicDownloadRequest) mRequest).getAlphaMap()
                                                                                    .get("item");
        downloadItem.setTotalSize(length);
        updateDownloadPath(downloadItem);
    }

    /**
     * InterfaceName:updateDownloadPath <br>
     * use:将下载路径的后缀改为DRM文件后缀
     *
     * @param downloadItem
     */
    private void updateDownloadPath(DownloadItem downloadItem) {
        String downloadPath = downloadItem.getDownloadPath();

        if (StringUtil.isNullOrEmpty(downloadPath)) {
            Logger.e(TAG, "updateDownloadPath downloadPath is empty");
            return;
        }

        // Replaces everything from the last dot: "/m/song.mp3" becomes "/m/song.dm".
        int lastIndex = downloadPath.lastIndexOf(".");
        downloadPath = downloadPath.substring(0, lastIndex) + ".dm";
        downloadItem.setDownloadPath(downloadPath);
        // Saves the change so the stored item points at the new file name.
        currManager.updateItem(downloadItem);
    }

    /**
     * (non-Javadoc)
     * @param response
     *            {@link IResponse}
     */
    @Override
    protected void handleResponseHeaders(IResponse response) throws Exception {
        String contentType = response.getHeaderField("Content-Type");
        // 存在类型，并且是DRM文件
        if ((contentType != null) && (contentType.indexOf(DRM_CONTENT_TYPE) >= 0)) {
            Logger.d(TAG, "handleResponseHeaders is drm");
            handleDRMFile();
        }
        // The DRM flag is set before the base header handling, so the later readResponseData call
        // takes the DRM path.
        super.handleResponseHeaders(response);
    }

    /**
     * 从数据流中读取数据
     * @param is 数据流
     * @param response http响应
     */
    @Override
    protected void readResponseData(InputStream is, IResponse response) throws Exception {
        if (!mIsDRM) {
            // 不是DRM文件，直接调用父类方法保存
            super.readResponseData(is, response);
        } else {
            IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.AccountLogic);
            // 获取用户内部ID
            final String interalUserId = accountLogic.getInteralUserId();
            // Without an internal user id, no DRM data is written; the callback gets connection
            // error 10008 instead.
            if (TextUtils.isEmpty(interalUserId)) {
                ((IHttpDownloadCallback) this.mCallback).onConnError(this.mRequest,
                        10008, null);
                return;
            }
            byte[] data = new byte[mBuffSize];
            int len = -1;
            long i;
            CipherInputStream cIs = null;
            RandomAccessFile raf = null;
            try {
                // The file receives the output of the cipher stream, not the raw response bytes.
                cIs = MusicFileMgr.getInstance().createCiperInputStream(is);
                // 支持断点续传
                calculateCurrentFileLength();
                raf = new RandomAccessFile(FileUtil.getFileByPath(this.mFileName), "rw");
                // i holds the time of the last progress report; 0 forces a report for the first
                // chunk.
                i = 0;
                while ((len = cIs.read(data)) != -1) {
                    // State is checked after each read, so on pause or cancel the chunk just read
                    // is not written and the loop stops, leaving the saved offset usable for a
                    // resume.
                    if (getState() == ITask.State.PAUSE) {
                        this.mCallback.onPause(this.mRequest);
                        break;
                    } else if (getState() == ITask.State.CANCEL) {
                        this.mCallback.onCancel(this.mRequest);
                        break;
                    } else {
                        // Seeking to currentFileLength before each write keeps the writes
                        // contiguous from the resume point.
                        raf.seek(currentFileLength);
                        raf.write(data, 0, len);
                        mCurrentLength += len;
                        // Reported progress is capped at the total only when the total is known,
                        // meaning greater than zero.
                        if ((mCurrentLength > mTotalLength) && (mTotalLength > 0)) {
                            mCurrentLength = mTotalLength;
                        }
                        currentFileLength += len;
                        long j = System.currentTimeMillis();
                        // 按上报间隔上报进度
                        if ((i == 0) || ((j - i) > mReportTime)) {
                            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                            i = j;
                        }
                        if (mSleepTime > 0) {
                            SystemUtil.sleep(mSleepTime);
                        }
                    }
                }
            } finally {
                // A final report is always sent, so the listener sees the last position after a
                // pause, a cancel or an exception.
                this.mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                FileUtil.closeStream(cIs);
                FileUtil.closeStream(raf);
            }
        }
    }

    /**
     * Must run before the write loop so that the first seek lands at the resume point.
     */
    private void calculateCurrentFileLength() {
        currentFileLength = mCurrentLength;
    }
}
