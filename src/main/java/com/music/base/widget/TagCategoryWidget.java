/*
 * Shows a titled grid of either tag or genre items, with a toggle text that expands the grid from
 * its first 12 items to the full list and back. The adapter passed to the constructor picks the
 * kind, and setGenres must be set to match so the toggle reads the right list. setShowChooseLabel
 * must be called before createView, which inflates the layout and looks up the grid, title and
 * toggle. setTagData or setGenreData then fills the grid and stores the full list that onClick
 * later slices, and setTagGridView also resizes the grid height from the measured height of the
 * first item.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.music.genres.adapter.GenresGridViewAdapter;
import com.music.base.ui.music.genres.adapter.TagCategoryAdapter;
import com.music.base.util.ScreenUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class TagCategoryWidget implements View.OnClickListener {
    private static final String TAG = "TagCategoryWidget";

    private GridView mBlockGridView;
    private TextView titleName;
    private TextView mSeeAllTv;
    /**
     * True while the full list is shown; it starts false, matching the 12-item view that
     * setTagData shows for long lists.
     */
    private boolean isShowAll;
    private TagCategoryAdapter tagCategoryAdapter;
    private GenresGridViewAdapter genresGridViewAdapter;
    private Context mContext;
    private List<TagInfo> tagInfos;
    private List<GenreInfo> genresInfo;
    /**
     * Chooses which list and adapter onClick uses when toggling, and must agree with the
     * constructor used, since the other adapter field stays null.
     */
    private boolean isGenres;
    private GABean mGABean;
    private boolean isShowChooseLabel;

    public TagCategoryWidget(Context context,
            GenresGridViewAdapter genresGridViewAdapter,GABean ga) {
        mContext = context;
        this.genresGridViewAdapter = genresGridViewAdapter;
        mGABean = ga;
    }

    public TagCategoryWidget(Context context,
            TagCategoryAdapter tagCategoryAdapter,GABean ga) {
        mContext = context;
        this.tagCategoryAdapter = tagCategoryAdapter;
        mGABean = ga;
    }

    public View createView() {
        View rootView = null;
        if (mContext == null) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mLayoutInflater.inflate(
                R.layout.widget_tag_category_layout, null);
        mBlockGridView = (GridView) rootView.findViewById(R.id.block_gd);
        mSeeAllTv = (TextView) rootView.findViewById(R.id.more_text);
        mSeeAllTv.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_category_pagefield_category_seeall)));
        titleName = (TextView) rootView.findViewById(R.id.title_name);
        titleName.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_category_pagefield_genres_title)));
        // The anonymous listener forwards to this object's onClick, which dispatches on the view
        // id.
        mSeeAllTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TagCategoryWidget.this.onClick(v);
            }
        });
        
        // Read only here, so calling setShowChooseLabel after createView changes nothing on
        // screen.
        if (isShowChooseLabel) {
            rootView.findViewById(R.id.title_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
            titleName.setTextColor(mContext.getResources().getColor(R.color.category_choose_label_title_text));
        }
        
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_text:
                // Collapsing returns to the first 12 items with the down arrow; expanding shows
                // the whole stored list with the up arrow.
                if (isShowAll) {
                    isShowAll = false;
                    if (isGenres) {
                        setGenreGridView(genresInfo.subList(0, 12));
                    } else {
                        setTagGridView(tagInfos.subList(0, 12));
                    }
                    mSeeAllTv.setText(ConfigMgr.getInstance().getString(
                            mContext.getString(R.string.gui_category_pagefield_category_seeall)));
                    mSeeAllTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.tag_down, 0);
                } else {
                    isShowAll = true;
                    if (isGenres) {
                        setGenreGridView(genresInfo);
                    } else {
                        setTagGridView(tagInfos);
                    }
                    mSeeAllTv.setText(ConfigMgr.getInstance().getString(
                            mContext.getString(R.string.gui_category_pagefield_category_up)));
                    mSeeAllTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_up, 0);
                }
                break;
        }
    }

    private void setGenreGridView(List<GenreInfo> genresInfo) {
        mBlockGridView.setAdapter(genresGridViewAdapter);
        genresGridViewAdapter.setData(genresInfo);
        genresGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Genres always show the full list, and the toggle is hidden whenever that list is non-empty;
     * a null or empty list is stored but leaves the grid and the toggle unchanged.
     */
    public void setGenreData(List<GenreInfo> genresInfo) {
        this.genresInfo = genresInfo;
        if (genresInfo != null && !genresInfo.isEmpty()) {
            setGenreGridView(genresInfo);
            mSeeAllTv.setVisibility(View.GONE);
        }
    }

    /**
     * With more than 12 tags, for example 20, the first 12 are shown and the toggle stays; with 12
     * or fewer, all are shown and the toggle is hidden. Null or empty input only stores the list
     * and leaves the title unchanged, and the title is upper-cased with the default locale.
     */
    public void setTagData(List<TagInfo> tagInfos, String tagCategoryName) {
        this.tagInfos = tagInfos;
        if (tagInfos != null && !tagInfos.isEmpty()) {
            if (tagInfos.size() > 12) {
                setTagGridView(tagInfos.subList(0, 12));
            } else {
                setTagGridView(tagInfos);
                mSeeAllTv.setVisibility(View.GONE);
            }
            titleName.setText(tagCategoryName.toUpperCase());
        }
    }

    /**
     * The adapter gets its data before the first item is built, because getView(0) measures a real
     * item made from that data.
     */
    private void setTagGridView(List<TagInfo> tagInfos) {
        mBlockGridView.setAdapter(tagCategoryAdapter);
        tagCategoryAdapter.setData(tagInfos);

        int count = tagCategoryAdapter.getCount();
        int itemPadding = 7;
        float mDensity = ScreenUtil.getInstance().getDensity();
        View view = tagCategoryAdapter
                .getView(0, null, mBlockGridView);
        // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the item reports its natural
        // height.
        view.measure(0, 0);

        // The item height plus 7 dp of spacing converted to pixels.
        int itemHeight = (int) (view.getMeasuredHeight() + itemPadding * mDensity);
        ViewGroup.LayoutParams layoutParams = mBlockGridView.getLayoutParams();
        // The height is (count + 2) / 3 item heights, with the multiplication done before the
        // integer division: at 100 px per item, 12 items give 14*100/3 = 466 px and 13 items give
        // 500 px.
        layoutParams.height = (count + 2) * itemHeight / 3;
        int left = (int) (10 * mDensity);
        int top = (int) (7 * mDensity);
        int right = (int) (10 * mDensity);
        int bottom = (int) (10 * mDensity);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
        mBlockGridView.setLayoutParams(layoutParams);
        tagCategoryAdapter.notifyDataSetChanged();
    }

    public void setGenres(boolean genres) {
        this.isGenres = genres;
    }
    
    public void setShowChooseLabel(boolean show) {
        this.isShowChooseLabel = show;
    }
}
