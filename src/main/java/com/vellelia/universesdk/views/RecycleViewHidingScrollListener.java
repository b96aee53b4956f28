/*
 * Subclasses supply onHide and onShow. Each scroll step calls one of them by the sign of dy, so
 * either can be called many times in a row, and a zero dy calls neither.
 */
package com.vellelia.universesdk.views;

import android.support.v7.widget.RecyclerView;

/** Tells when a list scrolls down (hide what floats over it) or up (show it again). */
public abstract class RecycleViewHidingScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            onHide();
        } else if (dy < 0) {
            onShow();
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
