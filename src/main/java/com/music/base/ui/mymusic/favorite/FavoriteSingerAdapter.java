/*
 * Binds a list of favorite singers to list rows, showing each singer's icon and name, and in edit
 * mode lets rows be ticked for deletion. getView reuses rows through ViewHolder, and initView
 * fills each row and sets its click handlers. The selection flag lives on each MusicItemData, so
 * doAllChecked, getDeleteList and the click handlers all read and write the same state. A click in
 * edit mode recounts the ticks before calling the listener, which then reads getCheckNum. setData,
 * setIsEdit and doAllChecked do not redraw, so callers follow them with notifyDataSetChanged.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏歌手adapter.
 */
public class FavoriteSingerAdapter extends BaseAdapter
{
    private static final String TAG = "FavoriteSingerAdapter";
    private List<MusicItemData> mMusicList = new ArrayList<>();
    public Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsEdit = false;
    /**
     * Only getSelectedCount writes this, and it runs only on row or checkbox clicks, so
     * doAllChecked and setData leave it at its last value.
     */
    int selectedCount = 0;

    public interface UpdateCheckBoxListener
    {
        void onCheckUpdate();
    }

    UpdateCheckBoxListener checkBoxListener;
    private Handler mHandler;

    public FavoriteSingerAdapter(Context context)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * reach the rows, and a null list clears the adapter.
     */
    public void setData(List<MusicItemData> musicList)
    {
        Logger.d(TAG, "setData, size: " + (musicList == null ? 0 : musicList.size()));
        mMusicList.clear();
        if (null != musicList)
        {
            mMusicList.addAll(musicList);
        }
    }

    public void setUpdateCheckBoxListener(UpdateCheckBoxListener checkBoxListener)
    {
        this.checkBoxListener = checkBoxListener;
    }

    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }

    /**
     * Builds a new list of the ticked items in display order, which is empty rather than null when
     * nothing is ticked.
     */
    public List<MusicItemData> getDeleteList()
    {
        List<MusicItemData> deleteList = new ArrayList<>();
        for (MusicItemData musicData : mMusicList)
        {
            if (musicData.isSelected())
            {
                deleteList.add(musicData);
            }
        }
        return deleteList;
    }

    /**
     * Only the flags change; selectedCount and the visible checkboxes stay as they were until a
     * click and a redraw.
     */
    public void doAllChecked(boolean ischecked)
    {
        for (MusicItemData musicData : mMusicList)
        {
            musicData.setSelected(ischecked);
        }
    }

    @Override
    public int getCount()
    {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {

        ViewHolder holder;
        // A layout is inflated only when no recycled row is given, and the holder is stored as the
        // tag so reuse skips the findViewById lookups.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_favorite_singer_list_item, null);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.delete_select_img);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.singer = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            holder.convertView = convertView;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row is refilled on every call, because a recycled view may still show another
        // singer.
        initView(holder, position);
        return convertView;
    }

    private void initView(final ViewHolder holder, final int position)
    {
        final MusicItemData musicItemData = (MusicItemData) mMusicList.get(position);
        final ArtistInfo artistInfoData = musicItemData.getArtistInfo();
        // When the artist or its relation is missing, the method returns before setting any field,
        // so a reused row keeps whatever it showed before.
        if (artistInfoData == null || artistInfoData.getRelation() == null)
        {
            Logger.w(TAG, "initView, musicContent is null");
            return;
        }

        // The list uses the 120-size picture URL, while the detail jump uses the 360 one, and
        // Glide shows ic_default_artist until the image loads.
        String singerImageUrl = AppTool.get120ImageUrl(artistInfoData.getPictureInfo());
        Glide.with(mContext).load(singerImageUrl).placeholder(R.drawable.ic_default_artist).into(holder.mImageView);

        holder.singer.setText(artistInfoData.getArtistName());

        // The checkbox is set from the item's flag each time, so a recycled row never shows the
        // tick of the item it held before.
        if (isEdit())
        {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(musicItemData.isSelected());
        }
        else
        {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        // The listener is set again on every bind and captures this row's item, replacing the one
        // a recycled view carried.
        holder.convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order matters: the flag flips, the box mirrors it, then the count is
                // refreshed before the listener runs, so getCheckNum already includes this click.
                if (isEdit())
                {
                    musicItemData.setSelected(!musicItemData.isSelected());
                    holder.mCheckBox.setChecked(musicItemData.isSelected());
                    getSelectedCount();
                    if (null != checkBoxListener)
                    {
                        checkBoxListener.onCheckUpdate();
                    }
                }
                else
                {
                    // The artist is read again at click time and skipped if null, so no detail
                    // screen opens without one.
                    ArtistInfo clickArtistInfo = musicItemData.getArtistInfo();
                    if (clickArtistInfo != null)
                    {
                        jumpToFavoriteDetail(clickArtistInfo);
                    }

                }
            }
        });

        // The checkbox gets the same toggle as the row, but only in edit mode, since outside it
        // the box is GONE.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isEdit())
                {
                    musicItemData.setSelected(!musicItemData.isSelected());
                    holder.mCheckBox.setChecked(musicItemData.isSelected());
                    getSelectedCount();
                    if (null != checkBoxListener)
                    {
                        checkBoxListener.onCheckUpdate();
                    }
                }
            }
        });
    }

    public int getCheckNum()
    {
        return selectedCount;
    }

    /**
     * Counts the flags over the whole list. For example, 5 rows with 2 ticked store and return 2.
     * Callers use only the stored field through getCheckNum.
     */
    private int getSelectedCount()
    {
        selectedCount = 0;
        for (MusicItemData musicData : mMusicList)
        {
            if (musicData.isSelected())
            {
                selectedCount++;
            }

        }
        return selectedCount;
    }

    /**
     * The id, the name, the 360-size photo URL and a favorite flag are passed as extras, and the
     * activity is started from mContext.
     */
    private void jumpToFavoriteDetail(ArtistInfo mArtistInfo)
    {
        String singerId = mArtistInfo.getArtistID();
        String singerName = mArtistInfo.getArtistName();
        String singerPhotoUrl = AppTool.get360ImageUrl(mArtistInfo.getPictureInfo());
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        intent.putExtra("favorite artist key", true);
        mContext.startActivity(intent);
    }

    /**
     * Viewholder class
     */
    static class ViewHolder
    {
        CheckBox mCheckBox;
        ImageView mImageView;

        TextView singer;
        View convertView;
        RelativeLayout deleteLay;
    }

    /**
     * 是否允许编辑
     *
     * @return boolean
     */
    public boolean isEdit()
    {
        return mIsEdit;
    }

    public void setIsEdit(boolean isEdit)
    {
        this.mIsEdit = isEdit;
    }
}
