/*
 * Runs the search screen, which has three views that share one layout: the saved search history, a
 * list of results, and an exception widget for the loading, empty and error states. As the user
 * types, the text watcher posts a delayed handler message. If the keyword has not changed by the
 * time it arrives, a combined search runs and shows a short preview of each category. A suggestion
 * dropdown is filled by a remote autocomplete call made through Retrofit. Submitting a keyword,
 * from the keyboard, a history row, a suggestion or the right icon, starts a paged song search and
 * shows the category tabs; switching tabs starts a paged search for that category through a
 * DataFetcher. The fields mSearchKeyWord, mCurrentTab, isClickItem, isSearchAll and
 * autocompleteSelect decide which incoming results are shown or dropped. Every paged result passes
 * through one of the hosted fetching callbacks into setResultData.
 */
package com.music.base.ui.music.search;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.GsonBuilder;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.search.adapter.HotKeyWordAdapter;
import com.music.base.ui.music.search.adapter.MusicSearchResultAdapter;
import com.music.base.ui.music.search.data.SearchResultData;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.TextView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A fragment (it extends MusicBaseFragment). mHandler, hoster and subMainView are used here but
 * not declared in this class, so they come from the base. The base also calls the layout,
 * exception-view and player hooks overridden below.
 */
public class MusicSearchActivity extends MusicBaseFragment {
    private static final String TAG = "MusicSearchActivity";

    /**
     * The logic object comes from LogicCenter when the field is initialized and is cast to
     * MusicLogic. A different registered type would throw ClassCastException as soon as the
     * fragment is constructed.
     */
    private IMusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Used both to play a tapped song (doPlay) and to find the playing track so the adapter can
     * highlight it (setCurrentPlayMusic).
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private MusicSearchResultAdapter mResultListAdapter;

    /**
     * Each of the five fetchers is replaced by the callback of its sendSearch...Req method and
     * reused by doLoadMore for later pages. A fetcher stays null until its tab has run at least
     * one search.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    private DataFetcher<ArtistInfo> mArtistDataFetcher;

    private DataFetcher<SimplePlayList> mPlayListDataFetcher;

    private DataFetcher<MusicContent> mMvDataFetcher;

    /**
     * The paged list that shows both the combined preview and the per-tab results; its load-more
     * event goes to doLoadMore.
     */
    private PageableListView mResultListView;

    private RelativeLayout resultView;

    private ListView mHotKeyListView;

    private LinearLayout hotKeyView;

    private HotKeyWordAdapter mHotKeyAdapter;

    private TextView mHotKeyHeadTv;

    /**
     * The keyword that every search request, history save and GA label uses. It starts out
     * non-null, so the equals checks in handleSelfMessage and the text watcher can run before any
     * input.
     */
    private String mSearchKeyWord = "";

    private ImageButton mClearKeywords;

    private List<String> mHotKeyWords = new ArrayList<String>();

    private AutoCompleteTextView mShortEditText;

    private TabListLayout tabListLayout;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Tab indices. SONGTAB through PLAYLISTTAB match the order in which genItems adds its items,
     * and they are passed as-is to tabListLayout.setPosition.
     */
    private static final int SONGTAB = 0;

    private static final int ALBUMTAB = 1;

    private static final int ARTISTTAB = 2;

    private static final int PLAYLISTTAB = 3;

    private static final int MVTAB = 4;

    /**
     * Selects which search retryData and doLoadMore rerun, and which result type
     * isNeedShowExceptionView accepts. Its default of 0 is SONGTAB.
     */
    private int mCurrentTab;

    /**
     * The handler code for the delayed type-ahead search. msg.obj holds the keyword as it was when
     * the message was posted.
     */
    public static final int SEARCH_THINK_KEYWORK_MSG = 0x100;

    /**
     * Set to true whenever a committed search starts. While it is true, the text watcher posts no
     * type-ahead message, handleSelfMessage skips the combined search, and combined results are
     * thrown away. setResultData, showEmptyView and showErrorView set it back to false.
     */
    private boolean isClickItem = false;

    /**
     * True while the list shows the combined preview and false while it shows one tab's results.
     * setResultData sets it. It decides whether a row tap saves history and whether a "Click"
     * report also records a "Recommend" search.
     */
    private boolean isSearchAll = true;

    /**
     * Set to true when a suggestion is picked or the field is filling in a completion. While it is
     * true, setResultData ignores combined results, so a late type-ahead response cannot replace
     * the search the user committed to.
     */
    private boolean autocompleteSelect = false;

    HttpConstant.TrueExtraActionNames api;

    /**
     * Built at the end of initViewAndEventListeners. It must exist before the autocomplete filter
     * first runs, because performFiltering calls retrofit.create on it.
     */
    Retrofit retrofit;

    /**
     * The current suggestion strings. AutoCompleteAdapter reads its count and items from this
     * list, and the suggestion click listener looks up the tapped position in it. The adapter's
     * constructor creates it, and every autocomplete response clears and refills it.
     */
    private ArrayList<String> data;


    public static MusicSearchActivity newInstance() {
        MusicSearchActivity f = new MusicSearchActivity();
        return f;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_music_search_layout;
    }

    @Override
    public String getTitleContentText() {
        return null;
    }

    @Override
    protected String getGAEventPage() {
        // This page name goes into the GABean given to the tab strip, the exception widget and the
        // result adapter, so their events are reported under "Search".
        return "Search";
    }

    /**
     * Builds the history area, the result list and tabs, and the exception widget, then the search
     * field, listeners and Retrofit client. initTitlebarContentArea must run before bindListener,
     * since that is where mShortEditText is assigned. resultView is assigned after the history
     * click listener is registered, which works because that listener only reads the field on a
     * later tap.
     */
    @Override
    protected void initViewAndEventListeners(final View subView) {
        // init hot words
        mHotKeyListView = (ListView) subView.findViewById(R.id.hot_keywords_list);
        hotKeyView = (LinearLayout) subView.findViewById(R.id.hot_keywords_area);
        hotKeyView.setVisibility(View.VISIBLE);
        mHotKeyHeadTv = (TextView) subView.findViewById(R.id.hot_keyword_head);
        mHotKeyHeadTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagefield_hot_keywords)));
        mHotKeyAdapter = new HotKeyWordAdapter(getActivity());
        mHotKeyAdapter.setShowNumber(true);
        mHotKeyListView.setAdapter(mHotKeyAdapter);
        mHotKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A tapped history row becomes the keyword and starts a song search. The GA label
                // is the 1-based row position plus the keyword: tapping the third row, "rock",
                // reports "3,rock".
                mSearchKeyWord = (String) mHotKeyAdapter.getItem(arg2);
                hotKeyView.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                sendSearchMusicByKeywordReq();
                reportGAMessage("Recent", (arg2 + 1) + "," + mSearchKeyWord, null);
            }
        });
        // Touching the history list closes the keyboard. Returning false leaves the touch
        // unconsumed, so the list still scrolls and gets item clicks.
        mHotKeyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow(getActivity(), mShortEditText);
                return false;
            }
        });
        // Only reloads the locally stored history into the list; no network request is made.
        sendGetSearchRankReq();

        // init result
        resultView = (RelativeLayout) subView.findViewById(R.id.results_area);

        resultView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow(getActivity(), mShortEditText);
                return false;
            }
        });

        mResultListView = (PageableListView) subView.findViewById(R.id.music_search_list);
        initResultView();

        // The tab strip is added inside a horizontal scroll view and stays hidden until a
        // committed search calls sendSearchMusicByKeywordReq or a tab result arrives in
        // setResultData.
        HorizontalScrollView titleScroolView = (HorizontalScrollView) resultView.findViewById(R.id.results_title);
        tabListLayout = new TabListLayout(getActivity(), GABean.genNormalBtnGA(null, getGAEventPage(), null));
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);
        tabListLayout.setVisibility(View.GONE);

        // init exception view
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Tapping the error view reruns the current tab's search through retryData. The
        // empty-state button goes to clickEmptyButton in the base.
        View exceptionWidgetView = mExceptionViewWidget.createView(getActivity(), new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // Starts with every exception state hidden so that the history area is what the user sees
        // first.
        mExceptionViewWidget.hideAllExceptionView();

        initTitlebarContentArea();

        bindListener();
        initPlayerListener();

        new GsonBuilder()
                .setLenient()
                .create();
        // The autocomplete client uses the shared HTTP client from SubscriptionConfig. With
        // ScalarsConverterFactory, getAutoCompleteStr returns the response body as a plain String,
        // which the filter then parses itself as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://autocomplete.example/")
                .client(SubscriptionConfig.gethttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    @Override
    protected boolean isNeedExceptionView() {
        return false;
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        switch (msg.what) {
            case SEARCH_THINK_KEYWORK_MSG:
                Logger.d(TAG, "SEARCH_THINK_KEYWORK_MSG : mSearchKeyWord : " + mSearchKeyWord);
                String tempSearchKey = msg.obj.toString();
                Logger.d(TAG, "SEARCH_THINK_KEYWORK_MSG : mSearchKeyWord : " + tempSearchKey);
                if (mSearchKeyWord.equals(tempSearchKey) && !StringUtil.isNullOrEmpty(mSearchKeyWord) && !isClickItem) {
                    sendSearchAllByKeywordReq();
                }
                break;
            case 1610612737:
                sendSearchMusicByKeywordReq();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void retryData() {
        showLoadingView();
        switch (mCurrentTab) {
            case SONGTAB:
                sendSearchMusicByKeywordReq();
                break;
            case ALBUMTAB:
                sendSearchAlbumByKeywordReq();
                break;
            case ARTISTTAB:
                sendSearchArtistByKeywordReq();
                break;
            case PLAYLISTTAB:
                sendSearchPlaylistByKeywordReq();
                break;
            case MVTAB:
                sendSearchVideoByKeywordReq();
                break;
            default:
                break;
        }

    }

    /**
     * The search field is in subMainView, the base's root view, not in the subView passed to
     * initViewAndEventListeners. Setting the suggestion adapter here creates the shared data list.
     */
    private void initTitlebarContentArea() {
        mShortEditText = (AutoCompleteTextView) subMainView.findViewById(R.id.search_field);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.view_autocomplete_layout);
        mShortEditText.setAdapter(adapter);

        mShortEditText.setDropDownVerticalOffset(3);
        mShortEditText.setHint(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagefield_search_hint)));
        mShortEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // The tapped suggestion is read from data, the same list the adapter shows.
                // autocompleteSelect and isClickItem are set before the song search starts, so a
                // type-ahead message or combined response still in flight is ignored.
                if (data != null) {
                    mSearchKeyWord = data.get(position);
                    Logger.d(TAG, "Autocomplete selectItem : " + mSearchKeyWord);
                    hotKeyView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    // Clears the previous rows so old results do not stay visible while the new
                    // search loads.
                    mResultListAdapter.clearData();
                    hideSoftInputFromWindow(getActivity(), mShortEditText);
                    autocompleteSelect = true;

                    GATool.getInstance().trackEvent("Auto Complete", "Click", mSearchKeyWord);
                    // Suggestion picks go into the history right away, before any results arrive.
                    saveSearchHistory();
                    isClickItem = true;
                    sendSearchMusicByKeywordReq();

                }
            }
        });


        mClearKeywords = (ImageButton) subMainView.findViewById(R.id.search_del_icon);
        mClearKeywords.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearSearchInfo();
            }
        });

        // Focuses the field and asks for the keyboard when the screen is built, so the user can
        // start typing at once. SHOW_IMPLICIT marks the request as not explicitly made by the
        // user.
        mShortEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mShortEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initResultView() {
        // The adapter is given the fragment's handler. Messages sent on that handler reach
        // handleSelfMessage, the same path the type-ahead message takes.
        mResultListAdapter = new MusicSearchResultAdapter(getActivity());
        mResultListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mResultListView.setAdapter(mResultListAdapter);
        mResultListAdapter.setHandler(mHandler);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a combined-preview row counts as committing to the keyword, so it is
                // saved here. Tab results are already saved when setResultData shows them.
                if (isSearchAll) {
                    saveSearchHistory();
                }
                SearchResultData resultInfo = (SearchResultData) mResultListAdapter.getItem(position);
                // Each detail row opens its own screen and passes the id, the name and the
                // 600-size image URL as extras. Catalog header rows reach the default case, so
                // tapping a header does nothing.
                switch (resultInfo.dataType) {
                    case singer: {
                        ArtistInfo artistInfo = resultInfo.mArtistInfo;
                        String singerId = artistInfo.getArtistID();
                        String singerName = artistInfo.getArtistName();
                        String singerPhotoUrl = AppTool.get600ImageUrl(artistInfo.getPictureInfo());

                        Intent intent = new Intent(getActivity(), SingerDetailActivity.class);
                        intent.putExtra("key_singer_id", singerId);
                        intent.putExtra("key_singer_name", singerName);
                        intent.putExtra("key_singer_photourl", singerPhotoUrl);

                        reportGAMessage("Click", "artist," + singerName, null);

                        startActivity(intent);
                    }
                    break;
                    case album: {
                        AlbumInfo albumInfo = resultInfo.mAlbumInfo;
                        String albumId = albumInfo.getAlbumCode();
                        String albumName = albumInfo.getAlbumName();
                        String albumPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());

                        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                        intent.putExtra("key_album_id", albumId);
                        intent.putExtra("key_album_name", albumName);
                        intent.putExtra("key_album_photourl", albumPhotoUrl);

                        reportGAMessage("Click", "album," + albumName + "," + AppTool.getCpName(albumInfo),
                                null);

                        startActivity(intent);
                    }
                    break;
                    case playlist: {
                        SimplePlayList simplePlayList = resultInfo.mPlaylistInfo;
                        String listId = simplePlayList.getPlayListID();
                        String listName = simplePlayList.getPlayListName();
                        String listPhotoUrl = AppTool.get600ImageUrl(simplePlayList.getPictureInfo());

                        Intent intent = new Intent(getActivity(), ListDetailActivity.class);
                        intent.putExtra("key_list_id", listId);
                        intent.putExtra("key_list_name", listName);
                        intent.putExtra("key_list_photourl", listPhotoUrl);
                        // Playlist details are opened with the musiclist list type, so the detail
                        // screen loads the list as a music list.
                        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());

                        reportGAMessage("Click", "playlist," + listName, null);

                        startActivity(intent);
                    }
                    break;
                    case music: {
                        MusicContent musicContent = resultInfo.mMusicInfo.getMusicContent();
                        // Before playing, the song's account name is checked against
                        // PremiumContentLogic. A locked song calls onContentLock on the host
                        // activity, and the cast requires that activity to be a MusicBaseActivity.
                        if (PremiumContentLogic.getInstance().isLocked(musicContent.getSpAcountNamePair().getName())) {
                            Logger.d("PremiumContentLogic", "Cannot Play");
                            ((MusicBaseActivity) getActivity()).onContentLock();
                        }
                        else {
                            doPlay(musicContent);
                            if (musicContent != null) {
                                reportGAMessage("Click", null, musicContent);
                            }
                        }

                    }
                    break;
                    case video: {
                        // The video's content is turned into a string with JsonUtil and handed to
                        // PlayerMVActivity as an extra.
                        MusicContent videoContent = resultInfo.mVideoInfo;

                        Intent intent = new Intent(getActivity(), PlayerMVActivity.class);
                        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(videoContent));
                        startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }

            }
        });

        // When the list scrolls to its end, doLoadMore asks the current tab's fetcher for its next
        // page.
        mResultListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });


        // As with the other areas, touching the result list closes the keyboard without consuming
        // the touch.
        mResultListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow(getActivity(), mShortEditText);
                return false;
            }
        });

    }

    /**
     * Continues the current tab's paged search with the fetcher stored by its last search, so that
     * tab must have run a search first. The result goes through the same callback class as the
     * first page.
     */
    private void doLoadMore() {
        switch (mCurrentTab) {
            case SONGTAB:
                mMusicDataFetcher.fetch(new MusicHostedDataFetchingCallback(hoster));
                break;
            case ALBUMTAB:
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                break;
            case ARTISTTAB:
                mArtistDataFetcher.fetch(new ArtistHostedDataFetchingCallback(hoster));
                break;
            case PLAYLISTTAB:
                mPlayListDataFetcher.fetch(new PlaylistHostedDataFetchingCallback(hoster));
                break;
            case MVTAB:
                mMvDataFetcher.fetch(new MvHostedDataFetchingCallback(hoster));
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sendGetSearchRankReq();
    }

    /**
     * History is stored as one "|"-separated string. Splitting with limit -1 keeps trailing empty
     * parts, so "a|b|" becomes three rows, the last of them empty. The adapter check is needed
     * because setUserVisibleHint can call this before the views are built.
     */
    private void getHistory() {
        String str = PersonalData.getInstance().getString("key_search_history");
        Logger.d("HistorySearch", "getHistory : " + str);

        if (str != null) {
            String[] list = str.split("\\|", -1);
            for (int i = 0; i < list.length; i++) {
                Logger.d("HistorySearch", "getHistory : " + list[i]);
            }
            if (mHotKeyAdapter != null) {
                mHotKeyAdapter.setData(Arrays.asList(list));
                mHotKeyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the current keyword at the front of a "|"-separated history of at most 10 entries
     * and removes any older copy of it. For example, with "b|a|c" stored, searching "a" first
     * collects [c, b] by walking backwards and skipping "a", then walks that list backwards again
     * to restore the order, saving "a|b|c".
     */
    private void saveSearchHistory() {
        // The keyword is trimmed, so "rock " and "rock" are stored and de-duplicated as the same
        // entry.
        String searchKeyWord = mSearchKeyWord;
        searchKeyWord = searchKeyWord.trim();
        String str = PersonalData.getInstance().getString("key_search_history");
        ArrayList<String> history = new ArrayList<String>();
        history.clear();
        if (str != null) {
            List<String> temp = Arrays.asList(str.split("\\|", -1));
            int size = temp.size();
            for (int i = size - 1; i >= 0; --i) {
                Logger.d("HistorySearch", "saveHistory word : " + temp.get(i) + " i : " + i);
                if (!temp.get(i).equals(searchKeyWord) && temp.get(i) != null) {
                    history.add(temp.get(i));
                    Logger.d("HistorySearch", "saveHistory add : " + temp.get(i));
                }
            }
        }
        int count = 1;
        str = searchKeyWord;
        if (history.size() > 0) {
            for (int i = history.size() - 1; i >= 0 && count < 10; --i) {
                str = str + "|" + history.get(i);
                count++;
            }
        }
        Logger.d("HistorySearch", "save str : " + str);
        PersonalData.getInstance().saveString("key_search_history", str);
    }

    protected void reportGAMessage(String eventAction, String eventLabel, MusicContent musicContent) {
        // A click made while the combined preview is showing also records a "Recommend" search for
        // the keyword, no matter which action label follows.
        if (eventAction.equals("Click") && isSearchAll) {
            GATool.getInstance().trackSearch("Recommend", mSearchKeyWord, null);
        }
        // A "Search" label gets the current tab's name as a prefix: "rock" on ALBUMTAB becomes
        // "album,rock". MVTAB and unknown tabs match no case and stay unprefixed.
        if (eventAction.equals("Search")) {
            switch (mCurrentTab) {
                case SONGTAB:
                    eventLabel = "song," + eventLabel;
                    break;
                case ALBUMTAB:
                    eventLabel = "album," + eventLabel;
                    break;
                case ARTISTTAB:
                    eventLabel = "artist," + eventLabel;
                    break;
                case PLAYLISTTAB:
                    eventLabel = "playlist," + eventLabel;
                    break;
                default:
                    break;
            }
        }
        GATool.getInstance().trackSearch(eventAction, eventLabel, musicContent);
    }

    /**
     * Plays a one-song playlist made only of the tapped song and named after it, starting at index
     * 0. Nothing plays while the adapter's play list is empty.
     */
    public void doPlay(MusicContent musicContent) {
        List<MusicContent> playList = mResultListAdapter.getPlayList();
        playList.indexOf(musicContent);
        if (playList != null && playList.size() > 0) {
            List<MusicContent> newPlaylist = new ArrayList<MusicContent>();

            newPlaylist.add(0, musicContent);

            String musicName = musicContent.getMusicName();

            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(musicName, newPlaylist, 0);
            mPlayerLogic.playMusic(musicPlayList);
        }

    }

    private void bindListener() {

        mShortEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mShortEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mShortEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // A search is triggered by the IME Search or Send action or by a hardware Enter key. Empty
        // text keeps the focus and reopens the keyboard, and returning false lets the editor
        // handle the key as usual. Otherwise the text, untrimmed, becomes the keyword, a song
        // search starts, the dropdown closes, and returning true consumes the action.
        mShortEditText.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                Logger.d(TAG, "bindListener, onEditorAction, actionId = " + actionId + ", event = " + event);
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftInputFromWindow(getActivity(), mShortEditText);
                    mSearchKeyWord = mShortEditText.getText().toString();

                    if (StringUtil.isNullOrEmpty(mSearchKeyWord)) {
                        mShortEditText.requestFocus();
                        showSoftInputFromWindow(getActivity(), mShortEditText);
                    } else {
                        hotKeyView.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                        reportGAMessage("Search", mSearchKeyWord, null);
                        sendSearchMusicByKeywordReq();
                        mShortEditText.dismissDropDown();
                        isSearch = true;
                    }
                }

                return isSearch;
            }

        });

        mShortEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is taken from the field itself, not from s, but the two hold the same
                // text during this callback.
                int size = mShortEditText.getText().length();
                // isPerformingCompletion is true while the field swaps in a chosen suggestion.
                // That change is marked as a suggestion pick and does not schedule a type-ahead
                // search.
                if (mShortEditText.isPerformingCompletion()) {
                    autocompleteSelect = true;
                    Logger.d(TAG, "onTextChanged ignore");
                } else {
                    autocompleteSelect = false;
                    Logger.d(TAG, "bindListener, onTextChanged, currentKeywords = "
                            + mSearchKeyWord + "  onEdit : " + mShortEditText.getText().toString().trim());
                    // A type-ahead message is posted only for non-empty text, with no committed
                    // search pending, whose trimmed form differs from the current keyword. With
                    // the keyword "rock", typing a trailing space gives "rock " and posts nothing,
                    // but "rocks" posts a message 100 ms later.
                    if (size != 0 && size > 0 && !isClickItem && !mSearchKeyWord.equals(mShortEditText.getText().toString().trim())) {
                        mSearchKeyWord = mShortEditText.getText().toString().trim();
                        mClearKeywords.setVisibility(View.VISIBLE);
                        Message message = mHandler.obtainMessage(SEARCH_THINK_KEYWORK_MSG, mSearchKeyWord);
                        mHandler.sendMessageDelayed(message, 100);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.d(TAG, "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d(TAG, "bindListener, afterTextChanged");
                // The clear button's visibility follows the text: it is hidden for null or empty
                // text and shown otherwise.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mClearKeywords.setVisibility(View.GONE);
                } else {
                    mClearKeywords.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests focus before asking the input manager, because showSoftInput only acts on a view
     * that has focus. Flag 0 means no special request.
     */
    private void showSoftInputFromWindow(Context context, AutoCompleteTextView editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Closes the keyboard through the field's window token, so it works no matter which view has
     * focus.
     */
    private void hideSoftInputFromWindow(Context context, AutoCompleteTextView editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Brings back the history state. The keyword is reset before the text is cleared, and the
     * watcher posts nothing for the now-empty text. If the user searched "rock", cleared it, and
     * types "rock" again, the text now differs from the empty keyword, so type-ahead runs again.
     */
    private void clearSearchInfo() {
        Logger.d(TAG, "clearSearchInfo");
        hideEmptyView();
        mSearchKeyWord = "";
        if (!TextUtils.isEmpty(mShortEditText.getText())) {
            mShortEditText.setText("");
        }

        hotKeyView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        mHotKeyAdapter.setShowNumber(true);
        mHotKeyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        mHotKeyWords.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the song, album, artist and playlist tabs in index order. Clicking a tab other than
     * the current one updates mCurrentTab, moves the highlight, rebuilds the items with genItems,
     * and starts that tab's search. Clicking the current tab does nothing.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<TabListItem>();
        TabListItem songs = new TabListItem();
        songs.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_song)));
        songs.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");

                // sendSearchMusicByKeywordReq sets the tab and items again itself. The check here
                // only stops a repeat click on the song tab from searching again.
                if (SONGTAB != mCurrentTab) {
                    mCurrentTab = SONGTAB;
                    tabListLayout.setPosition(mCurrentTab);
                    tabListLayout.setData(genItems());
                    sendSearchMusicByKeywordReq();
                }

            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
            }
        });
        items.add(songs);

        TabListItem albums = new TabListItem();
        albums.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_album)));
        albums.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:albums");
                if (ALBUMTAB != mCurrentTab) {
                    mCurrentTab = ALBUMTAB;
                    tabListLayout.setPosition(mCurrentTab);
                    tabListLayout.setData(genItems());
                    sendSearchAlbumByKeywordReq();
                }

            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
            }
        });
        items.add(albums);

        TabListItem artist = new TabListItem();
        artist.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_artist)));
        artist.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:artist");
                if (ARTISTTAB != mCurrentTab) {
                    mCurrentTab = ARTISTTAB;
                    tabListLayout.setPosition(mCurrentTab);
                    tabListLayout.setData(genItems());
                    sendSearchArtistByKeywordReq();
                }

            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
            }
        });
        items.add(artist);

        TabListItem playlist = new TabListItem();
        playlist.setItemName(ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_playlist)));
        playlist.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:playlist");
                if (PLAYLISTTAB != mCurrentTab) {
                    mCurrentTab = PLAYLISTTAB;
                    tabListLayout.setPosition(mCurrentTab);
                    tabListLayout.setData(genItems());
                    sendSearchPlaylistByKeywordReq();
                }
            }

            @Override
            public void doTouchAction(View view, MotionEvent motionEvent) {
            }
        });
        items.add(playlist);

        return items;
    }

    private void sendGetSearchRankReq() {
        getHistory();
    }

    /**
     * The combined type-ahead search. On success the callback expects five lists at info[0] to
     * info[4], in this order: songs, artists, albums, playlists and videos. A null entry stays
     * null, and setResultData skips it. Failures are ignored, so the history view stays as it was.
     */
    private void sendSearchAllByKeywordReq() {
        Logger.d(TAG, "sendSearchAllByKeywordReq");
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success && info != null && info.length > 0) {
                    hideAllExceptionView();
                    mResultListView.onLoadMoreFinish();

                    List<MusicContent> musicLst = null;
                    List<ArtistInfo> artistLst = null;
                    List<AlbumInfo> albumLst = null;
                    List<SimplePlayList> musiclistLst = null;
                    List<MusicContent> videoLst = null;

                    if (info[0] != null) {
                        musicLst = new ArrayList<MusicContent>();
                        musicLst.addAll((List<MusicContent>) info[0]);
                    }

                    if (info[1] != null) {
                        artistLst = new ArrayList<ArtistInfo>();
                        artistLst.addAll((List<ArtistInfo>) info[1]);
                    }

                    if (info[2] != null) {
                        albumLst = new ArrayList<AlbumInfo>();
                        albumLst.addAll((List<AlbumInfo>) info[2]);
                    }

                    if (info[3] != null) {
                        musiclistLst = new ArrayList<SimplePlayList>();
                        musiclistLst.addAll((List<SimplePlayList>) info[3]);
                    }

                    if (info[4] != null) {
                        videoLst = new ArrayList<MusicContent>();
                        videoLst.addAll((List<MusicContent>) info[4]);
                    }

                    // Results are dropped if a committed search began while this request was in
                    // flight. hasMore is false because the combined preview never loads more
                    // pages.
                    if (!isClickItem) {
                        setResultData(musicLst, artistLst, albumLst, videoLst, musiclistLst, false, true);
                    }

                }

            }
        });
        input.setGaOperationName(mSearchKeyWord);
        mMusicLogic.searchAllByKeyword(input, mSearchKeyWord);
    }

    /**
     * Every way of committing a keyword ends up here; an empty keyword does nothing. The method
     * sets isClickItem, forces the song tab, shows the tabs and the loading view, and asks
     * MusicLogic for a song search. The callback stores the returned fetcher and fetches the first
     * page, and doLoadMore later uses the same fetcher.
     */
    private void sendSearchMusicByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            reportGAMessage("Search", mSearchKeyWord, null);
            Logger.i(TAG, "sendSearchMusicByKeywordReq");
            isClickItem = true;
            tabListLayout.setVisibility(View.VISIBLE);
            mCurrentTab = SONGTAB;
            tabListLayout.setPosition(mCurrentTab);
            tabListLayout.setData(genItems());
            showLoadingView();
            CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    mMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                    mMusicDataFetcher.fetch(new MusicHostedDataFetchingCallback(hoster));
                }
            });

            input.setGaOperationName(mSearchKeyWord);
            mMusicLogic.searchMusicsByKeyword(input, mSearchKeyWord);
        }
    }

    /**
     * Unlike the song search, this leaves mCurrentTab and the tabs unchanged. It is reached from
     * the album tab click, which has already set them, or from retryData.
     */
    private void sendSearchAlbumByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            reportGAMessage("Search", mSearchKeyWord, null);
            isClickItem = true;
            showLoadingView();
            CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    mAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                    mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                }
            });
            input.setGaOperationName(mSearchKeyWord);
            mMusicLogic.searchAlbumsByKeyword(input, mSearchKeyWord);
        }
    }

    /**
     * Like the album search, this relies on the artist tab click or retryData having already set
     * mCurrentTab.
     */
    private void sendSearchArtistByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            reportGAMessage("Search", mSearchKeyWord, null);
            isClickItem = true;
            showLoadingView();
            CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    mArtistDataFetcher = (DataFetcher<ArtistInfo>) commonOutput.dataFetcher;
                    mArtistDataFetcher.fetch(new ArtistHostedDataFetchingCallback(hoster));
                }
            });
            input.setGaOperationName(mSearchKeyWord);
            mMusicLogic.searchArtistsByKeyword(input, mSearchKeyWord);
        }
    }

    /**
     * The video search does not report a GA "Search" event; otherwise it works like the other
     * per-tab searches and feeds MvHostedDataFetchingCallback.
     */
    private void sendSearchVideoByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            isClickItem = true;
            showLoadingView();
            CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    mMvDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                    mMvDataFetcher.fetch(new MvHostedDataFetchingCallback(hoster));
                }
            });
            input.setGaOperationName(mSearchKeyWord);
            mMusicLogic.searchMusicvideosByKeyword(input, mSearchKeyWord);
        }
    }

    /**
     * The playlist counterpart of the album search. Its fetcher is replaced each time this runs.
     */
    private void sendSearchPlaylistByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            reportGAMessage("Search", mSearchKeyWord, null);
            isClickItem = true;
            showLoadingView();
            CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    mPlayListDataFetcher = (DataFetcher<SimplePlayList>) commonOutput.dataFetcher;
                    mPlayListDataFetcher.fetch(new PlaylistHostedDataFetchingCallback(hoster));
                }
            });
            input.setGaOperationName(mSearchKeyWord);
            mMusicLogic.searchMusiclistsByKeyword(input, mSearchKeyWord);
        }
    }

    /**
     * Wraps each song in a MusicItemData for the result rows. A null or empty input gives an empty
     * list.
     */
    private List<MusicItemData> setData(List<MusicContent> dataLst) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);
            }
        }
        return itemDataLst;
    }

    /**
     * Turns result lists into adapter rows. The isSearchAll parameter shadows the field and is
     * copied into it only when the data is shown. Sections always appear in this order: songs,
     * albums, artists, playlists, videos.
     */
    private void setResultData(List<MusicContent> songs, List<ArtistInfo> singers, List<AlbumInfo> albums, List<MusicContent> videos, List<SimplePlayList> playlists, boolean hasMore, boolean isSearchAll) {
        isClickItem = false;
        // Combined results that arrive after a suggestion pick are dropped; isClickItem has still
        // been reset above.
        if (!(isSearchAll && autocompleteSelect)) {
            this.isSearchAll = isSearchAll;
            hotKeyView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            if (isSearchAll) {
                tabListLayout.setVisibility(View.GONE);
            } else {
                tabListLayout.setVisibility(View.VISIBLE);
                // Tab results mean the user committed to the keyword, so it is saved to history
                // each time a tab page is shown.
                saveSearchHistory();
            }

            List<SearchResultData> resultInfos = new ArrayList<SearchResultData>();

            if (songs != null && !songs.isEmpty()) {
                // In the combined preview, each non-empty section gets a catalog header row and is
                // capped: five songs and two of every other type. Eight songs, three albums and no
                // artists give nine rows: a header and five songs, then a header and two albums.
                if (isSearchAll) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.catalog;
                    resultInfo.mCatalogName = ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_song));
                    resultInfos.add(resultInfo);
                    if (songs.size() > 5) {
                        songs = songs.subList(0, 5);
                    }
                }
                List<MusicItemData> musicItemDatas = setData(songs);

                for (MusicItemData musicItemData : musicItemDatas) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.music;
                    resultInfo.mMusicInfo = musicItemData;
                    resultInfos.add(resultInfo);
                }
            }

            if (albums != null && !albums.isEmpty()) {
                if (isSearchAll) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.catalog;
                    resultInfo.mCatalogName = ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_album));
                    resultInfos.add(resultInfo);
                    if (albums.size() > 2) {
                        albums = albums.subList(0, 2);
                    }
                }
                for (AlbumInfo albumInfo : albums) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.album;
                    resultInfo.mAlbumInfo = albumInfo;
                    resultInfos.add(resultInfo);
                }
            }

            if (singers != null && !singers.isEmpty()) {
                if (isSearchAll) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.catalog;
                    resultInfo.mCatalogName = ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_artist));
                    resultInfos.add(resultInfo);
                    if (singers.size() > 2) {
                        singers = singers.subList(0, 2);
                    }
                }
                for (ArtistInfo artistInfo : singers) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.singer;
                    resultInfo.mArtistInfo = artistInfo;
                    resultInfos.add(resultInfo);
                }
            }

            if (playlists != null && !playlists.isEmpty()) {
                if (isSearchAll) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.catalog;
                    resultInfo.mCatalogName = ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_playlist));
                    resultInfos.add(resultInfo);
                    if (playlists.size() > 2) {
                        playlists = playlists.subList(0, 2);
                    }
                }
                for (SimplePlayList playlistInfo : playlists) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.playlist;
                    resultInfo.mPlaylistInfo = playlistInfo;
                    resultInfos.add(resultInfo);
                }
            }

            if (videos != null && !videos.isEmpty()) {
                if (isSearchAll) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.catalog;
                    resultInfo.mCatalogName = ConfigMgr.getInstance().getString(getString(R.string.gui_home_search_pagetab_mv));
                    resultInfos.add(resultInfo);
                    if (videos.size() > 2) {
                        videos = videos.subList(0, 2);
                    }
                }
                for (MusicContent videoInfo : videos) {
                    SearchResultData resultInfo = new SearchResultData();
                    resultInfo.dataType = SearchResultData.DataType.video;
                    resultInfo.mVideoInfo = videoInfo;
                    resultInfos.add(resultInfo);
                }
            }

            // If no section has any row, the empty view replaces the list. Otherwise the adapter
            // gets the new rows and the playing song is highlighted again.
            if (resultInfos.size() == 0) {
                showEmptyView();
            } else {
                Logger.d(TAG, "resutlInfos : size : " + resultInfos.size());
                mResultListAdapter.setData(resultInfos);
                mResultListAdapter.notifyDataSetChanged();
                setCurrentPlayMusic();
            }

            // The list only offers load-more when the fetcher reported more pages. The combined
            // path always passes false.
            mResultListView.setHasMore(hasMore);
            Logger.i(TAG, "sendSearchMusicByKeywordReq, show data end");
        }

    }

    /**
     * After a failed fetch, decides whether the error or empty view should replace the list. It
     * does so when the adapter is empty or holds a type that does not belong to the current tab:
     * artist rows while on the album tab return true, album rows on the album tab return false.
     */
    private boolean isNeedShowExceptionView() {
        if (mResultListAdapter.isEmpty()) return true;

        SearchResultData.DataType dataType = mResultListAdapter.getCurDataType();
        if (dataType != null) {
            Logger.d(TAG, "isNeedShowExceptionView | dataType : " + dataType);
            switch (dataType) {
                case singer:
                    if (mCurrentTab == ARTISTTAB) return false;
                    else return true;
                case album:
                    if (mCurrentTab == ALBUMTAB) return false;
                    else return true;
                case playlist:
                    if (mCurrentTab == PLAYLISTTAB) return false;
                    else return true;
                case music: {
                    if (mCurrentTab == SONGTAB) return false;
                    else return true;
                }
                case video:
                    if (mCurrentTab == MVTAB) return false;
                    else return true;
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    protected void hideAllExceptionView() {
        mResultListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        hotKeyView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.GONE);
        isClickItem = false;
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView(getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(), isShowEmptyButton());
        }
    }

    @Override
    protected void hideEmptyView() {
        mResultListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        hotKeyView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.GONE);
        isClickItem = false;
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mResultListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        hotKeyView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mResultListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Submits the keyword the same way the keyboard action does, with the text untrimmed. Empty
     * text does nothing.
     */
    protected void onRightIconClick() {
        mSearchKeyWord = mShortEditText.getText().toString();

        if (!TextUtils.isEmpty(mSearchKeyWord)) {
            hotKeyView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            hideSoftInputFromWindow(getActivity(), mShortEditText);
            reportGAMessage("Search", mSearchKeyWord, null);
            sendSearchMusicByKeywordReq();
        }
    }

    /**
     * The five fetching callbacks below all follow the same steps. They hide the exception views,
     * end the load-more spinner, and clear the adapter. A successful empty page shows the empty
     * view, and a page with data goes to setResultData with the fetcher's hasMore. On failure, a
     * toast is shown only for pages after the first; then a connection error shows the error view
     * and any other error shows the empty view, in both cases only if isNeedShowExceptionView
     * agrees.
     */
    private class PlaylistHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public PlaylistHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mResultListView.onLoadMoreFinish();
            mResultListAdapter.clearData();
            if (output.success) {
                List<SimplePlayList> playlistLst = new ArrayList<SimplePlayList>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                    mResultListAdapter.clearData();
                } else {
                    playlistLst.addAll((Collection<? extends SimplePlayList>) result);
                    Logger.d(TAG, "onFetch, playlistLst size is " + playlistLst.size());
                    // Only the playlist argument is filled, and isSearchAll is false, so no
                    // section headers or caps apply.
                    setResultData(null, null, null, null, playlistLst, mPlayListDataFetcher.hasMore(), false);
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG, "connErr : " + "resultCode : " + output.resultCode);
                    // A failed first page gets no toast; the exception view alone reports it.
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : " + "resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : " + "messageDisplay : " + output.messageDisplay);
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }

    }

    /**
     * Artist results follow the same steps as the playlist callback and fill only the artist
     * argument of setResultData.
     */
    private class ArtistHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public ArtistHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mResultListView.onLoadMoreFinish();
            mResultListAdapter.clearData();
            if (output.success) {
                List<ArtistInfo> artistLst = new ArrayList<ArtistInfo>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                    mResultListAdapter.clearData();
                } else {
                    artistLst.addAll((Collection<? extends ArtistInfo>) result);
                    Logger.d(TAG, "onFetch, artistLst size is " + artistLst.size());
                    setResultData(null, artistLst, null, null, null, mArtistDataFetcher.hasMore(), false);
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG, "connErr : " + "resultCode : " + output.resultCode);
                    if (!mArtistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : " + "resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : " + "messageDisplay : " + output.messageDisplay);
                    if (!mArtistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }

    }

    /**
     * Album results follow the same steps and fill only the album argument; they are shown
     * uncapped because isSearchAll is false.
     */
    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mResultListView.onLoadMoreFinish();
            mResultListAdapter.clearData();
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                    mResultListAdapter.clearData();
                } else {
                    albumLst.addAll((Collection<? extends AlbumInfo>) result);
                    Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                    setResultData(null, null, albumLst, null, null, mAlbumDataFetcher.hasMore(), false);
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG, "connErr : " + "resultCode : " + output.resultCode);
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : " + "resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : " + "messageDisplay : " + output.messageDisplay);
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }

    }

    /**
     * Video results follow the same steps. The fetcher they read hasMore and isFirstPage from is
     * mMvDataFetcher.
     */
    private class MvHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MvHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mResultListView.onLoadMoreFinish();
            mResultListAdapter.clearData();
            if (output.success) {
                List<MusicContent> videoLst = new ArrayList<MusicContent>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                    mResultListAdapter.clearData();
                } else {
                    videoLst.addAll((Collection<? extends MusicContent>) result);
                    Logger.d(TAG, "onFetch, videoLst size is " + videoLst.size());
                    setResultData(null, null, null, videoLst, null, mMvDataFetcher.hasMore(), false);
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG, "connErr : " + "resultCode : " + output.resultCode);
                    if (!mMvDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : " + "resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : " + "messageDisplay : " + output.messageDisplay);
                    if (!mMvDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }

    }

    /**
     * Song results follow the same steps. This callback handles both the first page of every
     * committed search and the song tab's later pages.
     */
    private class MusicHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MusicHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            mResultListView.onLoadMoreFinish();
            mResultListAdapter.clearData();
            if (output.success) {
                List<MusicContent> musicLst = new ArrayList<MusicContent>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                    mResultListAdapter.clearData();
                } else {
                    musicLst.addAll((Collection<? extends MusicContent>) result);
                    Logger.d(TAG, "onFetch, musicLst size is " + musicLst.size());
                    setResultData(musicLst, null, null, null, null, mMusicDataFetcher.hasMore(), false);
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG, "connErr : " + "resultCode : " + output.resultCode);
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : " + "resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : " + "messageDisplay : " + output.messageDisplay);
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }

    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_home_search_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_home_search_pagefield_empty_intro;
    }

    @Override
    protected void onPlayerNewSong() {
        Logger.d(TAG, "onPLayerNewSong");
        setCurrentPlayMusic();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Both null checks are needed because the player hook can fire before initResultView has
     * created the adapter.
     */
    private void setCurrentPlayMusic() {
        // set current play music
        if (mPlayerLogic != null && mResultListAdapter != null) {
            mResultListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mResultListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A suggestion adapter that keeps its items in the outer data field, not in ArrayAdapter's own
     * storage, which is why getCount and getItem are overridden.
     */
    class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {


        /**
         * The constructor replaces data with a new empty list, so every new adapter starts with no
         * suggestions.
         */
        AutoCompleteAdapter(final @NonNull Context context, final @LayoutRes int resource) {
            super(context, resource);
            data = new ArrayList<>();

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        @Nullable
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        @NonNull
        public Filter getFilter() {
            // performFiltering queues an asynchronous Retrofit call and returns an empty result at
            // once. The dropdown is updated later, when the response handler fills data and calls
            // publishResults itself.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null) {
                        api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
                        Logger.d(TAG, "performFiltering : " + constraint);
                        Call<String> call = api.getAutoCompleteStr(constraint.toString());
                        call.enqueue(new retrofit2.Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Clears the old suggestions, then parses the body as JSON. When
                                // "message" is "success", every key of the "suggestions" object
                                // becomes one suggestion and the values are ignored:
                                // {"message":"success","suggestions":{"rock":1,"rock ballad":2}}
                                // gives rock and rock ballad.
                                data.clear();
                                if (response != null) {
                                    Logger.d(TAG, "onResponse : " + "message -> " + response.message()
                                            + "\n code -> " + response.code() + "\n isSuccessful ->" + response.isSuccessful()
                                            + "\n raw().body() ->" + response.raw().body().toString());
                                    String str = response.body();
                                    Logger.d(TAG, "auto res : " + response.raw().request().url());
                                    Logger.d(TAG, "auto res str : " + str);
                                    try {
                                        JSONObject jsonObject = JSONObjectInstrumentation.init(str);
                                        if (jsonObject.getString("message").equals("success")) {
                                            Iterator<?> keys= jsonObject.getJSONObject("suggestions").keys();
                                            while (keys.hasNext()) {
                                                String key = (String) keys.next();
                                                data.add(key);
                                                Logger.d(TAG, "key : " + key + "data size: " + data.size());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    results.values = data;
                                    results.count = data.size();

                                    publishResults(constraint, results);

                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // On failure, data is not cleared, so the previous suggestions
                                // stay in place.
                                Logger.d(TAG, "Auto Fail : " + call.toString() + "\n Throwable: " + t.getMessage());
                            }
                        });
                    }
                    Logger.d(TAG, " performFiltering results.count : " + results.count);
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Logger.d(TAG, "results.count : " + results.count);
                    // Any suggestions refresh the dropdown; zero results invalidate it, so the
                    // dropdown shows nothing.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
