/*
 * Runs shortly after the video starts: it turns off UniverseView's own background, then
 * invalidates the view so the change is drawn.
 */
package com.vellelia.universesdk.views;

class HideUniverseBackground implements Runnable {
    final StartBackgroundVideo preparedListener;

    HideUniverseBackground(StartBackgroundVideo preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        this.preparedListener.surfaceCallback.fragment.mUniverseView.setShowBackground(false);
        this.preparedListener.surfaceCallback.fragment.mUniverseView.invalidate();
    }
}
