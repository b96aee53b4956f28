/*
 * Binds a mixed list of search results to a single row layout that holds one sub-layout per kind
 * of result (catalog header, singer, album, playlist, music, video); getView shows the sub-layout
 * that matches the item's dataType and hides the others. setData copies results in and notifies
 * observers, while setIsPlayerList, setCurPlayMusic, setHandler and setGABean store state. That
 * state is read when rows are bound or when a music row's more area is clicked. Music rows also
 * mark locked premium content, show a playing flag by comparing music codes, and open a more menu
 * through MusicMoreMgr. getPlayList pulls out the music content of each result that has one, in
 * list order.
 */
package com.music.base.ui.music.search.adapter;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.search.data.SearchResultData;
import com.music.base.ui.music.search.data.SearchResultData.DataType;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ListAdapter
 */
public class MusicSearchResultAdapter extends BaseAdapter {

    private static final String TAG = "MusicSearchAdapter";

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The adapter's own list; setData and clearData change its contents and never swap the
     * reference.
     */
    private List<SearchResultData> mListResultInfoList = new ArrayList<>();
    private boolean isPlayerList;
    private SearchResultData.DataType mCurDataType;
    // current play music
    private int curPlayPos = -1;
    /**
     * Compared by music code in isCurPlayMusic; while null, no row shows the playing flag.
     */
    private MusicPlayInfo curPlayMusic;
    /**
     * Handed on, together with mGAbean, to MusicMoreMgr when a music row's more area is clicked.
     */
    private Handler mHandler;
    private GABean mGAbean;

    public MusicSearchResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mListResultInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * When true, music rows hide their more area no matter what mFromSimpleSearch says; it takes
     * effect on rows bound after the call.
     */
    public void setIsPlayerList(boolean isPlayerList) {
        this.isPlayerList = isPlayerList;
    }

    /**
     * The API-level annotation matches ImageView.setImageAlpha, which is used on the lock icon of
     * locked music rows.
     */
    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Logger.d(TAG, "getView start");

        final ViewHolder holder;
        // All sub-layouts and their child views are looked up once, when a row is inflated, and
        // cached in the ViewHolder. Recycled rows reuse them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_search_result_item, null);
            holder = new ViewHolder();
            holder.mCatalogLayout = (LinearLayout)convertView.findViewById(R.id.search_genral_category_item);
            holder.mCatalogTv = (TextView)convertView.findViewById(R.id.search_genral_category_text);
            holder.mArtistLayout = (LinearLayout)convertView.findViewById(R.id.search_genral_singer_item);
            holder.mArtistIconIv = (ImageView)convertView.findViewById(R.id.item_list_singer_icon);
            holder.mArtistNameTv = (TextView)convertView.findViewById(R.id.item_list_singer_name);
            holder.mAlbumLayout = (LinearLayout)convertView.findViewById(R.id.search_genral_album_item);
            holder.mAlbumIconIv = (ImageView)convertView.findViewById(R.id.album_list_item_icon);
            holder.mAlbumNameTv = (TextView)convertView.findViewById(R.id.album_list_item_name);
            holder.mAlbumArtistNameTv = (TextView)convertView.findViewById(R.id.album_list_item_desc);
            holder.mPlaylistLayout = (LinearLayout)convertView.findViewById(R.id
                    .search_genral_playlist_item);
            holder.mPlaylistIconIv = (ImageView)convertView.findViewById(R.id.search_playlist_icon_imgview);
            holder.mPlaylistNameTv = (TextView)convertView.findViewById(R.id.search_playlist_name_textview);
            holder.mPlaylistInfoTv = (TextView)convertView.findViewById(R.id.search_playlist_info_textview);
            holder.mMusicLayout = (RelativeLayout)convertView.findViewById(R.id.search_genral_music_item);
            holder.mMusicNameTv = (TextView)convertView.findViewById(R.id.item_music_name);
            holder.mLockIv = (ImageView)convertView.findViewById(R.id.item_music_lock);
            holder.mMusicArtistNameTv = (TextView)convertView.findViewById(R.id.item_music_singer);
            holder.mMusicMoreLayout = (RelativeLayout)convertView.findViewById(R.id.item_music_more_layout);
            holder.mMusicMoreBtn = (ImageView)convertView.findViewById(R.id.item_music_more_btn);
            holder.mMusicCurPlayFlag = convertView.findViewById(R.id.item_playing_tag);
            // Hidden once at inflate time; rebinding never touches this icon again.
            convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);

            holder.mVideoLayout = (RelativeLayout)convertView.findViewById(R.id.search_genral_video_item);
            holder.mVideoIconIv = (ImageView)convertView.findViewById(R.id.mv_list_item_image);
            holder.mVideoNameTv = (TextView)convertView.findViewById(R.id.mv_list_item_title_text);
            holder.mVideoArtistNameTv = (TextView)convertView.findViewById(R.id.mv_list_item_sub_title_text);
            holder.mVideoDurationTv = (TextView)convertView.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.mVideoMoreLayout = (RelativeLayout)convertView.findViewById(R.id.mv_list_item_more_area);

            holder.mDivider1 = convertView.findViewById(R.id.singer_list_divider_line);
            holder.mDivider2 = convertView.findViewById(R.id.album_list_divider_line);
            holder.mDivider3 = convertView.findViewById(R.id.playlist_list_divider_line);
            holder.mDivider4 = convertView.findViewById(R.id.music_list_divider_line);
            holder.mDivider5 = convertView.findViewById(R.id.video_list_divider_line);

            // The tag is set only after every lookup, so any row reused later carries a complete
            // holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Reset on every bind so a recycled row starts with the more button enabled; nothing below
        // in this method disables it.
        holder.mMusicMoreBtn.setEnabled(true);
        holder.mMusicMoreLayout.setEnabled(true);

        SearchResultData info = mListResultInfoList.get(i);
        mCurDataType = info.dataType;
        // Each case sets the visibility of all six sub-layouts, because a recycled row may still
        // show the layout of the kind it held before.
        switch (info.dataType) {
            case catalog:
                holder.mCatalogLayout.setVisibility(View.VISIBLE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);
                holder.mCatalogTv.setText(info.mCatalogName);
                break;

            case singer:
                // The divider under this row shows only if this is the last item or the next item
                // is also a singer.
                showDivider(i, mListResultInfoList, holder.mDivider1, DataType.singer);
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.VISIBLE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams lp = holder.mAlbumLayout.getLayoutParams();
                lp = holder.mArtistIconIv.getLayoutParams();
                String artistPicUrl = AppTool.get120ImageUrl(info.mArtistInfo.getPictureInfo());
                // Glide loads the image asynchronously and shows the placeholder until then. The
                // placeholder also covers a recycled row's old picture.
                Glide.with(mContext)
                        .load(artistPicUrl)
                        .placeholder(R.drawable.ic_default_artist)
                        .into(holder.mArtistIconIv);
                holder.mArtistNameTv.setText(info.mArtistInfo.getArtistName());
                holder.mArtistNameTv.setActivated(true);

                break;

            case album:
                showDivider(i, mListResultInfoList, holder.mDivider2, DataType.album);
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.VISIBLE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                String albumPicUrl = AppTool.get120ImageUrl(info.mAlbumInfo.getPictureInfo());
                Glide.with(mContext)
                        .load(albumPicUrl)
                        .placeholder(R.drawable.albums_bg_default)
                        .into(holder.mAlbumIconIv);
                holder.mAlbumNameTv.setText(info.mAlbumInfo.getAlbumName());
                holder.mAlbumArtistNameTv.setText(AppTool.getArtistName(info.mAlbumInfo));
                holder.mAlbumNameTv.setActivated(true);
                holder.mAlbumArtistNameTv.setActivated(true);
                break;
            case playlist:
                showDivider(i, mListResultInfoList, holder.mDivider5, DataType.playlist);
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.VISIBLE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                String playlistPicUrl = AppTool.get120ImageUrl(info.mPlaylistInfo.getPictureInfo());
                Glide.with(mContext)
                        .load(playlistPicUrl)
                        .placeholder(R.drawable.albums_bg_default)
                        .into(holder.mPlaylistIconIv);
                holder.mPlaylistNameTv.setText(info.mPlaylistInfo.getPlayListName());
                // The songs label is looked up in ConfigMgr under the string resource's value and
                // used as a format pattern. For example, a pattern "%d songs" with a total of 12
                // would give "12 songs".
                String numSongs = String.format(
                        String.valueOf(ConfigMgr.getInstance().get(mContext.getString(R.string.gui_common_songs))),
                        info.mPlaylistInfo.getTotalNumbers());
                holder.mPlaylistInfoTv.setText(numSongs);
                holder.mPlaylistNameTv.setActivated(true);
                holder.mPlaylistInfoTv.setActivated(true);
                break;

            case music:
                showDivider(i, mListResultInfoList, holder.mDivider3, DataType.music);
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.VISIBLE);
                holder.mVideoLayout.setVisibility(View.GONE);

                holder.mMusicNameTv.setText(info.mMusicInfo.getMusicContent().getMusicName());
                // Starts as "Unknown Artist"; the album is appended in parentheses only when a
                // singer name exists. For example, singer A with album B gives "A(B)", and album B
                // without a singer still gives "Unknown Artist".
                String aritst = "Unknown Artist";
                if (!TextUtils.isEmpty(info.mMusicInfo.getDisplaySingerName())) {
                    aritst = info.mMusicInfo.getDisplaySingerName();
                    if (!TextUtils.isEmpty(info.mMusicInfo.getDisplayAlbumName())) {
                        aritst += "(" + info.mMusicInfo.getDisplayAlbumName() + ")";
                    }
                }
                holder.mMusicArtistNameTv.setText(aritst);

                // Player-list mode always hides the more area; otherwise results flagged
                // mFromSimpleSearch hide it and all other rows show it.
                if (isPlayerList) {
                    holder.mMusicMoreLayout.setVisibility(View.GONE);
                } else {
                    holder.mMusicMoreLayout.setVisibility(info.mFromSimpleSearch ? View.GONE : View.VISIBLE);
                }
                // lock
                final MusicContent musicContent = info.mMusicInfo.getMusicContent();

                // A locked track shows the lock icon at alpha 127 of 255, roughly half opacity,
                // and clears the activated state of both texts. The else branch restores all
                // three, because a recycled row may come from a locked track.
                if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
                    holder.mLockIv.setVisibility(View.VISIBLE);
                    holder.mLockIv.setImageAlpha(127);
                    holder.mMusicNameTv.setActivated(false);
                    holder.mMusicArtistNameTv.setActivated(false);
                } else {
                    holder.mLockIv.setVisibility(View.GONE);
                    holder.mMusicNameTv.setActivated(true);
                    holder.mMusicArtistNameTv.setActivated(true);
                }
                // The listener is replaced on every bind and captures this row's musicContent, so
                // a recycled row never opens the menu of the item it showed before.
                holder.mMusicMoreLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doClickMoreLayout(musicContent);
                    }
                });

                // Recomputed on each bind from curPlayMusic, so after setCurPlayMusic the flag
                // only moves once rows are rebound, for example by notifyDataSetChanged.
                holder.mMusicCurPlayFlag.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
                break;

            case video:
                showDivider(i, mListResultInfoList, holder.mDivider4, DataType.video);
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.VISIBLE);

                String videoPicUrl = AppTool.get120ImageUrl(info.mVideoInfo.getPictureInfo());

                Glide.with(mContext)
                        .load(videoPicUrl)
                        .placeholder(R.drawable.albums_bg_default)
                        .into(holder.mVideoIconIv);

                holder.mVideoNameTv.setText(info.mVideoInfo.getMusicName());
                // Stays empty rather than "Unknown Artist" when the video has no artist name.
                String videoArtist = "";
                if (!TextUtils.isEmpty(AppTool.getArtistName(info.mVideoInfo))) {
                    videoArtist = AppTool.getArtistName(info.mVideoInfo);
                }
                holder.mVideoArtistNameTv.setText(videoArtist);
                // Duration and more area are always hidden for video rows in this list.
                holder.mVideoDurationTv.setVisibility(View.GONE);
                holder.mVideoMoreLayout.setVisibility(View.GONE);
                break;

            default:
                // An unmatched type hides all six sub-layouts, which leaves an empty row.
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        curPlayMusic = musicPlayInfo;
    }

    /**
     * Returns false when nothing is playing or the playing item has a null or empty code;
     * otherwise it compares codes exactly. For example, playing code "A1" and row code "A1" give
     * true, and "A1" against "a1" gives false.
     */
    private boolean isCurPlayMusic(MusicContent musicContent) {
        return (curPlayMusic == null
                || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) ?
                false
                : curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    /**
     * Only stored and returned; it starts at -1, and nothing in getView reads it.
     */
    public void setCurPlayPos(int playPos) {
        curPlayPos = playPos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    /**
     * Skips null results, results without music info, and music info without content, and keeps
     * list order. For example, if only positions 1 and 3 carry music content, the result holds
     * those two, in that order. An empty adapter yields a new empty list.
     */
    public List<MusicContent> getPlayList() {
        List<MusicContent> playList = new ArrayList<>();
        SearchResultData searchResultData;
        if (getCount() == 0) {
            return playList;
        }
        for (int i = 0; i < getCount(); i++) {
            searchResultData = (SearchResultData)getItem(i);
            if (searchResultData == null) {
                continue;
            }
            MusicItemData musicItemData = searchResultData.mMusicInfo;
            if (musicItemData == null) {
                continue;
            }
            MusicContent musicContent = musicItemData.getMusicContent();
            if (musicContent == null) {
                continue;
            }
            playList.add(musicContent);
        }
        return playList;
    }

    /**
     * in order to adjust divider dynamically according to SearchResultData flags.
     *
     * @param pos            current position
     * @param list           data source
     * @param view           which divider view need to adjust
     * @param nextItemFlag   compare with next SearchResultData
     */
    private void showDivider(int pos, List<SearchResultData> list, View view, DataType nextItemFlag) {
        // Visible for the last item or when the next item has the same type. For items [singer,
        // singer, album]: position 0 is visible, position 1 is gone because the next item is an
        // album, and position 2 is visible because it is last.
        if (pos + 1 < mListResultInfoList.size() && list.get(pos + 1).dataType != nextItemFlag) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * The handler and GA bean are read at click time, not at bind time, so setHandler or setGABean
     * calls made after rows were bound still reach the menu.
     */
    private void doClickMoreLayout(MusicContent musicContent) {
        Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
        MusicMoreMgr.getInstance().showOnlineMusicMore(
                mContext, musicContent, mHandler, mGAbean);
    }

    /**
     * Null is treated as empty: the list is cleared and observers are still notified.
     */
    public void setData(List<SearchResultData> listResultInfoList) {
        Logger.d(TAG, "setData, size: " + (listResultInfoList == null ? 0 : listResultInfoList.size()));
        mListResultInfoList.clear();
        if (listResultInfoList != null) {
            mListResultInfoList.addAll(listResultInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as setData(null), without the log line.
     */
    public void clearData() {
        mListResultInfoList.clear();
        notifyDataSetChanged();
    }

    // data type of the item most recently bound in getView
    public DataType getCurDataType() {
        return mCurDataType;
    }

    /**
     * Read only when a more area is clicked, so this may be set before or after setData.
     */
    public void setGABean(GABean gaBean) {
        mGAbean = gaBean;
    }

    /**
     * One holder per inflated row. It holds views for every result kind, because the row layout
     * contains all of them and getView switches between them.
     */
    class ViewHolder {
        RelativeLayout mVideoLayout;
        ImageView mVideoIconIv;
        TextView mVideoNameTv;
        TextView mVideoArtistNameTv;
        TextView mVideoDurationTv;
        RelativeLayout mVideoMoreLayout;

        // catalog
        LinearLayout mCatalogLayout;
        TextView mCatalogTv;

        LinearLayout mArtistLayout;
        ImageView mArtistIconIv;
        TextView mArtistNameTv;

        LinearLayout mAlbumLayout;
        ImageView mAlbumIconIv;
        TextView mAlbumNameTv;
        TextView mAlbumArtistNameTv;

        LinearLayout mPlaylistLayout;
        ImageView mPlaylistIconIv;
        TextView mPlaylistNameTv;
        TextView mPlaylistInfoTv;

        RelativeLayout mMusicLayout;
        TextView mMusicNameTv;
        ImageView mLockIv;
        TextView mMusicArtistNameTv;
        RelativeLayout mMusicMoreLayout;
        ImageView mMusicMoreBtn;
        // marks whether this is the currently playing music
        View mMusicCurPlayFlag;

        /**
         * Divider views found in the row; getView passes one of them to showDivider for each kind,
         * while catalog rows touch none of them.
         */
        View mDivider1;
        View mDivider2;
        View mDivider3;
        View mDivider4;
        View mDivider5;

    }

}
