/*
 * Single callback that performs whatever handling an error needs.
 */
package com.huawei.softclient.common.audioplayer.playback;

public interface ErrorAction {

    void doError();
}
