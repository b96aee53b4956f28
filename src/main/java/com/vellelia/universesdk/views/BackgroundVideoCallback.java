/*
 * Drives the muted, looping background video from the surface's lifecycle. surfaceCreated builds a
 * MediaPlayer on the fragment's shared mediaPlayer field and prepares it asynchronously.
 * StartBackgroundVideo starts it once it is ready, and surfaceDestroyed stops and releases it.
 * Because of the null check on that field, a second surfaceCreated does not create another player
 * while one exists.
 */
package com.vellelia.universesdk.views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.vellelia.universesdk.R;

import java.io.IOException;

class BackgroundVideoCallback implements SurfaceHolder.Callback {
    final UniverseFragment fragment;

    BackgroundVideoCallback(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.fragment.getDialog().getWindow().setWindowAnimations(R.style.Theme_AppCompat_Dialog);
        if (this.fragment.mediaPlayer == null) {
            this.fragment.mediaPlayer = new MediaPlayer();
            this.fragment.mediaPlayer.setVolume(0.0f, 0.0f);
            this.fragment.mediaPlayer.setLooping(true);
            Uri uri = Uri.parse("android.resource://" + this.fragment.getContext().getPackageName() + "/" + R.raw.universe_background_video);
            try {
                this.fragment.mediaPlayer.setDataSource(this.fragment.getContext(), uri);
                this.fragment.mediaPlayer.setDisplay(holder);
                // prepareAsync returns at once; playback only begins in
                // StartBackgroundVideo.onPrepared.
                this.fragment.mediaPlayer.prepareAsync();
                this.fragment.mediaPlayer.setOnPreparedListener(new StartBackgroundVideo(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.fragment.mediaPlayer != null) {
            if (this.fragment.mediaPlayer.isPlaying()) {
                this.fragment.mediaPlayer.stop();
            }
            this.fragment.mediaPlayer.release();
        }
        // Nulling the field lets the next surfaceCreated, for example on returning to the screen,
        // build a fresh player.
        this.fragment.mediaPlayer = null;
    }
}
