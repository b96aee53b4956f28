/*
 * Base for upload and download requests that holds the byte counts a transfer reports through
 * onProcess. It also holds the tuning values subclasses read while moving data: block size, pause
 * between blocks and minimum gap between progress reports.
 */
package com.huawei.tep.component.net.http;

/**
 * 抽象的HTTP上传/下载任务类，可用于上传/下载文件/流。
 *
 */
public abstract class HttpTransferTask extends HttpRequestTask {

    /**
     * 文件的总长。以Byte计。
     */
    protected long mTotalLength = 0;

    /**
     * 当前已经上传/下载的长度，以Byte计
     */
    protected long mCurrentLength = 0;

    /**
     * 准备发送数据和接收数据时的sleep时长，单位ms
     */
    protected int mSleepTime = 1;

    /**
     * 准备发送数据和接收数据时的buffer分配多少Byte
     */
    protected int mBuffSize = HttpConfig.getBufferSize();

    /**
     * Minimum milliseconds between two onProcess reports during a transfer; HttpUploadTask always
     * reports the first block.
     */
    protected int mReportTime = HttpConfig.getStateUpdateInterval();

    /**
     * 上传/下载任务的构造函数。
     *
     * @param request HTTP请求参数。
     * @param callback 回调。
     */
    public HttpTransferTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }

    /**
     * @return 返回当前的文件总长
     */
    public long getTotalLength() {
        return mTotalLength;
    }

    /**
     * 获取当前已经上传/下载的长度
     *
     * @return 当前已经上传/下载的长度
     */
    public long getCurrentLength() {
        return mCurrentLength;
    }

    /**
     * 设置buff的大小（BaseTask.run前调用）
     * @param buffSize 设置buffSize的大小
     */
    public void setBuffSize(int buffSize) {
        this.mBuffSize = buffSize;
    }

    /**
     * Milliseconds to sleep after each block; zero or less turns the pause off in HttpUploadTask.
     * Like the other setters, it only counts if called before the task runs.
     */
    public void setSleepTime(int sleepTime) {
        this.mSleepTime = sleepTime;
    }

    public void setReportTime(int reportTime) {
        this.mReportTime = reportTime;
    }
}
