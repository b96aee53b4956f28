/*
 * Describes a download: the target file path, the read buffer size, switches for resuming and for
 * downloading through a temporary file, a start offset, and whether to create the file beforehand.
 * HttpClient maps this class to HttpDownloadTask with request type DOWNLOAD, so addRequest also
 * wraps its callback in TransferCallbackWrapper.
 */
package com.huawei.tep.component.net.http;

/**
 * 下载请求消息体
 */
public class DownloadRequest extends Request
{
    
    /**
     * 文件名，包含完整路径及文件名字
     */
    private String fileName;
    
    
    /**
     * 读取数据时的Buffer大小
     */
    private int bufferSize;
    
    
    /**
     * 是否需要支持断点续传，默认是true，如果不需要，赋值为false
     */
    private boolean supportBreakpoint = true;
    
    
    /**
     * 是否需要使用临时文件下载，默认是true， 如果不需要，赋值为false
     */
    private boolean usingTempDir = true;
    
    
     /**
     * 从哪个位置开始下载，默认从文件最后下载（续传）
     */
    private long startPosition = -1;
    
    
    /**
     * 支持断点续传情况下，续传前文件已下载的文件大小（初始值-1）
     */
    private long totalSizeBeforeResumeDownld = -1;
    
    
    /**
     * 下载文件前是否需要预创建下载的文件
     */
    private boolean isNeedPreMkFile = false;
    
        
    /**
     * 获取下载文件名
     * 
     * @return 下载文件名
     */
    public String getFileName()
    {
        return fileName;
    }
    
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    
    /**
     * Returns 0 when never set; the setter stores any value as given, with no lower bound.
     */
    public int getBufferSize()
    {
        return bufferSize;
    }
    
    
    /**
     * 设置下载文件时的Buffer大小
     * 
     * @param bufferSize
     *            Buffer大小
     */
    public void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }
    
    
    /**
     * 是否支持断点续传
     * 
     * @return 断点续传开关状态
     */
    public boolean isSupportBreakpoint()
    {
        return supportBreakpoint;
    }
    
    
    /**
     * 设置是否支持断点续传
     * 
     * @param supportBreakpoint
     *            断点续传开关
     */
    public void setSupportBreakpoint(boolean supportBreakpoint)
    {
        this.supportBreakpoint = supportBreakpoint;
    }
    
    
    /**
     * 是否使用缓存临时文件，默认是true
     * 
     * @return 是否使用缓存临时文件下载
     */
    public boolean isUsingTempDir()
    {
        return usingTempDir;
    }
    
    
    /**
     * 是否使用缓存临时文件，默认是true
     * 
     * @param usingTempDir
     *            是否使用缓存临时文件下载
     */
    public void setUsingTempDir(boolean usingTempDir)
    {
        this.usingTempDir = usingTempDir;
    }

    /**
     * 获取从哪个位置开始下载，默认从文件最后下载（续传）
     * 
     * @return 下载开始位置
     */
    public long getStartPosition()
    {
        return startPosition;
    }

    /**
     * Values below -1 are raised to -1, so the offset is either -1 (the default) or a non-negative
     * position. For example, setStartPosition(-5) stores -1, while 2048 stays 2048.
     */
    public void setStartPosition(long startPosition)
    {
        this.startPosition = Math.max(-1, startPosition);
    }

    public boolean isNeedPreMkFile()
    {
        return isNeedPreMkFile;
    }

    /**
     * Defaults to false, unlike the resume and temp-file switches, which default to true.
     */
    public void setNeedPreMkFile(boolean isNeedPreMkFile)
    {
        this.isNeedPreMkFile = isNeedPreMkFile;
    }
    
}
