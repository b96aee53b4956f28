/*
 * Builds a horizontal row of tab views from a list of TabListItem entries, inflating one view per
 * entry and giving each an equal share of the screen width. setData replaces the list and rebuilds
 * every view. setPosition only records which index is drawn as selected, so it must be called
 * before setData for the highlight to appear. Clicks and touches on each tab's label are passed to
 * that item's own listener.
 */
package com.music.base.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.util.ScreenUtil;
import com.music.base.widget.as.Button;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class TabListLayout extends LinearLayout {
    private static final String TAG = "TabListLayout";
    private GABean gaBean;
    private Context           mContext;
    private LayoutInflater    mLayoutInflater;
    private int               mPosition;
    /**
     * Never null: it is created in the constructor, and setData only clears and refills it. The
     * layout keeps its own copy of the entries rather than the caller's list object.
     */
    private List<TabListItem> mDataList;

    public TabListLayout(Context context , GABean gaBean) {
        super(context);
        this.mDataList = new ArrayList<>();
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.gaBean = gaBean;
    }

    /**
     * A null list is treated as empty: the old views are still removed and no tabs are drawn.
     */
    public void setData(List<TabListItem> dataList) {

        mDataList.clear();
        removeAllViews();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        initLayout();
    }

    /**
     * Only stores the index; nothing is redrawn until setData or initLayout runs again. An index
     * outside the list leaves every tab unselected.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Appends views without removing existing ones. setData removes them first, so calling this
     * method on its own adds a second set of tabs after the first.
     */
    public void initLayout() {

        if (mDataList != null && !mDataList.isEmpty()) {
            // The context is cast to Activity, so the layout must be constructed with an Activity
            // or this line throws ClassCastException.
            int      screenWidth     = SystemUtil.getScreenWidth((Activity) mContext);
            // Integer division: a 1080-pixel screen with 3 tabs gives 360 each, while 7 tabs give
            // 154 each and leave 2 pixels unused at the end of the row.
            int      itemWidth       = screenWidth / mDataList.size();
            Logger.d(TAG,
                    "TabListLayout : screenWidth: " + screenWidth + ", itemWidth: " + itemWidth + ", position : " + mPosition);
            float    mDensity        = ScreenUtil.getInstance().getDensity();

            for (int i = 0; i < mDataList.size(); i++) {
                final TabListItem tabListItem = mDataList.get(i);
                View              item        = mLayoutInflater.inflate(R.layout.adapter_tab_title_item, null);
                Button itemNameTv = item.findViewById(R.id.tab_name);
                itemNameTv.setText(ConfigMgr.getInstance().getString(
                        mContext.getString(R.string.gui_home_singer_detail_pagetab_about)));
                View itemSelectLine = item.findViewById(R.id.tab_name_selected);
                View itemNormalLine            = item.findViewById(R.id.tab_name_normal);

                // Height is 41 density-independent units converted to pixels, for example 123
                // pixels at a density of 3.0.
                item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, (int) (41 * mDensity)));
                itemNameTv.setText(tabListItem.getItemName());
                if(mPosition == i){
                    itemSelectLine.setVisibility(VISIBLE);
                    itemNormalLine.setVisibility(GONE);
                    itemNameTv.setTextColor(mContext.getResources().getColor(R.color.tab_common_selected_text));
                    itemNameTv.getPaint().setFakeBoldText( true);
                }else{
                    itemSelectLine.setVisibility(GONE);
                    itemNormalLine.setVisibility(VISIBLE);
                    itemNameTv.setTextColor(mContext.getResources().getColor(R.color.tab_common_normal_text));
                    itemNameTv.getPaint().setFakeBoldText(false);
                }
                itemNameTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The item's listener must be set before the label is clicked, otherwise
                        // getListener() returns null and this line throws.
                        tabListItem.getListener().doClickAction();
                    }
                });

                itemNameTv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        tabListItem.getListener().doTouchAction(view, motionEvent);
                        // Returning false leaves the event unconsumed, so the click listener above
                        // still receives the tap after the touch callback runs.
                        return false;
                    }
                });
                addView(item);
            }
        }
    }
}
