/*
 * Shows the home-page banner carousel: a ViewPager fills a 16:9 area at full screen width, a row
 * of indicator dots marks the current item, and a Handler message advances the pager on a timer.
 * initView builds the adapter, the dots and the listeners, then starts the timer. Each page
 * selection wraps positions outside 1..realCount back into that range, moves the focused dot and
 * re-arms the timer for 5 s. Touching the pager or onPause cancels the pending advance, and
 * onResume re-arms it for 1 s. mImageViews is shared by the indicator code and the timer, which
 * runs only when there are at least two dots.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.home.adapter.ViewPageAdapter;
import com.drabevex.truemusic.R;

/**
 * Description: Marquee Widget<br>
 *
 */
public class HomeMarqueeWidget extends HomeBaseWidget
{
    private static final String TAG = "HomeMarqueeWidget";

    /**
     * The only message the handler acts on; startAD removes any pending copy before sending, so
     * one queued advance replaces another instead of adding to it.
     */
    private static final int START_AD_CHANGE_MESSAGE = 1001;

    /**
     * One indicator dot per real item. With exactly one item the array has a single null slot and
     * no dot is added; viewPageChange tolerates the null and startAD treats it as no auto-scroll.
     */
    private ImageView[] mImageViews;

    private Handler mViewPageHandler;

    /**
     * Last selected page after the wrap correction, passed to changeSlidingTouchModeByPageIndex.
     */
    private int currentpage = 0;

    ViewPager viewPager;

    public HomeMarqueeWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster hoster, int elementNo)
    {
        super(context, columnInfo, hoster, elementNo);

        // divider comes from the base class and may be null, so it is hidden only when present.
        if(divider != null) {
            divider.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutResId()
    {
        return R.layout.widget_home_marquee_layout;
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }


    @Override
    protected void initView(View view)
    {
        view.findViewById(R.id.layout_bottom_expand).setVisibility(View.GONE);
        setTitleVisible(View.GONE);

        initContentView(view);

        viewPager = (ViewPager) view.findViewById(R.id.layout_content_viewpager);

        final ViewPageAdapter viewPageAdapter = new ViewPageAdapter(mContext);
        // Adapter data is set only on API 17 and above; on older versions count stays 0, so no
        // dots are drawn and no timer is queued.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            viewPageAdapter.setData(getColumnSimpleInfo());
        }
        viewPager.setAdapter(viewPageAdapter);

        int count = viewPageAdapter.getRealCount();
        if (count > 0)
        {
            // Start on position 1, the first real item; onPageSelected redirects any position
            // below 1 or above realCount.
            viewPager.setCurrentItem(1);
        }
        viewPageAdapter.notifyDataSetChanged();

        LinearLayout imgActionLayout = (LinearLayout) view.findViewById(R.id.layout_content_point_layout);
        imgActionLayout.removeAllViews();

        Logger.d(TAG, "HomeMarqueeWidget : count : " + count);
        mImageViews = new ImageView[count];
        // Dots are drawn only for two or more items. Item 0 starts focused, and each dot gets a 7
        // px left margin.
        if(count > 1)
        {
            for (int i = 0; i < count; i++)
            {
                ImageView img = new ImageView(mContext);
                mImageViews[i] = img;
                if (i == 0)
                {
                    mImageViews[i].setBackgroundResource(R.drawable.indicator_marquee_focus);
                }
                else
                {
                    mImageViews[i].setBackgroundResource(R.drawable.indicator_marquee);
                }

                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                parmas.leftMargin = 7;
                mImageViews[i].setLayoutParams(parmas);
                imgActionLayout.addView(mImageViews[i]);
            }
        }

        // First automatic advance comes after 5 s.
        startAD(true);

        initListeners(viewPageAdapter);

    }

    private void initListeners(final ViewPageAdapter viewPageAdapter)
    {
        viewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch cancels the pending advance. Returning false leaves the touch to the
                // pager, and the next onPageSelected re-arms the timer.
                stopAD();
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageSelected(int selectPage)
            {
                int imgCount = viewPageAdapter.getCount();
                int realCount = viewPageAdapter.getRealCount();
                if(imgCount > 1)
                {
                    // Wraps the carousel: with realCount 3, selecting 4 jumps to 1 and selecting 0
                    // jumps to 3, both without animation.
                    if (selectPage > realCount)
                    {
                        currentpage = 1;
                        viewPager.setCurrentItem(currentpage, false);
                    }
                    else if (selectPage < 1)
                    {
                        currentpage = realCount;
                        viewPager.setCurrentItem(currentpage, false);
                    }
                    else
                    {
                        currentpage = selectPage;
                    }
                }
                else
                {
                    currentpage = selectPage;
                }
                Logger.d(TAG, "onPageSelected: " + selectPage + ", currentpage: " + currentpage);

                // Dot index is the page minus one. For example, page 4 with 3 dots gives select 3,
                // and 3 % 3 = 0 focuses the first dot; page 0 gives -1, which viewPageChange
                // ignores.
                viewPageChange(selectPage - 1);
                // Lets the parent intercept touches again once a page is selected; the scroll
                // callbacks below block interception while the pager moves.
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                changeSlidingTouchModeByPageIndex(currentpage);
                startAD(true);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            public void onPageScrollStateChanged(int page)
            {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        startAD(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        stopAD();
    }

    private void initContentView(View view)
    {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Height is 9/16 of the screen width with integer division, so 1080 px wide gives 9720 /
        // 16 = 607 px. mContext must be an Activity for this cast.
        int width = SystemUtil.getScreenWidth((Activity) mContext);
        mContext.getResources().getDimensionPixelSize(R.dimen.music_mall_ad_item_max_height);
        int height = width * 9 / 16;
        int realHeight = height;
        if (mainLP == null)
        {
            mainLP = new RelativeLayout.LayoutParams(width, realHeight);
            contentLayout.setLayoutParams(mainLP);
        }
        else
        {
            // Existing params are changed in place rather than replaced.
            mainLP.width = width;
            mainLP.height = realHeight;
        }
    }

    private void viewPageChange(int select)
    {
        // Skips negative indices and an empty array. The modulo maps a page to a dot, and the null
        // check keeps the single-item case away from the null slot.
        if (mImageViews.length > 0 && select >= 0)
        {
            int positionAD = select % mImageViews.length;
            for (int i = 0; i < mImageViews.length; i++)
            {
                if (mImageViews[positionAD] != null)
                {
                    mImageViews[positionAD].setBackgroundResource(R.drawable.indicator_marquee_focus);
                    if (positionAD != i)
                    {
                        mImageViews[i].setBackgroundResource(R.drawable.indicator_marquee);
                    }
                }
            }
        }
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

    private void changeSlidingTouchModeByPageIndex(int pageIndex)
    {
        // Set the touch mode of sliding menu.
        if (pageIndex == 0)
        {
            // In the wrapping branch currentpage is set to 1, realCount or a page in 1..realCount,
            // so page 0 reaches here mainly from the single-page branch.
            SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(1);
        }
        else
        {
            SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(0);
        }
    }

    private void startAD(boolean delay)
    {
        // Cancels first, so repeated calls keep at most one pending message. Passing true waits 5
        // s (at start and after a selection); false waits 1 s (on resume). Nothing is queued with
        // fewer than two dots.
        stopAD();
        long delayTime = 1000;
        if(delay){
            delayTime = 5*1000;
        }
        if(mImageViews != null && mImageViews.length > 1) {
            getHandler().sendEmptyMessageDelayed(START_AD_CHANGE_MESSAGE, delayTime);
        }
    }

    private void stopAD()
    {
        getHandler().removeMessages(START_AD_CHANGE_MESSAGE);
    }

    private Handler getHandler()
    {
        // Created lazily on first use; the no-argument Handler binds to the Looper of the calling
        // thread, so that thread must be the one that owns viewPager.
        if (mViewPageHandler == null)
        {
            mViewPageHandler = new Handler()
            {

                @Override
                public void handleMessage(Message msg)
                {
                    Logger.d(TAG, "mViewPageHandler msg.what--->" + msg.what);
                    switch (msg.what)
                    {
                    case START_AD_CHANGE_MESSAGE:
                        if (mImageViews.length > 0)
                        {
                            // Focuses the dot for the next page before advancing: from current
                            // item p the next page is p+1, whose dot index is (p+1)-1 = p. The
                            // page change then fires onPageSelected, which wraps the position and
                            // re-arms the timer.
                            viewPageChange(viewPager.getCurrentItem());

                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        break;

                    default:
                        break;
                    }
                }

            };
        }
        return mViewPageHandler;
    }

}
