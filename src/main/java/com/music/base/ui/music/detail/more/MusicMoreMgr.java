/*
 * Shared entry point that opens each kind of "more", share and add-to-favorites popup. Every show
 * method follows the same steps. It dismisses the popup it already holds, creates a new
 * PopupMenuDialog, and builds the item set for the given content. It then hands the item list to
 * the dialog, shows it, and finally gives the dialog to the item set so a tapped entry can close
 * it. There is only one dialog field and each call dismisses the previous popup first, so opening
 * a new menu through this manager always replaces the old one.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicBuzz;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.app.share.items.ShareAlbumMoreItems;
import com.music.base.ui.app.share.items.ShareArticleMoreItems;
import com.music.base.ui.app.share.items.ShareArtistMoreItems;
import com.music.base.ui.app.share.items.ShareClientMoreItems;
import com.music.base.ui.app.share.items.ShareMusicMoreItems;
import com.music.base.ui.app.share.items.SharePlayListMoreItems;
import com.music.base.ui.app.share.items.ShareSelfListMoreItems;
import com.music.base.ui.app.share.items.ShareVideoMoreItems;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.popup.PopupMenuDialog;

import java.util.Arrays;
import java.util.List;

public class MusicMoreMgr{
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the single dialog field below.
     */
    private static MusicMoreMgr instance = new MusicMoreMgr();
    private static final String TAG = "MusicMoreMgr";
    /**
     * The popup opened most recently. Each show method replaces it, and nothing here resets it
     * after the user closes the popup, so it can point at a dismissed dialog until the next show
     * call.
     */
    private PopupMenuDialog dialog;
    

    private MusicMoreMgr() {
    }
    
    
    public static MusicMoreMgr getInstance(){
        return instance;
    }
    
    
    /**
     * The dialog is created before the item set because PlayerMusicMoreItems takes it in its
     * constructor.
     */
    public void showPlayerMusicMore(Context context, MusicContent musicContent, Handler mHandler, GABean gaBean) {
        Logger.d(TAG, "showPlayerMusicMore");
        // Dismissing first keeps the old popup from staying on screen under the new one. Nulling
        // the field means that if constructing the new dialog throws, the field does not keep the
        // dismissed one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);

        PlayerMusicMoreItems items = new PlayerMusicMoreItems(context, musicContent, dialog, mHandler, gaBean);
        // The list is set before show, so the popup has its entries when it appears.
        dialog.setData(items.getItems());
        dialog.show();
        // The item set already got this dialog in its constructor. Passing it again after show
        // leaves the items holding the dialog that is actually on screen.
        items.setDialog(dialog);
    }

    /**
     * Same sequence as the player menu, but the entries come from OnlineMusicMoreItems.
     */
    public void showOnlineMusicMore(Context context, MusicContent musicContent, Handler mHandler, GABean gaBean) {
        Logger.d(TAG, "showOnlineMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);

        OnlineMusicMoreItems onlineMusicMoreItems = new OnlineMusicMoreItems(context, musicContent, dialog, mHandler, gaBean);
        dialog.setData(onlineMusicMoreItems.getItems());
        dialog.show();
        onlineMusicMoreItems.setDialog(dialog);
    }


    /**
     * Uses LocalMusicOfflineMoreItems, so this menu offers only share and comment.
     */
    public void showLocalMusicOfflineMore(Context context, MusicContent musicContent, Handler mHandler, GABean gaBean) {
        Logger.d(TAG, "showOnlineMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);

        LocalMusicOfflineMoreItems localMusicMoreItems = new LocalMusicOfflineMoreItems(context, musicContent, dialog, mHandler, gaBean);
        dialog.setData(localMusicMoreItems.getItems());
        dialog.show();
        localMusicMoreItems.setDialog(dialog);
    }


    /**
     * The share item set needs no dialog to be built, so it is filled with the song before the old
     * popup is dismissed.
     */
    public void showShareMusicMore(Context context, MusicContent musicContent) {
        Logger.d(TAG, "showShareMusicMore");
        ShareMusicMoreItems items = new ShareMusicMoreItems(context);
        items.setMusicContent(musicContent);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * For songs described by MusicItemData rather than MusicContent. The delete listener is
     * attached before the entries are handed to the dialog, so it is in place before the popup can
     * be tapped.
     */
    public void showDownloadMusicMore(Context context, MusicItemData musicItemData, Handler mHandler, IPopupMenuItemClickListener listener, GABean mGABean) {
        Logger.d(TAG, "showDownloadMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        DownloadMusicMoreItems onlineMusicMoreItems = new DownloadMusicMoreItems(context, musicItemData, dialog, mHandler, mGABean);
        onlineMusicMoreItems.setListener(listener);
        dialog.setData(onlineMusicMoreItems.getItems());
        dialog.show();
        onlineMusicMoreItems.setDialog(dialog);
    }
    
    /**
     * Unlike the download menu, this takes no Handler; RingtonesMoreItem gets only the context,
     * data, dialog and analytics bean.
     */
    public void showRingtonesMore(Context context, MusicItemData musicItemData, IPopupMenuItemClickListener listener, GABean mGABean) {
        Logger.d(TAG, "showDownloadMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        
        dialog = new PopupMenuDialog(context);
        
        RingtonesMoreItem ringtonesMoreItem = new RingtonesMoreItem(context, musicItemData, dialog, mGABean);
        ringtonesMoreItem.setListener(listener);
        dialog.setData(ringtonesMoreItem.getItems());
        dialog.show();
        ringtonesMoreItem.setDialog(dialog);
    }

    /**
     * Same steps as the download menu, with RecentMusicMoreItems and the caller's delete listener.
     */
    public void showRecentMusicMore(Context context, MusicItemData musicItemData, IPopupMenuItemClickListener listener, Handler mHandler, GABean mGABean) {
        Logger.d(TAG, "showRecentMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);

        RecentMusicMoreItems onlineMusicMoreItems = new RecentMusicMoreItems(context, musicItemData, dialog, mHandler, mGABean);
        onlineMusicMoreItems.setListener(listener);
        dialog.setData(onlineMusicMoreItems.getItems());
        dialog.show();
        onlineMusicMoreItems.setDialog(dialog);
    }


    /**
     * The menu comes only from SelfListDeleteItems and the listener; no content object is passed.
     */
    public void showSelflistDelete(Context context, IPopupMenuItemClickListener listener){
        Logger.d(TAG, "showSelflistDelete");
        SelfListDeleteItems items = new SelfListDeleteItems(context);
        items.setListener(listener);
        
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        
        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }
    
    /**
     * The caller builds the item set itself. The dialog's context is taken from
     * rbtMoreItem.getContext(), so that item set must already hold a context.
     */
    public void showRbtMore(final BaseMoreItem rbtMoreItem){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(rbtMoreItem.getContext());

        dialog.setData(rbtMoreItem.getItems());
        dialog.show();
        rbtMoreItem.setDialog(dialog);
    }

    /**
     * VideoMoreItems takes the analytics bean in its constructor; the video is set before the old
     * popup is dismissed.
     */
    public void showVideoMore(Context context, MusicContent musicContent, GABean mGABean){
        VideoMoreItems items = new VideoMoreItems(context, mGABean);
        items.setMusicContent(musicContent);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * Album share menu. The album is bound to the items before the dialog is replaced.
     */
    public void showShareAlbum(Context context, AlbumInfo albumInfo){
        ShareAlbumMoreItems items = new ShareAlbumMoreItems(context);
        items.setAlbumInfo(albumInfo);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * Artist share menu, built in the same order as the album menu.
     */
    public void showShareArtist(Context context, ArtistInfo artistInfo){
        ShareArtistMoreItems items = new ShareArtistMoreItems(context);
        items.setArtistInfo(artistInfo);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * Chart flag, list result and list id are all set on the item set before its entries are read
     * by the dialog.
     */
    public void showSharePlayList(Context context, ListResultInfo listResultInfo, String mListId, boolean isChart) {
        SharePlayListMoreItems items = new SharePlayListMoreItems(context);
        items.setChart(isChart);
        items.setListResultInfo(listResultInfo);
        items.setListId(mListId);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * Passes a PlayListInfo into setListResultInfo of the self-list share items.
     */
    public void showShareSlefList(Context context, PlayListInfo mPlayListInfo){
        ShareSelfListMoreItems items = new ShareSelfListMoreItems(context);
        items.setListResultInfo(mPlayListInfo);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * Video share menu; the content is bound before the old popup is dismissed.
     */
    public void showShareVideo(Context context, MusicContent musicContent){
        ShareVideoMoreItems items = new ShareVideoMoreItems(context);
        items.setMusicContent(musicContent);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * Shares the app itself, so the item set needs nothing but the context.
     */
    public void showShareClient(Context context){
        ShareClientMoreItems items = new ShareClientMoreItems(context);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * The article object is bound through setArticleContext before the entries are read.
     */
    public void showShareArticle(Context context, MusicBuzz item){
        ShareArticleMoreItems items = new ShareArticleMoreItems(context);
        items.setArticleContext(item);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }



    /**
     * Wraps one song in a fixed-size one-element list and delegates, so single-song and multi-song
     * callers share one path.
     */
    public void showFavoriteLists(Context context, MusicContent musicContent, List<PlayListInfo> favoriteList, Handler handler) {
        showFavoriteLists(context, Arrays.asList(new MusicContent[]{musicContent}), favoriteList, handler);
    }

    /**
     * The favorite lists to choose from go into the constructor, while the songs and the Handler
     * are set afterwards; all three are set before getItems is called.
     */
    public void showFavoriteLists(Context context, List<MusicContent> musicContentList, List<PlayListInfo> favoriteList, Handler handler){
        AddToFavoriteItems items = new AddToFavoriteItems(context, favoriteList);
        items.setMusicContent(musicContentList);
        items.setHandler(handler);

        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * Same steps as the download and recent menus, with OfflinedMusicMoreItems; the handler and
     * analytics bean go into the constructor.
     */
    public void showOfflinedMusicMore(Context context, MusicItemData musicItemData, IPopupMenuItemClickListener listener,
                                      Handler handler, GABean gaBean) {
        Logger.d(TAG, "showOfflinedMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        OfflinedMusicMoreItems items = new OfflinedMusicMoreItems(context, musicItemData, dialog, handler, gaBean);
        items.setListener(listener);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }

    /**
     * Callback that item sets fire when the user picks a delete entry. The argument's type depends
     * on which item set calls it.
     */
    public interface IPopupMenuItemClickListener {
        void onClickDelete(Object object);
    }

    public interface IListItemClickListener {
        void onItemSelectChanged();
    }
}
