/*
 * Wraps a ListView with a 'more' footer and a loading footer and runs page loads through a
 * MoreDataLoader. A load starts when the footer is clicked, or when scrolling stops on the last
 * row while pull-up loading is on. The platform sees only one scroll listener, which forwards each
 * event to every registered listener, including the one that starts loads. Each loadMore must be
 * answered by a handle method, which clears the in-progress flag and uses the adapter's counts to
 * decide whether the 'more' footer returns.
 */
package com.huawei.softclient.common.widget;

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
 * 支持按页加载的listview，需要配合PageableListAdapter使用。 通过适配器返回总数和通过自身设置每页的条数，来判断是否需要下一页。
 * 逻辑是根据adapter的list,总数，每页条目数来计算当前加载的的页数，下一页页码为当前页数 + 1
 */
public class PageableListView<E> extends ListView {

	public interface MoreDataLoader {
		// moreBtn 是点击的moreButton
		// totalItemCount 总的item条数 ， countPerPage每页的条目数 ， pageNo要加载的页码
		public void loadMore(View moreBtn, int totalItemCount, int countPerPage, int pageNo);
	}

	public static final String TAG = "PageableListView";
	private static final String DEFAULT_MORE_VIEW_ATTR_NAME = "moreDefaultView";
	private static final String LOADING_MORE_VIEW_ATTR_NAME = "moreLoadingView";

	private static final boolean DEBUG = true;

	/**
	 * Supplies the platform list view style as the default style.
	 */
	public PageableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

	
	private int mMoreDefaultResId;
	private int mMoreLoadingResId;
	private View mMoreBtn;
	private View mMoreLoadingView;
	private PageableListAdapter<E> mAdapter;
	private MoreDataLoader mMoreDataLoader;
	
	private volatile boolean isLoadMoreProcess;


	/**
	 * When false, reaching the end by scrolling no longer loads; clicking the footer still does.
	 */
	private volatile boolean mIsPullUpLoadMore = true;
	
	/**
	 * Both footer layout attributes are required and are read without a namespace; a missing one
	 * throws. initViews must run before addEventListeners, which sets the click handler on the
	 * inflated footer.
	 */
	public PageableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMoreDefaultResId = attrs.getAttributeResourceValue(null, DEFAULT_MORE_VIEW_ATTR_NAME, 0);
		
		if (mMoreDefaultResId == 0) {
			throw new IllegalArgumentException("defaultMoreView attribute unspecified.");
		}
		
		mMoreLoadingResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
		
		if (mMoreLoadingResId == 0) {
			throw new IllegalArgumentException("moreLoadingView attribute unspecified.");
		}
		
		initViews();
		addEventListeners();
		super.setOnScrollListener(mScrollListener);
		addOnScrollListener(mLoadMoreScrollListener);
	}

	/**
	 * No footers are inflated here, so both footer fields stay null and the handle methods skip
	 * re-adding them.
	 */
	public PageableListView(Context context) {
		super(context);
		super.setOnScrollListener(mScrollListener);
		addOnScrollListener(mLoadMoreScrollListener);
	}
	
	public void addOnScrollListener(OnScrollListener listener){
		if (!scrollListeners.contains(listener)) {
			scrollListeners.add(listener);
		}
	}
	
	//外部设置的滚动监听加入监听列表，由内部监听统一分发
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		if (!scrollListeners.contains(listener)) {
			scrollListeners.add(listener);
		}
	}

	public void cancelLoadMore(){
		handleLoadMoreFailed();
	}

	public PageableListAdapter<E> getBodyAdapter(){
		return mAdapter;
	}

	/**
	 * Clearing the flag lets scrolling start another load, and the returned footer lets the user
	 * retry by clicking.
	 */
	public void handleLoadMoreFailed() {
		isLoadMoreProcess = false;
		removeFooterView(mMoreLoadingView);
		if (mMoreBtn != null) addFooterView(mMoreBtn);
	}

	/**
	 * 获取数据成功后调用。重新添加more btn，
	 * @param totalItemCount
	 * @param moreData
	 */
	public void handleLoadMoreSuccess(int totalItemCount, List<E> moreData) {
		// The flag is cleared before the null check, so a rejected call still allows later loads.
		isLoadMoreProcess = false;
		if (moreData == null) {
			throw new IllegalArgumentException("more data can not be null");
		}
		removeFooterView(mMoreLoadingView);
		// Removed before the adapter update so the footer is added back at most once, and only
		// while rows remain, for example 20 of 35 loaded.
		removeFooterView(mMoreBtn);
		mAdapter.handleLoadMoreSuccess(totalItemCount, moreData);
		if (mAdapter.getCount() < mAdapter.getTotalItemCount()) {
			if (mMoreBtn != null) addFooterView(mMoreBtn);
		}else {
            removeFooterView(mMoreBtn);
        }
	}

	public void handleRefreshSuccess(int totalItemCount, List<E> newData) {
		isLoadMoreProcess = false;
        Logger.d(TAG, "handleRefreshSuccess");
		if(newData== null){
			throw new IllegalArgumentException("new data can not be null");
		}
		removeFooterView(mMoreLoadingView);
		removeFooterView(mMoreBtn);
		mAdapter.handleRefreshSuccess(totalItemCount, newData);
		if (mAdapter.getCount() < mAdapter.getTotalItemCount()) {
			if (mMoreBtn != null) addFooterView(mMoreBtn);
		}else if (getAdapter() != null) {
            removeFooterView(mMoreBtn);        	
        }
	}

	public void loadMore() {
		if (mMoreDataLoader == null) {
			throw new IllegalStateException("more data loader not specfied, please call setMoreBtnClickListener after ListView been built");
		}
		isLoadMoreProcess = true;
		removeFooterView(mMoreBtn);
		if (mMoreLoadingView != null) addFooterView(mMoreLoadingView);
		// Asks for page loaded-count + 1; while the total is still -1, the loader receives -1 as
		// totalItemCount.
		mMoreDataLoader.loadMore(mMoreBtn, mAdapter.getTotalItemCount(), mAdapter.getItemCountPerPage(),
		        mAdapter.getLoadedPageCount() + 1);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        
        mAdapter = (PageableListAdapter<E>)adapter;
		// The 'more' footer is hidden once an adapter is set, and reappears only after a handle
		// method finds rows beyond those loaded.
		removeFooterView(mMoreBtn);
	}

	public void setMoreDataLoader(MoreDataLoader loader) {
		this.mMoreDataLoader = loader;
	}
	
	public void setPullUpLoadMore(boolean isPullUpLoadMore) {
		this.mIsPullUpLoadMore = isPullUpLoadMore;
	}

	private void addEventListeners() {
		mMoreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks ignore mIsPullUpLoadMore; while a load runs, the button is not attached
				// as a footer, so it cannot be clicked.
				PageableListView.this.loadMore();
			}
		});
	}

	private void initViews() {
		mMoreBtn = LayoutInflater.from(getContext()).inflate(mMoreDefaultResId, null);
		mMoreLoadingView = LayoutInflater.from(getContext()).inflate(mMoreLoadingResId, null);
		addFooterView(mMoreBtn);
	}
	
	private OnScrollListener mLoadMoreScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: 20 of 35 rows loaded, the list idle with its last row visible and no load
			// running, so loadMore runs. view.getCount() includes footer rows, so the last
			// position is the footer when one is attached.
			if (mIsPullUpLoadMore && (scrollState == SCROLL_STATE_IDLE 
					&& view.getLastVisiblePosition() == view.getCount() - 1 
					&& mAdapter.getCount() < mAdapter.getTotalItemCount())
					&& !isLoadMoreProcess) {
			    loadMore();
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	private OnScrollListener mScrollListener = new OnScrollListener() {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Passes each event to every registered listener in insertion order, including
			// mLoadMoreScrollListener.
			for(OnScrollListener listener :scrollListeners){
				listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			for(OnScrollListener listener :scrollListeners){
				listener.onScrollStateChanged(view, scrollState);
			}
			
		}
	};

}
