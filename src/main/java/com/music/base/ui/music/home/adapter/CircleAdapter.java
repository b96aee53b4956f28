/*
 * Feeds a RecyclerView with content entries shown as circle-cropped pictures above their names,
 * plus an optional loading footer. The list holds content objects or null: getItemViewType maps
 * null to the footer type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only content rows. Callers replace the data with addContent and add or remove the footer
 * with addLoadingItem and removeLoadingItem, and each of these refreshes the whole list. Clicks on
 * content rows go to the listener set through setListener.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.Listener.OnClickItemListener;
import com.music.base.ui.music.home.viewholder.LoadingViewHolder;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, which may end with a null entry marking the loading footer, so adapter
     * positions equal list indices.
     */
    ArrayList<ContentSimpleInfo> contentLst = new ArrayList<>();
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_LOADING = 2;
    private Context context;
    private OnClickItemListener listener;
    public CircleAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, and getItemViewType only
        // yields those two.
        RecyclerView.ViewHolder vh = null;
        View view;
        if(viewType == VIEW_TYPE_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column_circle_item_layout, parent, false);
            vh = new CircleViewHolder(view);
        }
        else if(viewType == VIEW_TYPE_LOADING){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_common_more_layout, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding, so only content rows are filled here.
        if(holder instanceof CircleViewHolder){
            CircleViewHolder circleViewHolder = (CircleViewHolder)holder;
            final ContentSimpleInfo content = contentLst.get(position);
            Glide.with(context).load(AppTool.get240ImageUrl(content.getPictureInfo())).
                    placeholder(R.drawable.item_placeholder_artist).bitmapTransform(new CropCircleTransformation(context)).into(circleViewHolder.imageView);
            circleViewHolder.textView.setText(content.getContentName());
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(content);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return contentLst.size();
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView textView;
        public CircleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.view_home_column_item_img);
            textView = (TextView) itemView.findViewById(R.id.item_home_column_name);
        }
    }


    /**
     * Replaces rather than appends: clearing first also drops a trailing loading footer, so
     * passing three items yields exactly three rows.
     */
    public void addContent(ArrayList<ContentSimpleInfo> contentLst){
        this.contentLst.clear();
        this.contentLst.addAll(contentLst);
        notifyDataSetChanged();
    }

    // A null entry stands for the loading footer.
    @Override
    public int getItemViewType(int position) {
        return contentLst.get(position) == null ? VIEW_TYPE_LOADING:VIEW_TYPE_ITEM;
    }

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void removeLoadingItem(){
        // Expects a non-empty list, because on an empty one get(-1) throws; only a trailing null
        // is removed, so a second call does nothing.
        if(contentLst.get(contentLst.size() - 1) == null){
            contentLst.remove(contentLst.size() - 1);
            notifyDataSetChanged();
        }
    }

    public void addLoadingItem(){
        // Null is the footer marker, and calling this twice adds two footers because nothing
        // checks for an existing one.
        contentLst.add(null);
        notifyDataSetChanged();
        Logger.d("HomePublicPlaylistActivity","adapter add more");
    }
}
