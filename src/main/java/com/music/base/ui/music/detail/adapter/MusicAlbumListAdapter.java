package com.music.base.ui.music.detail.adapter;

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
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for album rows; each row shows cover, album name and artist, and opens
 * AlbumDetailActivity when tapped.
 */
public class MusicAlbumListAdapter extends BaseAdapter {
    private static final String TAG = "VideoListAdapter";

    private List<AlbumInfo> mAlbumList = new ArrayList<AlbumInfo>();

    private Context mContext;

    public MusicAlbumListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAlbumList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Rows are recycled: a fresh row is inflated once and its child views cached in a
        // ViewHolder tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_music_album_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.iconIv = (ImageView)convertView.findViewById(R.id.album_list_item_icon);
            viewHolder.musicNameTv = (TextView)convertView.findViewById(R.id.album_list_item_name);
            viewHolder.singerNameTv = (TextView)convertView.findViewById(R.id.album_list_item_desc);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final AlbumInfo albumInfo = mAlbumList.get(position);
        viewHolder.musicNameTv.setText(albumInfo.getAlbumName());
        String albumPhotoUrl = AppTool.get120ImageUrl(albumInfo.getPictureInfo());
        Glide.with(mContext).load(albumPhotoUrl).placeholder(R.drawable.mv_bg_default).into(viewHolder.iconIv);
        viewHolder.singerNameTv.setText(AppTool.getArtistName(albumInfo));

        // The listener is reset on every bind because a recycled row would otherwise still open
        // the album it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAlbumItem(albumInfo);
            }
        });

        return convertView;
    }

    private void clickAlbumItem(AlbumInfo albumInfo) {
        String albumId = albumInfo.getAlbumCode();
        String albumName = albumInfo.getAlbumName();
        // The detail screen gets the 600 image URL while the list row loads the 120 one.
        String albumPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        // A null photo URL is sent as an empty string so the extra is always present as a String.
        if (albumPhotoUrl == null)
            albumPhotoUrl = "";
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);
    }

    /**
     * Replaces the whole list; null clears it. Callers must call notifyDataSetChanged themselves,
     * since this method does not.
     */
    public void setData(List<AlbumInfo> data) {
        Logger.d(TAG, "setData, size: " + (data == null ? 0 : data.size()));
        mAlbumList.clear();
        if (data != null) {
            mAlbumList.addAll(data);
        }
    }

    private class ViewHolder {
        ImageView iconIv;
        TextView musicNameTv;
        TextView singerNameTv;
    }


}
