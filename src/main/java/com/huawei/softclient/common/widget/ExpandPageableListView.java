/*
 * Shows an expandable list whose rows come from a PageableListAdapter and fetches further pages
 * through a PageableListView.MoreDataLoader. One internal scroll listener is given to the platform
 * and passes each scroll event on to a list of listeners. One of those listeners calls loadMore
 * when scrolling stops on the last row and more items remain. loadMore swaps the 'more' footer for
 * a loading footer and asks the loader for the next page. The caller must answer through
 * handleLoadMoreSuccess, handleRefreshSuccess or handleLoadMoreFailed, which clear the in-progress
 * flag and restore the footers.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExpandPageableListView<E> extends ExpandableListView {

    public static final String TAG = "ExpandPageableListView";
    private static final String DEFAULT_MORE_VIEW_ATTR_NAME = "moreDefaultView";
    private static final String LOADING_MORE_VIEW_ATTR_NAME = "moreLoadingView";
    private PageableListAdapter<E> mAdapter;
    private View mMoreBtn;
    private PageableListView.MoreDataLoader mMoreDataLoader;
    private int mMoreDefaultResId;
    private int mMoreLoadingResId;
    private View mMoreLoadingView;
    /**
     * Sole listener registered with the platform; it forwards each callback to scrollListeners in
     * the order they were added, so several listeners can share one list.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            for (AbsListView.OnScrollListener listener : scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (AbsListView.OnScrollListener listener : scrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }

        }
    };

    /**
     * Starts a page load when scrolling settles with the last row visible, the adapter holds fewer
     * items than its total, and no load is running. While the total is still -1 the count test is
     * false, so nothing loads before the first result arrives.
     */
    private AbsListView.OnScrollListener mLoadMoreScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isPullUpLoadMore) {
                Logger.d(TAG, "scrollState = "+scrollState);
                Logger.d(TAG, "getLastVisiblePosition = "+view.getLastVisiblePosition());
                Logger.d(TAG, "view.getCount() - 1 = "+(view.getCount() - 1));
                Logger.d(TAG, "mAdapter.getCount() = "+mAdapter.getCount());
                Logger.d(TAG, "mAdapter.getTotalItemCount() = "+mAdapter.getTotalItemCount());
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && mAdapter.getCount() < mAdapter.getTotalItemCount() && !isLoadMoreProcess) {
                	loadMore();
                }
            }
        }
    };
    /**
     * Duplicates are kept out by equals, so adding the same listener twice still delivers each
     * event to it once.
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
    
	/**
	 * Nothing in this class changes this flag, so it stays true: the scroll trigger is active and
	 * the footer click handler does not call loadMore.
	 */
	private volatile boolean isPullUpLoadMore = true;
    
    /**
     * Set by loadMore and cleared by every handle method; it stops the scroll listener from
     * starting a second load while one is pending.
     */
    private volatile boolean isLoadMoreProcess;
    
    private void setIsLoadMoreProcessing(boolean isLoadMoreProcesser) {
		this.isLoadMoreProcess = isLoadMoreProcesser;
		Logger.d(TAG, "isLoadMoreProcess = "+isLoadMoreProcess);
	}


    public ExpandPageableListView(Context context) {
        super(context);
        // This constructor reads no attributes and inflates no footers, so mMoreBtn stays null and
        // the footer methods skip the footers.
        setDivider(new ColorDrawable(0));
        super.setOnScrollListener(mScrollListener);
        addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * Footer layout ids are read from unnamespaced attributes, and a value of 0 for either one
     * throws. initViews must run before addEventListeners because the click handler goes on the
     * footer that initViews inflates.
     */
    public ExpandPageableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMoreDefaultResId = attrs.getAttributeResourceValue(null, DEFAULT_MORE_VIEW_ATTR_NAME, 0);
        if (mMoreDefaultResId == 0) {
            throw new IllegalArgumentException("defaultMoreView attribute unspecified.");
        }

        mMoreLoadingResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        if (mMoreLoadingResId == 0) {
            throw new IllegalArgumentException("moreLoadingView attribute unspecified.");
        }
        super.setOnScrollListener(mScrollListener);
        addOnScrollListener(mLoadMoreScrollListener);
        setDivider(new ColorDrawable(0));
        initViews();
        addEventListeners();
    }

    public ExpandPageableListView(Context context, AttributeSet attrs) {
        // Delegates with the platform list view style as the default style; the divider is set
        // again after the delegate returns.
        this(context, attrs, android.R.attr.listViewStyle);
        setDivider(new ColorDrawable(0));
    }
    
    public void addOnScrollListener(OnScrollListener listener){
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }
    
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void cancelLoadMore() {
        handleLoadMoreFailed();
    }

    public PageableListAdapter<E> getBodyAdapter() {
        return mAdapter;
    }

    /**
     * Puts the 'more' footer back, when one was inflated, so the user can try again; the cleared
     * flag lets scrolling start another load.
     */
    public void handleLoadMoreFailed() {
        setIsLoadMoreProcessing(false);
        removeFooterView(mMoreLoadingView);
        if (mMoreBtn != null) {
            addFooterView(mMoreBtn);
        }
    }

    /**
     * The flag is cleared before the null check, so a rejected call still allows later loads. The
     * 'more' footer comes back only while loaded items are fewer than the total.
     */
    public void handleLoadMoreSuccess(int totalItemCount, List<E> moreData) {
        setIsLoadMoreProcessing(false);
        if (moreData == null) {
            throw new IllegalArgumentException("more data can not be null");
        }
        removeFooterView(mMoreLoadingView);
        mAdapter.handleLoadMoreSuccess(totalItemCount, moreData);
        if (mMoreBtn != null && mAdapter.getCount() < mAdapter.getTotalItemCount()) {
            addFooterView(mMoreBtn);
        }
    }

    /**
     * Replaces the whole data set. Both footers are removed first so the 'more' footer appears at
     * most once. It is re-added only if the new count is below the new total: for example, 10 rows
     * of 25 adds it, while 10 rows of 10 leaves it off.
     */
    public void handleRefreshSuccess(int totalItemCount, List<E> newData) {
        setIsLoadMoreProcessing(false);
        if (newData == null) {
            throw new IllegalArgumentException("more data can not be null");
        }
        removeFooterView(mMoreLoadingView);
        removeFooterView(mMoreBtn);
        mAdapter.handleRefreshSuccess(totalItemCount, newData);
        Logger.i(TAG, "mAdapter.getCount() : " + mAdapter.getCount());
		Logger.i(TAG, "mAdapter.getTotalItemCount() : " + mAdapter.getTotalItemCount());
        if (mMoreBtn != null && mAdapter.getCount() < mAdapter.getTotalItemCount()) {
            addFooterView(mMoreBtn);
        }else{
            removeFooterView(mMoreBtn);        	
        }
    }

    /**
     * Requests page loaded-count + 1, for example page 2 after 10 rows at 10 per page. The loading
     * footer goes in before the loader is called, so a loader that answers at once finds it in
     * place to remove.
     */
    public void loadMore() {
        if (mMoreDataLoader == null) {
            throw new IllegalStateException("more data loader not specfied, please call setMoreBtnClickListener after ListView been built");
        }
        setIsLoadMoreProcessing(true);
        removeFooterView(mMoreBtn);
        if (mMoreLoadingView != null) {
            addFooterView(mMoreLoadingView);
        }
        mMoreDataLoader.loadMore(mMoreBtn, mAdapter.getTotalItemCount(), mAdapter.getItemCountPerPage(), mAdapter.getLoadedPageCount() + 1);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a PageableListAdapter subclass for this cast; the element type E is
        // not checked at runtime.
        mAdapter = (PageableListAdapter<E>) adapter;
    }

    public void setMoreDataLoader(PageableListView.MoreDataLoader loader) {
        this.mMoreDataLoader = loader;
    }

    public void setPageableAdapter(PageableListAdapter<E> adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    /**
     * Clicks call loadMore only while isPullUpLoadMore is false.
     */
    private void addEventListeners() {
        mMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isPullUpLoadMore){
                    loadMore();
                }
            }
        });
    }

    private void initViews() {
        // Only the 'more' footer is attached at first; the loading footer stays detached until
        // loadMore swaps it in.
        mMoreBtn = LayoutInflater.from(getContext()).inflate(mMoreDefaultResId, null);
        mMoreLoadingView = LayoutInflater.from(getContext()).inflate(mMoreLoadingResId, null);
        addFooterView(mMoreBtn);
    }
}
