/*
 * Describes one download or caching job for a music item: which content, at what quality and URL
 * type, where it is saved on the device, and how far it has progressed. The three static factories
 * each start a task in the Queuing state. They differ in the download type they set and in how the
 * local path is chosen, and only genDownloadTask also ties a transaction ID to the content. The
 * nested enums convert between stored integers and constants, and every integer lookup falls back
 * to a default instead of failing on an unknown value. Progress, status, URL and error details are
 * plain mutable fields with setters.
 */
package com.huawei.musiclogic.model;

import android.app.Activity;

import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;

/**
 * 下载music的中间对象
 */
public class DownloadTask implements Cloneable
{
    /**
     * Quality levels carrying the integer codes 0 to 3 that get() returns and get(int) reads back.
     */
    public enum QualityType
    {
        low(0),
        
        normal(1),
        
        high(2),
        
        cheap(3);
        
        /**
         * Integer code of the level; get(int) maps codes back with an explicit switch, so a new
         * constant also needs a new case there.
         */
        private int value;
        
        private QualityType(int value)
        {
            this.value = value;
        }
        
        public int get()
        {
            return value;
        }
        
        /**
         * Any code outside 0 to 3, such as -1 or 7, yields normal rather than null, so a corrupt
         * stored value reads back as normal quality.
         */
        public static QualityType get(int value)
        {
            QualityType ret;
            switch (value)
            {
                case 0:
                    ret = QualityType.low;
                    break;
                case 1:
                    ret = QualityType.normal;
                    break;
                case 2:
                    ret = QualityType.high;
                    break;
                case 3:
                    ret = QualityType.cheap;
                    break;
                default:
                    ret = QualityType.normal;
                    break;
            }
            return ret;
        }
    }
    
    // url类型
    public enum UrlType
    {
        download(1),
        
        full(2),
        
        clip(3);
        
        private int value;
        
        private UrlType(int value)
        {
            this.value = value;
        }
        
        public int get()
        {
            return value;
        }
        
        /**
         * Codes start at 1, so get(0), like any value outside 1 to 3, returns download.
         */
        public static UrlType get(int value)
        {
            UrlType ret;
            switch (value)
            {
                case 1:
                    ret = UrlType.download;
                    break;
                case 2:
                    ret = UrlType.full;
                    break;
                case 3:
                    ret = UrlType.clip;
                    break;
                default:
                    ret = UrlType.download;
                    break;
            }
            return ret;
        }
    }
    
    /**
     * 下载任务的状态
     */
    public static enum Status
    {
        /**
         * Running
         */
        Downloading(0),
        
        /**
         * Waiting in queue
         */
        Queuing(1),
        
        /**
         * Paused
         */
        Paused(2),
        
        /**
         * Failed
         */
        Failed(3),
        
        /**
         * Downloaded
         */
        Complete(4),
        
        /**
         * Was canceled
         */
        Canceled(5);
        
        /**
         * Returns the stored index, which here equals the declaration position, from Downloading
         * at 0 up to Canceled at 5.
         */
        public int get()
        {
            return index;
        }
        
        /**
         * Fixed at 4, which is Complete's index, so the statuses with indices 0 to 3 (Downloading,
         * Queuing, Paused and Failed) lie below it; the number is not computed from the enum and
         * stays 4 if constants are added.
         */
        public static int unfinishedStatusCount()
        {
            return 4;
        }
        
        private int index;
        
        private Status(int index)
        {
            this.index = index;
        }
        
        // 未知的值（包括 Canceled 的值）都按 Queuing 处理
        public static Status get(int statusValue)
        {
            // The switch has no default branch, so this initial value is also the fallback result;
            // without it, result would be unassigned on the unmatched path and the code would not
            // compile.
            Status result = Queuing;
            switch (statusValue)
            {
                case 0:
                    result = Downloading;
                    break;
                case 1:
                    result = Queuing;
                    break;
                case 2:
                    result = Paused;
                    break;
                case 3:
                    result = Failed;
                    break;
                case 4:
                    result = Complete;
                    break;
            }
            return result;
        }
    }
    
    /**
     * Kinds of transfer with non-contiguous indices: 1 to 5, then 8, 9 and 10. No constant uses 6
     * or 7.
     */
    public enum DownloadType
    {
        // 下载 歌曲原文件 自己手机
        MusicDownload(1),
        
        // Apk下载
        ApkDownload(2),
        
        // 在线播放缓存
        MusicCache(3),
        
        // 离线流播放
        OfflineStreaming(4),
        
        // 下载 振铃
        RingTone(5),
        
        Lyric(8), // 下载歌词
        
        MusicPreDownload(9),// 音乐预下载
        
        Ads(10);// 广告下载
        
        private int index;
        
        private DownloadType(int index)
        {
            this.index = index;
        }
        
        public int index()
        {
            return this.index;
        }
        
        /**
         * Scans values() and returns the constant whose index matches; indices are distinct, so
         * scan order does not change the result. An unused index such as 0 or 6 falls back to
         * MusicDownload.
         */
        public static DownloadType get(int index)
        {
            for (DownloadType type : DownloadType.values())
            {
                if (type.index() == index)
                {
                    return type;
                }
            }
            
            return DownloadType.MusicDownload;
        }
    }
    
    /**
     * 任务对象数据库id
     */
    private int taskId;
    
    /**
     * 下载任务所下载的music内容
     */
    private MusicContent music;
    
    /**
     * 任务下载的总大小
     */
    private long total;
    
    /**
     * 任务目前已下载大小
     */
    private long current;
    
    /**
     * 任务的当前状态
     */
    private Status status;
    
    /**
     * 下载的类型 下载原文件 或者 缓存
     */
    private DownloadType downloadType;
    
    /**
     * 下载任务music对应的 transactionId
     */
    private String transactionId;
    
    /**
     * 下载歌曲的标识
     */
    private String provisionCode;
    
    /**
     * 要下载音乐的品质
     */
    private QualityType qualityType;
    
    /**
     * 获取音乐的 URLTYPE
     */
    private UrlType urlType;
    
    /**
     * 运营商交易流水号
     */
    private String tradeId;
    
    /**
     * music 本地路径
     */
    private String localPath;
    
    /**
     * 下载歌曲的链接
     */
    private String url;
    
    // 内部下载类型
    private int innerDownloadType;
    
    /**
     * 上个请求的错误码
     */
    private String lastConnErrCode;
    
    /**
     * Detail text paired with lastConnErrCode; both start null and within this class are changed
     * only by their setters.
     */
    private String lastConnErrMessage;
    
    /**
     * 是否同步到真是云盘 默认是false
     */
    private boolean synToTrueCloud = false;

    /**
     * 上下文ACTIVITY
     */
    private Activity activity;

    /**
     * 生成下载任务
     * @return DownloadTask
     */
    public static DownloadTask genDownloadTask(MusicContent music, GlobalConstants.MusicConstants.MusicType type,
            QualityType qualityType, String trantcionID, DownloadType downloadType)
    {
        // The provision code is derived from the content and the music type. urlType is always
        // download and status Queuing, while taskId, url, total and current keep their defaults (0
        // or null) until set later.
        String code = AppTool.getPresentId(music, type);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(code);
        downloadTask.setQualityType(qualityType);
        downloadTask.setTransactionId(trantcionID);
        downloadTask.setUrlType(UrlType.download);
        downloadTask.setStatus(Status.Queuing);
        
        downloadTask.setDownloadType(downloadType);
        // The passed content is changed in place. A missing relation object is created first so
        // the transaction ID can be stored on it; the getRelation() calls below depend on this
        // step and would otherwise dereference null.
        if (music.getRelation() == null)
        {
            music.setRelation(new UserContentRelation());
        }
        // An existing transaction ID on the content is kept, and only an absent one is filled in.
        // Example: if the content already holds "A" and trantcionID is "B", the task stores "B"
        // while the content keeps "A".
        if (music.getRelation().getTransactionID() == null)
        {
            music.getRelation().setTransactionID(trantcionID);
        }
        downloadTask.setMusic(music);
        // The target path is computed from the content itself, unlike the cache and offline
        // factories, which request their paths without passing the content.
        String localpath = PathMgr.getInstance().genMusicDownloadFileFullPath(music);
        downloadTask.setLocalPath(localpath);
        return downloadTask;
    }

    /**
     * 生成播放缓存任务
     */
    public static DownloadTask genPlayTask(MusicContent music, GlobalConstants.MusicConstants.MusicType type,
            QualityType qualityType, UrlType urlType)
    {
        // Builds a MusicCache task. Unlike genDownloadTask, it sets no transaction ID, leaves the
        // content untouched and takes the URL type from the caller.
        String code = AppTool.getPresentId(music, type);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(code);
        downloadTask.setQualityType(qualityType);
        downloadTask.setUrlType(urlType);
        downloadTask.setStatus(Status.Queuing);
        downloadTask.setDownloadType(DownloadType.MusicCache);
        downloadTask.setMusic(music);
        // The temporary path is requested without passing the content, so this call cannot pick a
        // name based on the track.
        String localpath = PathMgr.getInstance().genPlayTempFullPath();
        downloadTask.setLocalPath(localpath);
        return downloadTask;
    }

    /**
     * 生成离线流下载任务
     */
    public static DownloadTask genOfflineStreamingTask(MusicContent music,
            GlobalConstants.MusicConstants.MusicType type, QualityType qualityType, UrlType urlType)
    {
        // Works the same as genPlayTask, except that the download type is OfflineStreaming and the
        // path comes from genMusicOfflineFileFullPath, which is also called with no content
        // argument.
        String code = AppTool.getPresentId(music, type);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(code);
        downloadTask.setQualityType(qualityType);
        downloadTask.setUrlType(urlType);
        downloadTask.setStatus(Status.Queuing);
        downloadTask.setDownloadType(DownloadType.OfflineStreaming);
        downloadTask.setMusic(music);
        String localpath = PathMgr.getInstance().genMusicOfflineFileFullPath();
        downloadTask.setLocalPath(localpath);
        return downloadTask;
    }

    /**
     * 获取id
     */
    public int getTaskId()
    {
        return taskId;
    }

    /**
     * 设置id
     */
    public void setTaskId(int id)
    {
        this.taskId = id;
    }

    /**
     * 获取music
     */
    public MusicContent getMusic()
    {
        return music;
    }

    /**
     * 设置music
     */
    public void setMusic(MusicContent music)
    {
        this.music = music;
    }

    /**
     * 获取总数
     */
    public long getTotal()
    {
        return total;
    }

    /**
     * 设置总数
     */
    public void setTotal(long total)
    {
        this.total = total;
    }

    /**
     * 获取当前下载总数
     */
    public long getCurrent()
    {
        return current;
    }

    /**
     * 设置当前下载总数
     */
    public void setCurrent(long current)
    {
        this.current = current;
    }

    /**
     * 获取status
     */
    public Status getStatus()
    {
        return status;
    }

    /**
     * 设置status
     */
    public void setStatus(Status status)
    {
        this.status = status;
    }

    /**
     * 获取下载的类型
     */
    public DownloadType getDownloadType()
    {
        return downloadType;
    }

    /**
     * 设置下载的类型
     */
    public void setDownloadType(DownloadType type)
    {
        this.downloadType = type;
    }

    /**
     * 获取下载歌曲的标识
     */
    public String getProvisionCode()
    {
        return provisionCode;
    }

    /**
     * 设置下载歌曲的标识
     */
    public void setProvisionCode(String code)
    {
        this.provisionCode = code;
    }

    /**
     * 获取音乐的质量
     */
    public QualityType getQualityType()
    {
        return qualityType;
    }

    /**
     * 设置音乐的质量
     */
    public void setQualityType(QualityType qualityType)
    {
        this.qualityType = qualityType;
    }

    /**
     * 获取音乐的 URLTYPE
     */
    public UrlType getUrlType()
    {
        return urlType;
    }

    /**
     * 设置音乐的 URLTYPE
     */
    public void setUrlType(UrlType urlType)
    {
        this.urlType = urlType;
    }

    /**
     * 获取运营商交易流水号
     */
    public String getTradeId()
    {
        return this.tradeId;
    }

    /**
     * 设置运营商交易流水号
     */
    public void setTradeId(String tradeId)
    {
        this.tradeId = tradeId;
    }

    /**
     * 本地路径
     */
    public String getLocalPath()
    {
        return localPath;
    }

    /**
     * 设置本地路径
     */
    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    /**
     * 歌曲url
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * 设置歌曲url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * 获取TransactionId
     */
    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * 设置TransactionId
     */
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * 获取innerDownloadType
     */
    public int getInnerDownloadType()
    {
        return innerDownloadType;
    }

    /**
     * 设置innerDownloadType
     */
    public void setInnerDownloadType(int innerType)
    {
        this.innerDownloadType = innerType;
    }

    /**
     * 获取上个请求的错误码
     */
    public String getLastConnErrCode()
    {
        return lastConnErrCode;
    }

    /**
     * 设置上个请求的错误码
     */
    public void setLastConnErrCode(String lastConnErrCode)
    {
        this.lastConnErrCode = lastConnErrCode;
    }

    /**
     * 获取上个请求的错误详细信息
     */
    public String getLastConnErrMessage()
    {
        return lastConnErrMessage;
    }

    /**
     * 设置上个请求的错误详细信息
     */
    public void setLastConnErrMessage(String lastConnErrMessage)
    {
        this.lastConnErrMessage = lastConnErrMessage;
    }


    /**
     * Flag for syncing to the cloud disk; it is false unless setSynToTrueCloud(true) has been
     * called.
     */
    public boolean isSynToTrueCloud()
    {
        return synToTrueCloud;
    }

    public void setSynToTrueCloud(boolean synToTrueCloud)
    {
        this.synToTrueCloud = synToTrueCloud;
    }


    /**
     * Returns the Activity stored by setActivity, or null if none was set. The task keeps a strong
     * reference to it for as long as the task itself is reachable.
     */
    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Prints identifying and progress fields; url, the last error code and message, synToTrueCloud
     * and activity are not included, and music is rendered through its own toString.
     */
    @Override
    public String toString()
    {
        return "DownloadTask [taskId=" + taskId + ", music=" + music + ", total=" + total + ", current=" + current
                + ", status=" + status + ", downloadType=" + downloadType + ", provisionCode=" + provisionCode
                + ", qualityType=" + qualityType + ", urlType=" + urlType + ", tradeId=" + tradeId + ", localPath="
                + localPath + ", innerDownloadType = " + innerDownloadType + ", transactionID = " + transactionId
                + "]";
    }
    
}
