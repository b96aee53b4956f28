/*
 * Downloads an offline file and stores it RC4-encrypted behind a 20-byte header. readResponseData
 * writes the header for a fresh download, then collects response bytes in a 100K buffer,
 * encrypting and writing each full buffer at currentFileLength, and flushes the last partial
 * buffer once the received count reaches the expected total. mCurrentLength counts plain bytes
 * written, excluding the header, and file offsets are that count plus 20, which is how a resumed
 * download finds its place. readResponseDataNotSecure instead writes the body unencrypted from the
 * start of the file.
 */
package com.huawei.musiclogic.service.download.support;

import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.rc4.EncryptRC4Task;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 下载音乐的Task
 */
public class OfflineDownloadTask extends HttpDownloadTask {
    /** TAG */
    private static final String TAG = "OfflineDownloadTask";

    /**
     * Size of both the read buffer and the encryption buffer. Data is encrypted and written in
     * blocks of exactly this size, except for the final block.
     */
    public static final int CIPHER_BUFFER_SIZE = 100 * 1024; // 100K

    /**
     * File offset for the next write: the header length plus mCurrentLength.
     */
    private long currentFileLength;

    /**
     * 构造函数
     * @param request http请求
     * @param callback 返回
     */
    public OfflineDownloadTask(IHttpRequest request, IHttpDownloadCallback callback) {
        super(request, callback);
    }

    /**
     * (non-Javadoc)
     * @param response
     *            {@link IResponse}
     */
    @Override
    protected void handleResponseHeaders(IResponse response) throws Exception {
        super.handleResponseHeaders(response);
    }

    /**
     * 从数据流中读取数据
     * @param is 数据流
     * @param response http响应
     */
    @Override
    protected void readResponseData(InputStream is, IResponse response) throws Exception {
        Logger.i(TAG, "readResponseData start read and encrypt");
        byte [] data = new byte[CIPHER_BUFFER_SIZE];
        byte[] encrypt = new byte[CIPHER_BUFFER_SIZE];
        int len = 0;
        // 加密缓冲区中已存放的数据长度
        int encryptLen = 0;
        // The key comes from MusicFileMgr, and the same key is applied to every block of this
        // download.
        byte[] key = MusicFileMgr.getInstance().genRC4Key(2);
        Logger.d(TAG, "readResponseData key:" + key);
        long timePoint = 0;
        RandomAccessFile raf = null;
        try {
            // Seeds the offset with the bytes already counted; the header length is added just
            // below.
            calculateCurrentFileLength();
            File file = FileUtil.getFileByPath(this.mFileName);
            raf = new RandomAccessFile(file, "rw");
            // A zero count means a new file, so the header goes at offset 0 and the offset moves
            // to 20. On resume only the header length is added, because the header is already on
            // disk.
            if (currentFileLength == 0) {
                Logger.d(TAG, "readResponseData start from 0");
                // 保存头结构
                byte[] head = new byte[20];
                head[0] = EncryptRC4Task.MC_HEADER[0];
                head[1] = EncryptRC4Task.MC_HEADER[1];
                // Byte 2 is set to 1, and the remaining header bytes stay zero.
                head[2] = 1;
                raf.write(head);
                currentFileLength += head.length;
            } else {
                // 头已经写入
                currentFileLength += 20;
            }
            // receivedLenth counts raw bytes received, including the resumed part. mCurrentLength
            // only advances when a block is written, and the flush check below relies on
            // receivedLenth.
            long receivedLenth = mCurrentLength;
            while ((len = is.read(data)) != -1) {
                if(getState() == ITask.State.PAUSE){
                    this.mCallback.onPause(this.mRequest);
                    break;
                } else if (getState() == ITask.State.CANCEL) {
                    this.mCallback.onCancel(mRequest);
                    break;
                } else {
                    if (encryptLen == CIPHER_BUFFER_SIZE) {
                        // 加密缓冲区已经是满的
                        raf.seek(currentFileLength);
                        byte[] encrypted = RC4Util.encrypt(encrypt, key, encryptLen);
                        raf.write(encrypted, 0, encryptLen);
                        encryptLen = 0;
                        mCurrentLength += CIPHER_BUFFER_SIZE;
                        currentFileLength += CIPHER_BUFFER_SIZE;
                        Logger.d(TAG, "readResponseData write buffer is full");
                    } else {
                        // 加密缓冲区未满的
                        if (encryptLen < CIPHER_BUFFER_SIZE) {
                            // Example with the 102400-byte buffer: when encryptLen is 100000 and
                            // len is 4096, the chunk does not fit. 2400 bytes fill the buffer, the
                            // full block is encrypted and written, and the remaining 1696 bytes
                            // start the next buffer.
                            if (encryptLen + len < CIPHER_BUFFER_SIZE) {
                                // 放得下，拷贝进去
                                System.arraycopy(data, 0, encrypt, encryptLen, len);
                                encryptLen += len;
                            } else {
                                // 拷贝多少字节才能填满缓冲区
                                int copy = CIPHER_BUFFER_SIZE - encryptLen;
                                System.arraycopy(data, 0, encrypt, encryptLen, CIPHER_BUFFER_SIZE - encryptLen);
                                // 写入数据
                                raf.seek(currentFileLength);
                                // Each block is encrypted on its own with the same key before it
                                // is written at the current offset.
                                byte[] encrypted = RC4Util.encrypt(encrypt, key, CIPHER_BUFFER_SIZE);
                                raf.write(encrypted, 0, CIPHER_BUFFER_SIZE);
                                // 剩余需要存放的数据长度(原始数据)
                                int lenNeedDeal = (encryptLen + len) - CIPHER_BUFFER_SIZE;
                                if (lenNeedDeal > 0) {
                                    // 复制到encrypt中
                                    System.arraycopy(data, copy, encrypt, 0, lenNeedDeal);
                                    Logger.d(TAG, "readResponseData has overflow buffer");
                                }
                                encryptLen = lenNeedDeal;
                                // Progress advances by whole blocks only, so bytes still waiting
                                // in the buffer are not yet counted.
                                mCurrentLength += CIPHER_BUFFER_SIZE;
                                currentFileLength += CIPHER_BUFFER_SIZE;
                            }
                        } else {
                            Logger.e(TAG, "cannot be here 2");
                        }
                    }
                    // Capped at the total only when the total is known.
                    if ((mCurrentLength > mTotalLength) && (mTotalLength > 0)) {
                        mCurrentLength = mTotalLength;
                    }
                    // 已接收的字节长度
                    receivedLenth += len;
                    // Flushes the partial buffer once the received bytes reach the expected total.
                    // For example, a 250000-byte file leaves 45200 bytes after two full blocks,
                    // and they are written here as the last block.
                    if ((receivedLenth >= mTotalLength) && (encryptLen > 0)) {
                        raf.seek(currentFileLength);
                        byte[] encrypted = RC4Util.encrypt(encrypt, key, encryptLen);
                        raf.write(encrypted, 0, encryptLen);
                        currentFileLength += encryptLen;
                        encryptLen = 0;
                        mCurrentLength = mTotalLength;
                        Logger.d(TAG, "readResponseData write buffer total finish");
                    }

                    long newTimePoint = System.currentTimeMillis();
                    // 按上报间隔上报进度
                    if ((timePoint == 0) || ((newTimePoint - timePoint) > mReportTime)) {
                        mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                        timePoint = newTimePoint;
                    }

                    if (mSleepTime > 0) {
                        try {
                            Thread.sleep(mSleepTime);
                        } catch (InterruptedException e) {
                            Logger.w(TAG, e.toString());
                        }
                    }
                }
            }
        } finally {
            // The response stream is closed here whether the loop ends normally, on pause or
            // cancel, or by an exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.i(e.getMessage(), " fail");
                }
            }
            if (raf != null) {
                try {
                    // The final progress report is sent only when the file was opened.
                    this.mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    Logger.d("HttpDownloadTask", mTotalLength + "currentLength" + mCurrentLength);
                    raf.close();
                } catch (IOException e) {
                    Logger.i(e.getMessage(), " fail");
                }
            }
        }
    }

    /**
     * Must run before the header handling so that the offset starts from the saved plain-byte
     * count.
     */
    private void calculateCurrentFileLength() {
        currentFileLength = mCurrentLength;
    }


    /**
     * Writes the raw response bytes from the start of the file, with no header or encryption, and
     * counts them in mCurrentLength. Progress is reported only once, at the end, and only if the
     * file path was resolved.
     */
    protected void readResponseDataNotSecure(InputStream is, IResponse response) throws Exception {

        File file = null;

        try {
            file = FileUtil.getFileByPath(this.mFileName);
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int size = -1;

            while ((size = is.read(buffer)) != -1) {
                output.write(buffer, 0, size);
                mCurrentLength += size;
            }

            if ((mCurrentLength > mTotalLength) && (mTotalLength > 0)) {
                mCurrentLength = mTotalLength;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.i(e.getMessage(), " fail");
                }
            }
            if (file != null) {
                this.mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                Log.e("HttpDownloadTask", mTotalLength + "currentLength" + mCurrentLength);
            }
        }
    }
}
