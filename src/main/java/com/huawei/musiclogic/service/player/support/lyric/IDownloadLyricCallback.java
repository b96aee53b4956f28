/*
 * An empty interface, with no methods, that DownloadLyricSupport accepts in its constructor.
 */
package com.huawei.musiclogic.service.player.support.lyric;

public interface IDownloadLyricCallback {

}
