/*
 * Declares the contract of the player layer. It covers applying an audio player configuration,
 * registering and unregistering IPlayerListener instances, and driving playback through load,
 * start, play, pause, stop, release, next, previous, seek and play-mode switching. It also offers
 * queries and setters for the current track, list, list name, list count, progress, seek state and
 * UI state, with separate variants for when an ad is playing. Beyond that, it adds and removes
 * tracks in named lists and keeps a cache of UserAuditionLog listen reports alongside sending
 * streaming reports.
 */
package com.huawei.musiclogic.service.player;

import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import java.util.List;

/**
 * 播放器逻辑
 */

public interface IPlayerLogic extends ILogicBase
{
    /**
     * 功能描述：初始化播放配置信息
     */
    void initPlayerConfig(AudioPlayerConfig config);
    
    /**
     * <p>注册监听器</p>.
     */
    void registerListener(IPlayerListener listener);
    
    /**
     * <p>反注册监听器</p>.
     */
    void unRegisterListener(IPlayerListener listener);
    
    /**
     * <p>初始化播放状态</p>.
     */
    void loadMusic(MusicPlayList msg);
    
    /**
     * <p>开始播放</p>.
     */
    void startPlay(MusicPlayList playList);
    
    /**
     * <p>播放指定列表</p>.
     */
    void playMusic(MusicPlayList msg);
    
    /**
     * <p>播放暂停时播放</p>.
     */
    void play();
    
    /**
     * <p>暂停</p>.
     */
    void pause();
    
    /**
     * <p>暂停播放</p>.
     */
    void pause(boolean isResume);
    
    /**
     * <p>停止</p>.
     */
    void stop();

    /**
     * Releases the audio player.
     */
    void release();
    
    /**
     * <p>播放或暂停播放当前歌曲</p>.
     */
    void playOrPause();
    
    /**
     * <p>根据点播队列播放下一首歌曲</p>.
     */
    void next();
    
    /**
     * <p>根据点播队列播放上一首歌曲</p>.
     */
    void previous();
    
    /**
     * <p>广告播放</p>.
     */
    void playAds();
    
    /**
     * <p>播放模式切换</p>.
     */
    void switchPlayMode();
    
    /**
     * <p>获取当前播放模式</p>.
     */
    PlayMode getCurrentListPlayMode();
    
    /**
     * <p>设置默认播放模式</p>.
     */
    void setDefaultPlayMode();
    
    /**
     * <p>进度条拖放到指定进度播放</p>.
     */
    void seekTo(int second);
    
    /**
     * <p>是否正在播放</p>.
     */
    boolean isPlaying();

    /**
     * Declared without a description; unlike isPlaying, it is named for radio playback, and the
     * implementation decides what counts as radio.
     */
    boolean isRadioPlaying();
    
    /**
     * <p>广告是否处于播放状态</p>.
     */
    boolean isAdsPlaying();
    
    /**
     * <p>播放器是否处于seek状态.</p>
     */
    boolean isSeeking();

    /**
     * <p>设置播放器seek状态</p>.
     */
    void setSeeking(boolean isSeek);

    /**
     * <p>判断给定音乐是否是播放队列中播放的音乐</p>.
     */
    boolean isCurPlayMusic(String musicId);
    
    /**
     * <p>设置当前播放队列是否需要记忆上一次退出前的播放状态</p>.
     */
    void resumePlaylist(boolean isResumeLastIndex);
    
    /**
     * <p>获取当前播放队列是否需要记忆上一次退出前的播放状态</p>.
     */
    boolean isResumeLastIndex();

    /**
     * <p>设置当前播放信息是否需要记忆播放</p>.
     */
    void setResumeLastIndex(boolean isResumeLastIndex);

    /**
     * 功能描述 : 获取当前播放歌曲
     */
    MusicPlayInfo getCurPlayMusic();

    /**
     * Variant of getCurPlayMusic for the time isAdsPlaying is true; isAds can tell whether a
     * returned MusicPlayInfo is an ad.
     */
    MusicPlayInfo getCurPlayMusicWhileAdsPlaying();
    
    /**
     * 功能描述 : 暂存当前歌曲
     */
    void saveCurrentMusic(Music btTemp);
    
    /**
     * 功能描述 : 获取界面显示状态
     * @return  当前播放状态信息
     */
    MusicPlayConstant.PlayerState getUIShowState();
    
    /**
     * 功能描述 : 判断是否为广告
     */
    boolean isAds(MusicPlayInfo musicPlayInfo);
    
    /**
     * 功能描述 : 获取当前播放列表
     * @return  返回当前播放列表
     */
    List<MusicPlayInfo> getCurrentPlayList();

    /**
     * List counterpart of getCurrentPlayList for ad playback; pair it with
     * getCurPlayListCountWhileAdsPlaying so the list and its size come from the same variant.
     */
    List<MusicPlayInfo> getCurrentPlayListWhileAdsPlaying();
    
    /**
     * 功能描述 : 获取当前播放列表长度
     */
    int getCurrentPlayListCount();

    /**
     * Count counterpart of getCurrentPlayListCount for use while an ad is playing.
     */
    int getCurPlayListCountWhileAdsPlaying();
    
    /**
     * 功能描述 : 保存当前播放列表
     */
    void saveCurrentPlayList(MusicPlayList msgTemp);

    /**
     * 功能描述 : 设置状态
     */
    void setUIShowState(MusicPlayConstant.PlayerState btTemp);

    /**
     * 功能描述 : 获取当前播放队列名
     */
    String getCurPlayListName();

    /**
     * Name counterpart of getCurPlayListName for use while an ad is playing.
     */
    String getCurPlayListNameWhileAdsPlaying();

    /**
     * 功能描述 : 同步缓冲进度
     */
    void setCurMusicBufferProgress(int btTemp);
    
    /**
     * 功能描述 : 同步播放进度
     */
    void setCurMusicPlayProgress(int btTemp, int timeTemp);
    
    /**
     * 功能描述 : 获取当前进度信息
     */
    ProgressInfo getCurProgressInfo();
    
    /**
     * 功能描述 : 获取当前歌词
     */
    void getCurLyric();

    /**
     * 功能描述 : 是否需要播放广告
     */
    boolean isNeedPlayAds();

    /**
     * 获取一个临时唯一ID
     * 
     * @return 临时唯一ID
     */
    int genNextMusicId();

    /**
     * 往一个播放列表中加入多首播放歌曲
     * 
     * @param listName
     *            列表名称
     * @param playInfos
     *            被加入的歌曲
     */
    void addPlayInfosInList(String listName, List<MusicContent> playInfos);

    /**
     * 往一个播放列表中加入一首播放歌曲
     * 
     * @param listName
     *            列表名称
     * @param playInfo
     *            被加入的歌曲
     */
    void addPlayInfoInList(String listName, MusicContent playInfo);

    /**
     * 功能描述 : 移除某首歌
     */
    void removePlayInfoInList(String listName, List<String> musicIds);
    
    /**
     * 清除当前播放列表
     */
    void clearCurrentPlayList();
    

    /**
     * 功能描述: 添加收听上报缓存
     */
    void addCachePlayReportMusic(UserAuditionLog cacheInfo);
    
    /**
     * 功能描述 : 删除收听上报缓存
     */
    void delCachePlayReportMusic(UserAuditionLog cacheInfo);
    
    /**
     * 功能描述 : 查询所有收听上报缓存
     * 返回值：返回类型：返回当前用户的收听上报缓存列表
     */
    List<UserAuditionLog> queryAllCachePlayReportMusic();

    /**
     * 功能描述 : 删除所有收听上报缓存
     */
    void delAllCachePlayReprot();

    /**
     * 功能描述 :     发送收听上报
     * 参数描述: [playTime, playType, from, isPlayEnd]
     */
    void sendStreamingReport(long playTime, String playType, MusicPlayInfo from, boolean isPlayEnd);
}
