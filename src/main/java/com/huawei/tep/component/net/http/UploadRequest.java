/*
 * A request that also names a local file and the offset to start uploading from. Both are plain
 * fields, null and zero until set.
 */
package com.huawei.tep.component.net.http;

/**
 * 上传请求, 默认是post请求 <br>
 */
public class UploadRequest extends Request
{
    /**
     * 要上传的文件
     */
    private String fileName;

    /**
     * 从文件的这个位置开始上传
     */
    private long startPosition;

    public UploadRequest()
    {
        // Set in the constructor, so a later setRequestMethod call can still replace it.
        setRequestMethod("POST");
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public long getStartPosition()
    {
        return startPosition;
    }

    public void setStartPosition(long startPosition)
    {
        this.startPosition = startPosition;
    }
}
