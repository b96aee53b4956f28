/*
 * Operations the engine drives: a source with its total size, prepare, start, pause, stop, seek,
 * reset source and seek, volume, position, duration, state, getPlayBPS and exit.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

/**
 * The player that PlayerEngine drives.
 */
public interface IMyPlayer {

    void ready();

    void setDataSource(String path, long totalSize);

    void prepare();

    void start();

    void pause();

    void stop();

    void seek(int position);

    void resetDataSourceAndSeek(int position);

    void setVolume(float volume);

    int getCurrentPosition();

    int getDuration();

    int getPlayState();

    int getPlayBPS();

    void exit();
}
