/*
 * Contract that a MineViewPager drives: setViewPage binds the indicator first, and scroll offsets
 * and page switches arrive after that.
 */
package com.huawei.softclient.common.widget;

import android.view.View;

/**
 * Indicator that follows a MineViewPager: its scroll offset and the page switched to
 */
public interface FlowIndicator {

    void onScrolled(int position);

    void onSwitched(View view, int position);

    void setViewPage(MineViewPager view);
}
