/*
 * Shows the songs of one user-built playlist on top of BaseDetailActivity's list, edit-mode and
 * title-bar hooks. initData reads the list id, name and cover URL from the intent, then starts the
 * song query. That query's callback stores a DataFetcher, and MyHostedDataFetchingCallback turns
 * each fetched page into adapter rows while syncing shareFlag and playListInfo from the server.
 * onResume separately queries the self-list info to draw the header image. Deleting selected
 * songs, renaming and toggling public/private each go through MyMusicLogic and, on success, start
 * a fresh song query so the list, title and icon follow the change.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查看我的歌单展开的歌曲
 */
public class SelflistSongListActivity extends BaseDetailActivity {

    /**
     * Used for logging and as the caller id passed into every CommonInput this activity builds.
     */
    private static final String TAG = "SelflistSongListActivity";

    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    /**
     * Last result of querySelfLists; its picture becomes the header image and its core info
     * supplies shareFlag.
     */
    private ListResultInfo mListResultInfo;

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    /**
     * Playlist id taken from the intent; initData copies it into listId, and the song query is
     * keyed by it.
     */
    private String songId;

    private String songName;

    /**
     * Read from the intent in initData, falling back to 2 when the extra is absent.
     */
    private int listType;

    private ImageView favBtn;

    private DataFetcher<PlayListInfo> selfListDataFetcher;

    /**
     * Replaced every time the song query answers, so doLoadMore and the fetch callback always page
     * through the most recent query.
     */
    private DataFetcher<SinglePlayListContent> dataFetcher;

    /**
     * Set by the save button of the edit dialog; once non-null, initData prefers it over the
     * intent name, so a rename survives later calls to initData.
     */
    private String newName;

    /**
     * Filled from each fetched page; showDelConfirmDialog reads its share flag, so that dialog
     * relies on a page carrying playlist info having arrived.
     */
    private PlayListInfo playListInfo;

    /**
     * Cover URL from the intent, used as the header fallback when the info query returns nothing
     * or fails, and as the share picture.
     */
    private String listPhotoUrl;

    /**
     * Reused for every share; showShareDialog overwrites its id, name and picture each time.
     */
    private PlayListInfo mPlayListInfo = new PlayListInfo();

    /**
     * Fetches the next page with the current fetcher; results go through the same callback as the
     * first page.
     */
    @Override
    protected void doLoadMore() {
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    /**
     * These flags are set in the constructor so they are already in place before any of the base
     * class's lifecycle setup runs.
     */
    public SelflistSongListActivity() {
        isShowBackground = true;
        isShowFavoriteImg = false;
        isShowEdit = true;
        isShowShare = true;
    }

    /**
     * 初始化View并设置相应的事件监听
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // Set ahead of the super call so the flag is already true when the base initialisation
        // runs.
        isShowDeleteBtn = true;
        super.initViewAndEventListeners(subView);
        scrollWidget.placeHolderConfig(false);
        favBtn = (ImageView) subView.findViewById(R.id.oper_fav_btn);
        mListTitleWidget.setShowBacthOper(true, true);
        // Stores the self-list tip for this listId with a false value; onResume repeats this on
        // every return to the screen.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, false);
    }

    @Override
    protected void onRefresh() {
        sendQueryMusicListReq();
    }

    /**
     * Re-queries the header info on each resume, so the picture and shareFlag pick up changes made
     * while another screen was shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, false);

        sendQueryListInfoReq();
        setGAData();
    }


    /**
     * On success with a non-empty info array, the first element is taken as ListResultInfo, giving
     * shareFlag and the header picture. On an empty array or a failed call, a PictureInfo is built
     * with listPhotoUrl in all five size slots, so the header still shows the intent's cover. If
     * listPhotoUrl is null in those cases, the header is left as it was.
     */
    private void sendQueryListInfoReq() {
        mMyMusicLogic.querySelfLists(
                new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = ((CommonOutput) output);
                        if (commonOutput.success) {
                            if (info == null || info.length <= 0) {
                                if (listPhotoUrl != null) {
                                    PictureInfo pictureInfo = new PictureInfo();
                                    pictureInfo.setWebIconURL(listPhotoUrl);
                                    pictureInfo.setxLargeWapIconURL(listPhotoUrl);
                                    pictureInfo.setLargeWapIconURL(listPhotoUrl);
                                    pictureInfo.setSmallWapIconURL(listPhotoUrl);
                                    pictureInfo.setMiddleWapIconURL(listPhotoUrl);
                                    showHeadImage(pictureInfo);
                                }
                                return;
                            }

                            // Only the first info element is read; any further elements are
                            // ignored.
                            mListResultInfo = (ListResultInfo) info[0];
                            shareFlag = mListResultInfo.getCoreInfo().isShareFlag();
                            isSystem = false;
                            if (mListResultInfo != null) {
                                showHeadImage(mListResultInfo.getPicture());
                            }
                        } else {
                            if (listPhotoUrl != null) {
                                PictureInfo pictureInfo = new PictureInfo();
                                pictureInfo.setWebIconURL(listPhotoUrl);
                                pictureInfo.setxLargeWapIconURL(listPhotoUrl);
                                pictureInfo.setLargeWapIconURL(listPhotoUrl);
                                pictureInfo.setSmallWapIconURL(listPhotoUrl);
                                pictureInfo.setMiddleWapIconURL(listPhotoUrl);
                                showHeadImage(pictureInfo);
                            }
                        }
                    }
                }),false);
    }

    /**
     * 返回当前Activity的TAG
     */
    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Also re-run after a successful edit, which re-reads the intent and restarts the song query.
     * With id "123" and name "Road", mUniqueListId becomes "key_self_list_list_id123" and
     * mPlayListName becomes "Road_123". deletePlayList compares that name with the player's
     * current list name.
     */
    @Override
    protected void initData() {
        songId = getIntent().getStringExtra(Constant.KEY_SONG_ID);
        listId = songId;
        listType = getIntent().getIntExtra(Constant.KEY_LIST_TYPE, 2);
        mUniqueListId = "key_self_list_list_id" + songId;
        // Before any rename, the intent name is used; after one, newName wins.
        if (newName == null) {
            songName = getIntent().getStringExtra(Constant.KEY_SONG_NAME);
        } else {
            songName = newName;
        }
        listPhotoUrl = getIntent().getStringExtra(Constant.KEY_SONG_PHOTO_URL);

        mPlayListName = songName + "_" + listId;
        setPlayListName(mPlayListName);

        refreshTitleContentText();
        sendQueryMusicListReq();
        getTitleContentText();
        // 自建歌单不显示图标
        isSystem = false;
    }

    @Override
    protected String getTitleContentText() {
        return songName;
    }

    @Override
    protected String getGAEventPage() {
        return "My Playlist";
    }

    @Override
    protected String getGAEventValue() {
        return songName;
    }

    /**
     * The edit-done icon appears only when the adapter has rows and edit mode is on. Otherwise the
     * icon mirrors shareFlag; for example, shareFlag true outside edit mode gives ic_public.
     */
    @Override
    protected int getTitleRightIconResId(){
        if (mAdapter != null && !mAdapter.isEmpty() && isEditMode()) {
            return R.drawable.title_bar_edit_ok_icon_selector;
        } else {
            if (shareFlag) {
                // 公开资源,提供更改为私有与用户交互
                return R.drawable.ic_public;
            } else {
                // 私有资源,提供更改为公开与用户交互
                return R.drawable.ic_private;
            }
        }
    }

    /**
     * The icon depends on isEditMode, so it is recomputed right after the base class switches
     * modes.
     */
    @Override
    protected void showEditView() {
        super.showEditView();
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    /**
     * Same recompute as in showEditView, here for leaving edit mode.
     */
    @Override
    protected void showNormalView() {
        super.showNormalView();
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    @Override
    protected void doEditMore() {
        showEditView();
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the delete button is handled; every other view id is ignored.
        switch (v.getId()) {
            case R.id.delete_lay:
                Logger.d(TAG, "do delete");
                showDelConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 删除确认询问框
     */
    @Override
    protected void showDelConfirmDialog() {
        // With nothing selected, no dialog is shown.
        if (mAdapter.getMusicSelectedList() == null || mAdapter.getMusicSelectedList().isEmpty()) {
            return;
        }
        // Choosing the message: if every row is selected and the list is public, the
        // whole-playlist warning is used. Otherwise one song gets its name formatted into the
        // single-song text, and several songs get the plural text. Only the song branches pass
        // through Html.fromHtml, which turns markup into plain text. Example: 1 of 5 rows selected
        // gives the single-song text with that song's name.
        int deleteNum = mAdapter.getMusicSelectedList().size();
        String detailStr;
        if (deleteNum == mAdapter.getCount() && playListInfo.isShareFlag()) {
            detailStr = ConfigMgr.getInstance().getString(getString(
                    R.string.gui_alert_confirm_delete_playlist));
        } else {
            if (deleteNum == 1) {
                String songName = mAdapter.getMusicSelectedList().get(0).
                        getMusicContent().getMusicName();
                detailStr = ConfigMgr.getInstance().getString(
                        getResources().getString(R.string.gui_mymusic_pagefield_selflist_dialog_delete_confirm_song));
                detailStr = String.format(detailStr, songName);
            } else {

                detailStr = ConfigMgr.getInstance().getString(
                        getResources().getString(R.string.gui_mymusic_pagefield_selflist_dialog_delete_confirm_songs));
            }

            detailStr = Html.fromHtml(detailStr).toString();
        }

        // The selection is counted again at click time. If it still covers every row of a public
        // list, a toast is shown and nothing is deleted; otherwise the selected songs are deleted.
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA("", "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                int deleteNum = mAdapter.getMusicSelectedList().size();
                if (deleteNum == mAdapter.getCount() && playListInfo.isShareFlag()) {
                    String msg = ConfigMgr.getInstance().
                            getString(getString(R.string.gui_alert_cannot_del_song_in_playlist));
                    ToastUtil.showToast(msg);
                } else {
                    deleteFavoriteSongs();
                }
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener cancelClick = new OnDialogClickListenerWithGA("", "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        };

        // Cancel text is passed before confirm text, matching the order of cancelClick then
        // okClick.
        DialogUtil.showAlertDialog(this,
                "",
                detailStr,
                ConfigMgr.getInstance().getString(getString(R.string.gui_cancel_delete_playlist)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_confirm_delete_playlist)),
                cancelClick, okClick);
    }

    /**
     * Collects the music code and name of every selected item that has content; items without
     * content are skipped. Names are joined with a leading comma that is then removed, so "A" and
     * "B" give ",A,B" and then "A,B"; this becomes the GA operation name. On success, the ids are
     * removed from the player's queue if this list is playing, the songs are re-queried, the tip
     * is saved under a null key, and edit mode is left.
     */
    private void deleteFavoriteSongs() {
        List<MusicItemData> deleteList = mAdapter.getMusicSelectedList();
        if(deleteList.size() == 0){
            return;
        }
        final List<String> musicIds = new ArrayList<>();
        final StringBuffer musicNames = new StringBuffer();
        for (MusicItemData musicItemData : deleteList) {
            if (musicItemData != null && musicItemData.getMusicContent() != null) {
                String id = musicItemData.getMusicContent().getMusicCode();
                musicIds.add(id);
                musicNames.append("," + musicItemData.getMusicContent().getMusicName());
            }
        }
        if (!StringUtil.isNullOrEmpty(musicNames.toString())) {
            musicNames.replace(0, 1, "");
        }

        // Final copy so the anonymous callback can pass the same ids to deletePlayList.
        final List<String> delMusicIds = musicIds;
        CommonInput commonInput = new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        showLoadingView();
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast(commonOutput);
                        if (output.success) {
                            hideLoadingView();
                            mAdapter.setIsEdit(true);
                            mAdapter.notifyDataSetChanged();
                            deletePlayList(delMusicIds);
                            sendQueryMusicListReq();
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, false);
                            if (isEditMode()){
                                showNormalView();
                            }
                        } else {
                            hideLoadingView();
                        }
                    }
                });
        commonInput.setGaOperationName(musicNames.toString());
        mMyMusicLogic.delMusicsFromSelfList(commonInput, musicIds, listId);
    }


    /**
     * Acts only when the player's current list name equals mPlayListName (name + "_" + listId from
     * initData); otherwise the player is left alone.
     */
    private void deletePlayList(List<String> delMusicIds) {
        if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
            mPlayerLogic.removePlayInfoInList(mPlayerLogic.getCurPlayListName(),
                    delMusicIds);
        }
    }

    /**
     * 发送（刷新）歌单歌曲请求
     */
    private void sendQueryMusicListReq() {
        // Each call obtains a new fetcher from the output and fetches its first page, so refresh,
        // delete and edit all restart paging from the beginning.
        CommonInput commonInput = new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<SinglePlayListContent>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                });
        // Keyed by songId, which initData also copied into listId.
        mMyMusicLogic.querySelfListMusics(commonInput, songId);
    }

    @Override
    protected void doClickEdit() {
        showEditSelfListDialog();
    }

    /**
     * The save button trims the entered text. An empty result shows a toast and keeps the dialog
     * open; otherwise the name is stored in newName and sent with the current shareFlag, so only
     * the name changes. Dialogs other than CustomAlertDialog are not handled.
     */
    private void showEditSelfListDialog() {
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                ConfigMgr.getInstance().getString(getString(R.string.gui_mymusic_pagefield_edit_my_playlist)),
                getString(R.string.gui_common_pagedialog_btn_save)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 按“保存”按钮
                if (dialog instanceof CustomAlertDialog) {
                    super.onClick(dialog, which);
                    newName = ((CustomAlertDialog) dialog).getEditText().trim();
                    if (StringUtil.isNullOrEmpty(newName)) {
                        // 名称不能为空
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    } else {
                        // 发请求
                        sendEditSelfListRequest(newName, shareFlag);
                        dialog.dismiss();
                    }
                }
            }
        };

        DialogUtil.showEditSelflistNameDialog(this, rightBtnClick,
                GABean.genDialogBtnGA(getGAEventPage(), getTitleContentText()));
    }

    /**
     * The loading view covers the request and is hidden first in the callback. On success,
     * songName takes the passed name and initData re-runs, which re-derives songName from newName
     * or the intent and re-queries the songs. The parameter shareFlag shadows the field, hence the
     * qualified this below.
     */
    private void sendEditSelfListRequest(final String name, final boolean shareFlag) {
        showLoadingView();
        CommonInput commonInput = new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideLoadingView();
                        CommonOutput commonOutput = (CommonOutput) output;
                        Logger.d(TAG, "editSelfList | onResult " + ((CommonOutput) output).messageDisplay);
                        if (commonOutput.success) {
                            Logger.d(TAG, "addSelfList | success!");
                            songName = name;
                            initData();
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                            // A changed flag means a public/private toggle: the field is updated,
                            // a matching toast is shown and a GA event is tracked. An unchanged
                            // flag means a rename, which gets the server's generic message.
                            if (SelflistSongListActivity.this.shareFlag != shareFlag) {
                                SelflistSongListActivity.this.shareFlag = shareFlag;
                                if (shareFlag) {
                                    ToastUtil.showToast(ConfigMgr.getInstance().
                                            getString(getString(R.string.gui_playlist_public_success)));
                                    GATool.getInstance().
                                            trackPlayList("Set Public", listId + "," + songName);
                                } else {
                                    ToastUtil.showToast(ConfigMgr.getInstance().
                                            getString(getString(R.string.gui_playlist_private_success)));
                                    GATool.getInstance().
                                            trackPlayList("Set Private", listId + "," + songName);
                                }

                            } else {
                                ToastUtil.showToast(commonOutput);
                            }
                        } else {
                            ToastUtil.showToast(commonOutput);
                        }
                    }
                });
        mMyMusicLogic.editSelfList(commonInput, listId, name, shareFlag);
    }

    /**
     * 右上角图标：编辑模式下退出编辑，否则切换歌单的公开/私有状态。
     * */
    @Override
    protected void onRightIconClick() {
        // Edit mode takes priority: the click only leaves edit mode.
        if (isEditMode()){
            showNormalView();
            return;
        }
        // With an empty list the click does nothing. Otherwise the request carries an empty name
        // and the inverted flag; the empty songName set on success is then replaced by initData
        // with newName or the intent name.
        if (mAdapter.getCount() == 0) {
            // disable when list size is 0
        } else {
            sendEditSelfListRequest("", !shareFlag);
        }
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Only stores the name; initData calls this with name + "_" + listId.
        mPlayListName = playListName;
    }

    // 空界面HINT资源ID
    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_self_list_song_empty_hint;
    }

    // 空界面说明资源ID
    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_self_list_song_empty_intro;
    }

    // 是否显示空界面按钮
    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    protected void showShareDialog() {
        //分享
        PictureInfo pictureInfo = new PictureInfo();
        // Only the large icon URL is filled from the intent's cover; the id and name come from the
        // current listId and songName.
        pictureInfo.setLargeWapIconURL(listPhotoUrl);
        mPlayListInfo.setPlayListID(listId);
        mPlayListInfo.setPlayListName(songName);
        mPlayListInfo.setPicture(pictureInfo);
        MusicMoreMgr.getInstance().showShareSlefList(this, mPlayListInfo);
    }

    /**
     * Intent extra keys; initData reads the id, name, cover URL and list type.
     */
    public interface Constant {

        // 歌名
        String KEY_SONG_NAME = "key_song_name";

        // songID
        String KEY_SONG_ID = "key_song_id";

        // 分享标记
        String KEY_SHARE_FLAG = "key_share_flag";
        // songPhotoUrl
        String KEY_SONG_PHOTO_URL = "key_song_photo_url";
        // 列表类型
        String KEY_LIST_TYPE = "key_list_type";
    }

    /**
     * On success only the first result element is read, as SinglePlayListContent. Its songs are
     * copied, and its playlist info is stored; when that info's share flag differs from shareFlag,
     * the field is updated and the title icon refreshed. An empty result passes an empty list to
     * setData. hasMore from the fetcher tells the base list whether more pages exist.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                hideAllExceptionView();
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                List<PlayListInfo> playListInfos = new ArrayList<PlayListInfo>();
                if (result.size() > 0) {
                    SinglePlayListContent singlePlayListContent = (SinglePlayListContent) result
                            .get(0);
                    if (singlePlayListContent.getMusicContents() != null) {
                        musicContentLst.addAll(singlePlayListContent.getMusicContents());
                    }
                    if (singlePlayListContent.getPlayListInfo() != null) {
                        playListInfo = singlePlayListContent.getPlayListInfo();
                        // check share flag
                        if (shareFlag != playListInfo.isShareFlag()) {
                            shareFlag = playListInfo.isShareFlag();
                            isSystem = false;
                            refreshTitleRightIconResId(getTitleRightIconResId());
                        }
                    }
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                setData(musicContentLst, dataFetcher.hasMore());
                doFetchDataSuccess();
            } else if (output.connErr) {
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Handles pages of PlayListInfo from selfListDataFetcher. Exception views are hidden before
     * the outcome is checked. Success copies any non-null result, logs the count and reports
     * success. Failures report failure and toast only for pages after the first.
     */
    private class SelfListDataFetchingCallback extends HostedDataFetchingCallback {

        public SelfListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (output.success) {
                List<PlayListInfo> musicContentLst = new ArrayList<PlayListInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends PlayListInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                List<MusicContent> list = new ArrayList<MusicContent>();
                if (musicContentLst.isEmpty()) {
                    list = new ArrayList<MusicContent>();
                }
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            } else {
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
            }
        }
    }
}
