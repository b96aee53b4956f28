/*
 * Shows one home-page column as a horizontally paged carousel of artists, built from the column's
 * content list, and opens an artist detail screen when an entry is chosen. initContent wires the
 * ViewPager, its adapter and a page transformer that shrinks and dims every page not exactly
 * centred. The pager's page positions are used directly as indexes into contentLst, so the list
 * and the adapter must stay in step. Page selection swaps the shadow background on the adapter's
 * cached artist images. Tapping the red strip or the centred item opens the detail activity;
 * tapping a side item only scrolls to it.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.adapter.ViewPagerCircleSingleLineAdapter;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCircleSingleLineWidget extends HomeBaseWidget implements ViewPager.OnPageChangeListener, ViewPagerCircleSingleLineAdapter.OnItemClickListener{
    private static final String TAG = "HomeCircleSingleLineWidget";
    ViewPager viewPager;
    ViewPagerCircleSingleLineAdapter viewPagerAdapter;
    /**
     * Holds the artists in pager order; click handlers read it by the pager's current item, so it
     * must match what the adapter was given.
     */
    List<ContentSimpleInfo> contentLst = new ArrayList<>();
    RelativeLayout redStriplayout;

    public HomeCircleSingleLineWidget(Context context, ColumnInfoEx columnInfoEx, CallbackHoster hoster, final int elementNo) {
        super(context, columnInfoEx, hoster, elementNo);
        bottomExpand.setVisibility(View.GONE);
        // This early copy is replaced by a new list in initContent, so only the list built there
        // is seen by the click handlers.
        contentLst = getColumnSimpleInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_viewpager_circle_single_line_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        ColumnInfo columnInfo = getColumnInfo();
        TextView titleTV = view.findViewById(R.id.text_title);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        //单行

        redStriplayout = (RelativeLayout)view.findViewById(R.id.rl_red_strip);
        TextView strip_text = (TextView)view.findViewById(R.id.red_strip_text);
        // The localized string is used as a lookup key in ConfigMgr, and the configured value
        // becomes the strip label.
        strip_text.setText(ConfigMgr.getInstance().getString((mContext.getString(R.string.gui_home_discover_artist_music))));

        viewPager = view.findViewById(R.id.layout_viewpager_circle_single_line);
        viewPagerAdapter = new ViewPagerCircleSingleLineAdapter(mContext);
        // Starting from an empty list means a repeated initContent call cannot add the column's
        // items twice.
        contentLst = new ArrayList<>();
        // Turning off clipping lets neighbouring pages draw inside the pager's padding, so the
        // side artists peek in beside the centred one.
        viewPager.setClipToPadding(false);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int paddingLeft = viewPager.getPaddingLeft();
                // Gives the page's offset from the content area in page widths: with pageWidth
                // 300, paddingLeft 0, scrollX 100 and page left 400, the result is (400 - 100) /
                // 300 = 1.0, one page to the right.
                float transformPos = (float)(page.getLeft() - (viewPager.getScrollX() + paddingLeft)) /pageWidth;
                // Scale falls with distance but is floored at 0.9, so at offset 1.0 it is max(0.9,
                // 0) = 0.9 and at 0.05 it is 0.95.
                float scaleFactorT = Math.max( 0.9f , 1 - Math.abs(transformPos));
                // Only a page sitting exactly in the centre keeps full size and opacity; any
                // fractional offset, even mid-swipe, drops alpha to 0.5.
                if(transformPos == 0){
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setAlpha(1f);
                }
                else{
                    page.setScaleX(scaleFactorT);
                    page.setScaleY(scaleFactorT);
                    page.setAlpha(0.5f);
                }
            }
        });
        List<ContentSimpleInfo> lts = getColumnSimpleInfo();
        if (lts != null) {
            contentLst.addAll(lts);
        }

        // Passes the list together with its midpoint index, for example 2 for five artists.
        viewPagerAdapter.setViewLst(contentLst, contentLst.size()/2);

        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.setOnItemClickListener(this);

        // Keeps up to five pages on each side attached, so the scaled side pages are already laid
        // out when they scroll into view.
        viewPager.setOffscreenPageLimit(5);
        viewPagerAdapter.notifyDataSetChanged();

        // Opens on the middle of the adapter's count; a count of 7 starts on page 3.
        viewPager.setCurrentItem(viewPagerAdapter.getCount() / 2);

        redStriplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                // Guards against a current item beyond the list, such as when the list is empty
                // and the current item is 0.
                if (position >= contentLst.size()) return;
                openSingerDetail(contentLst.get(position).getContentID(), contentLst.get(position).getContentName(),null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setPlayListName(String playListName) {

    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("newPosition","onPageSelected : "+position);
        // Restyles every image the adapter has cached, keyed by page position, against the newly
        // selected position.
        newPosition(viewPagerAdapter.getImageView(),position);
    }

    private void newPosition(Map<Integer, ImageView> imageList, int currentPosition){
        Log.d("newPosition","imageList.size() : "+imageList.size()+" currentPosition : "+currentPosition);
        for (Map.Entry<Integer, ImageView> entry : imageList.entrySet()) {
            ImageView ivArtist = entry.getValue();
            int imagePosition = entry.getKey();
            Log.d("newPosition","imageList.size() : "+imageList.size()+" imagePosition : "+imagePosition);
            // The image whose key equals the selected position gets the active shadow; every other
            // cached image gets the inactive one.
            if (imagePosition == currentPosition) {
                ivArtist.setBackgroundResource(R.drawable.kpop_artist_shadow_active);
            } else {
                ivArtist.setBackgroundResource(R.drawable.kpop_artist_shadow_inactive);
            }
        }
    }
    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClickListener(final int position, ContentSimpleInfo circleSingleLineModel) {
       // A tap on the centred artist opens its detail with the Bio tab focused and sends the
       // analytics report; a tap on any other artist only scrolls to it.
       if(position == viewPager.getCurrentItem()){
           openSingerDetail(contentLst.get(position).getContentID(), contentLst.get(position).getContentName(),"Bio");
           reportGAMessage(circleSingleLineModel);
       }
       else {
            viewPager.setCurrentItem(position);
       }
    }

    /**
     * Passes the artist id, name and optional tab through intent extras; the red strip passes null
     * for the tab.
     */
    private void openSingerDetail(String singerId, String singerName, String focusTab) {
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_focus_tab", focusTab);
        mContext.startActivity(intent);
    }


}
