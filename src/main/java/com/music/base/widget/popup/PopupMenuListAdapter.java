/*
 * Backs the popup menu's ListView with a private copy of PopupMenuListItem entries, inflating one
 * row layout and reusing it through a ViewHolder. Each row shows the item's icon and name and
 * follows its activated flag, with a divider under every row but the last. getData is
 * bounds-checked and returns null outside the list, and the dialog's click handler relies on that.
 */
package com.music.base.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupMenuListAdapter
 */
public class PopupMenuListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PopupMenuListItem> mDataList;
    private boolean activated;

    public PopupMenuListAdapter(Context context) {
        mDataList = new ArrayList<PopupMenuListItem>();
        activated = true;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return getData(position);
    }

    /**
     * Ids are simply row positions, so they do not stay stable across setData.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when convertView is null. Its child views are cached in a ViewHolder
     * stored in the tag, and recycled rows reuse that holder.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        View view = convertView;

        if (view == null) {
            view = mLayoutInflater.inflate(
                    R.layout.adapter_popup_menu_list_item, null);
            holder = new ViewHolder();

            holder.itemIconIv = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemNameTv = (TextView) view.findViewById(R.id.item_name);
            holder.itemLineView = view.findViewById(R.id.item_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        initView(position, holder);

        return view;
    }

    private void initView(int position, ViewHolder holder) {

        PopupMenuListItem listItem = getData(position);

        if (listItem != null) {
            holder.itemIconIv.setImageResource(listItem.getItemIcon());
            holder.itemNameTv.setText(listItem.getItemName());
            // The divider is hidden under the last row: with 3 items, position 2 gives 2 + 1 == 3,
            // so it is GONE.
            holder.itemLineView
                    .setVisibility(getCount() == (position + 1) ? View.GONE
                            : View.VISIBLE);
            // The name and icon take the item's activated state each time the row is bound, so a
            // recycled row does not keep the previous item's state.
            holder.itemNameTv.setActivated(listItem.isActivated());
            holder.itemIconIv.setActivated(listItem.isActivated());
        }
    }

    private class ViewHolder {
        ImageView itemIconIv;
        TextView itemNameTv;
        View itemLineView;
    }

    /**
     * Clears first, so null leaves an empty list. Callers must still call notifyDataSetChanged, as
     * PopupMenuDialog.setData does.
     */
    public void setData(List<PopupMenuListItem> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public PopupMenuListItem getData(int index) {
        if ((index >= 0) && (index < mDataList.size())) {
            return mDataList.get(index);
        }
        return null;
    }

}
