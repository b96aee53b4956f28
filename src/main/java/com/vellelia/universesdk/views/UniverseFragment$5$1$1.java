package com.vellelia.universesdk.views;

class UniverseFragment$5$1$1 implements Runnable {
    final UniverseFragment$5$1 preparedListener;

    UniverseFragment$5$1$1(UniverseFragment$5$1 preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        this.preparedListener.surfaceCallback.fragment.mUniverseView.setShowBackground(false);
        this.preparedListener.surfaceCallback.fragment.mUniverseView.invalidate();
    }
}
