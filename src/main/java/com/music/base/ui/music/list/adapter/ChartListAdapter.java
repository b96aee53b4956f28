/*
 * Lists charts with one row per ListResultInfo, showing its name, an "updated on" label, a
 * yyyy-MM-dd date and an image from AppTool.get120ImageUrl loaded by Glide. setData copies the
 * given list into the adapter's own list and does not itself notify the list view. getView reuses
 * rows through a ViewHolder, fills them in initViewHolder and attaches a click that starts
 * ListDetailActivity for that chart, flagged as a chart of the thirdlist type.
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
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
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

/**
 * Chart list adapter
 *
 */
public class ChartListAdapter extends BaseAdapter {
    /**
     * Log tag
     */
    private static final String TAG = "ChartListAdapter";
    /**
     * Context
     */
    private Context mContext;
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;
    /**
     * List result info
     */
    private List<ListResultInfo> mListResultInfoList = new ArrayList<>();

    /**
     * constructor ChartListAdapter
     *
     * @param context the context
     */
    public ChartListAdapter(Context context) {
        mContext = context;
        // The inflater is created once here and reused for every new row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The backing list is created with the field and never set to null in this class, so no
        // null check is needed.
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The views are looked up once per inflated row and cached in the holder. Recycled rows
        // read the holder back from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_chart_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(R.id.chart_img);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.chart_name);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.chart_date);
            holder.dateTitleTv = (TextView) convertView.findViewById(R.id.chart_date_title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is declared final so that the click listener below can capture the item.
        final ListResultInfo item = (ListResultInfo) getItem(position);
        initViewHolder(holder, item);

        // The listener is replaced on each bind, so a recycled row opens the chart it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChartItem(item);
            }
        });

        return convertView;
    }

    /**
     * clickChartItem.
     *
     * @param listResultInfo listResultInfo
     */
    private void clickChartItem(ListResultInfo listResultInfo) {
        // A chart with no core info ignores taps.
        ListCoreInfo listCoreInfo = listResultInfo.getCoreInfo();
        if (listCoreInfo != null) {
            String listId = listCoreInfo.getListCode();
            String listName = listCoreInfo.getListName();
            // This uses the same 120 image URL as the row, so the detail screen can show the same
            // picture.
            String listPhotoUrl = AppTool.get120ImageUrl(listResultInfo.getPicture());
            Intent intent = new Intent(mContext, ListDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            // Marks the opened list as the thirdlist type and flags it as a chart, so the detail
            // screen gets both extras.
            intent.putExtra("key_list_type", IMusicLogic.ListType.thirdlist.value());
            intent.putExtra("key_is_list_chart", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * setData
     *
     * @param listResultInfoList listResultInfoList
     */
    public void setData(List<ListResultInfo> listResultInfoList) {
        // Logs the incoming size, counting a null list as 0.
        Logger.d(TAG, "setData, size: " + (listResultInfoList == null ? 0 : listResultInfoList.size()));
        // The references are copied into the adapter's own list, so later adds or removes on the
        // caller's list do not change the rows.
        mListResultInfoList.clear();
        if (listResultInfoList != null) {
            mListResultInfoList.addAll(listResultInfoList);
        }
    }

    /**
     * Data holder class
     */
    private class ViewHolder {
        /**
         * chart bg
         */
        ImageView imageView;
        /**
         * chart list name
         */
        TextView nameTextView;
        /**
         * chart list date title
         */
        TextView dateTitleTv;
        /**
         * chart list date
         */
        TextView dateTextView;
    }


    /**
     * init hold Data
     *
     * @param hold data holder
     * @param item list result info to show
     */
    private void initViewHolder(ViewHolder hold, ListResultInfo item) {
        // The label text is looked up through ConfigMgr, using the resource string as the key.
        hold.dateTitleTv.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_home_chart_pagefield_updated_on)));
        ListCoreInfo listCoreInfo = item.getCoreInfo();
        // A null core info shows an empty name and no update time, as the click handler tolerates it.
        hold.nameTextView.setText(listCoreInfo == null ? "" : listCoreInfo.getListName());
        Date time = null;

        String updateTime = listCoreInfo == null ? null : listCoreInfo.getUpdateTime();
        // A missing or empty update time shows the current date instead.
        if (StringUtil.isNullOrEmpty(updateTime)) {
            time = new Date(System.currentTimeMillis());
        } else {
            // The stored time is a 14-digit string ordered from year down to seconds.
            DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                time = df1.parse(updateTime);
            } catch (ParseException e) {
                Logger.e(TAG, e.getMessage(), e);
                time = new Date(System.currentTimeMillis());
            }
        }

        // Only the date part is shown, and the time of day from the stored value is dropped.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        hold.dateTextView.setText(df2.format(time));
        String url = AppTool.get120ImageUrl(item.getPicture());
        Glide.with(mContext).load(url).placeholder(R.drawable.ic_default_chart).into(hold.imageView);
    }
}
