/*
 * Shows the user's favourite songs inside the shared detail-list layout and lets them delete
 * selected songs. The constructor gets the my-music and player logic from LogicCenter. initData
 * and onRefresh ask the my-music logic for a DataFetcher, and its callback stores that fetcher and
 * fetches the first page. doLoadMore reuses the stored fetcher, so it depends on a query having
 * delivered one first. Deletion runs from the delete_lay click through a confirm dialog to
 * delFavoriteSong. It then drops the ids from the player's current list when that list is this
 * one, and re-queries.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class FavoriteSongListActivity extends BaseDetailActivity{

    private static final String TAG = "FavoriteSongListActivity";

    private IMyMusicLogic mMyMusicLogic;
    private DataFetcher<MusicContent> dataFetcher;

    private IPlayerLogic mPlayerLogic;

    /**
     * Resolves both logic services once per instance and sets the base-class flags: delete button
     * and background shown, favourite icon, edit and share hidden.
     */
    public FavoriteSongListActivity() {
        mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MyMusicLogic);

        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

        isFavorite = true;
        isShowDeleteBtn = true;
        isShowBackground = true;
        isShowFavoriteImg = false;
        isShowEdit = false;
        isShowShare = false;
    }

    @Override
    protected void doLoadMore() {
        // Continues with the fetcher from the latest query, so the next page follows the pages
        // already shown.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    /**
     * Routes each fetched page into the base list. Success fills the list, while a connection
     * error and any other failure differ only in which fallback view an empty list gets.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(final CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                hideAllExceptionView();
                // The title count is set from the first page only, because later pages report the
                // same total.
                if (dataFetcher.isFirstPage()) {
                    refreshTitleNumber(dataFetcher.getTotalSize());
                }
                // A null, empty or zero-total result shows the empty view, and setData still
                // receives hasMore.
                if (result == null || result.isEmpty() || dataFetcher.getTotalSize() == 0) {
                    Logger.d(TAG, "result is null");
                    showEmptyView();
                    setData(null, dataFetcher.hasMore());
                } else {
                    List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                    if (null != result) {
                        musicContentLst.addAll((Collection<? extends MusicContent>) result);
                    }
                    Logger.d(TAG,"onFetch, music size is " + musicContentLst.size());

                    setData(musicContentLst, dataFetcher.hasMore());
                    // The header background follows the first song of whichever page arrived, so
                    // loading a second page swaps it to that page's first song.
                    MusicContent musicContent = musicContentLst.get(0);
                    refreshHeadBg(musicContent);
                    doFetchDataSuccess();
                }
            } else if (output.connErr) {
                doFetchDataFailed();
                // On the first page no toast is shown, and the views below carry the error
                // instead.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                // 当网络异常，列表中数据为空时，展示重新加载视图。
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                // 当系统异常，列表中数据为空时，展示列表为空视图。
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }

    }


    @Override
    protected String getTAG(){
        return TAG;
    }

    @Override
    protected void initData() {
        // This name is compared with the player's current list name in deletePlayList.
        setPlayListName("fav_playlist_type");
        sendQueryFavoriteSong();
        // getListId returns this id.
        mUniqueListId = "key_favourite_songs_list_id";
    }

    @Override
    protected String getListId() {
        return mUniqueListId;
    }

    @Override
    protected String getTitleContentText() {
        // The title starts with a zero count, e.g. "Favorite songs (0)", until refreshTitleNumber
        // sets the real total.
        String formatStr = ConfigMgr.getInstance().getString(
                getString(getTitleContentTextResId())) + " (%1$s)";
        return String.format(formatStr, 0);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagefield_favorite_songs;
    }

    @Override
    protected String getGAEventPage() {
        return "Favorite Songs";
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        // Saves the favourite-song tip as false; onResume repeats this on every return to the
        // screen.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);

        mListTitleWidget.setShowBacthOper(true, true);
        scrollWidget.placeHolderConfig(false);
        mListView.setScrollListWidget(scrollWidget);
    }

    @Override
    protected void onRefresh() {
        sendQueryFavoriteSong();
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

    /**
     * Uses the same format as the initial title, so a total of 42 gives "Favorite songs (42)".
     */
    private void refreshTitleNumber(int number) {
        String formatStr = ConfigMgr.getInstance().getString(
                getString(getTitleContentTextResId())) + " (%1$s)";
        String title = String.format(formatStr, number);
        refreshTitleContentText(title);
    }

    /**
     * Each call replaces dataFetcher with a fresh one and fetches from its first page, so refresh
     * and the reload after a delete both restart at the top.
     */
    private void sendQueryFavoriteSong() {
        mMyMusicLogic.queryFavoriteSongs(new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }));
    }

    @Override
    protected int getTitleRightIconResId() {
        // -1 means no right icon; the done icon appears only in edit mode with a non-empty list.
        return mAdapter != null && !mAdapter.isEmpty() && isEditMode() ? R.drawable.title_bar_edit_ok_icon_selector
                : -1;
    }

    public void refreshHeadBg(MusicContent musicContent){
        // With no song the empty URL is passed and only the placeholder is set.
        String photoUrl = "";
        if(musicContent!= null){
            photoUrl = AppTool.get360ImageUrl(musicContent);
        }
        Glide.with(this)
                .load(photoUrl)
                .placeholder(getDefHeadImageResId())
                .into(mHeadImageView);
        // Loads the same image a second time with a blur transformation, for the header
        // background.
        Glide.with(this)
                .load(photoUrl)
                .placeholder(getDefHeadImageResId())
                .bitmapTransform(new BlurTransformation(this))
                .into(mHeaderBlureImageView);

    }

    @Override
    protected void onRightIconClick() {
        showNormalView();
    }

    @Override
    protected void onBackClick() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (isEditMode()) {
            showNormalView();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void doEditMore() {
        showEditView();
    }

    @Override
    protected void showEditView() {
        super.showEditView();
        // Re-reads the icon after the mode change, because getTitleRightIconResId depends on
        // isEditMode.
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    @Override
    protected void showNormalView() {
        super.showNormalView();
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);

        setGAData();
    }


    /**
     * Empty, so sharing does nothing here, in line with isShowShare being false.
     */
    @Override
    protected void showShareDialog() {

    }

    @Override
    public void onClick(View view) {
        // Only the delete layout is handled; all other views are ignored.
        switch (view.getId()) {
            case R.id.delete_lay:
                Logger.d(TAG, "do delete");
                showDelConfirmDialog();
                break;
            default:
                break;
        }
    }
    @Override
    protected void showDelConfirmDialog() {

        // With nothing selected no dialog is shown.
        if (null == mAdapter.getMusicSelectedList()
                || mAdapter.getMusicSelectedList().isEmpty()) {
            return;
        }

        String detailStr = "";
        int deleteNum = mAdapter.getMusicSelectedList().size();
        // One selection puts the song name into the format string; two or more use the generic
        // plural text without names.
        if (deleteNum == 1) {
            String songName = mAdapter.getMusicSelectedList().get(0).getMusicContent().getMusicName();
            detailStr = ConfigMgr.getInstance().getString(
                    getResources().getString(R.string.gui_mymusic_pagefield_myfavorites_delete_confirm_song));

            detailStr = String.format(detailStr, songName);
        } else {
            detailStr =ConfigMgr.getInstance().getString(
                    getResources().getString(R.string.gui_mymusic_pagefield_myfavorites_delete_confirm_songs));
        }

        // The OK listener records its GA event through super.onClick before deleting and
        // dismissing.
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                GABean.genDialogBtnGA(getGAEventPage(),
                        "ok")) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                deleteFavoriteSongs();
                dialog.dismiss();
            }
        };

        // Html.fromHtml turns the configured text into plain text. The title reuses the
        // logout-confirm title string, and the cancel button gets a GA bean with a null label.
        DialogUtil.showAlertDialog(
                this,
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                Html.fromHtml(detailStr).toString(),
                okClick,
                GABean.genDialogBtnGA(getGAEventPage(),
                        null));

    }

    private void deleteFavoriteSongs() {
        List<MusicItemData> deleteList =  mAdapter.getMusicSelectedList();

        // An empty selection returns before any request is sent.
        if (deleteList.size() == 0) {
            return;
        }
        List<String> musicIds = new ArrayList<>();
        StringBuffer musicNames = new StringBuffer();
        for (MusicItemData musicItemData : deleteList) {
            // Null items or items without content are skipped, so musicIds can be shorter than the
            // selection.
            if (musicItemData != null && musicItemData.getMusicContent() != null) {
                String id = musicItemData.getMusicContent().getMusicCode();
                musicIds.add(id);
                // Each name is prefixed with a comma: songs A and B give ",A,B", which becomes
                // "A,B" once the first character is removed below.
                musicNames.append("," + musicItemData.getMusicContent().getMusicName());
            }
        }

        // drop the leading separator
        if (!StringUtil.isNullOrEmpty(musicNames.toString())) {
            musicNames = musicNames.replace(0, 1, "");
        }

        // The final reference lets the callback pass the ids to deletePlayList.
        final List<String> delMusicIds = musicIds;

        // The ids are the request payload, and the joined names go in as the GA operation name.
        mMyMusicLogic.delFavoriteSong(
                new CommonInput(TAG,
                        new MusicBaseActivity.SimpleHostedLogicCallback() {

                            @Override
                            public void onResult(OutputBase output,
                                                 Object... info) {
                                showLoadingView();
                                CommonOutput commonOutput = (CommonOutput) output;
                                // The toast is shown for both success and failure.
                                ToastUtil.showToast(commonOutput);
                                if (output.success) {
                                    hideLoadingView();
                                    mAdapter.setIsEdit(true);
                                    mAdapter.notifyDataSetChanged();
                                    // On success the ids are removed from the play queue, the list
                                    // is reloaded through a new fetcher, and edit mode is left.
                                    deletePlayList(delMusicIds);
                                    sendQueryFavoriteSong();
                                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
                                    if (isEditMode())
                                        showNormalView();
                                } else {
                                    hideLoadingView();
                                    // On failure the error view replaces the list.
                                    showErrorView();
                                }

                            }
                        }).setGaOperationName(musicNames.toString()), musicIds);

    }

    private void deletePlayList(List<String> delMusicIds) {
        // The player's list is changed only when it is the favourites list, matched by the name
        // set in initData.
        if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
            mPlayerLogic.removePlayInfoInList(mPlayerLogic.getCurPlayListName(), delMusicIds);
        }
    }

    @Override
    protected int getEmptyHintResId(){
        return R.string.gui_favorite_music_song_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId(){
        return R.string.gui_favorite_music_song_empty_intro;
    }

    @Override
    protected boolean isShowEmptyButton(){
        return true;
    }

}
