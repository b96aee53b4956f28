/*
 * Lists tag categories in fixed-width cells and works in one of two modes chosen by
 * setShowChoosePoint. In choose mode, each cell shows a point icon and a tap is passed to the
 * TabItemListener. Otherwise the point is hidden and a tap opens TagDetailActivity for that tag.
 * setSelectedTagID highlights the cell whose tag id matches. The mode must be set before cells are
 * first inflated, because point visibility is applied only when a cell is created.
 */
package com.music.base.ui.music.genres.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.music.genres.TagDetailActivity;
import com.music.base.util.ScreenUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * tag category adapter
 *
 *
 */
public class TagCategoryAdapter extends BaseAdapter {

    private static final String TAG = "TagCategoryAdapter";

    private Context mContext;

    /**
     * tag category data
     */
    private List<TagInfo> tagInfos = new ArrayList<TagInfo>();

    private LayoutInflater mInflater;

    /**
     * ID of select tag category
     */
    public static final String GENRESID = "genresID";

    /**
     * name of select tag category
     */
    public static final String GENRESNAME = "genresName";

    private int mItemWidth;

    private float mDensity;

    /**
     * Starts false, so browse mode is the default. It is read both when a cell is inflated and
     * when a cell is tapped.
     */
    private boolean isShowChoosePoint;

    /**
     * Compared with each tag's id in getView. A null or empty value means no cell is highlighted.
     */
    private String selectedTagID;

    /**
     * Used only in choose mode, so it must be non-null whenever isShowChoosePoint is true.
     */
    private TabItemListener mListener;

    public TagCategoryAdapter(Context context, TabItemListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        mDensity = ScreenUtil.getInstance().getDensity();
        // Subtracts 85 twice from the screen width and splits the rest into thirds with integer
        // division. For example, a width of 1080 gives (1080 - 170) / 3 = 303 pixels per cell.
        mItemWidth = (screenWidth - 85 * 2) / 3;
    }

    public void setData(List<TagInfo> tagInfoLst) {
        tagInfos.clear();
        if (tagInfoLst != null) {
            // The tag references are copied into the adapter's own list, so later changes to the
            // caller's list do not show in the grid.
            tagInfos.addAll(tagInfoLst);
        }
    }

    @Override
    public int getCount() {
        return tagInfos == null ? 0 : tagInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return tagInfos == null ? null : tagInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_tagcategory_item, null);
            // Fixes each cell's size when it is inflated. The height is 40 density-scaled units;
            // at density 3.0, (int)(3.0 * 40) gives 120 pixels.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(mItemWidth, (int)(mDensity*40));
            convertView.setLayoutParams(param);

            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameTv = (TextView) convertView.findViewById(R.id.genre_name);
            holder.pointIv = (ImageView) convertView.findViewById(R.id.choose_point);

            // Visibility is set only here, so a recycled cell keeps the mode it was created in.
            // Switching modes after cells exist affects only cells inflated afterwards.
            if (isShowChoosePoint) {
                holder.pointIv.setVisibility(View.VISIBLE);
            } else {
                holder.pointIv.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TagInfo tagInfo = (TagInfo) tagInfos.get(position);

        // The empty check runs first, so a null selected id never reaches equals.
        if (!StringUtil.isNullOrEmpty(selectedTagID) && selectedTagID.equals(tagInfo.getTagID())) {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_tag_bg_press));
            holder.pointIv.setImageResource(R.drawable.choose_tag_point_press);
        } else {
            // Both branches always set the background and the point image. This keeps a recycled
            // cell from carrying over the highlight of the tag it showed before.
            convertView.setBackgroundDrawable(mContext.getResources().
                    getDrawable(R.drawable.choose_tag_item_bg_selector));
            holder.pointIv.setImageResource(R.drawable.choose_tag_point_selector);
        }

        String leftName = tagInfo.getTagName();

        holder.nameTv.setText(leftName);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTagItem(tagInfo);
            }
        });

        return convertView;
    }

    /**
     * Reads isShowChoosePoint when the tap happens, not when the cell was bound. Browse mode
     * passes "key_tag_id" and "key_tag_name" to the detail screen.
     */
    private void clickTagItem(TagInfo tagInfo) {
        if (isShowChoosePoint) {
            mListener.doClickChooseTag(tagInfo);
        } else {
            String tagId = tagInfo.getTagID();
            String tagName = tagInfo.getTagName();
            Intent intent = new Intent(mContext, TagDetailActivity.class);
            intent.putExtra("key_tag_id", tagId);
            intent.putExtra("key_tag_name", tagName);
            mContext.startActivity(intent);
        }
    }

    public void setShowChoosePoint(boolean isShowChoosePoint) {
        this.isShowChoosePoint = isShowChoosePoint;
    }

    public void setSelectedTagID(String tagID) {
        this.selectedTagID = tagID;
    }

    static class ViewHolder {
        // tag name
        TextView nameTv;
        ImageView pointIv;
    }

    /**
     * Receives taps made in choose mode. The adapter itself does not change selectedTagID, so the
     * highlight changes only when setSelectedTagID is called again.
     */
    public static interface TabItemListener {
        void doClickChooseTag(TagInfo tagInfo);
    }
}
