/*
 * Single hook for bringing back the previous play list.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

/**
 * Restores the last play list when the player service connects.
 */
public interface IRestorePlayListSupport {

    void restorePlayList();
}
