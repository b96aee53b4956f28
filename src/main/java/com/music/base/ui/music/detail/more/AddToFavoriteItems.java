/*
 * Builds the "add to" popup menu for one or more songs and sends the matching MyMusicLogic request
 * when an entry is picked. genItems makes a create-playlist entry, a favorite-songs entry and one
 * entry per playlist passed to the constructor, and the constructor adds them to the inherited
 * mItems. The song list is read at click time, so setMusicContent must be called before any entry
 * is clicked. Each request pauses with Unlogin when the user is not logged in, which opens the
 * login screen. On success the tips, the side menu account area, the playing queue and the handler
 * are updated.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  “添加到”，里面的具体条目
 */

public class AddToFavoriteItems extends BaseMoreItem {
    private static final String TAG = "AddToFavoriteItems";
    private MyMusicLogic mMyMusicLogic;
    private IPlayerLogic mPlayerLogic;    
    private List<PlayListInfo> playListLst;
    private List<MusicContent> musicContentList;
    /**
     * Optional; while it is null, success messages are not sent.
     */
    private Handler mHandler;

    public AddToFavoriteItems(Context context, List<PlayListInfo> playLists) {
        super();
        mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // mContext and playListLst must be assigned before genItems runs on the next line, because
        // it reads both.
        mContext = context;
        playListLst = playLists;
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems(){
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        //add
        PopupMenuListItem addSelfListItem = new PopupMenuListItem();
        addSelfListItem.setItemIcon(R.drawable.ic_add_mylist);
        addSelfListItem.setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)));
        addSelfListItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:" + musicContentList);
                // The create-playlist flow continues in showAddSelfDialog; creating the list then
                // chains into adding the songs to it.
                showAddSelfDialog();
                dismissDialog();
            }
        });
        items.add(addSelfListItem);
        //favorite
        PopupMenuListItem addFavoriteItem = new PopupMenuListItem();
        addFavoriteItem.setItemIcon(R.drawable.pop_favorite);
        addFavoriteItem.setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_favorite_songs)));
        addFavoriteItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:" + musicContentList);
                boolean isFavorited = false;
                // The already-favorited check runs only for exactly one song. With several songs,
                // or one whose relation is null, isFavorited stays false and the request is sent.
                if (musicContentList.size() == 1) {
                    UserContentRelation userRelation = musicContentList.get(0).getRelation();
                    if (userRelation != null) {
                        // A collected status equal to FAVORITE_STATUS (1) means the song is
                        // already in favorites; any other value leads to the request.
                        if (FAVORITE_STATUS == userRelation.getCollectedStatus()) {
                            isFavorited = true;
                        } else {
                            isFavorited = false;
                        }
                    }
                }
                if (isFavorited) {
                    MusicContent musicContent = musicContentList.get(0);
                    // The localized message is a format string that takes the song name.
                    String message = String
                            .format(ConfigMgr
                                    .getInstance()
                                    .getString(
                                            mContext.getString(R.string.msg_mymusic_message_myfavorites_song_added_already)),
                                    musicContent.getMusicName());
                    ToastUtil.showToast(message);
                } else {
                    sendAddFavoriteSongReq();
                }
                // The menu closes whichever branch ran, while any request finishes later in its
                // callback.
                dismissDialog();
            }
        });
        items.add(addFavoriteItem);

        // A null or empty playlist list yields just the two fixed entries.
        if (playListLst != null && !playListLst.isEmpty()) {
            for (int i = 0; i < playListLst.size(); i++) {
                // Final, so each listener keeps its own playlist and a click sends that list's ID
                // and name.
                final PlayListInfo playListInfo = playListLst.get(i);

                PopupMenuListItem myPlayListItem = new PopupMenuListItem();
                myPlayListItem.setItemIcon(R.drawable.ic_myplaylist);
                myPlayListItem.setItemName(playListInfo.getPlayListName());
                myPlayListItem.setListener(new PopupMenuListItem.PopupMenuListener() {
                    @Override
                    public void doClickAction() {
                        Logger.d(TAG, "doClickAction:" + musicContentList);
                        sendAddMusicToSelfListReq(playListInfo.getPlayListID(), playListInfo.getPlayListName());
                        dismissDialog();
                    }
                });
                items.add(myPlayListItem);
            }
        }
        return items;
    }

    /**
     * Opens the name-entry dialog; the save button's listener checks the name before creating the
     * list.
     */
    private void showAddSelfDialog(){
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                ConfigMgr.getInstance().getString(
                        mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)),
                mContext.getString(R.string.gui_common_pagedialog_btn_save)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a CustomAlertDialog is handled, since the name is read from its edit text.
                // super.onClick runs before the check, so the base listener sees the save click
                // even when the name is rejected.
                if(dialog instanceof CustomAlertDialog){
                    super.onClick(dialog, which);
                    String newName = ((CustomAlertDialog)dialog).getEditText().trim();
                    // A blank name only shows a toast and leaves the dialog open for another try;
                    // for example "  " trims to "" and is rejected.
                    if(StringUtil.isNullOrEmpty(newName)){
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    } else {
                        sendAddSelfListRequest(newName);
                        dialog.dismiss();
                    }
                }
            }
        };
        // mGABean and mContext are inherited from BaseMoreItem.
        DialogUtil.showAddSelflistDialog(mContext, rightBtnClick, this.mGABean);
    }

    /**
     * Collected status value meaning the song is already a favorite.
     */
    private static final int FAVORITE_STATUS = 1;
    /**
     *  处理添加喜欢歌曲响应回调
     */
    private void sendAddFavoriteSongReq() {
        // Adds every song in musicContentList to favorites. The list must be non-empty, because
        // the first song's name labels the GA operation when the request is built.
        mMyMusicLogic.addFavoriteSongs(
                new CommonInput(TAG, new LogicCallback() {

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object ... info) {
                        if(PauseReasonType.Unlogin == pauseEvent){
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object ... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // The result toast is shown for success and failure alike.
                        ToastUtil.showToast((CommonOutput) output);
                        if (commonOutput.success) {
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, true);
                            //更新“我的音乐”信息
                            SlidingMenuMgr.getInstance().refreshAccountLay();
                            Logger.d(TAG, "mHandler : "+mHandler);
                            if(mHandler!=null){
                                mHandler.sendEmptyMessage(AddFavoriteMessageType.ADD_FAVORITE_SUCCESS);
                            }

                            // If the favorites list is playing now, the songs are also appended to
                            // the live queue so it matches the stored list.
                            if ("fav_playlist_type".equals(mPlayerLogic.getCurPlayListName())) {
                                mPlayerLogic.addPlayInfosInList("fav_playlist_type", musicContentList);
                            }
                        }

                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {

                    }
                }).setGaOperationName(musicContentList.get(0).getMusicName())
                , musicContentList);
    }

    /**
     * Message codes sent to the handler on success: BASE | 0x0001 is 0x60000001 and BASE | 0x0002
     * is 0x60000002.
     */
    public static interface AddFavoriteMessageType {
        int BASE = 0x60000000;
        int ADD_FAVORITE_SUCCESS = BASE | 0x0001;
        int ADD_MUSIC_TO_SELFLIST_SUCCESS = BASE | 0x0002;
    }

    /**
     * 添加歌曲到指定的歌单
     *
     * @param listID
     *            歌单ID
     */
    private void sendAddMusicToSelfListReq(final String listID, final String listName) {
        // Adds the songs to one user playlist by ID and name; also called right after a new
        // playlist is created.
        mMyMusicLogic.addMusicToSelfList(
                new CommonInput(TAG, new LogicCallback() {

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object ... info) {
                        if(PauseReasonType.Unlogin == pauseEvent){
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object ... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast(commonOutput);
                        if (commonOutput.success) {
                            // The tip is saved twice, once keyed by this playlist's ID and once
                            // with a null key.
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listID, true);
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null,
                                    true);
                            //更新“我的音乐”信息
                            SlidingMenuMgr.getInstance().refreshAccountLay();

                            // The queue name for a user playlist is built as name, underscore, ID;
                            // for example "Road" with ID "42" gives "Road_42". Only when that list
                            // is the one playing are the songs appended to it.
                            String mPlayListName = listName + "_" + listID;
                            if (mPlayListName != null && mPlayListName.equals(mPlayerLogic.getCurPlayListName())) {
                                mPlayerLogic.addPlayInfosInList(mPlayListName, musicContentList);
                            }
                            if(mHandler != null){
                                mHandler.sendEmptyMessage(AddFavoriteMessageType.ADD_MUSIC_TO_SELFLIST_SUCCESS);
                            }
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {

                    }
                }).setGaOperationName(musicContentList.get(0).getMusicName() + "," + listName),
                musicContentList, listID, listName);
    }


    /**
     * Passes the paused command's continueID to the login screen under key_continue_commandid.
     */
    private void doLogin(String continueID){
        Intent intent = ToLogin.getLoginIntent(mContext);
        intent.putExtra("key_continue_commandid",continueID);
        mContext.startActivity(intent);
    }

    /**
     * @param musicContentList 要设置的 musicContentList
     */
    public void setMusicContent(List<MusicContent> musicContentList) {
        // The list is kept by reference and read when an entry is clicked, not when the items are
        // built.
        this.musicContentList = musicContentList;
    }

    private void sendAddSelfListRequest(final String name){
        // Creates a playlist with the given name. On success the new ID arrives as info[0], and
        // the songs are then added to it under the same name.
        mMyMusicLogic.addSelfList(new CommonInput(TAG, new LogicCallback() {
            @Override
            public void onResult(OutputBase output, Object ... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    // A success with no ID in info does nothing more: no toast is shown and no
                    // song is added.
                    if(info != null && info.length > 0){

                        final String playListId = (String) info[0];
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                        Logger.d(TAG, "playListId : " + playListId);

                        // The rate-app dialog is offered before the follow-up add request starts.
                        RateAppUtil.showRateAppDialog(mContext);
                        sendAddMusicToSelfListReq(playListId, name);
                    }
                } else {
                    ToastUtil.showToast(commonOutput);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object ... info) {
                if(PauseReasonType.Unlogin == pauseEvent){
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }).setGaOperationName(name), name);
    }

    /**
     * @param handler 要设置的 handler
     */
    public void setHandler(Handler handler) {
        // The callbacks read mHandler when they finish, so requests already running also use the
        // new handler.
        this.mHandler = handler;
    }



}
