/*
 * Shows a column's artists as a three-column grid that loads more items as the user scrolls. It
 * uses the base class's query and fetcher, but handles paging state itself. A load-more event adds
 * a loading item, sets the view's loading flag and fetches. The result then removes the loading
 * item, clears the flag and appends the new artists. Tapping an artist opens the singer detail
 * screen.
 */
package com.music.base.ui.music.home.detail;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.Listener.OnClickItemListener;
import com.music.base.ui.music.home.Listener.OnLoadMoreListener;
import com.music.base.ui.music.home.adapter.CircleAdapter;
import com.music.base.widget.SeeMoreRecyclerView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeKpopArtistMoreActivity extends HomeBaseMoreActivity {
    String TAG = "HomeKpopArtistMoreActivity";

    private SeeMoreRecyclerView mRecyclerView;
    CircleAdapter adapter;

    @Override
    protected boolean isAdapterEmpty() {
        // This always returns false, so the base callback never shows an error or empty view for
        // this screen. A failure on a later page shows only a toast.
        return false;
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // The result must be an ArrayList or the cast throws. The new items are appended to the
        // adapter rather than replacing what is already shown.
        if (adapter.getItemCount() > 0) {
            adapter.removeLoadingItem();
        }
        mRecyclerView.setMoreLoading(false);
        adapter.addContent((ArrayList<ContentSimpleInfo>) result);
    }

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_see_more_recycler_layout;
    }

    @Override
    protected void initViewAndEventListeners(View lView) {
        getIntentData();
        refreshTitleContentText();

        adapter = new CircleAdapter(this);
        adapter.setListener(new OnClickItemListener() {
            @Override
            public void onItemClick(ContentSimpleInfo contentSimpleInfo) {
                openSingerDetail(contentSimpleInfo);
            }
        });
        mRecyclerView = (SeeMoreRecyclerView) lView.findViewById(R.id.recycleView);
        // This is a three-column grid. The span lookup below lets some items take a full row.
        GridLayoutManager manger = new GridLayoutManager(this, 3);
        manger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                int mask = 1;
                // view type 2 spans the whole row, other items take one column
                switch (type) {
                    case 2:
                        mask = 3;
                        break;
                    default:
                        break;
                }
                // For example, an item of view type 2 returns 3 and fills the row, while any other
                // item returns 1 and takes one column.
                return mask;
            }
        });
        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher != null) {
                    Logger.d(TAG, "hasMore : " + dataFetcher.hasMore());
                    // The loading flag stops a second fetch while one is in flight. It is cleared
                    // in setAdapterData or noResult.
                    if (dataFetcher.hasMore() && !mRecyclerView.isMoreLoading()) {
                        adapter.addLoadingItem();
                        // The loading item is added and the adapter notified before fetching, so
                        // the placeholder shows while the request runs.
                        adapter.notifyDataSetChanged();
                        mRecyclerView.setMoreLoading(true);
                        dataFetcher.fetch(new ColumnDataFetchingCallback());
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The cast requires the recycler's parent to be a RelativeLayout. The left, right and
        // bottom margins pass through SystemUtil.convertPixelsToDp, the top becomes the converted
        // value of 10, and the bottom is reduced by 2 before conversion.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView
                .getLayoutParams();
        params.setMargins(
                SystemUtil.convertPixelsToDp(params.leftMargin, this),
                SystemUtil.convertPixelsToDp(10.0F, this),
                SystemUtil.convertPixelsToDp(params.rightMargin, this),
                SystemUtil.convertPixelsToDp(params.bottomMargin - 2, this)
        );
        mRecyclerView.setLayoutParams(params);
    }

    private void openSingerDetail(ContentSimpleInfo contentSimpleInfo) {
        Intent intent = new Intent(this, SingerDetailActivity.class);
        // The singer id and name come from the tapped item, and the detail screen opens on its
        // "Bio" tab.
        intent.putExtra("key_singer_id", contentSimpleInfo.getContentID());
        intent.putExtra("key_singer_name", contentSimpleInfo.getContentName());
        intent.putExtra("key_singer_focus_tab", "Bio");
        startActivity(intent);
    }

    /**
     * This does nothing here, because loading state is ended in setAdapterData and noResult
     * instead.
     */
    @Override
    protected void doRefreshData() {

    }

    /**
     * The base callback calls this after each successful fetch, even when the result is null and
     * setAdapterData was skipped. That makes this the path that clears the loading item and flag
     * in that case.
     */
    @Override
    protected void noResult() {
        if (adapter.getItemCount() > 0) {
            adapter.removeLoadingItem();
        }
        mRecyclerView.setMoreLoading(false);
    }
}
