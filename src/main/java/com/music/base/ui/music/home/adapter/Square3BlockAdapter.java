/*
 * Binds a list of content items into square cells of a home column, filling each cell by a routine
 * chosen from the column type (the song routine when the type is unset or unmatched). Each routine
 * sets the cell's text and subview visibility, loads a cover with Glide behind a type-specific
 * placeholder, and sends clicks to one registered listener with the bound position. Song and radio
 * cells also ask the shared player logic whether they are playing, to show and animate an
 * indicator. Song cells match only when the player's current playlist name equals the name given
 * to setPlayListName. Song binding also rebuilds the music list returned by getMusicList.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class Square3BlockAdapter extends RecyclerView.Adapter<Square3BlockAdapter.ViewHolder> {
    final String TAG = "Square3BlockAdapter";
    /**
     * The constructor replaces this empty list with the caller's list; the item count and every
     * bound position come from it.
     */
    private List<ContentSimpleInfo> contentSimpleInfos = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;//点击
    /**
     * Fetched once from the logic center in the constructor, then read on every song and radio
     * bind and in isCurPlayMusic.
     */
    protected IPlayerLogic mPlayerLogic;
    /**
     * One MusicContent per item in data order; stays empty until the first song cell is bound.
     */
    protected List<MusicContent> mMusicList;
    /**
     * Compared with the player's current playlist name; while it is null, equals never matches, so
     * no song cell shows the playing indicator.
     */
    protected String mPlayListName;
    /**
     * Null selects the song layout; cells already bound keep their old layout until they are bound
     * again.
     */
    HomeContant.ColumnType columnType;

    /**
     * The caller's list is kept by reference, so later changes to it appear on the next bind or
     * count, once the adapter is notified.
     */
    public Square3BlockAdapter(Context context, List<ContentSimpleInfo> contentSimpleInfos) {
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mMusicList = new ArrayList<>();
        this.context = context;
        this.contentSimpleInfos = contentSimpleInfos;
    }

    public void setColumnType(HomeContant.ColumnType columnType) {
        this.columnType = columnType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every column type shares one layout; the routines below show or hide its subviews.
        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_circle_block,  parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContentSimpleInfo contentSimpleInfo = contentSimpleInfos.get(position);
        getView(holder, contentSimpleInfo, position);
    }

    private void getView(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        // A null type takes the same song routine as the default branch, so an unset adapter still
        // binds.
        if (columnType == null) {
            initSongItem(holder, contentSimpleInfo, position);
            return;
        }
        switch (columnType) {
            case album: {
                initAlbumItem(holder, contentSimpleInfo, position);
                break;
            }
            case charts: {
                initChartItem(holder, contentSimpleInfo, position);
                break;
            }
            case playlist: {
                initPlaylistItem(holder, contentSimpleInfo, position);
                break;
            }
            case singer: {
                initSingerItem(holder, contentSimpleInfo, position);
                break;
            }
            case song: {
                initSongItem(holder, contentSimpleInfo, position);
                break;
            }
            case radio: {
                initRadioItem(holder, contentSimpleInfo, position);
                break;
            }
            case video: {
                initVideoItem(holder, contentSimpleInfo, position);
                break;
            }
            case entry: {
                initEntryItem(holder, contentSimpleInfo, position);
                break;
            }
            default: {
                initSongItem(holder, contentSimpleInfo, position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return contentSimpleInfos.size();
    }

    private void initAlbumItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        // Albums hide the view-info text; the description's visibility is not touched here, only
        // its text.
        holder.viewinfo.setVisibility(View.GONE);
        holder.desc.setText(contentSimpleInfo.getContentDesc());
        // AppTool builds the image URL from the picture info; the placeholder shows until Glide
        // finishes loading.
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.albums_bg_default).into(holder.imageView);

        // The listener gets the position captured at this bind, so if items are inserted or
        // removed the cells must be rebound for clicks to index the right item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingAlbumItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }
    private void initChartItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        holder.viewinfo.setVisibility(View.GONE);
        // Charts hide both the description and the view-info text, leaving only the name and
        // cover.
        holder.desc.setVisibility(View.GONE);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.ic_default_chart).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingChartItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }
    private void initPlaylistItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        holder.viewinfo.setVisibility(View.GONE);
        // Playlists lay out like charts and differ only in placeholder and log text.
        holder.desc.setVisibility(View.GONE);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.mall_albums_bg).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingPlaylistItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }
    private void initSingerItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        // Singer cells set only the name and cover; the other subviews keep the visibility they
        // last had.
        holder.name.setText(contentSimpleInfo.getContentName());
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.ic_default_artist).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingSingerItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }
    private void initSongItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        // Every bind of a song item refills the music list from all items, so the list follows
        // data order rather than bind order.
        mMusicList.clear();
        for (ContentSimpleInfo info : contentSimpleInfos) {
            mMusicList.add(info.getMusicContent());
        }
        holder.name.setText(contentSimpleInfo.getContentName());
        // The description and play button are made visible because a recycled holder may have
        // hidden them under another column type.
        holder.desc.setVisibility(View.VISIBLE);
        holder.desc.setText(contentSimpleInfo.getContentDesc());
        holder.play.setVisibility(View.VISIBLE);
        // The cast to AnimationDrawable below relies on this drawable being set on every song
        // bind, including recycled holders.
        holder.playing.setImageResource(R.drawable.anim_radio_item_playing);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.ic_default_songs).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingSongItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
        // The indicator shows only when the player's playlist is this adapter's playlist and this
        // item is the current track; every other case hides it, which also clears it on recycled
        // holders.
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(mPlayListName)) {
            if (isCurPlayMusic(contentSimpleInfo)) {
                holder.playing.setVisibility(View.VISIBLE);
                AnimationDrawable playState = (AnimationDrawable)holder.playing.getDrawable();
                // The animation runs while playing and is stopped while paused, so a paused track
                // keeps a still indicator.
                if (mPlayerLogic.isPlaying()) {
                    playState.start();
                } else {
                    playState.stop();
                }
            } else {
                holder.playing.setVisibility(View.GONE);
            }
        } else {
            Logger.d(TAG, "song left left is not playing");
            holder.playing.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the live list, not a copy; it is cleared and refilled on every song bind, so callers
     * read it after at least one song cell is bound.
     */
    public List<MusicContent> getMusicList() {
        return mMusicList;
    }
    private void initRadioItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        holder.playing.setImageResource(R.drawable.anim_radio_item_playing);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.ic_default_radio).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingRadioItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // The name is built from the prefix, content name and ID; for example name "Jazz" and ID
        // "42" give "radio_playlist_type_Jazz_42", and the indicator shows when the player's
        // current playlist name equals it.
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();
        if (!StringUtil.isNullOrEmpty(curPlayListName)
                && curPlayListName.equals(playListName)) {
            holder.playing.setVisibility(View.VISIBLE);
            AnimationDrawable playState = (AnimationDrawable)holder.playing.getDrawable();
            // As for songs, the animation runs only while the player reports playing.
            if (mPlayerLogic.isPlaying()) {
                playState.start();
            } else {
                playState.stop();
            }
        } else {
            holder.playing.setVisibility(View.GONE);
        }
    }
    private void initVideoItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        holder.desc.setText(contentSimpleInfo.getContentDesc());
        holder.desc.setVisibility(View.VISIBLE);
        // Video cells show the playing view without setting its drawable or starting an animation
        // here.
        holder.playing.setVisibility(View.VISIBLE);
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo.getPictureInfo());
        Glide.with(context).load(picUrl).placeholder(R.drawable.mv_bg_default).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingVideoItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }
    private void initEntryItem(ViewHolder holder, ContentSimpleInfo contentSimpleInfo, final int position) {
        holder.name.setText(contentSimpleInfo.getContentName());
        // Entry cells hide the name and show a fixed local icon instead of a loaded image.
        holder.name.setVisibility(View.GONE);
        // The content ID is matched ignoring case; an ID outside these five leaves the image view
        // as it was.
        if (contentSimpleInfo.getContentID().equalsIgnoreCase("playlists")) {
            holder.imageView.setImageResource(R.drawable.quick_playlist);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("albums")) {
            holder.imageView.setImageResource(R.drawable.quick_album);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("radio")) {
            holder.imageView.setImageResource(R.drawable.quick_radio);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("charts")) {
            holder.imageView.setImageResource(R.drawable.quick_charts);
        } else if (contentSimpleInfo.getContentID().equalsIgnoreCase("artists")) {
            holder.imageView.setImageResource(R.drawable.quick_artists);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initSlidingEntryItem, item onClick");
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }

    public void setListener() {

    }

    /**
     * Looks up the six subviews once per inflated cell so that each bind reuses them instead of
     * searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView playing;
        TextView name;
        TextView desc;
        TextView viewinfo;
        ImageView play;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_column_circle_icon);
            playing = itemView.findViewById(R.id.item_column_circle_playing);
            name = itemView.findViewById(R.id.item_column_circle_name);
            desc = itemView.findViewById(R.id.item_column_circle_desc);
            viewinfo = itemView.findViewById(R.id.item_column_circle_viewinfo);
            play = itemView.findViewById(R.id.item_column_circle_play);
        }
    }

    /**
     * 点击的监听接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position captured when the clicked cell was bound.
         */
        void onItemClickListener(int position);
    }

    /**
     *点击的监听方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is held; a new call replaces the old one, and with null, clicks are
        // only logged.
        this.listener = listener;
    }


    /**
     * Returns true only when the player's playlist name equals mPlayListName, a current track
     * exists, and its music code equals this item's; any null along the way gives false, e.g.
     * current code "A1" and item code "A1" give true.
     */
    protected boolean isCurPlayMusic(ContentSimpleInfo contentSimpleInfo) {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        MusicPlayInfo curMusic = mPlayerLogic.getCurPlayMusic();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(mPlayListName)
                && curMusic != null
                && contentSimpleInfo != null && contentSimpleInfo.getMusicContent() != null) {
            return curMusic.getMusicCode().equals(contentSimpleInfo.getMusicContent().getMusicCode());
        }
        return false;
    }

    /**
     * Set this before binding so song cells can match the player's playlist; cells already bound
     * change only when rebound.
     */
    protected void setPlayListName(String name) {
        mPlayListName = name;
    }
}
