package com.huawei.musiclogic.service.player.support.download;

/**
 * 歌曲下载Support回调接口
 */
public interface IDownloadMusicCallback {
}
