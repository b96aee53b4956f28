/*
 * Builds a Lyric for a music from its lyric path and duration, through one static method on a
 * class that cannot be instantiated.
 */
package com.huawei.softclient.common.audioplayer;

import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * LryicHepler 工具类
 */
public final class LyricHepler {
    
    /** 工具类构造函数 */
    private LyricHepler() {
        
    }
    
    /**
     * 获取歌词
     * @param m 音乐
     * @return 歌词
     */
    public static Lyric getLyric(Music m) {
        // A null music returns null; otherwise each call builds a new Lyric.
        return m == null ? null : new Lyric(m.getLycPath(), m.getDuration());
    }
}
