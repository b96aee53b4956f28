/*
 * Shows a list of videos in a BaseAdapter: setData copies the given MusicContent list into the
 * adapter's own list, and getView inflates or recycles a row and fills it through initView. A tap
 * on a row opens PlayerMVActivity with the item sent as JSON. A tap on the row's more area hands
 * the item to MusicMoreMgr, together with the GABean given to setGABean. That GABean is still null
 * if setGABean was never called.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表。
 */
public class VideoListAdapter extends BaseAdapter {

    private static final String TAG = "VideoListAdapter";

    /**
     * Adapter-owned copy of the data. setData replaces its contents instead of keeping the
     * caller's list, so later changes to the caller's list reach the adapter only when setData is
     * called again.
     */
    private List<MusicContent> mMusicList = new ArrayList<MusicContent>();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Passed unchanged to the more menu; stays null until setGABean is called.
     */
    private GABean mGAbean;

    public VideoListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes whenever setData shifts its
        // index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. The ViewHolder stored as the
        // tag saves the findViewById lookups on reuse, which relies on every convertView coming
        // from this same layout.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_list_item,
                    null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) view.findViewById(R.id.mv_list_item_image);
            holder.musicNameTv = (TextView) view.findViewById(R.id.mv_list_item_title_text);
            holder.singerNameTv = (TextView) view.findViewById(R.id.mv_list_item_sub_title_text);
            holder.durationTv = (TextView) view.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.moreLayout = (RelativeLayout) view.findViewById(R.id.mv_list_item_more_area);
            holder.moreBtn = (ImageView) view.findViewById(R.id.more_btn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set on every call, not only at inflation, because a recycled row must
        // play its current position and not the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPlay(position);
            }
        });
        initView(holder, position);
        return view;
    }


    /**
     * Fills one row from the item at position; mMusicList must still hold that index.
     */
    private void initView(ViewHolder holder, final int position) {
        final MusicContent musicContent = mMusicList.get(position);
        holder.musicNameTv.setText(musicContent.getMusicName());
        String artistName = null;
        List<NamePair> artistNameLst = musicContent.getArtistNamePair();
        // Only the first artist is shown. A null or empty artist list, or an empty first name,
        // falls back to the configured unknown-singer text.
        if(artistNameLst != null && !artistNameLst.isEmpty()){
            artistName = artistNameLst.get(0).getName();
        }
        holder.singerNameTv.setText(StringUtil.isNullOrEmpty(artistName) ?
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                : artistName);
        // A null or empty duration shows 00:00; any other value is formatted as minutes and
        // seconds by getTimeStr.
        holder.durationTv.setText(StringUtil.isNullOrEmpty(musicContent.getDuration()) ? "00:00" : getTimeStr(musicContent.getDuration()));
        String picUrl = AppTool.get120ImageUrl(musicContent);
        // Glide shows the default video background until the image arrives, and loading into the
        // view replaces any earlier request made for that recycled row.
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.mv_bg_default).into(holder.iconIv);

        // The listener captures this row's item, so it is reset on every bind.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickMoreLayout(musicContent);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param musicContentList 视频列表数据。
     */
    public void setData(List<MusicContent> musicContentList) {
        Logger.d(TAG, "setData, size: " + (musicContentList == null ? 0 : musicContentList.size()));
        // A null list leaves the adapter empty. setData does not call notifyDataSetChanged itself,
        // so the list view redraws only when the caller does.
        mMusicList.clear();
        if (musicContentList != null) {
            mMusicList.addAll(musicContentList);
        }
    }

    //onClick Event
    protected void doPlay(int postion) {
        MusicContent musicContent = mMusicList.get(postion);
        Intent intent = new Intent(mContext, PlayerMVActivity.class);
        // The item travels to the player as a JSON string under key_musiccontent.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        mContext.startActivity(intent);
    }

    private String getTimeStr(String time) {
        // The duration is taken as whole seconds: 245 gives 245 / 60 = 4 and 245 % 60 = 5, so
        // "04:05", while 6000 gives "100:00" because %02d only pads. A non-numeric string makes
        // parseLong throw NumberFormatException.
        long times = Long.parseLong(time);
        return String.format("%02d", (times / 60)) + ":" + String.format("%02d", (times % 60));
    }

    /**
     * 点击更多操作
     * @param musicContent
     */
    public void doClickMoreLayout(MusicContent musicContent) {
        Logger.d(TAG, "doClickMoreLayout: "+musicContent.getMusicName());
        MusicMoreMgr.getInstance().showVideoMore(mContext, musicContent, mGAbean);
    }

    /**
     * 设置GA对象
     *
     * @param GAbean
     */
    public void setGABean(GABean GAbean) {
        mGAbean = GAbean;
    }


    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView iconIv; //专辑图片
        TextView musicNameTv; //名字
        TextView singerNameTv; //子名字 (歌手)
        TextView durationTv;  //时长
        RelativeLayout moreLayout; //在线、本地 更多按钮布局
        ImageView moreBtn;
    }
}
