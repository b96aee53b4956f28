/*
 * Builds the "add to favorite" entry of a popup menu for one song. Clicking it reports the GA
 * event and asks MyMusicLogic for the user's own playlists; if the user is not logged in, the
 * logic pauses and the login screen opens with the continue ID. When the playlist fetcher delivers
 * its data, the dialog given to setDialog is closed. On success MusicMoreMgr then shows the list
 * chooser for the song, carrying the handler passed to the constructor; a failed fetch only shows
 * a toast.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 *更多菜单类，处理添加自建歌单、添加收藏夹、收藏管理
 */

public class AddFavoriteItem extends PopupMenuListItem {
    private static final String TAG = "AddFavoriteItem";
    private Context mContext;
    private MusicContent musicContent;
    private MyMusicLogic mMyMusicLogic;
    /**
     * Kept in a field, so the fetcher stays referenced while its fetch is running.
     */
    private DataFetcher<PlayListInfo> playListsDataFetcher;
    /**
     * Set by the menu owner through setDialog and cleared after the first dismiss.
     */
    private PopupMenuDialog dialog;
    private Handler mHandler;
    /**
     * 添加到收藏菜单类
     * @param context
     * @param musicContent
     */
    public AddFavoriteItem(Context context, MusicContent musicContent, Handler handler) {
        super();
        mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        mContext = context;
        this.musicContent = musicContent;
        this.mHandler = handler;
        setItemIcon(R.drawable.icon_menu_add_selector);
        setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_add_favorite)));
        this.setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                // submitGA runs first, so the click is reported even when the query then pauses
                // for login.
                sendQuerySelfListsReq();
            }
        });

    }

    private void sendQuerySelfListsReq(){
        mMyMusicLogic .querySelfLists(new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object ... info) {
                // Only the Unlogin pause is handled and other pause reasons are ignored. The
                // continueID goes along to the login screen.
                if(PauseReasonType.Unlogin == pauseEvent){
                    doLogin(continueID);
                }
            }

            @Override
            public void onResult(OutputBase output, Object ... info) {
                // The query hands back a DataFetcher and not the lists themselves; the lists
                // arrive later in MyHostedDataFetchingCallback.onFetch.
                CommonOutput commonOutput = (CommonOutput) output;
                playListsDataFetcher = (DataFetcher<PlayListInfo>) commonOutput.dataFetcher;
                playListsDataFetcher.fetch(new MyHostedDataFetchingCallback());
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }
        }),true);
    }

    private void doLogin(String continueID){
        Intent intent = ToLogin.getLoginIntent(mContext);
        intent.putExtra("key_continue_commandid",continueID);
        mContext.startActivity(intent);
    }

    /**
     * Receives the fetched playlists; the generic result is cast to List<PlayListInfo> without a
     * check.
     */
    private class MyHostedDataFetchingCallback implements DataFetchingCallback {

        public MyHostedDataFetchingCallback() {
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // The menu dialog closes in both cases, before either the chooser or the error toast
            // appears.
            dismissDialog();
            if(output.success){
                MusicMoreMgr.getInstance().showFavoriteLists(mContext, musicContent, (List<PlayListInfo>)result, mHandler);
            } else {
                ToastUtil.showToast(output);
            }
        }

    }


    public void setDialog(PopupMenuDialog dialog){
        this.dialog = dialog;
    }

    protected void dismissDialog(){
        // Clearing the field makes repeated calls do nothing.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected String getEventType() {
        // Uses the same localized label as the item name.
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_add_favorite));
    }
}
