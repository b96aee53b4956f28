/*
 * Holds the rows of a pageable list and the paging counters that the list views read: the reported
 * total, items per page and pages loaded so far. Load-more results are appended and refresh
 * results replace the list. Both paths recompute the loaded page count and notify observers.
 * Subclasses supply getView and loadMore.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PageableListAdapter<E> extends BaseAdapter{
    
    protected List<E> mListData = new ArrayList<E>();
	private static final String TAG = "PageableListAdapter";
	private static final boolean DEBUG = true;
	private static final int DEFAULT_ITEM_COUNT_PER_PAGE = 10;
	//列表顶部不计入分页的item数
	private int mIgnoredTopItemsCount = 0;
	//列表每加载更多不一定是10条数据，比如去除顶部有两个item，则是8条数据
	private int mItemCountPerPage = DEFAULT_ITEM_COUNT_PER_PAGE;
	//去除顶部item后计算出的页数
	private int mLoadedPageCount = 0;
	/**
	 * -1 until the first result arrives; while it is -1, getCount() < getTotalItemCount() is
	 * false, so the views offer no further page.
	 */
	private int mTotalItemCount = -1;
	private int mTotalPageCount = 0;

	public PageableListAdapter(Context context, int itemCoutPerPage){
		mItemCountPerPage = itemCoutPerPage;
	}

	abstract protected void loadMore(View moreBtn, int totalItemCount, int countPerPage, int pageNo);

	@Override
	public int getCount() {
		return mListData == null?0:mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData==null?null:mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		return null;
	}
	public void setIgonredTopItemsCount(int ignoredTopItemsCount) {
		// Negative values are ignored, and the previous count is kept.
		if (ignoredTopItemsCount >= 0) {
			this.mIgnoredTopItemsCount = ignoredTopItemsCount;
		}
	}

	int getItemCountPerPage() {
		return mItemCountPerPage;
	}

	int getLoadedPageCount() {
		return mLoadedPageCount;
	}

	int getTotalItemCount() {
		return mTotalItemCount;
	}

	int getTotalPageCount() {
		return mTotalPageCount;
	}

	void handleLoadMoreSuccess(int totalItemCount, List<E> moreData) {
		// Only the first load-more result sets the total; later totals are ignored until a refresh
		// sets it again.
		if (mTotalItemCount == -1)
			this.mTotalItemCount = totalItemCount;
		if (mListData == null) {
			mListData = moreData;
		} else {
			mListData.addAll(moreData);
		}
		updateLoadedPageCount();
		notifyDataSetChanged();
	}

	void handleRefreshSuccess(int totalItemCount, List<E> newData) {
		this.mTotalItemCount = totalItemCount;
		// The given list itself becomes the backing list, so later appends also change the
		// caller's list.
		mListData = newData;
		updateLoadedPageCount();
		notifyDataSetChanged();
	}

	private void updateLoadedPageCount() {
		// Example: 12 rows, 2 ignored top rows and 10 per page give ceil(10 / 10.0) = 1, so the
		// next request is page 2; 13 rows give ceil(1.1) = 2. The float division keeps a partial
		// page from being dropped.
		this.mLoadedPageCount = (int) Math.ceil((mListData.size() - mIgnoredTopItemsCount) / ((float) mItemCountPerPage));
		
		if (DEBUG) {
			Logger.d(TAG, "updateLoadedPageCount:"+mLoadedPageCount+"|"+mListData.size());
		}
	}
}
