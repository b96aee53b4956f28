/*
 * Builds one page per content item, showing a circular artist picture with the artist's name, and
 * inflates each page fresh in instantiateItem. The page at startPosition gets the active shadow
 * background, and all others get the inactive one. While a page is attached, its ImageView is kept
 * in a map keyed by position, which getImageView exposes so a caller can restyle images later.
 * Tapping an image passes its position and item to the registered listener.
 */
package com.music.base.ui.music.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.drabevex.truemusic.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ViewPagerCircleSingleLineAdapter extends PagerAdapter {
    /**
     * Holds the item of whichever page was instantiated last, since every instantiateItem call
     * rewrites it.
     */
    ContentSimpleInfo circleSingleLineModel;
    private int startPosition = 0;
    private List<ContentSimpleInfo> contentLst;
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Map<Integer,ImageView> imageViewMap ;

    public interface OnItemClickListener {
        void onItemClickListener(int position, ContentSimpleInfo contentSimpleInfo);
    }

    @SuppressLint("UseSparseArrays")
    public ViewPagerCircleSingleLineAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        imageViewMap = new HashMap<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before the pager reads getCount, which dereferences contentLst. It stores the list
     * reference and does not notify the pager.
     */
    public void setViewLst(List<ContentSimpleInfo> contentLst, int startPosition) {
        this.contentLst = contentLst;
        this.startPosition = startPosition;
    }

    @Override
    public int getCount() {
        return contentLst.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.view_home_column_item_circle_single_line_layout, container, false);
        final ImageView artistImage = view.findViewById(R.id.iv_circle_single_line);
        TextView artistName = view.findViewById(R.id.tv_circle_single_line);
        circleSingleLineModel = contentLst.get(position);
        // keep this page's item; the field is overwritten when other pages are instantiated
        final ContentSimpleInfo itemModel = circleSingleLineModel;
        imageViewMap.put(position, artistImage);
        artistName.setText(circleSingleLineModel.getContentName());
        Glide.with(mContext).load(AppTool.get240ImageUrl(circleSingleLineModel.getPictureInfo()))
                .placeholder(R.drawable.item_placeholder_artist)
                .bitmapTransform(new CropCircleTransformation(mContext)).into(artistImage);
        // The highlight is chosen only when a page is built, so a later startPosition change
        // affects only pages instantiated after it.
        if (startPosition == position) {
            artistImage.setBackgroundResource(R.drawable.kpop_artist_shadow_active);

        } else {
            artistImage.setBackgroundResource(R.drawable.kpop_artist_shadow_inactive);

        }

        artistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClickListener(position, itemModel);
                }
            }
        });

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewPager, int position, @NonNull Object object) {
        viewPager.removeView((View) object);
        // Removing the entry keeps the map limited to pages that are currently attached.
        imageViewMap.remove(position);
    }

    public Map<Integer, ImageView> getImageView() {
        // Returns the live map itself, not a copy, so callers see entries appear and disappear as
        // pages are created and destroyed.
        return imageViewMap != null ? imageViewMap : null;
    }
}
