/*
 * Downloads an HTTP response body into a local file, and can resume from bytes already on disk.
 * checkParameters fixes the target file and the resume offset mCurrentLength, which then sets the
 * Range header and the seek position in readResponseData. handleResponseHeaders turns a directory
 * target into a file name and computes the full length. Data is written either straight to the
 * target or to an MD5-named file in the shared temp dir, which is renamed or copied into place
 * only after the stream ends. Interruptions are reported as pause or cancel according to task
 * state, and other failures as errors.
 */
package com.huawei.tep.component.net.http;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.MD5Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * http下载任务
 *
 */
public class HttpDownloadTask extends HttpTransferTask
{
    /**
     * LOG TAG
     */
    private static final String TAG = "HttpDownloadTask";
    
    /**
     * 保存的文件名
     */
    protected String mFileName;
    
    /**
     * 临时文件
     */
    protected File tmpFile;
    
    /**
     * 计数统计
     */
    private static int count = 0;

    public HttpDownloadTask(IHttpRequest request, IHttpCallback callback)
    {
        super(request, callback);
    }

    @Override
    protected void checkParameters() throws TepParamErrorException
    {
        super.checkParameters();
        
        // Every later cast to DownloadRequest in this class relies on this check having passed.
        if (!(mRequest instanceof DownloadRequest))
        {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }
        
        DownloadRequest request = (DownloadRequest)mRequest;
        mFileName = request.getFileName();
        if (mFileName == null)
        {
            if (HttpConfig.needWriteLog(6))
            {
                Logger.e(TAG, "store path is null!");
            }
            throw new TepParamErrorException("File name is null");
        }
        
        File file = new File(mFileName);
        
        // 路径为目录,则没有临时文件
        if (file.isDirectory())
        {
            // A directory target has no final name until the response headers arrive, so no temp
            // file is chosen and the download starts from byte 0, which also leaves out the Range
            // header.
            tmpFile = null;
            mCurrentLength = 0;
        }
        else
        {
            tmpFile = this.getTempFile();
            
            /**
             * 断点续传处理。 1.request的起点 > 最大值则表示从最大值开始 2.request的起点 < 最大值则从request起点开始
             * 3.未设置起点则表示从最大值开始
             */
            if (request.isSupportBreakpoint())
            {
                // Resume point defaults to the bytes already in the temp file, or to 0 when the file
                // is preallocated; a request start within the file length moves it there, anything
                // past the end or negative is ignored.
                mCurrentLength = tmpFile.length();
                long start = request.getStartPosition();
                if (start >= 0 && start <= mCurrentLength)
                {
                    mCurrentLength = start;
                }
                else if (request.isNeedPreMkFile())
                {
                    mCurrentLength = 0;
                }
            }
            else
            {
                // 如果不支持断点续传，直接删除之前的文件
                tmpFile.delete();
                // Without resume support any earlier partial data is discarded, so writing
                // restarts at offset 0 and no Range header is sent.
                mCurrentLength = 0;
            }
        }
        
        // A request buffer size of zero or less keeps the inherited mBuffSize.
        if (request.getBufferSize() > 0)
        {
            mBuffSize = request.getBufferSize();
        }
        
    }

    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders()
    {
        List<NameValuePair> headers = super.createRuntimeRequestHeaders();

        // 设置range头域,表示下载的开始位置
        if (mCurrentLength != 0)
        {
            // For a resume offset of 1024 this gives "Range: bytes=1024-", asking for everything
            // from that byte to the end.
            final NameValuePair nvp = new NameValuePair("Range", "bytes=" + mCurrentLength + "-");
            headers.add(nvp);
        }

        return headers;
    }

    /**
     * 解析服务器返回的响应报文的头域
     */
    @Override
    protected void handleResponseHeaders(IResponse response) throws Exception
    {
        super.handleResponseHeaders(response);
        
        String disposition = response.getHeaderField("Content-Disposition");
        // This must run before the temp file is chosen below, because for a directory target it
        // appends the real file name to mFileName, and the temp file path depends on mFileName.
        handleStorePath(disposition);

        String len = response.getHeaderField("Content-Length");
        if ((len != null) && (len.length() > 0))
        {
            // Content-Length counts only the bytes still to be sent, e.g. 90 when resuming at 10
            // of a 100-byte file; the addition below restores 100.
            mTotalLength = Long.parseLong(len.trim());
        }
        else
        {
            String range = response.getHeaderField("Content-Range");
            if (range != null)
            {
                // range例子:bytes 10-89/100 //100是总长度
                String[] ss = TextUtils.split(range, "/");
                // For "bytes 10-89/100" with mCurrentLength 10 this gives 100 - 10 = 90, and
                // adding mCurrentLength below gives back the full 100.
                mTotalLength = Long.parseLong(ss[1]) - mCurrentLength;
            }
        }

        // 加上已经从文件读取的内容
        mTotalLength += mCurrentLength;

        if (((DownloadRequest)mRequest).isNeedPreMkFile())
        {
            // 路径为目录时临时文件尚未创建
            if (tmpFile == null)
            {
                tmpFile = this.getTempFile();
            }
            RandomAccessFile raf = null;
            try
            {
                raf = new RandomAccessFile(tmpFile, "rw");
                // Because the file is preallocated to the full length, checkParameters cannot use
                // the temp file's length as the count of bytes already downloaded.
                raf.setLength(mTotalLength);
            }
            finally
            {
                if (raf != null)
                {
                    raf.close();
                }
            }
        }
    }

    @Override
    protected void readResponseData(InputStream is, IResponse response) throws Exception
    {
        if (tmpFile == null)
        {
            tmpFile = this.getTempFile();
        }
        
        if (HttpConfig.needWriteLog(4))
        {
            Logger.d(TAG, "Download " + mFileName + " to " + tmpFile.getAbsolutePath() + " ...");
        }

        int ret;
        byte[] buff = new byte[mBuffSize];
        long interval = 0;
        boolean finished = false;
        RandomAccessFile raf = null;
        try
        {
            // Mode "rws" makes each write reach storage synchronously, so bytes counted in
            // mCurrentLength are on disk before progress is reported; seeking to mCurrentLength
            // continues after the resumed part or overwrites a preallocated region.
            raf = new RandomAccessFile(tmpFile, "rws");
            raf.seek(mCurrentLength);

            while ((ret = is.read(buff)) != -1)
            {
                checkInterrput();

                raf.write(buff, 0, ret);
                mCurrentLength += ret;

                long t = System.currentTimeMillis();
                if (isNeedReport(interval, t, mCurrentLength, mTotalLength))
                {
                    interval = t;
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                }

                if (mSleepTime > 0)
                {
                    Thread.sleep(mSleepTime);
                }
            }
            // A final report after the stream ends makes sure the callback sees the last position
            // even when the last chunk fell inside the report interval.
            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
            // finished stays false if reading or writing throws, so the temp file is kept and the
            // final file is not touched.
            finished = true;
        }
        finally
        {
            FileUtil.closeStream(raf);
        }
        
        // 文件操作是完全使用临时目录，全部写完再从临时文件拷贝到正式文件
        if (finished && ((DownloadRequest)mRequest).isUsingTempDir())
        {
            FileUtil.makeDirsIfNotExist(FileUtil.getFilePath(mFileName));
            File file = new File(mFileName);
            // renameTo can fail, for example across file systems; in that case the file is copied
            // instead, and the temp file is deleted only after the copy succeeds.
            if (!tmpFile.renameTo(file))
            {
                if (!FileUtil.fileCopy(tmpFile, file))
                {
                    throw new IOException("Failed to rename [" + tmpFile.getAbsolutePath() + "] to ["
                        + mFileName + "]");
                }
                else
                {
                    tmpFile.delete();
                }
            }
        }
    }

    protected boolean isNeedReport(long last, long now, long done, long total)
    {
        // last is 0 before the first report, so the first chunk always triggers a callback; after
        // that, a report needs more than mReportTime milliseconds since the previous one.
        if (last == 0)
        {
            return true;
        }

        if ((now - last) > mReportTime)
        {
            return true;
        }

        return false;
    }

    public String getFileName()
    {
        return mFileName;
    }

    public void setFileName(String storePath)
    {
        this.mFileName = storePath;
    }

    protected void handleStorePath(String contentDisposition) throws TaskException
    {
        File file = new File(mFileName);

        // 传入下载路径时若路径为目录，则从结果中获取文件名
        if (file.isDirectory())
        {
            String storePath = mFileName;
            if (!storePath.endsWith("/"))
            {
                storePath += "/";
            }
            
            String fileName = getFileNameFromResult(contentDisposition);
            if (HttpConfig.needWriteLog(3))
            {
                Logger.d(TAG, "FileName from result: " + fileName);
            }
            
            storePath += fileName;
            // The resolved path is written back to the request, so callers reading the request see
            // the file actually chosen.
            mFileName = storePath;
            ((DownloadRequest)mRequest).setFileName(mFileName);
        }
    }

    /**
     * 从Content-Disposition中获取文件名
     */
    protected final String getFileNameFromResult(String contentDisposition)
    {
        String fileName = null;
        
        if (HttpConfig.needWriteLog(3))
        {
            Logger.d(TAG, "Content-Disposition : " + contentDisposition);
        }

        if (contentDisposition != null)
        {
            int  k = contentDisposition.indexOf("filename=");

            if (k != -1)
            {
                // For 'attachment; filename="a/b.txt"' this takes the text after "filename=",
                // drops the quotes to get a/b.txt, and strips the directory part to leave b.txt.
                fileName = contentDisposition.substring(k + 9).trim();
                fileName = fileName.replace("\"", "");
                fileName = stripDirectories(fileName);
            }
        }

        //文件名无法从结果中获取，则用时间戳作为文件名
        if (fileName == null)
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS_", Locale.getDefault());
            // The counter separates fallback names created within the same millisecond, for up to
            // ten names in a row.
            fileName = df.format(System.currentTimeMillis()) + this.getNextCount();
        }

        return fileName;
    }

    /**
     * 错误处理
     */
    @Override
    protected void handleException(Throwable t)
    {
        if (t instanceof InterruptedException)
        {
            // An interrupt while the task is in PAUSE state is reported as a pause and any other
            // interrupt as a cancel; neither path sets the ERROR state.
            if (this.getState() == ITask.State.PAUSE)
            {
                mCallback.onPause(mRequest);
            }
            else
            {
                mCallback.onCancel(mRequest);
            }
        }
        else
        {
            this.setState(ITask.State.ERROR);
            mCallback.onError(mRequest, t);
        }
    }

    /**
     * 去掉文件名中的目录部分，无有效文件名时返回null
     */
    private static String stripDirectories(String name)
    {
        // Both separators are checked, so "..\x" and "dir/x" both give x; a name ending in a
        // separator, or equal to "." or "..", gives null and so falls back to the timestamp name.
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String result = name.substring(sep + 1).trim();
        if (result.length() == 0 || ".".equals(result) || "..".equals(result))
        {
            return null;
        }
        return result;
    }

    /**
     * 获取递增数字 范围在1-10
     */
    private synchronized int getNextCount()
    {
        // Cycles 1, 2, ..., 10, 1: a count of 10 gives 10 % 10 + 1 = 1.
        count = (count % 10) + 1;
        return count;
    }
    
    /**
     * 获取存储文件
     */
    private File getTempFile()
    {
        File file = null;
        if (((DownloadRequest)mRequest).isUsingTempDir())
        {
            // 该值为md5之后的文件名
            String tmpFileName;
            String dir = HttpConfig.getTempDir();
            FileUtil.makeDirsIfNotExist(dir);
            // Hashing the URL together with the target path gives the same temp file for the same
            // download on a later run, which lets a resumed task find its partial data.
            tmpFileName = dir + "/" + MD5Util.enCodeMD5(mRequest.getRequestUrl() + mFileName);
            file = new File(tmpFileName);
        }
        else
        {
            // Without the temp dir the data is written straight into the target file, so an
            // interrupted download leaves a partial target.
            String dir = FileUtil.getFilePath(mFileName);
            FileUtil.makeDirsIfNotExist(dir);
            file = new File(mFileName);
        }
    
        return file;
    }
}
