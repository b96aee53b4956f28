/*
 * Shows shared playlists in a three-column grid: a popular section ordered by listen times, then a
 * latest section ordered by publish date that grows as the user scrolls. initViewAndEventListeners
 * builds the adapter, grid and load-more listener, then asks MusicLogic for the listenTimes list;
 * the query's DataFetcher delivers pages to ListDataFetchingCallback. The first listenTimes page
 * fills the popular section and starts a second query by publishDate, whose fetcher replaces
 * playListInfoDataFetcher and serves every later scroll fetch. The recycler view's moreLoading
 * flag is the shared guard: it is set before each request and cleared in onFetch, so only one
 * request runs at a time.
 */
package com.music.base.ui.music.home.detail;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.music.home.Listener.OnLoadMoreListener;
import com.music.base.ui.music.home.detail.adapter.PublicRecyclerAdapter;
import com.music.base.widget.SeeMoreRecyclerView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HomePublicPlaylistActivity extends HomeBaseMoreActivity {

    private final String TAG              = "HomePublicPlaylistActivity";
    /**
     * Upper bound on items in the popular section; fewer are shown when the first listenTimes page
     * is shorter.
     */
    public static final int    POPULAR_NUM      = 9;
    /**
     * Holds the popular section with a null header placeholder at each end; while it is empty the
     * first listenTimes page has not arrived, which both onFetch and the error check rely on.
     */
    ArrayList<PlayListInfo>    playListInfos    = new ArrayList<PlayListInfo>();
    PublicRecyclerAdapter adapter;
    private SeeMoreRecyclerView mRecyclerView;
    private MusicLogic         musicLogic       = (MusicLogic) LogicCenter
                                                        .getInstance()
                                                        .getLogic(LogicCenter.LogicType.MusicLogic);
    /**
     * Null until the first query answers, then replaced by the publishDate query's fetcher, which
     * the load-more listener uses.
     */
    private DataFetcher<PlayListInfo> playListInfoDataFetcher = null;
    private int startIdx = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_see_more_recycler_layout;
    }

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        getIntentData();
        refreshTitleContentText();

        // The adapter must exist before the span lookup and the load-more listener run, since both
        // dereference it.
        SetAdapter();
        mRecyclerView = (SeeMoreRecyclerView) subView.findViewById(R.id.recycleView);
        // Three spans per row: full-width view types take all three, other items take one, so nine
        // popular items fill three rows.
        GridLayoutManager manger = new GridLayoutManager(this, 3);
        manger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header, banner and footer items span the full row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 3:
                        return 3;
                    default:
                        return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before any query result the fetcher is null, and once hasMore is false scrolling
                // adds nothing.
                if(playListInfoDataFetcher != null && playListInfoDataFetcher.hasMore()) {
                    Logger.d(TAG,"onLoadMore : not addLoadItem");
                    // The flag blocks a second fetch while one is in flight;
                    // ListDataFetchingCallback.onFetch clears it.
                    if (!mRecyclerView.isMoreLoading()) {
                        Logger.d(TAG,"onLoadMore : addLoadItem");
                        adapter.addLoadingItem();
                        adapter.notifyDataSetChanged();
                        mRecyclerView.setMoreLoading(true);
                        // Scroll pages use the publishDate callback, so they are appended to the
                        // latest section.
                        playListInfoDataFetcher.fetch(new ListDataFetchingCallback(hoster, IMusicLogic.OrderType.publishDate));
                        Logger.d(TAG,"onLoadMore : " + mRecyclerView.isMoreLoading());
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        Logger.d(TAG,"initView listenTime");
        // Only the popular query starts here; the publishDate query is chained from the first
        // listenTimes result.
        loadSharePlayList(IMusicLogic.OrderType.listenTimes);
    }

    private void loadSharePlayList(IMusicLogic.OrderType orderType) {
        Logger.d(TAG,"loadSharePlayList");
        // Skips the query while another request is pending; the flag set below is cleared when the
        // result reaches onFetch.
        if (!mRecyclerView.isMoreLoading()) {
            showLoadingView();
            mRecyclerView.setMoreLoading(true);
            musicLogic.querySharedMusiclistsByOrder(
                    new CommonInput(TAG,new HostedLogicCallback(hoster) {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            CommonOutput commonOutput = (CommonOutput) output;
                            // Kept in the field so the load-more listener can ask it for further
                            // pages.
                            playListInfoDataFetcher = (DataFetcher<PlayListInfo>)commonOutput.dataFetcher;
                            // The callback carries the same order type, which decides which
                            // section the results go to.
                            playListInfoDataFetcher.fetch(new ListDataFetchingCallback(hoster,orderType));
                        }

                        @Override
                        public void onPause(PauseReasonType pauseEvent, String continueID,
                                Object... info) {
                        }

                        @Override
                        public void onCancel(PauseReasonType cancelEvent) {
                        }
                    }),orderType);
        }
    }

    private void SetAdapter() {
        adapter = new PublicRecyclerAdapter(this);
    }

    @Override
    protected boolean isAdapterEmpty() {
        return false;
    }

    @Override
    protected void doRefreshData() {

    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {

    }

    /**
     * Receives every fetched page; orderType selects whether the page builds the popular section
     * or is appended to the latest one.
     */
    private class ListDataFetchingCallback extends HostedDataFetchingCallback {
        IMusicLogic.OrderType orderType;

        public ListDataFetchingCallback(CallbackHoster hoster,IMusicLogic.OrderType orderType) {
            super(hoster);
            this.orderType = orderType;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Loading state is cleared before the result is checked, even on failure, so the
            // chained publishDate query and later scroll fetches can pass the moreLoading guard.
            hideLoadingView();
            if (mRecyclerView.isMoreLoading()) {
                mRecyclerView.setMoreLoading(false);
                // The loading row is removed only when the adapter reports it is in load-more
                // mode.
                if(adapter.onLoadMore()) {
                    adapter.removeLoadingItem();
                }
            }

            if (output.success) {

                ArrayList<PlayListInfo> musicContentLst = new ArrayList<PlayListInfo>();

                if (result != null) {
                    musicContentLst.addAll((Collection<? extends PlayListInfo>) result);
                    // Drops every null from the fetched page, so the only nulls the adapter gets
                    // are the section header placeholders.
                    musicContentLst.removeAll(Collections.singleton(null));
                }

                Logger.d(TAG,"onFetch, music size is " + musicContentLst.size());

                if (orderType == IMusicLogic.OrderType.listenTimes) {
                    // Only the first listenTimes page builds the section; a later listenTimes
                    // result finds the list non-empty and is ignored.
                    if (playListInfos.size() == 0) {
                        // Placeholder for the popular section header
                        playListInfos.add(null);

                        // With 5 results the list becomes [null, 5 playlists, null], size 7; with
                        // 12 results only the first 9 are kept, size 11.
                        for (int i = 0; i < POPULAR_NUM; i++) {
                            if (i < musicContentLst.size()) {
                                playListInfos.add(musicContentLst.get(i));
                            }
                        }

                        // Placeholder for the latest section header
                        playListInfos.add(null);
                        // Runs after moreLoading was cleared above, so the guard in
                        // loadSharePlayList lets this second query through.
                        loadSharePlayList(IMusicLogic.OrderType.publishDate);

                        adapter.addMoreContent(playListInfos,IMusicLogic.OrderType.listenTimes);
                    }
                } else {
                    // Both the first publishDate page and each scroll page are appended here.
                    adapter.addMoreContent(musicContentLst,IMusicLogic.OrderType.publishDate);
                }
                adapter.notifyDataSetChanged();
            } else if (output.connErr && playListInfos.size() == 0) {
                showErrorView();
            }
        }
    }
}
