/*
 * Shows the songs of one playlist or chart, or of the recommendation list, on the shared detail
 * screen of BaseDetailActivity, and lets the user favorite or unfavorite it. initData reads the
 * list type, name and id from the launching Intent. For the recommendation type the songs come
 * straight from RecommendationLogic; for every other type they are loaded from the music logic on
 * each onResume. sendQueryMusicListReq obtains a DataFetcher whose pages arrive in
 * MyHostedDataFetchingCallback and go to setData, and doLoadMore reuses that same fetcher.
 * sendQueryListInfoReq fills in the name, share flag and favorite state, which drive the favorite
 * button, the play list name and the analytics strings.
 */
package com.music.base.ui.music.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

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
import com.huawei.musiclogic.service.music.RecommendationLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * list detail data activity
 *
 */
public class ListDetailActivity extends BaseDetailActivity {
    private static final String TAG = "ListDetailActivity";
    /**
     * Integer value of an IMusicLogic.ListType. It is compared with recommend.value() throughout
     * to choose between the local recommendation path and the server-loaded list path.
     */
    private int listType;
    private String listName;
    /**
     * Id passed to every list, song and favorite request. initPlaylist sets it to "recommend" for
     * the recommendation list, which has no id in the Intent.
     */
    private String mListId;
    private String chartPhotoUrl;
    /**
     * Holds the last list info that arrived with data from sendQueryListInfoReq, and stays null
     * until then. The header image and the share dialog both read it.
     */
    private ListResultInfo mListResultInfo;
    /**
     * Both logic objects are looked up once per activity instance from LogicCenter and cast to
     * their concrete types.
     */
    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);
    private ImageView favBtn;
    /**
     * Replaced by each sendQueryMusicListReq result, so it is null until the first song query
     * returns. doLoadMore and the fetch callback both read it.
     */
    private DataFetcher<MusicContent> dataFetcher;

    /**
     * Intent extra keys that a caller uses to pass the list parameters to this screen.
     */
    public interface Constant {
        public static final String KEY_LIST_TYPE = "key_list_type";
        public static final String KEY_LIST_NAME = "key_list_name";
        public static final String KEY_LIST_ID = "key_list_id";
        public static final String KEY_LIST_PHOTOURL = "key_list_photourl";
        public static final String KEY_IS_PUBLIC = "key_is_public";
        public static final String KEY_IS_LIST_CHART = "key_is_list_chart";
    }

    /**
     * Sets base-class flags before the activity is created: the offline dialog is not hidden, and
     * sharing is offered.
     */
    public ListDetailActivity() {
        isHideOfflineDia = false;
        isShowShare = true;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // Two message codes are handled. The first leaves edit mode if it is on and reloads the
        // songs. The second only leaves edit mode.
        switch (msg.what) {
            case 1610612737:
                if (isEditMode()) {
                    showNormalView();
                }
                sendQueryMusicListReq();
                break;
            case 1610612738:
                if (isEditMode()) {
                    showNormalView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Falls back to list type 2 when the extra is missing.
        listType = getIntent().getIntExtra(Constant.KEY_LIST_TYPE, 2);
        listName = getIntent().getStringExtra(Constant.KEY_LIST_NAME);
        // For server-loaded lists no songs are requested here, because onResume sends the query;
        // only the loading view is shown.
        if (listType != IMusicLogic.ListType.recommend.value()) {
            isChart = getIntent().getBooleanExtra(Constant.KEY_IS_LIST_CHART, false);
            mListId = getIntent().getStringExtra(Constant.KEY_LIST_ID);
            chartPhotoUrl = getIntent().getStringExtra(Constant.KEY_LIST_PHOTOURL);
            // Prefixes the list id so each list gets its own unique key.
            mUniqueListId = "key_system_list_list_id" + mListId;
            //ListDetailView新增加一个右上角分享
            mListTitleWidget.setIsShowShareBtn(true);
            showLoadingView();
        } else {
            // Recommendation path: songs already held by RecommendationLogic are shown at once,
            // with no further pages. The size check guards get(0), so a null or empty list leaves
            // the header unchanged.
            refreshTitleRightIconResId(0);
            if (RecommendationLogic.getInstance(this).getMusicContents() != null && RecommendationLogic.getInstance(this).getMusicContents().size() > 0) {
                showHeadImage(RecommendationLogic.getInstance(this).getMusicContents().get(0).getPictureInfo());
            }
            setData(RecommendationLogic.getInstance(this).getMusicContents(), false);
            mListTitleWidget.setIsShowShareBtn(false);
        }

        // Taken from the Intent first. A successful list-info result later overwrites it with the
        // server's value.
        shareFlag = getIntent().getBooleanExtra(Constant.KEY_IS_PUBLIC, false);
        initPlaylist();
    }

    /**
     * initPlaylist
     */
    private void initPlaylist() {
        if (listType != IMusicLogic.ListType.recommend.value()) {
            // Joins the name and id, so name "Top" and id "42" give "Top_42". This runs again
            // after the info query so that the server's list name is used.
            mPlayListName = listName + "_" + mListId;
        } else {
            mPlayListName = "recommend";
            mListId = "recommend";
        }
        setPlayListName(mPlayListName);
        refreshTitleContentText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Songs and list info are re-queried on every resume. setGAData is sent from here only
        // after the first info load has already set infoLoadFinish.
        if (listType != IMusicLogic.ListType.recommend.value()) {
            sendQueryMusicListReq();
            if (infoLoadFinish) {
                setGAData();
            }
        }
        // Runs for every list type. It depends on favBtn having been found in
        // initViewAndEventListeners.
        initFavBtn();
    }

    /**
     * initFavBtn
     */
    private void initFavBtn() {
        // Third-party lists and the recommendation list hide the favorite button. Recommendation
        // also skips the info query, since its id is only the local "recommend".
        IMusicLogic.ListType queryListType = IMusicLogic.ListType.valueOf(listType);
        Logger.d(TAG, "queryListType : " + queryListType);
        switch (queryListType) {
            case thirdlist:
                favBtn.setVisibility(View.GONE);
                setShowOffline(true);
                sendQueryListInfoReq();
                break;
            case recommend:
                favBtn.setVisibility(View.GONE);
                setShowOffline(true);
                break;
            default:
                favBtn.setVisibility(View.VISIBLE);
                setShowOffline(true);
                sendQueryListInfoReq();
                break;
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        scrollWidget.placeHolderConfig(false);
        Logger.d(TAG, "isChart :" + isChart);
        // The favorite button must be found here, because initFavBtn and the favorite callbacks
        // call it without a null check.
        favBtn = (ImageView) subView.findViewById(R.id.oper_fav_btn);
    }

    /**
     * we send Query System List Req
     */
    private void sendQueryListInfoReq() {
        IMusicLogic.ListType queryListType = IMusicLogic.ListType.valueOf(listType);
        // Asks for the list's metadata by type and id. The callback updates the name, system type,
        // share flag and favorite state.
        mMusicLogic.queryMusiclistById(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        PictureInfo listPhotoUrl = null;
                        // Only a successful result changes state. A failed one falls through to
                        // redraw the header from any info kept earlier.
                        if (commonOutput.success) {
                            // Success with no payload is treated as a missing list. The default
                            // header is drawn at once, and a dialog that closes the screen follows
                            // after 500 ms.
                            if (info == null || info.length <= 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoContentDialog();
                                    }
                                }, 500);
                                // listPhotoUrl is still null at this point, so the header gets
                                // null.
                                showHeadImage(listPhotoUrl); // Default
                                return;
                            }

                            mListResultInfo = (ListResultInfo) info[0];
                            listName = mListResultInfo.getCoreInfo().getListName();
                            isSystem = mListResultInfo.getCoreInfo().getSubListType();
                            shareFlag = mListResultInfo.getCoreInfo().isShareFlag();
                            // Re-run so the play list name and title use the name the server
                            // returned.
                            initPlaylist();
                            UserContentRelation userRelation = mListResultInfo.getRelation();
                            if (null == userRelation) {
                                isFavorited = false;
                                favBtn.setSelected(isFavorited);
                            } else {
                                // Only a collected status of 1 counts as favorited. Any other
                                // value, or a missing relation, leaves the button unselected.
                                isFavorited = (1 == userRelation.getCollectedStatus()) ? true
                                        : false;
                                favBtn.setSelected(isFavorited);
                            }
                            // Sends the analytics data only on the first successful load. Later
                            // resumes send it from onResume instead.
                            if (!infoLoadFinish) {
                                setGAData();
                                infoLoadFinish = true;
                            }
                        }

                        // Also runs after a failed request, so a picture loaded earlier is drawn
                        // again.
                        if (mListResultInfo != null) {
                            showHeadImage(mListResultInfo.getPicture());
                        }
                    }
                }), queryListType, mListId);
    }

    @Override
    protected String getTitleContentText() {
        return listName;
    }

    @Override
    protected String getGAEventPage() {
        // Checks in priority order: favorited, then chart, then recommendation, else "Playlist".
        // For example, a favorited chart gives "My Favorite Playlist".
        return isFavorited ? "My Favorite Playlist" : isChart ? "Chart"
                : listType == IMusicLogic.ListType.recommend.value() ? "Recommendation"
                : "Playlist";
    }

    @Override
    protected String gaTagType() {
        // A chart flag takes precedence over the recommendation type.
        return isChart ? "chart" : listType == IMusicLogic.ListType.recommend.value() ? "recommend" : "playlist";
    }

    @Override
    protected String getGAEventValue() {
        return listName;
    }

    @Override
    protected String getListId() {
        return mListId;
    }

    @Override
    protected void doLoadMore() {
        // Fetches the next page from the fetcher kept by the last song query, through the same
        // callback that calls setData.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    @Override
    protected void onRefresh() {
        // Restarts from the first page by sending a new query, which replaces dataFetcher.
        sendQueryMusicListReq();
    }

    /**
     * we need send Query Music data Req
     */
    private void sendQueryMusicListReq() {
        IMusicLogic.ListType queryListType = IMusicLogic.ListType.valueOf(listType);
        // The result carries a new fetcher, and its first page is fetched right away.
        mMusicLogic.queryMusicsByListId(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(listName), queryListType, mListId);
    }

    /**
     * Receives each page from dataFetcher. It shows the songs or picks between the error and empty
     * views.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Clears all exception views first, so each outcome below sets only the view it needs.
            hideAllExceptionView();
            Logger.d(TAG, "onFetch, success: " + output.success + ", isFirstPage: "
                    + dataFetcher.isFirstPage() + ", isEmpty: " + mAdapter.isEmpty());

            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                // A null result counts as an empty page.
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>) result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // Passes the page along with whether the fetcher reports more pages, and setData
                // uses this to offer load-more.
                setData(musicContentLst, dataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                // Other failures follow the same toast rule but show the empty view instead of the
                // error view.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * showNoContentDialog
     */
    private void showNoContentDialog() {
        String msg = ConfigMgr.getInstance().getString(
                getString(R.string.gui_alert_no_playlist));
        // The OK button dismisses the dialog, sets DialogUtil.hasShowSession, and leaves the
        // screen through onBackClick.
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(msg,
                "ok") {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                super.onClick(dialog, witch);
                dialog.dismiss();
                DialogUtil.hasShowSession = true;
                onBackClick();
            }
        };

        DialogUtil.showAlertMessage(this, null, msg, okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    @Override
    protected void doClickFavorite() {
        // Chooses add or delete from the current state. isFavorited only changes when the server
        // reports success.
        if (isFavorited) {
            sendDelFavoriteReq();
        } else {
            sendAddFavoriteReq();
        }
    }

    /**
     * sendAddFavoriteReq
     */
    private void sendAddFavoriteReq() {
        mMyMusicLogic.addFavoriteSonglist(
                new CommonInput(TAG, new HostedLogicCallback(hoster) {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                                        Object... info) {
                        // When the request pauses because the user is not logged in, the login
                        // screen opens with the continue id so the command can resume afterwards.
                        // Other pause reasons are ignored.
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // A toast is shown for every result, whether it succeeded or failed.
                        ToastUtil.showToast((CommonOutput) output);
                        if (commonOutput.success) {
                            isFavorited = true;
                            favBtn.setSelected(isFavorited);
                            TipsMgr.getInstance().saveTip(
                                    TipsMgr.TipType.mymusic_favoritesyslist_tip, null, true);
                        }
                    }
                }).setGaOperationName(listName), mListId, listName);
    }

    /**
     * sendDelFavoriteReq
     */
    private void sendDelFavoriteReq() {
        // The delete call takes a list of ids; here it holds only the current list.
        List<String> listIds = new ArrayList<String>();
        listIds.add(mListId);
        mMyMusicLogic.delFavoriteSonglist(
                new CommonInput(TAG, new HostedLogicCallback(hoster) {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                                        Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast((CommonOutput) output);
                        if (commonOutput.success) {
                            isFavorited = false;
                            favBtn.setSelected(isFavorited);
                            TipsMgr.getInstance().saveTip(
                                    TipsMgr.TipType.mymusic_favoritesyslist_tip, null, true);
                        }
                    }
                }).setGaOperationName(listName), listIds);
    }

    /**
     * doLogin
     *
     * @param continueID
     */
    protected void doLogin(String continueID) {
        Intent intent = ToLogin.getLoginIntent(this);
        // Hands the paused command id to the login screen under this key.
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    @Override
    protected void onRightIconClick() {
        Logger.d(TAG, "mListResultInfo " + mListResultInfo);
        // The right icon is passed to the base class only in edit mode; otherwise the click just
        // logs.
        if (isEditMode()) {
            super.onRightIconClick();
        }
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

    @Override
    protected void showShareDialog() {
        // Share is offered only for server-loaded lists. The recommendation list has no list info
        // to share.
        if (listType != IMusicLogic.ListType.recommend.value()) {
            MusicMoreMgr.getInstance().showSharePlayList(this, mListResultInfo, mListId, isChart);
        }
    }
}
