/*
 * Lists charts with a name, a cover image and an "updated on" date, one row per ContentSimpleInfo
 * in mListResultInfoList. setData copies the caller's list in and refreshes the view. getView
 * binds rows through a recycled ViewHolder, and initViewHolder fills in the label, name, date and
 * picture. Tapping a row opens ListDetailActivity with the chart's id, name and 600 size image
 * URL, the thirdlist list type and a flag marking it as a chart.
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
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeChartMoreAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Used as the log tag both in setData and when a date fails to parse.
     */
    private static final String TAG = "ChartListAdapter";
    private List<ContentSimpleInfo> mListResultInfoList = new ArrayList<ContentSimpleInfo>();

    public HomeChartMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within 0..getCount()-1, since the list lookup throws otherwise.
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView.findViewById(R.id.chart_img);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.chart_name);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.chart_date);
            holder.dateTitleTv = (TextView) convertView.findViewById(R.id.chart_date_title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContentSimpleInfo item = (ContentSimpleInfo) getItem(position);
        initViewHolder(holder, item);
        // Set again on every bind so that a recycled row opens the chart it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChartItem(item);
            }
        });
        return convertView;
    }

    private void clickChartItem(ContentSimpleInfo contentSimpleInfo) {
        // A null item makes the tap do nothing.
        if (contentSimpleInfo != null) {
            String listId = contentSimpleInfo.getContentID();
            String listName = contentSimpleInfo.getContentName();
            String listPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo.getPictureInfo());
            Intent intent = new Intent(mContext, ListDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            // The list type is passed as the enum's value(), not as the enum itself.
            intent.putExtra("key_list_type", IMusicLogic.ListType.thirdlist.value());
            intent.putExtra("key_is_list_chart", true);
            mContext.startActivity(intent);
        }
    }

    private void initViewHolder(ViewHolder holder, ContentSimpleInfo item) {
        // The label comes through ConfigMgr with the resource string as its key, and it is the
        // same on every row.
        holder.dateTitleTv.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_home_chart_pagefield_updated_on)));
        holder.nameTextView.setText(item.getContentName());
        String updateTime = "";
        Date time;
        // While updateTime is empty, the row shows the current date.
        if (StringUtil.isNullOrEmpty(updateTime)) {
            time = new Date(System.currentTimeMillis());
        }else {
            // A non-empty updateTime must be a 14-digit year-to-second stamp with no separators,
            // and it is shown in year-month-day form.
            DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                time = df1.parse(updateTime);
            } catch (ParseException e) {
                // A stamp that fails to parse also falls back to the current time, and the error
                // is logged under TAG.
                time = new Date(System.currentTimeMillis());
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        // The date is formatted in the device's default locale.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.dateTextView.setText(df2.format(time));

        // Rows load the 120 size image, with a default chart drawable shown while it loads or if
        // it fails.
        String picUrl = AppTool.get120ImageUrl(item.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_chart).into(holder.imageView);
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView dateTextView;
        TextView dateTitleTv;
    }

    /**
     * A null list empties the adapter, and the log then records a size of 0.
     */
    public void setData(List<ContentSimpleInfo> listResultInfoList) {
        Logger.d(TAG, "setData, size: " + (listResultInfoList == null ? 0 : listResultInfoList.size()));
        mListResultInfoList.clear();
        if (listResultInfoList != null) {
            mListResultInfoList.addAll(listResultInfoList);
        }
        notifyDataSetChanged();
    }

}
