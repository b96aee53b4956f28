/*
 * Shows artists as a single-column list of name and small photo, one row per ContentSimpleInfo
 * held in mArtistList. setData copies the given list in and refreshes the view. getView binds each
 * row through a recycled ViewHolder, and a tap passes that artist's id, name and 600 size photo
 * URL to SingerDetailActivity.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeArtistMoreAdapter extends BaseAdapter {
    private Context mContext;

    public HomeArtistMoreAdapter(Context context) {
        mContext = context;
    }

    private static final String TAG = "HomeArtistMoreAdapter";
    /**
     * Filled by copying in setData, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<ContentSimpleInfo> mArtistList = new ArrayList<ContentSimpleInfo>();

    @Override
    public int getCount() {
        return mArtistList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArtistList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_singer_list_item, null);
            holder = new ViewHolder();
            // Setting the tag before filling the holder works because the tag refers to the same
            // holder object that is filled next.
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.item_list_singer_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContentSimpleInfo item = (ContentSimpleInfo) getItem(position);
        initViewHolder(holder, item);
        // Set again on every getView so that a recycled row opens the artist it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSingerItem(item);
            }
        });
        return convertView;
    }

    /**
     * Unlike the other helpers it is protected, so a subclass can override what a tap does.
     */
    protected void clickSingerItem(ContentSimpleInfo artistInfo) {
        String singerId = artistInfo.getContentID();
        String singerName = artistInfo.getContentName();
        String singerPhotoUrl = AppTool.get600ImageUrl(artistInfo.getPictureInfo());
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(intent);
    }

    private void initViewHolder(ViewHolder holder, ContentSimpleInfo item) {
        holder.nameTextView.setText(item.getContentName());
        // Rows load the 120 size image, while the detail screen receives the 600 size URL.
        String picUrl = AppTool.get120ImageUrl(item.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_artist).into(holder.imageView);
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }

    /**
     * A null list empties the adapter, and the log then records a size of 0.
     */
    public void setData(List<ContentSimpleInfo> artistList) {
        Logger.d(TAG, "setData, size: " + (artistList == null ? 0 : artistList.size()));
        mArtistList.clear();
        if (artistList != null) {
            mArtistList.addAll(artistList);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mArtistList.clear();
    }
}
