/*
 * Prepared-listener that starts playback and, 200 ms later, runs HideUniverseBackground. The
 * Handler binds to the thread onPrepared runs on, so that thread must have a Looper.
 */
package com.vellelia.universesdk.views;

import android.media.MediaPlayer;
import android.os.Handler;

class StartBackgroundVideo implements MediaPlayer.OnPreparedListener {
    final BackgroundVideoCallback surfaceCallback;

    StartBackgroundVideo(BackgroundVideoCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        new Handler().postDelayed(new HideUniverseBackground(this), 200L);
    }
}
