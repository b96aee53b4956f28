package com.music.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.music.base.ui.music.home.Listener.OnLoadMoreListener;

/**
 * RecyclerView that asks for more items while the user scrolls down near the end; it requires a
 * GridLayoutManager.
 */
public class SeeMoreRecyclerView extends RecyclerView{

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isMoreLoading = false;

    public SeeMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public SeeMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public SeeMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, so scrolling back up or a layout pass with dy=0
                // never starts a load.
                if (dy > 0) {
                    GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
                    int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int currentTotalCount = layoutManager.getItemCount();
                    // Fires when at most three items lie past the last fully visible one; with 20
                    // items and position 17 visible it fires. It can fire on every scroll frame,
                    // because isMoreLoading is not checked here.
                    if (currentTotalCount <= lastItem + 3) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }

                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public boolean isMoreLoading() {
        return isMoreLoading;
    }

    public void setMoreLoading(boolean moreLoading) {
        isMoreLoading = moreLoading;
    }
}
