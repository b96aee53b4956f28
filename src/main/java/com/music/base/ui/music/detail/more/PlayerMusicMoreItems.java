/*
 * Builds the "more" menu shown on the player page for the current MusicContent: favorites, an
 * optional similar-songs entry, artist, album and comment. The constructor fills the shared base
 * fields and then calls genItems once, so the entry list is fixed when the object is created.
 * Whether the similar-songs entry appears depends on a realtime configuration flag read during
 * that single genItems call.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器显示页面的更多List项目
 */

public class PlayerMusicMoreItems extends BaseMoreItem {

    private static final String TAG = PlayerMusicMoreItems.class.getSimpleName();

    private MusicContent musicContent;
    private Handler mHandler;

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
        LogicCenter.LogicType.MyMusicLogic);
    private DataFetcher<PlayListInfo> playListsDataFetcher;

    public PlayerMusicMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog,
        Handler handler, GABean mGABean) {
        mContext = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;

        // This runs after the assignments because every entry copies mContext, dialog and mGABean
        // as it is built.
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        AddFavoriteItem addFavoriteItem = new AddFavoriteItem(mContext, musicContent, mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        // String.valueOf turns the flag into text whatever its type. A value of 1 or "1" shows the
        // entry, while "0", or a null value (which becomes "null"), hides it, so the menu has five
        // entries or four.
        boolean isOpenSimilarSingerMusic =
            "1".equals(String.valueOf(ApplicationRealtimeConfig.TMSimilarSinglemusicEnable));
        if (isOpenSimilarSingerMusic) {
            SimilarSongsItem similarSongsItem = new SimilarSongsItem(mContext);
            similarSongsItem.setDialog(dialog);
            similarSongsItem.setMusicContent(musicContent);
            similarSongsItem.setGABean(mGABean);
            items.add(similarSongsItem);
        }

        // The artist and album entries both get the same MusicContent and are added after the
        // optional entry, so their positions shift by one with the flag.
        ArtistItem artistItem = new ArtistItem(mContext);
        artistItem.setDialog(dialog);
        artistItem.setMusicContent(musicContent);
        artistItem.setGABean(mGABean);
        items.add(artistItem);

        AlbumItem albumItem = new AlbumItem(mContext);
        albumItem.setDialog(dialog);
        albumItem.setMusicContent(musicContent);
        albumItem.setGABean(mGABean);
        items.add(albumItem);

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicContent);
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        return items;
    }

    /**
     * This only replaces the field. The entries built in the constructor keep the MusicContent
     * reference they were given, and genItems is not rerun here.
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;

    }

}
