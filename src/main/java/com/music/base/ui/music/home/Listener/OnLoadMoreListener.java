/*
 * Single no-argument callback, onLoadMore, for implementers to handle.
 */
package com.music.base.ui.music.home.Listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
