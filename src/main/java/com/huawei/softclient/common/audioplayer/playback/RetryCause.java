/*
 * Describes a failure to retry: the affected music and whether playback was under way.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * What failed: the music, and whether it failed while playing.
 */
public interface RetryCause {

    Music getMusic();

    boolean isPlayingState();
}
