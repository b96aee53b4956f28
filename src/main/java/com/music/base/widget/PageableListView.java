package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView class with pagination load
 */

public class PageableListView extends ListView {

    /**
     * ScrollableListWidget
     */
    ScrollableListWidget scrollWidget;

    /**
     * loading more view attribute name
     */
    private static final String LOADING_MORE_VIEW_ATTR_NAME = "loadingMoreView";

    /**
     * scroll listener list
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    /**
     * Receives onLoadMore when the last row is visible and the list is idle; may stay null, in
     * which case loadMore only shows the footer.
     */
    private PageableListViewListener mListener;

    private int mLoadingMoreResId;
    private View mLoadingMoreView;

    /**
     * Set by loadMore and cleared only by onLoadMoreFinish, so a caller that never reports
     * completion blocks every later automatic load.
     */
    private volatile boolean isLoadMoreProcess;
    private volatile boolean hasMore = true;

    /**
     * The one listener actually registered with the framework; it fans each callback out to every
     * entry of scrollListeners, so several listeners can observe scrolling at once.
     */
    private OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (AbsListView.OnScrollListener listener : scrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            for (AbsListView.OnScrollListener listener : scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public interface PageableListViewListener {
        void onLoadMore();
    }

    /**
     * Drives paging: when scrolling stops with the last row visible, more data is wanted and no
     * load is running, it starts loadMore.
     */
    private OnScrollListener mLoadMoreListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.d("", "onScrollStateChanged: " + scrollState + ", LastVisiblePosition: "
                + view.getLastVisiblePosition() + ", Count: " + view.getCount() + ", isLoadMoreProcess: "
                + isLoadMoreProcess + ", hasMore: " + hasMore);
            if (scrollWidget != null) {
                // At the top of the list the placeholder is left as it is; once scrolled past the
                // first row it is hidden unless the container is already fully open.
                if (PageableListView.this.getFirstVisiblePosition() == 0) {

                } else {
                    if (!scrollWidget.isOpenFullListView()) {
                        scrollWidget.hidePlaceHolderView();
                    }
                }
            }
            // With the footer attached, the footer itself is the last position, so reaching it
            // counts as reaching the end.
            if (hasMore && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && !isLoadMoreProcess) {
                loadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    public PageableListView(Context context) {
        super(context);

        // Goes to the superclass directly because the overridden setOnScrollListener only appends
        // to the local list and never registers with the framework.
        super.setOnScrollListener(mScrollListener);
        setOnScrollListener(mLoadMoreListener);
    }

    public PageableListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.listViewStyle);
    }

    public PageableListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Read from the unnamespaced attribute, for example loadingMoreView="@layout/x"; a missing
        // or literal value gives 0 and is rejected below.
        mLoadingMoreResId =
            attributeSet.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        if (mLoadingMoreResId <= 0) {
            throw new IllegalArgumentException(LOADING_MORE_VIEW_ATTR_NAME + " attribute unspecified.");
        }
        initViews();

        super.setOnScrollListener(mScrollListener);
        setOnScrollListener(mLoadMoreListener);
    }

    private void initViews() {
        mLoadingMoreView = LayoutInflater.from(getContext()).inflate(mLoadingMoreResId, null);
    }

    public void setListener(PageableListViewListener listener) {
        mListener = listener;
    }

    /**
     * Adds the listener instead of replacing it; the same instance is kept only once, and a null
     * argument is stored like any other.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (!scrollListeners.contains(l)) {
            scrollListeners.add(l);
        }
    }

    /**
     * The footer is added before the adapter is set and removed right after, so the list wraps the
     * adapter for footers and the loading view can be added again later.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        showMoreView();
        super.setAdapter(adapter);
        hideMoreView();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void onLoadMoreFinish() {
        hideMoreView();
        isLoadMoreProcess = false;
    }

    private void showMoreView() {
        if (mLoadingMoreView != null) {
            addFooterView(mLoadingMoreView);
        }
    }

    private void hideMoreView() {
        // removeFooterView needs the adapter wrapper, so removal is skipped before an adapter
        // exists.
        if (getFooterViewsCount() > 0 && getAdapter() != null) {
            removeFooterView(mLoadingMoreView);
        }
    }

    /**
     * Can also be called directly; it sets the busy flag and shows the footer even when hasMore is
     * false.
     */
    public void loadMore() {
        isLoadMoreProcess = true;
        showMoreView();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void setScrollListWidget(ScrollableListWidget scrollWidget) {
        this.scrollWidget = scrollWidget;
    }

}
