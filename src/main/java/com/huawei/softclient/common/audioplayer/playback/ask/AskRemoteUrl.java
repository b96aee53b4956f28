/*
 * Fetches a playable remote URL for one track at a time through the configured remote-url support
 * and passes the result to a listener. ask cancels any pending asker, clears the track's local
 * path and remote URL, and installs an anonymous RemoteUrlAsker. Its callbacks update the shared
 * static flags before calling the listener, and clearAsk aborts the request and resets the flags.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.RemoteUrlAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Implementing get music remote url by {@link com.huawei.softclient.common.audioplayer.playback.ask.askers.RemoteUrlAsker}
 * 
 */
public class AskRemoteUrl {

    /**
     * Pending request; it is cleared on success or by clearAsk but stays set after an error.
     */
    private static RemoteUrlAsker mAsker;

    private static boolean mIsAsking = false;

    private static boolean mIsError = false;

    private AskRemoteUrl() {
    }

    public interface AskRemoteUrlListener {
        public void onCanceled(Music music);

        public void onError(Music music, int errorCode);

        public void onReady(Music music, String url);
    }

    public synchronized static void ask(final Music music,
            AudioPlayerConfig config, final AskRemoteUrlListener listener) {
        LogUtils.debug("AskRemoteUrl ask begin");
        mIsAsking = true;
        mIsError = false;

        if (null != mAsker) {
            mAsker.cancel();
        }

        // Both sources are cleared first, so no earlier path or URL remains on the track while the
        // request runs.
        music.setLocalPath(null);
        music.setRemoteUrl(null, 2);

        mAsker = new RemoteUrlAsker(music) {

            @Override
            public void onError(int extraCode) {
                LogUtils.debug("AskRemoteUrl -- onError -- ");
                AskRemoteUrl.mIsAsking = false;
                AskRemoteUrl.mIsError = true;
                listener.onError(music, extraCode);
            }

            @Override
            public void onReady(String url) {
                LogUtils.debug("AskRemoteUrl -- onReady -- ");
                music.setRemoteUrl(url, 3);
                AskRemoteUrl.mIsError = false;
                AskRemoteUrl.mIsAsking = false;
                // Releasing the asker here makes a later clearAsk do nothing for this request.
                AskRemoteUrl.mAsker = null;

                listener.onReady(music, url);
            }

            @Override
            public void onCanceled(Music music) {
                LogUtils.debug("AskRemoteUrl -- onCanceled -- ");
                listener.onCanceled(music);
            }
        };

        config.getAskRemoteUrlSupport().getUrl(music, mAsker.getCallback());

        LogUtils.debug("AskRemoteUrl ask end");
    }

    /**
     * Cancels the support-side request when remote URL requests are enabled, then the asker, and
     * resets the flags; it does nothing when no request is pending.
     */
    synchronized public static void clearAsk(Music music,
            AudioPlayerConfig config) {
        LogUtils.debug("AskRemoteUrl -- clearAsk -- ");
        if (mAsker != null) {

            if (config != null && config.isOpenRequestRemoteUrl()) {

                config.getAskRemoteUrlSupport().cancel(music);
            }
            if (mAsker != null) {
                mAsker.cancel();
            }

            mAsker = null;
            mIsAsking = false;
            mIsError = false;
        }
    }

    public static boolean isAsking() {
        return mIsAsking;
    }

    public static boolean isError() {
        return mIsError;
    }
}
