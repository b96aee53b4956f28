/*
 * Single check whose result decides whether retries may go on without bound.
 */
package com.huawei.softclient.common.audioplayer.playback;

/**
 * True when a failure may be retried without limit.
 */
public interface UnlimitedTimesCondition {

    boolean test();
}
