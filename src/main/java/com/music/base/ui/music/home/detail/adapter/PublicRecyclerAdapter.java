/*
 * Shows public playlists in a RecyclerView as a popular block followed by the remaining lists,
 * with label rows and a loading row mixed in. popListInfos builds up the listenTimes-ordered
 * results, while playListInfos is the displayed list: the popular block plus the latest page of
 * any other ordering. Null entries in playListInfos are placeholders; getItemViewType turns
 * position 0 and the last popular entry into labels and any other null into a loading row.
 * addLoadingItem and removeLoadingItem add or drop a trailing null, and onLoadMore reports whether
 * one is there. Each bind stores its position as a string tag, which the item click reads to open
 * ListDetailActivity and report the click through GATool.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.home.viewholder.LoadingViewHolder;
import com.music.base.ui.music.home.viewholder.PublicViewHolder;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class PublicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_POPULAR_LABEL = 0;
    public static final int VIEW_TYPE_ALL_LABEL = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    /**
     * The list actually displayed; it can hold null placeholders, and its size is the item count.
     */
    private ArrayList<PlayListInfo> playListInfos;
    /**
     * Holds only listenTimes-ordered results and is never cleared, so the popular block is rebuilt
     * from it when other orderings load.
     */
    private ArrayList<PlayListInfo> popListInfos;
    private Context context;

    public PublicRecyclerAdapter(Context context) {
        this.context = context;
        playListInfos = new ArrayList<>();
        popListInfos = new ArrayList<>();
    }

    /**
     * For listenTimes, the page is appended to both lists. For any other ordering, the displayed
     * list is rebuilt as popular entries plus this page only, which drops the previous non-popular
     * page. For example, with 4 popular entries, a new page of 5 gives 9 displayed items. A null
     * playLists throws NullPointerException from addAll.
     */
    public void addMoreContent(ArrayList<PlayListInfo> playLists, IMusicLogic.OrderType orderType) {
        if (orderType == IMusicLogic.OrderType.listenTimes) {
            popListInfos.addAll(playLists);
            playListInfos.addAll(playLists);
        }else{
            playListInfos.clear();
            playListInfos.addAll(popListInfos);
            playListInfos.addAll(playLists);
        }
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        // Removes the last element whether or not it is null, and throws IndexOutOfBoundsException
        // if the list is empty.
        playListInfos.remove(playListInfos.size() - 1);
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        // A null at the end is shown as the loading row by getItemViewType.
        playListInfos.add(null);
        notifyDataSetChanged();
        Logger.d("HomePublicPlaylistActivity", "adapter add more");
    }

    public boolean onLoadMore () {
        // True only while a trailing null placeholder is present, meaning a load is in progress.
        return playListInfos.size() > 0 && playListInfos.get(playListInfos.size() - 1) == null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Each of the four view types has a branch; any other value returns a null holder.
        if (viewType == VIEW_TYPE_ITEM) {
            v = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_public_layout,
                    parent, false);
            viewHolder = new PublicViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {
            v = LayoutInflater.from(context).inflate(R.layout.view_common_more_layout,
                    parent, false);
            viewHolder = new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_POPULAR_LABEL) {
            v = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_poppular_public_label_layout,
                    parent, false);
            viewHolder = new PopLabelViewHolder(v);
        } else if (viewType == VIEW_TYPE_ALL_LABEL) {
            v = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_all_public_label_layout,
                    parent, false);
            viewHolder = new AllLabelViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        if(holder instanceof PublicViewHolder){
            final PlayListInfo playListInfo = playListInfos.get(pos);
            PublicViewHolder publicViewHolder = (PublicViewHolder) holder;

            // With pad at 0, every item ends with top padding 8 and no side padding. For pos % 3
            // == 0, both the first if and the else branch run.
            int pad = 0;

            if (pos % 3 == 0 ) {
                publicViewHolder.itemView.setPadding(pad, 8, 0, 0);
            }
            if (pos % 3 == 1) {
                publicViewHolder.itemView.setPadding(0, 8, 0, 0);
            } else {
                publicViewHolder.itemView.setPadding(0, 8, pad, 0);
            }

            // A null entry bound as an item gets the placeholder cover and empty texts, so a
            // recycled view does not keep old data.
            if (playListInfo != null) {
                String picurl = AppTool.get240ImageUrl(playListInfo.getPicture());
                Glide.with(context).load(picurl).placeholder(R.drawable.bg_player_album_cover_small).into(publicViewHolder.img);
                publicViewHolder.name.setText(playListInfo.getPlayListName());
                // The subtitle view shows the listen count as a plain number.
                publicViewHolder.artist.setText(playListInfo.getListenTimes() + "");
            } else {
                publicViewHolder.img.setImageResource(R.drawable.bg_player_album_cover_small);
                publicViewHolder.name.setText("");
                publicViewHolder.artist.setText("");
            }

            publicViewHolder.name.setVisibility(View.VISIBLE);
            publicViewHolder.artist.setVisibility(View.VISIBLE);
            publicViewHolder.playing.setVisibility(View.GONE);
            publicViewHolder.lockIcon.setVisibility(View.GONE);
            publicViewHolder.headsetIcon.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the view's string tag, set at the end of this
                    // method, and not from the captured pos.
                    openListDetail(Integer.valueOf((String) view.getTag()));
                }
            });

        }else if(holder instanceof LoadingViewHolder){
            // nothing to bind for the loading row
        }else if(holder instanceof PopLabelViewHolder){
            PopLabelViewHolder popLabelViewHolder = (PopLabelViewHolder) holder;
            // The label text is looked up in ConfigMgr, using the resource string as the key; the
            // all-label branch below works the same way.
            popLabelViewHolder.label.setText(ConfigMgr
                    .getInstance().getString(context.getString(R.string.gui_share_playlist_popular_label)));
        }else if(holder instanceof AllLabelViewHolder){
            AllLabelViewHolder allLabelViewHolder = (AllLabelViewHolder) holder;
            allLabelViewHolder.label.setText(ConfigMgr
                    .getInstance().getString(context.getString(R.string.gui_share_playlist_all_label)));
        }


        // Every holder type is tagged, but only item rows read the tag back.
        holder.itemView.setTag(pos + "");

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and the popular block's closing placeholder (its last entry) are drawn as the
        // "popular" and "all" labels. Any other null entry is shown as a loading row.
        return position == 0 ? VIEW_TYPE_POPULAR_LABEL :
                position == popListInfos.size() - 1 ? VIEW_TYPE_ALL_LABEL :
                        playListInfos.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // playListInfos is created in the constructor, so in practice this returns its size.
        return playListInfos == null ? 0 : playListInfos.size();
    }

    public class PopLabelViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public PopLabelViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.item_column_popular_playlist_label);
        }
    }

    public class AllLabelViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public AllLabelViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.item_column_all_playlist_label);
        }
    }

    /**
     * Looks up the entry again by position, so a null placeholder at that position would throw
     * NullPointerException.
     */
    private void openListDetail(final int position) {
        PlayListInfo playListInfo = playListInfos.get(position);

        String listId = playListInfo.getPlayListID();
        String listName = playListInfo.getPlayListName();
        // The detail screen gets the 600-size cover URL, larger than the 240 size used in the
        // grid.
        String listPhotoUrl = AppTool.get600ImageUrl(playListInfo.getPicture());

        Intent intent = new Intent(context, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        // These extras mark the list as a public music list and not a chart.
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist);
        intent.putExtra("key_is_list_chart", false);
        intent.putExtra("key_is_public", true);

        context.startActivity(intent);

        // Reported only after startActivity returns without throwing.
        reportGAMessage(playListInfo);
    }

    private void reportGAMessage(PlayListInfo playListInfo) {
        // Sends a "Click" event whose label is the comma-joined id, name, the literal "public",
        // and the owner nickname.
        GATool.getInstance().trackPlayList("Click", playListInfo.getPlayListID()
                + ","
                + playListInfo.getPlayListName()
                + ",public" +
                "," + playListInfo.getOwnerNick());
    }

}
