/*
 * Command surface of the playback service. Clients hand it a callback and engine settings, set a
 * data source, and drive prepare, play, pause, stop and seek. They can also read time, state and
 * the current music, and set up the foreground notification. Stub ties an implementation to a
 * binder under the interface's class name, and asInterface gets that implementation back from the
 * binder the service returns.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;

/**
 * Controller of PlayBackService, handed to its clients as the service's binder. The service runs
 * in the app's own process, so the binder is always the local Stub.
 */
public interface IPlayBackServiceController extends IInterface {

    void init(IPlayBackServiceCallBack callback, PlayEngineParams playEngineParams) throws RemoteException;

    void ready() throws RemoteException;

    void prepare() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void seek(int currentPosition) throws RemoteException;

    void setDataSource(String url, long totalSize) throws RemoteException;

    void resetDataSourceAndSeek(int seekPosition) throws RemoteException;

    void setVolume(float leftVolume) throws RemoteException;

    void refreshTime() throws RemoteException;

    int getElapsedTime() throws RemoteException;

    int getDuration() throws RemoteException;

    int getPlayState() throws RemoteException;

    Music getCurMusic() throws RemoteException;

    void onChange(String name, Music music) throws RemoteException;

    void onStateChange(int state, int exArg) throws RemoteException;

    void setNotificationClassName(String className) throws RemoteException;

    void setCustomNotifiId(int notifiId) throws RemoteException;

    void stopServiceForeground() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements IPlayBackServiceController {

        /**
         * Descriptor under which each Stub registers itself; asInterface must look up the same
         * string.
         */
        private static final String DESCRIPTOR = IPlayBackServiceController.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayBackServiceController asInterface(IBinder binder) {
            // queryLocalInterface hands back the object that attachInterface registered in this
            // process under this descriptor, so a null binder, or one without that registration,
            // yields null rather than a proxy.
            return binder == null ? null : (IPlayBackServiceController) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
