/*
 * Shows artists as rows with a name and a 120 thumbnail loaded by Glide. setData and clearData
 * replace the contents of mArtistList and notify the view, and getView binds each row through
 * initViewHolder. A tap on a row passes its ArtistInfo to clickSingerItem, which opens
 * SingerDetailActivity with the artist id, name and a 600 image URL.
 */
package com.music.base.ui.music.list.adapter;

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
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends BaseAdapter {
    private static final String TAG = "SingerListAdapter";
    /**
     * setData copies the entries into this list, so later changes to the caller's list do not
     * reach the adapter until the next setData; the ArtistInfo objects themselves are shared.
     */
    private List<ArtistInfo> mArtistList = new ArrayList<ArtistInfo>();
    private Context mContext;
    private LayoutInflater mInflater;

    public SingerListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mArtistList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArtistList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_singer_list_item,
                    null);
            holder = new ViewHolder();
            // Setting the tag before the fields are filled is harmless, since the tag holds the
            // same holder object.
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_list_singer_icon);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.item_list_singer_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ArtistInfo item = (ArtistInfo) getItem(i);
        initViewHolder(holder, item);

        // Rebound on every call so a recycled row opens the artist it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSingerItem(item);
            }
        });

        return convertView;
    }

    /**
     * Protected, so a subclass can replace what a tap does; the extras carry the larger 600 image
     * rather than the 120 thumbnail.
     */
    protected void clickSingerItem(ArtistInfo artistInfo) {
        final String singerId = artistInfo.getArtistID();
        final String singerName = artistInfo.getArtistName();
        final String singerPhotoUrl = AppTool.get600ImageUrl(artistInfo
                .getPictureInfo());

        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(intent);
    }

    private void initViewHolder(ViewHolder holder, ArtistInfo item) {
        holder.nameTextView.setText(item.getArtistName());

        final String picUrl = AppTool.get120ImageUrl(item.getPictureInfo());

        // The placeholder replaces a recycled row's old picture until the new one loads.
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_artist).into(holder.imageView);
    }

    /**
     * The logged size counts null as 0; a null list empties the adapter just as clearData does.
     */
    public void setData(List<ArtistInfo> artistList) {
        Logger.d(TAG, "setData, size: " + (artistList == null ? 0 : artistList.size()));
        mArtistList.clear();
        if (null != artistList) {
            mArtistList.addAll(artistList);
        }
        this.notifyDataSetChanged();
    }

    public void clearData() {
        mArtistList.clear();
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
