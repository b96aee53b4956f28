/*
 * Backs a list of keyword strings with ranked rows: setData copies the given strings into an
 * internal list and notifies observers, and getView inflates or reuses a row, fills its text and a
 * 1-based rank, and shows or hides the rank by the isShowNumber flag. setShowNumber only stores
 * the flag, so it should be called before data is set or the list is redrawn.
 */
package com.music.base.ui.music.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ListAdapter
 */
public class HotKeyWordAdapter extends BaseAdapter {

    private static final String TAG = "HotKeyWordAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list: setData replaces its contents rather than the reference, so later
     * changes to the caller's list are not shown until setData is called again.
     */
    private List<String> mContentsInfoList = new ArrayList<>();
    private boolean isShowNumber;

    public HotKeyWordAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mContentsInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mContentsInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item after setData reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A row and its ViewHolder tag are created only when no recycled convertView is passed;
        // otherwise the cached child views are reused without new lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_hot_key_words_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.id = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_num);
            holder.nameTv = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_text);
            holder.dividerView = convertView.findViewById(R.id.hot_key_divider);
            if (i == getCount()) {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String keyString = (String) getItem(i);

        // Set on every bind, not only on inflate, because a recycled row keeps whatever visibility
        // it had at its previous position.
        if (isShowNumber()) {
            holder.id.setVisibility(View.VISIBLE);
        } else {
            holder.id.setVisibility(View.GONE);
        }

        // The rank is 1-based: position 0 shows "1" and position 4 shows "5".
        holder.id.setText(String.valueOf((i + 1)));
        holder.nameTv.setText(keyString);

        return convertView;
    }

    /**
     * Null is treated as empty: the list is cleared and observers are still notified, so the list
     * shows zero rows.
     */
    public void setData(List<String> contentsInfoList) {
        Logger.d(TAG, "setData, size: " + (contentsInfoList == null ? 0 : contentsInfoList.size()));
        mContentsInfoList.clear();
        if (contentsInfoList != null) {
            mContentsInfoList.addAll(contentsInfoList);
        }
        notifyDataSetChanged();
    }

    public boolean isShowNumber() {
        return isShowNumber;
    }

    /**
     * Calls no notifyDataSetChanged, so rows already on screen keep their old rank visibility
     * until they are bound again.
     */
    public void setShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }

    private class ViewHolder {
        TextView id;
        TextView nameTv;
        View dividerView;
    }
}
