/*
 * Shows one music genre's albums and songs in a single pageable list, with two tabs sharing that
 * list view. The genre id and name come from the launching intent, and loading starts on the album
 * tab. Each tab's query goes through the music logic, whose result callback hands back a data
 * fetcher; the first page and every later "load more" page are pulled from that stored fetcher.
 * Fetch results arrive in hosted callbacks that either fill the matching adapter or swap the list
 * for the empty, error or loading overlay. The song adapter also tracks the player's current
 * track, refreshed on resume and whenever the player starts a new song.
 */
package com.music.base.ui.music.genres;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.AlbumListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GenresDetailActivity extends MusicBaseActivity {

    private static final String TAG = "GenresDetailActivity";

    /**
     * Tab indexes double as positions in the list built by genItems: the album item is added first
     * (0), the song item second (1).
     */
    private static final int ALBUMTAB = 0;
    private static final int SONGTAB = 1;

    private PageableListView mListView;
    private MusicListAdapter mMusicAdapter;
    private AlbumListAdapter mAlbumListAdapter;

    private MusicLogic mMusicLogic;
    /**
     * Both fetchers stay null until the first query for their tab returns; each new query replaces
     * the stored fetcher with the one from its result.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    protected RelativeLayout mExceptionView;
    protected ExceptionViewWidget mExceptionViewWidget;

    private String genreName;
    private String genreId;

    /**
     * Starts at 0, which equals ALBUMTAB, matching initData loading albums first; the tab click
     * handlers compare against it so a click on the already selected tab does nothing.
     */
    private int currentTab;

    private IPlayerLogic mPlayerLogic;

    private TabListLayout tabListLayout;

    /**
     * The logic objects are looked up at construction, so every lifecycle method and click handler
     * can use them without a null check.
     */
    public GenresDetailActivity(){
        mMusicLogic = (MusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both values come from the Constant keys; a launcher that omits them leaves genreId and
        // genreName null for the queries and the title.
        genreId = intent.getStringExtra(Constant.KEY_GENRE_ID);
        genreName = intent.getStringExtra(Constant.KEY_GENRE_NAME);
        // The song adapter is created in initViewAndEventListeners; the check skips tagging it
        // when that has not happened yet.
        if(mMusicAdapter!=null){
            mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, this.getGAEventPage(), genreName));
        }
        refreshTitleContentText();
        // The loading overlay hides the list until the first album page arrives in
        // AlbumHostedDataFetchingCallback, which calls hideAllExceptionView to show it again.
        showLoadingView();
        sendQueryAlbumListReq();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dereferences mMusicAdapter directly, so this relies on initViewAndEventListeners having
        // created it before resume.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
        setGAData();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // mMusicAdapter is given mHandler, so messages can come from the song list rows; any other
        // code is ignored.
        switch (msg.what) {
            // request to query the song list again
            case 1610612737: {
                sendQueryMusicListReq();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView =(PageableListView) subView.findViewById(R.id.result_list);
        // Load-more requests from the list go to loardMore, which chooses the fetcher by
        // currentTab.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                loardMore();
            }
        });
        RelativeLayout results_area = (RelativeLayout) subView.findViewById(R.id.results_area);
        HorizontalScrollView scrollView = (HorizontalScrollView) subView.findViewById(R.id.results_title);
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null, this.getGAEventPage(), this.getTitleContentText()));
        tabListLayout.setData(genItems());
        scrollView.addView(tabListLayout);

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View contentView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                GenresDetailActivity.this.retryData();
            }
            @Override
            public void onEmptyButtonClick() {
                GenresDetailActivity.this.clickEmptyButton();

            }
        }, GABean.genNormalBtnGA(null, this.getGAEventPage(), this.getTitleContentText()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(contentView, params);
        // Every overlay starts hidden; initData then shows the loading overlay.
        mExceptionViewWidget.hideAllExceptionView();

        mMusicAdapter = new MusicListAdapter(this);
        mMusicAdapter.setHandler(mHandler);
        mMusicAdapter.setPlayListName("genres_playlist_type_");
        mListView.setAdapter(mMusicAdapter);

        // Only created here; sendQueryAlbumListReq and the album tab click attach it to the list.
        mAlbumListAdapter = new AlbumListAdapter(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_genres_detail_layout;
    }

    @Override
    protected void hideAllExceptionView() {
        // This is the only overlay method that makes the list visible; every show or hide method
        // below sets the list to GONE.
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }

    }

    @Override
    protected void showErrorView() {
        mListView.setVisibility(View.GONE);

        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Pulls the next page for the current tab from its stored fetcher, so each page goes through
     * the same result callback as the first one. Any tab other than SONGTAB is treated as the
     * album tab. If the query for that tab has not returned yet, the fetcher is null and the
     * request is only logged.
     */
    protected void loardMore(){
        if(SONGTAB == currentTab){
            if(mMusicDataFetcher==null){
                Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }
            mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
        }else{
            if(mAlbumDataFetcher==null){
                Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                return;
            }
            mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
        }
    }

    /**
     * Builds the two tab items, album first and song second, so their indexes match ALBUMTAB and
     * SONGTAB as passed to setPosition. Each click handler switches the list's adapter and
     * regenerates these items after moving the position.
     */
    private List<TabListItem> genItems(){
        List<TabListItem> datas = new ArrayList<TabListItem>();

        TabListItem tabItem = new TabListItem();
        tabItem.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_singer_detail_pagetab_album)));
        tabItem.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:albums");
                if(currentTab != ALBUMTAB){
                    currentTab = ALBUMTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(ALBUMTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mAlbumListAdapter);
                    // Queries only when nothing is loaded, so switching back to a filled tab keeps
                    // its earlier pages without a new request.
                    if(mAlbumListAdapter.isEmpty()){
                        sendQueryAlbumListReq();
                    }
                }
            }
            @Override
            public void doTouchAction(View v, MotionEvent event) {

            }
        });
        datas.add(tabItem);

        tabItem = new TabListItem();
        tabItem.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_singer_detail_pagetab_song)));
        tabItem.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                if(SONGTAB != currentTab){
                    currentTab = SONGTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mMusicAdapter);
                    // Unlike the album branch, this one shows the loading overlay before querying,
                    // so the list stays hidden until the first song page arrives.
                    if(mMusicAdapter.isEmpty()){
                        showLoadingView();
                        sendQueryMusicListReq();
                    }
                }
            }

            @Override
            public void doTouchAction(View v, MotionEvent event) {

            }
        });
        datas.add(tabItem);

        return datas;
    }

    @Override
    protected String getTitleContentText() {
        return genreName;
    }

    @Override
    protected String getGAEventPage() {
        return "Genre - Details";
    }

    private void sendQueryAlbumListReq(){
        // The album adapter is attached first, so results land in the visible list whether this is
        // called from initData, the album tab or retryData.
        mListView.setAdapter(mAlbumListAdapter);
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback(){
            @Override
            public void onResult(OutputBase output, Object... param) {
                CommonOutput rst = (CommonOutput) output;
                // Each call stores a new fetcher and immediately fetches its first page, so paging
                // restarts from the beginning.
                mAlbumDataFetcher = (DataFetcher) rst.dataFetcher;
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(genreName);
        mMusicLogic.queryAlbumsByGenreId(input, genreId);
    }

    private void sendQueryMusicListReq() {
        // The list's adapter is not changed here; the song tab click attaches mMusicAdapter before
        // calling this.
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback(){
            @Override
            public void onResult(OutputBase output, Object... param) {
                CommonOutput rst = (CommonOutput) output;
                mMusicDataFetcher = (DataFetcher) rst.dataFetcher;
                mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(genreName);
        mMusicLogic.queryMusicsByGenreId(input, genreId);
    }

    /**
     * Handles each fetched page of songs, including the first one requested right after the query
     * returns.
     */
    private class MyHostedDataFetchingCallback extends  HostedDataFetchingCallback{

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput rst, List<E> pageData) {
            // The list is shown again before the result is examined; the branches below may hide
            // it again behind an overlay.
            GenresDetailActivity.this.hideAllExceptionView();
            if(rst.success){
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if(null != pageData)
                    musicContentLst.addAll((Collection<? extends MusicContent>)pageData);
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // A successful but empty page shows the empty overlay, whichever page it was.
                if(musicContentLst.isEmpty()){
                    showEmptyView();
                }else{
                    GenresDetailActivity.this.setData(musicContentLst, mMusicDataFetcher.hasMore());
                    mListView.onLoadMoreFinish();
                }
            }else{
                if(rst.connErr){
                    // A toast is shown only for later pages; a failed first page is reported
                    // through the overlays instead. For example, a connection error on page 1 with
                    // nothing loaded shows the error view and no toast, while one on page 3 shows
                    // a toast and keeps the loaded rows.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(rst);
                    }
                    mListView.onLoadMoreFinish();
                    if(mMusicAdapter.isEmpty()){
                        showErrorView();
                    }
                }else{
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(rst);
                    }
                    mListView.onLoadMoreFinish();
                    if(mMusicAdapter.isEmpty()){
                        showEmptyView();
                    }
                }
            }
        }
    }

    private class AlbumHostedDataFetchingCallback extends  HostedDataFetchingCallback{

        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Handles album pages the same way as the song callback, but finishes the load-more state
         * up front, before any branch.
         */
        @Override
        public <E> void onFetch(CommonOutput rst, List<E> pageData) {
            GenresDetailActivity.this.hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if(rst.success){
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                // A null or empty page counts as empty on any page, not only the first.
                if(null!=pageData&& !pageData.isEmpty()){
                    if(null != pageData)
                        albumLst.addAll((Collection<? extends AlbumInfo>) pageData);
                    Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                    mAlbumListAdapter.setData(albumLst);
                    mAlbumListAdapter.notifyDataSetChanged();
                    // Paging stays enabled only while the fetcher reports more pages.
                    mListView.setHasMore(mAlbumDataFetcher.hasMore());
                }else{
                    showEmptyView();
                }
            }else{
                if(rst.connErr){
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(rst);
                    }
                    if(mAlbumListAdapter.isEmpty()){
                        showErrorView();
                    }
                }else{
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(rst);
                    }
                    if(mAlbumListAdapter.isEmpty()){
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Wraps each MusicContent in a MusicItemData before handing the list to the adapter; a null or
     * empty input gives the adapter an empty list. Called once per fetched song page with that
     * page's hasMore flag.
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore){
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if((null!=dataLst)&&(!dataLst.isEmpty())){
            MusicItemData itemData ;
            for(MusicContent data:dataLst){
                itemData = new MusicItemData();
                itemData.setMusicContent(data);
                itemDataLst.add(itemData);
            }
        }
        mMusicAdapter.setData(itemDataLst);
        mMusicAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);
    }

    @Override
    protected void onPlayerNewSong() {
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Intent extra keys read in initData; a launcher must put both for the queries and the title
     * to work.
     */
    public interface Constant{
        public static final String KEY_GENRE_NAME = "key_genre_name";
        public static final String KEY_GENRE_ID = "key_genre_id";
    }

    @Override
    protected void retryData() {
        showLoadingView();
        if(SONGTAB == currentTab){
            sendQueryMusicListReq();
        }else if(currentTab == ALBUMTAB){
            sendQueryAlbumListReq();
        }
    }
}
