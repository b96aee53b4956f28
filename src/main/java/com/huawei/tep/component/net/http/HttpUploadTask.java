/*
 * Uploads a file, or its tail from a start position, as a chunked HTTP request body.
 * checkParameters validates the request and sets the current and total lengths that the Range
 * header and progress reports use, so it must run before the headers are built. writeBody streams
 * the file in mBuffSize blocks, reporting progress at most once per mReportTime and sleeping
 * mSleepTime between blocks.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * HTTP上传任务类
 * 
 * 
 */
public class HttpUploadTask extends HttpTransferTask {

    /**
     * 上传任务的构造函数。
     * 
     * @param request HTTP请求参数。
     * @param callback 回调。
     */
    public HttpUploadTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }

    @Override
    protected void checkParameters() throws TepParamErrorException {
        super.checkParameters();

        // A request of the wrong type or without a file name raises a RuntimeException, while a
        // missing file raises a TepParamErrorException.
        if (!(mRequest instanceof UploadRequest)) {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }

        UploadRequest uploadReq = (UploadRequest) mRequest;

        String fileName = uploadReq.getFileName();
        if (fileName == null) {
            throw new RuntimeException("File name is null");
        }

        File file = new File(fileName);
        if (!file.exists()) {
            throw new TepParamErrorException("File not exist. " + fileName);
        }

        // 当前文件上传的位置
        mCurrentLength = uploadReq.getStartPosition();
        // The total is the whole file length, not what remains, so with a start of 400 on a
        // 1000-byte file progress runs from 400 up to 1000.
        mTotalLength = file.length();

    }

    @Override
    protected void setConnectionProperty(HttpURLConnection httpConn) throws Exception {
        super.setConnectionProperty(httpConn);

        // Chunked mode, with mBuffSize as the chunk size, sends the body without a known
        // Content-Length.
        httpConn.setChunkedStreamingMode(mBuffSize);

    }

    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders() {
        List<NameValuePair> list = super.createRuntimeRequestHeaders();

        UploadRequest uploadReq = (UploadRequest) mRequest;

        StringBuilder range = new StringBuilder(64);
        range.append("bytes=");
        range.append(uploadReq.getStartPosition());
        range.append('-');
        // The range runs from the start position to the full file length, e.g. a start of 400 on a
        // 1000-byte file gives bytes=400-1000; mTotalLength comes from checkParameters.
        range.append(mTotalLength);
        list.add(new NameValuePair("Range", range.toString()));

        return list;
    }

    @Override
    protected void writeBody(OutputStream os) throws Exception {
        UploadRequest uploadReq = (UploadRequest) mRequest;

        byte[] buff;
        InputStream in = null;
        long time = 0;
        try {
            in = new BufferedInputStream(new FileInputStream(uploadReq.getFileName()), 8192);

            // 跳到当前文件上传的位置
            if (uploadReq.getStartPosition() > 0) {
                in.skip(uploadReq.getStartPosition());
            }

            buff = new byte[mBuffSize];

            int len;
            while ((len = in.read(buff)) != -1) {
                // checkInterrput runs before every block, so it decides between blocks whether the
                // upload goes on.
                checkInterrput();

                os.write(buff, 0, len);
                os.flush();

                mCurrentLength += len;

                long currentTime = System.currentTimeMillis();
                // A time of 0 forces a report after the first block; after that, a block is
                // reported only when more than mReportTime ms have passed. With 500, blocks
                // written 200 and 600 ms after a report give one report, at 600.
                if (time==0 || currentTime - time > mReportTime) {
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    time = currentTime;
                }

                // The sleep slows the upload; Thread.sleep also throws InterruptedException if the
                // worker has been interrupted, which ends the write.
                if (mSleepTime > 0) {
                    Thread.sleep(mSleepTime);
                }
            }
        } finally {
            FileUtil.closeStream(in);
        }
    }
}
