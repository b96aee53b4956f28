/*
 * Single callback that retries, told by the RetryCause what failed.
 */
package com.huawei.softclient.common.audioplayer.playback;

public interface RetryAction {

    void retry(RetryCause cause);
}
