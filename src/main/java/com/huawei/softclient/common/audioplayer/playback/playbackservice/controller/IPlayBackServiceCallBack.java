/*
 * Carries events from the player engine back to its client: playing with a duration, paused,
 * stopped, finished with the played time, error codes, a buffering percent with a local flag, seek
 * start, end or failure, and the current time against the total. Each method may throw
 * RemoteException, as the IInterface contract requires, and Stub simply returns itself as its
 * binder.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the player engine in PlayBackService to its client.
 */
public interface IPlayBackServiceCallBack extends IInterface {

    void notifyPlaying(int dur) throws RemoteException;

    void notifyPaused() throws RemoteException;

    void notifyStoped() throws RemoteException;

    void notifyPlayComplete(int playTime) throws RemoteException;

    void notifyError(int what, int extra) throws RemoteException;

    void notifyBuffering(boolean isLocal, int percent) throws RemoteException;

    void notifySeeking() throws RemoteException;

    void notifySeeked() throws RemoteException;

    void notifySeekFailed() throws RemoteException;

    void notifyPlayTime(int currentTime, int totalTime) throws RemoteException;

    abstract class Stub extends Binder implements IPlayBackServiceCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
