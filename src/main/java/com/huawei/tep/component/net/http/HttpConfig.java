/*
 * Holds static settings for the HTTP component: timeouts, buffer size, log threshold, progress
 * update interval, temporary directory, thread counts per queue and an optional proxy. Setters
 * apply lower bounds: connect and read timeouts at least 2000, the update interval at least 100
 * ms, and the progress report timeout at least 2000 and at least the interval plus 1000. The two
 * proxy forms are set or cleared together.
 */
package com.huawei.tep.component.net.http;

import android.os.Environment;

import ch.boye.httpclientandroidlib.HttpHost;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 网络请求公共设置类
 * 
 */
public final class HttpConfig
{
    /**
     * Private, so the class is never instantiated and everything stays static.
     */
    private HttpConfig()
    {
    }
    
    /*************************** Timeout ***************************/
    static int sConnectTimeout = 60000;
    
    static int sReadTimeout = 60000;
    
    /**
     * Kept at least stateUpdateInterval + 1000 by both setters that touch it; the defaults, 60000
     * and 1000, already satisfy this.
     */
    static int sProcessReportTimeout = 60000;
    
    /** 传输内容缓冲区大小 */
    private static int bufferSize = 10240;

    /*************************** HttpLog ***************************/
    
    /** Levels greater than or equal to this value will be recorded */
    private static int sLogLevel = android.util.Log.INFO;
    
    /***************************** Update *****************************/
    /** 界面更新频率（毫秒），该数值不小于100毫秒 */
    private static int stateUpdateInterval = 1000;
    
    /*************************** Thread Running ***************************/
    private static String sTempDir = Environment.getExternalStorageDirectory().getPath() + "/tep/temp";
    
    private static int commonHttpThreadNum = 5;
    
    private static int uploadThreadNum = 1;
    
    private static int downloadThreadNum = 1;
    
    /*************************** Proxy ***************************/
    private static Proxy proxy;
    
    private static HttpHost httpHost;
    
    /**
     * <功能描述> 获取传输缓冲区大小
     * 
     * @return int
     */
    public static int getBufferSize()
    {
        return bufferSize;
    }
    
    /**
     * <功能描述> 设置传输缓冲区大小
     * 
     * @param bufferSize
     */
    public static void setBufferSize(int bufferSize)
    {
        // Stored without any check.
        HttpConfig.bufferSize = bufferSize;
    }

    
    /**
     * 获取日志级别
     */
    public static int getLogLevel()
    {
        return sLogLevel;
    }
    
    
    /**
     * 设置日志级别
     * 
     * @param logLevel
     *            级别
     */
    public static void setLogLevel(int logLevel)
    {
        sLogLevel = logLevel;
    }
    
    
    // 是否需要记录日志
    public static boolean needWriteLog(int logLevel)
    {
        // True when the level is at or above the threshold. With the default Log.INFO, INFO, WARN,
        // ERROR and ASSERT pass, while DEBUG and VERBOSE do not.
        return logLevel >= sLogLevel;
    }
    
    
    /**
     * 获取界面更新频率
     * 
     * @return int 更新频率（毫秒）
     */
    public static int getStateUpdateInterval()
    {
        return stateUpdateInterval;
    }
    
    
    /**
     * 设置界面更新频率（毫秒），最小为100毫秒
     * 
     * @param interval
     *            更新频率（毫秒）
     */
    public static void setStateUpdateInterval(int interval)
    {
        // The clamped interval is stored first so that setProcessReportTimeout sees it, and the
        // report timeout is never lowered here. Example: 70000 raises the timeout from 60000 to
        // 71000, while 50 stores 100 and leaves 60000.
        HttpConfig.stateUpdateInterval = Math.max(100, interval);
        setProcessReportTimeout(Math.max(sProcessReportTimeout, interval + 1000));
    }
    
    
    /**
     * 获取断点续传临时文件存放路径
     * 
     * @return String 临时文件存放路径
     */
    public static String getTempDir()
    {
        return sTempDir;
    }
    
    
    /**
     * 设置断点续传临时文件存放路径
     * 
     * @param tempDir
     *            临时文件存放路径
     */
    public static void setTempDir(String tempDir)
    {
        // Replaces the default, which is computed at class load as the external storage path plus
        // /tep/temp.
        HttpConfig.sTempDir = tempDir;
    }
    
    
    /**
     * 获取普通请求线程数
     * 
     * @return int 线程数
     */
    public static int getCommonHttpThreadNum()
    {
        return commonHttpThreadNum;
    }
    
    
    /**
     * 设置普通请求线程数
     * 
     * @param commonHttpThreadNum
     *            线程数
     */
    public static void setCommonHttpThreadNum(int commonHttpThreadNum)
    {
        HttpConfig.commonHttpThreadNum = commonHttpThreadNum;
    }
    
    
    /**
     * 获取上传线程数
     * 
     * @return int 线程数
     */
    public static int getUploadThreadNum()
    {
        return uploadThreadNum;
    }
    
    
    /**
     * 设置上传线程数
     * 
     * @param uploadThreadNum
     *            线程数
     */
    public static void setUploadThreadNum(int uploadThreadNum)
    {
        HttpConfig.uploadThreadNum = uploadThreadNum;
    }
    
    
    /**
     * 获取下载线程数
     * 
     * @return int 线程数
     */
    public static int getDownloadThreadNum()
    {
        return downloadThreadNum;
    }
    
    
    /**
     * 设置下载线程数
     * 
     * @param downloadThreadNum
     *            线程数
     */
    public static void setDownloadThreadNum(int downloadThreadNum)
    {
        HttpConfig.downloadThreadNum = downloadThreadNum;
    }
    
    
    static Proxy getProxy()
    {
        return proxy;
    }
    
    
    static HttpHost getHttpHost()
    {
        return httpHost;
    }
    
    
    /**
     * 设置代理
     * 
     * @param ip
     *            代理地址，为null时清除代理
     * @param port
     *            代理端口
     */
    public static void setProxy(String ip, int port)
    {
        // A null ip clears both forms. Otherwise, a java.net.Proxy of type HTTP and an HttpHost
        // with the "http" scheme are built from the same ip and port.
        if (ip != null)
        {
            // InetSocketAddress throws IllegalArgumentException for a port outside 0 to 65535.
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port));
            httpHost = new HttpHost(ip, port, "http");
        }
        else
        {
            proxy = null;
            httpHost = null;
        }
    }
    
    /** ******************超时时间设置相关方法********************* */

    
    /**
     * <功能描述> 设置连接超时时间
     * 
     * @param timeout
     *            设置连接超时时间
     */
    public static void setConnectTimeout(int timeout)
    {
        // Values below 2000 are raised to 2000, so 500 becomes 2000; setReadTimeout applies the
        // same floor.
        sConnectTimeout = Math.max(timeout, 2000);
    }
    
    
    /**
     * <功能描述> 设置读取超时时间
     * 
     * @param timeout
     *            读取超时时间
     */
    public static void setReadTimeout(int timeout)
    {
        sReadTimeout = Math.max(timeout, 2000);
    }
    
    
    /**
     * <功能描述> 设置进度汇报超时时间
     * 
     * @param timeout
     *            进度汇报超时时间
     */
    public static void setProcessReportTimeout(int timeout)
    {
        timeout = Math.max(timeout, 2000);
        // The second floor is the current update interval plus 1000. With an interval of 5000, a
        // request for 3000 stores 6000.
        sProcessReportTimeout = Math.max(timeout, HttpConfig.getStateUpdateInterval() + 1000);
    }

 }
