package com.huawei.musiclogic.tools.player.rbt;

/**
 * 彩铃播放接口回调
 */
public interface IRbtPlayerCallback {
    /**
     * 彩铃播放结束
     */
    public void onPlayCompletion();

    /**
     * 彩铃播放器准备完成
     */
    public void onPlayPrepared();
}
