/*
 * Extends ViewPager only to connect a FlowIndicator: setFlowIndicator binds the indicator first,
 * then adds a page-change listener that forwards scrolling and selection to it.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that drives a FlowIndicator: the indicator gets the pager's horizontal scroll offset in
 * pixels while paging and the page index when a page is selected.
 */
public class MineViewPager extends ViewPager {

    public MineViewPager(Context context) {
        super(context);
    }

    public MineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowIndicator(final FlowIndicator indicator) {
        indicator.setViewPage(this);
        // Listeners are added, not replaced, so each call leaves any earlier indicator still
        // receiving events.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // getScrollX is the pager's total offset, not positionOffsetPixels. With no page
                // margin, pages 1080 px wide and page 1 dragged 300 px toward the next page give
                // 1380.
                indicator.onScrolled(getScrollX());
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onSwitched(MineViewPager.this, position);
            }
        });
    }
}
