/*
 * Shows a list of videos, each wrapped in a ContentSimpleInfo, in an AdapterView. setData copies
 * the given items into an internal list and triggers a redraw. getView reuses rows through a
 * ViewHolder stored in the view tag and fills them in initView. Tapping a row opens
 * PlayerMVActivity with the video passed as a JSON string. Tapping the row's more area hands the
 * video and the GABean from setGABean to MusicMoreMgr; until setGABean is called, that bean is
 * null.
 */
package com.music.base.ui.music.home.detail.adapter;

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
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Video list adapter.
 *
 */
public class HomeVideoMoreAdapter extends BaseAdapter {
    /**
     * Used only as the log tag for this adapter's Logger calls.
     */
    private static final String TAG = "ChartListAdapter";

    /**
     * The adapter owns this list; setData only clears it and refills it, so callers' lists are
     * never displayed directly.
     */
    private List<ContentSimpleInfo> mContentSimpleInfoList = new ArrayList<ContentSimpleInfo>();

    private Context mContext;

    /**
     * Stays null until setGABean runs; it is forwarded unchanged to the more menu.
     */
    private GABean mGAbean;

    public HomeVideoMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContentSimpleInfoList == null ? 0 : mContentSimpleInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so an out-of-range position throws IndexOutOfBoundsException.
        return mContentSimpleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.mv_list_item_image);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.mv_list_item_title_text);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.mv_list_item_sub_title_text);
            holder.durationTv = (TextView) convertView.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.mv_list_item_more_area);
            holder.moreBtn = (ImageView) convertView.findViewById(R.id.more_btn);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind because it captures the current position; a
        // recycled row would otherwise play the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doPlay(position);
            }
        });

        initView(holder, position);
        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        ContentSimpleInfo contentSimpleInfo = mContentSimpleInfoList.get(position);
        // Declared final so the more-area listener below can capture it.
        final MusicContent musicContent = contentSimpleInfo.getMusicContent();

        holder.musicNameTv.setText(musicContent.getMusicName());

        List<NamePair> artistNameLst = musicContent.getArtistNamePair();
        String artistName = null;
        // Only the first artist is shown, and a null or empty artist list falls through to the
        // unknown-singer text.
        if (artistNameLst != null && !artistNameLst.isEmpty()) {
            artistName = artistNameLst.get(0).getName();
        }
        // The fallback text is looked up in ConfigMgr, using the resource string as the key.
        holder.singerNameTv.setText(StringUtil.isNullOrEmpty(artistName) ? (ConfigMgr
                .getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))) :
                    artistName);

        // A null or empty duration shows "00:00"; any other value is formatted by getTimeStr.
        holder.durationTv.setText(StringUtil.isNullOrEmpty(musicContent.getDuration()) ? "00:00" : getTimeStr(musicContent.getDuration()));

        String picUrl = AppTool.get120ImageUrl(musicContent);
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.mv_bg_default).into(holder.iconIv);

        // Like the row click, this listener is reattached on each bind so it uses this item's
        // content.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickMoreLayout(musicContent);
            }
        });
    }

    private void doPlay(int position) {
        // The item is read again at click time, so the current list contents at that moment decide
        // what plays.
        ContentSimpleInfo contentSimpleInfo = mContentSimpleInfoList.get(position);
        final MusicContent musicContent = contentSimpleInfo.getMusicContent();
        Intent intent = new Intent(mContext, PlayerMVActivity.class);
        // The player receives the content serialized to a string under the "key_musiccontent"
        // extra.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        mContext.startActivity(intent);
    }

    /**
     * Set data to Adapter
     * 
     * @param contentSimpleInfoList
     */
    public void setData(List<ContentSimpleInfo> contentSimpleInfoList) {
        // A null argument is logged as size 0 and leaves the adapter empty.
        Logger.d(TAG, "setData, size: " + (contentSimpleInfoList == null ? 0 : contentSimpleInfoList.size()));

        mContentSimpleInfoList.clear();
        if (contentSimpleInfoList != null) {
            mContentSimpleInfoList.addAll(contentSimpleInfoList);
        }

        // Called whether or not the new list is null, so the view also redraws after being
        // cleared.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView iconIv;
        TextView musicNameTv;
        TextView singerNameTv;
        TextView durationTv;
        RelativeLayout moreLayout;
        ImageView moreBtn;
    }

    /**
     * Treats the string as whole seconds: "185" gives 185 / 60 = 3 and 185 % 60 = 5, which is
     * "03:05". Minutes are not capped, so "6000" gives "100:00", and a non-numeric string throws
     * NumberFormatException.
     */
    private String getTimeStr(String string) {
        // minute
        long timeMins = Long.parseLong(string) / 60;
        String minuteStr = String.format("%02d", timeMins);

        // seconds
        long timeSeconds = Long.parseLong(string) % 60;
        String secondsStr = String.format("%02d", timeSeconds);

        return minuteStr + ":" + secondsStr;
    }

    public void doClickMoreLayout(MusicContent musicContent) {
        Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
        MusicMoreMgr.getInstance().showVideoMore(mContext, musicContent, mGAbean);
    }

    public void setGABean(GABean unit) {
        mGAbean = unit;
    }

}
