package com.huawei.musiclogic.service.download;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.List;
import java.util.Map;

public interface IDownloadLogic extends ILogicBase {
    
    public interface DownloadErrorCode {
        /** 无下载链接返回  **/
        String NO_URL = "";
    }
    
    /**查询价格的类型*/
    public enum QueryPriceType{
        purchase(1),            
        present(2);             
        private int value;      
        private QueryPriceType (int value) {
            this.value = value;
            }                   
        public int getValue() {
            return value;       
        }               
    }       
    
    /**
     * <p>下载音乐文件</p>
     * DownloadLogic downloadMusic <br/>
     * 
     */
    public void downloadMusic(CommonInput input, DownloadTask task);
    
    /**
     * <p>MEA、H5-TYPEA模拟多曲试听</p>
     * DownloadLogic cacheMusic <br/>
     * 
     * @param task 缓存任务
     */
    public void cacheMusic(CommonInput input, DownloadTask task);
    
    /**
     * <p>MEA、audition整包下载</p>
     * DownloadLogic ads <br/>
     * 
     * @param tasks dm、audition包信息
     */
    public void ads(CommonInput input, DownloadTask[] tasks);
    
    /**
     * <p>1.首页离线歌手、彩铃歌手 || 排行榜、专辑、本地歌单、搜索、猜你喜欢、附加页批量离线</p>
      * DownloadLogic offlineMusics <br/>
     * 
     * @param tasks
     */
    public void offlineMusics(CommonInput input, DownloadTask[] tasks);
        
    /**
     * <p>查询音乐文件下载任务</p>
     * DownloadLogic queryDownloadTask <br/>
     * 
     * @param task 查询任务条件(DownloadType参赛必传)
     * @return 查询到的任务
     */
    public DownloadTask queryDownloadTask(DownloadTask task);

    /**
     * <p>删除音乐文件下载任务</p>
     * DownloadLogic removeTask <br/>
     * 
     * @param taskId SDK下载任务Id
     * @param type   下载类型
     */
    public void removeTask(DownloadTask.DownloadType type, int taskId);

    /**
     * <p>暂停音乐文件下载任务</p>
     * DownloadLogic pauseTask <br/>
     * 
     * @param type       下载文件类型
     * @param taskId     下载任务Id
     */
    public void pauseTask(DownloadTask.DownloadType type, int taskId);
    
    /**
     * <p>恢复下载音乐文件（初次下载/已暂停任务）</p>
     * DownloadLogic resumeTask <br/>
     * 
     * @param type       下载文件类型
     * @param taskId     下载任务Id
     */
    public void resumeTask(DownloadTask.DownloadType type, int taskId);
    
    /**
     * <p>重新开始下载音乐文件（失败后重试）</p>
     * DownloadLogic restartTask <br/>
     * 
     * @param type       下载文件类型
     * @param taskId     下载任务Id
     */
    public void restartTask(DownloadTask.DownloadType type, int taskId);
    
    /**
     * <p>删除已下载完成任务</p>
     * DownloadLogic removeFinishedDownloadTask <br/>
     * 
     * @param type       下载文件类型
     * @param taskId     下载任务Id
     */
    public void removeFinishedDownloadTask(DownloadTask.DownloadType type, int taskId);
            
    /**
     * <p>下载歌词</p>
     * DownloadLogic downloadLyric <br/>
     * 
     * @param lyricUrl   歌词的Url
     */
    public void downloadLyric(CommonInput input, String MD5, String lyricUrl);
    
    /**
     * <p>清理音乐缓存文件</p>
     * DownloadLogic clearMusicCacheByMusicId <br/>
     * 
     */
    public void clearMusicCacheByMusicId();

    /**
     * <p>获取付费后的能下载的下载地址</p>
     * getMusicDownloadUrl      <br/>
     *
     * @param input    通用入参
     * @param productId   购买Id
     * @param qualityType 下载质量
     * @param pathWay     下载途径
     */
    public void getMusicDownloadUrl(CommonInput input, String productId, DownloadTask.QualityType qualityType, String pathWay);
    
    /**
     * <p>获取音乐试听或者下载的播放url</p>
     * getMusicPlayUrl <br/>
     * 
     * @param productId  已付费的购买Id或免费音乐的试听购买Id(非空)
     * @param urlType    播放种类(非空)
     * @param qualityType 播放质量(非空)
     */
    public void getMusicPlayUrl(CommonInput input, String productId, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType);
    
    /**
     * <p>获取视频试听或者下载的播放url</p>
     * getVideoPlayUrl <br/>
     * 
     * @param productId  已付费的购买Id或免费音乐的试听购买Id(非空)
     * @param urlType    播放种类(非空)
     * @param qualityType 播放质量(非空)
     */
    public void getVideoPlayUrl(CommonInput input, String productId, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType);
    
    /**
     * <p>更新下载任务的本地路径</p>
     * updateDownloadTaskLocalPath <br/>
     * 
     * @param downloadType 下载类型
     * @param urlType    产品Url
     * @param qualityType 产品qualityType
     * @param localPath  下载路径
     */
    public void updateDownloadTaskLocalPath(DownloadTask.DownloadType downloadType, String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType, String localPath);
    
    /**
     * 查询已下载完成的离线歌曲
     */
    public List<DownloadTask> queryFinishedOfflineDownloadTasks();
    
    /**
     * 获取未完成下载离线下载任务
     * 
     * @return 未完成任务列表
     */
    public List<DownloadTask> queryUnfinishedOfflineDownloadTask();
    
    /**
     * 删除已下载完成的下载任务
     * 
     * @param offlineDownloadTask 下载任务
     */
    public void delFinishedMusicDownloadTask(DownloadTask offlineDownloadTask);
    
    /**
     * 删除已下载完成的缓存
     * 
     * @param cachePath 下载任务
     */
    public void delFinishedCacheMusic(DownloadTask cachePath);
    
    /**
     * 获取待下载的缓存
     * 
     * @return 待下载缓存列表
     */
    public List<DownloadTask> queryUnfinishedMusicCacheDownloadTask();
    
    /**
     * 开始监听待下载的任务
     * 
     * @param commInput 通用入参
     * @param downloadType  
     * @return 未完成任务数
     */
    public int monitorUnfinishedTasks(CommonInput commInput, DownloadTask.DownloadType downloadType);

    /**
     * 取消监听待下载的任务
     * 
     * @param callbackCounter
     * @param downloadType
     */
    public void cancelMonitor(int callbackCounter, DownloadTask.DownloadType downloadType);
    
    /**
     * 查询购买和赠送支持的版权id和对应价格
     * queryChargePrice      <br/>
     *
     */    
    public void queryChargePrice(CommonInput input, QueryPriceType queryPriceType, String productId, String songName);
    
    
    /**
     * 下载apk
     * downloadApp      <br/>
     *
     * @param sourceURL   下载url
     */ 
    public void downloadApp(CommonInput input, String sourceURL);

    /**
     * <p>MEA,扫码后，根据product_id下单</p>
     */
    void orderMusicProduct(CommonInput cInput,String musicProductID);
    
    /**
     * <p>MEA,扫码后，根据product_id下单</p>
     */
    public void orderMusicProduct(CommonInput cInput, String musicProductId,String songName);
    
    /**
     * <p>根据下载链接清除下载表中已下载的展现使用的音乐信息，还可用在当前歌曲移除歌单后，还能将已经下载完成的任务放入到未识别歌单中</p>
     */
    public void clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType downloadType);
    
    /**
     *<p>查询某一类型的已下载完成的任务</p> 
     */
    public List<DownloadTask> queryFinishedCacheDownloadTasks(DownloadTask.UrlType urlType);
    
    /**
     * 查询某一类型的已下载完成的任务
     */
    public List<DownloadTask> queryFinishedCacheDownloadTasks(String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType);
    
    /**
     * <p>查询已购音乐正在下载或者已经下载的任务</p>
     */
    public List<DownloadTask> queryFinishedPurchaseDownloadTasks();
    
    /**
     *查询已购音乐正在下载或者已经下载的任务
     */
    public List<DownloadTask> queryFinishedPurchaseDownloadTasks(String provisionCode, DownloadTask.QualityType qualityType);
    
    /**
     * <p>查询已下载完成的离线歌曲</p>
     */
    public List<DownloadTask> queryFinishedOfflineDownloadTasks(String provisionCode, DownloadTask.QualityType qualityType);
    
    /**
     * <p>查询已购音乐正在下载或者已经下载的任务的Map</p>
     */
    public Map<String, List<DownloadTask>> queryPurchaseDownloadTaskMap();
    
    /**
     * <p>查询已下载完成的离线歌曲的Map</p>
     */
    public Map<String, List<DownloadTask>> queryFinishedOfflineDownloadTaskMap();
    
    /**
     *  查询彩铃的购买下载信息 
     */
    public Map<String, List<DownloadTask>> queryPurchaseDownloadRingToneTaskMap();
}
