/*
 * Decides, after a playback failure, whether to retry the music or run the error action, using a
 * retry counter kept on the Music object. Local music, or a cause not in playing state, goes
 * straight to the error path. An unlimited-times condition that holds resets the counter before
 * the retry check. A retry increments the counter and then calls the retry action, while the error
 * path restores the counter and then calls the error action; a null action is skipped in either
 * case.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public class MusicRetryTool {

    /**
     * 重试
     * 
     * @param cause
     *            {@link RetryCause}
     * @param retryAction
     *            <code>retryAction</code>
     * @param errorAction
     *            <code>errorAction</code>
     * @param unlimitedTimesCondition
     *            <code>unlimitedTimesCondition</code>
     */
    public static void retry(RetryCause cause, RetryAction retryAction,
                             ErrorAction errorAction,
                             UnlimitedTimesCondition unlimitedTimesCondition) {

        final Music music = cause.getMusic();

        if (music.isLocalMusic() || !cause.isPlayingState()) {
            LogUtils.debug("MusicRetryTool -- local music");
            doError(music, errorAction);
            return;
        }

        // Restoring the counter before isCanBeTry is checked lets a matching condition, such as
        // DefaultUnlimitedTimesCondition with code 1001, keep retrying.
        if (isUnlimitedTimesCondition(unlimitedTimesCondition)) {
            LogUtils.debug("MusicRetryTool -- retry unlimited times, restore retry times");
            music.restoreRetryTimes();
        }

        if (music.isCanBeTry()) {
            LogUtils.debug("MusicRetryTool -- retry playing");
            doRetry(cause, retryAction);
        } else {
            LogUtils.debug("MusicRetryTool --do error action");
            doError(music, errorAction);
        }
    }

    private static boolean isUnlimitedTimesCondition(UnlimitedTimesCondition condition) {
        // A null condition counts as not unlimited, so the normal retry limit applies.
        return condition != null && condition.test();
    }

    private static void doRetry(RetryCause cause, RetryAction retryAction) {
        final Music music = cause.getMusic();
        LogUtils.debug("MusicRetryTool -- doRetry");
        // The counter rises before the action runs, so each retry attempt is counted even when
        // retryAction is null.
        music.increaseRetryTimes();
        if (retryAction != null) {
            retryAction.retry(cause);
        }
    }

    private static void doError(Music music, ErrorAction errorAction) {
        LogUtils.debug("MusicRetryTool -- doError");
        // The counter is restored on every error path, so a later failure of this music starts
        // counting from the restored value.
        music.restoreRetryTimes();
        if (errorAction != null) {
            errorAction.doError();
        }
    }
}
