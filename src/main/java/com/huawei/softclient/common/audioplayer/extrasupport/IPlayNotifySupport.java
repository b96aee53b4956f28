/*
 * Lets the player supply its notification, report each state change as a separate callback, and
 * delegate Parcel reading and writing of Music to the implementation.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import android.app.Notification;
import android.os.Handler;
import android.os.Parcel;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * Shows the play notification and follows the player's state; it also owns how a Music is
 * written to and read from a Parcel.
 */
public interface IPlayNotifySupport {

    /**
     * The Handler is passed in so that the implementation can post work to it.
     */
    Notification getNotification(Handler handler);

    /**
     * Gives both the list name and the new song.
     */
    void onChange(String listName, Music music);

    void onBuffer();

    void onPlay();

    void onPause();

    void onStop();

    void onComplete();

    /**
     * The meaning of errorCode is defined by the caller.
     */
    void onError(int errorCode);

    /**
     * Must read fields in exactly the order writeToParcel wrote them, as Parcel keeps no field
     * names.
     */
    Music createFromParcel(Parcel source);

    void writeToParcel(Music music, Parcel dest);
}
