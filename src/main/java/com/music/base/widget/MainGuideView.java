/*
 * Builds a two-page onboarding pager with a row of indicator dots along its bottom edge, and
 * reports paging progress to an optional PageNumberListener. initGuides must be called after
 * construction and before goTolastPage, because it creates the pager, its adapter, the dot row and
 * the guidePointerViews array. The adapter inflates the same guide layout for each position and
 * fills it with texts and a header image per page. Page changes move the highlighted dot and tell
 * the listener either how many pages remain or that the last page was reached.
 */
package com.music.base.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class MainGuideView extends FrameLayout {

    /**
     * One dot per adapter page, indexed by page position; filled in initGuides only when there is
     * more than one page.
     */
    ImageView[] guidePointerViews;

    private GalleryView mGuideView;

    private LinearLayout mPointerContainer;

    /**
     * Returned by the adapter's getCount and used as the cap on the pager's children;
     * instantiateItem fills content only for positions 0 and 1.
     */
    int pageLenght = 2;

    private Context mContext;

    private PageNumberListener pageNumberListener;

    public MainGuideView(Context context) {
        super(context);
        mContext = context;
    }

    public void initGuides(){

        GuideViewAdapter adapter = new GuideViewAdapter(getContext());

        mGuideView = new GalleryView(getContext());
        mGuideView.setAdapter(adapter);
        FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mGuideView, ly);
        mPointerContainer = new LinearLayout(getContext());

        FrameLayout.LayoutParams ly2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ly2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The bottom margin comes from a dimension resource, while the side margins below are
        // fixed at 5 pixels.
        ly2.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.guide_ponit_margin_height);
        ly2.rightMargin = 5;
        ly2.leftMargin = 5;

        addView(mPointerContainer, ly2);

        // The size follows the adapter count, pageLenght, so with the value 2 the array holds two
        // dots.
        int size = mGuideView.getAdapter().getCount ();
        guidePointerViews = new ImageView[size];
        // With one page or none, no dot views are created and the array entries stay null.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getContext());
                guidePointerViews[i] = imageView;
                if (i == 0) {
                    guidePointerViews[i].setBackgroundResource (R.drawable.guide_pointer_current);
                } else {
                    guidePointerViews[i].setBackgroundResource (R.drawable.guide_pointer);
                }
                mPointerContainer.addView(guidePointerViews[i]);
                // addView has already given the dot default LinearLayout params; that same object
                // is edited in place, so the 5-pixel side margins apply at the next layout pass.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) mPointerContainer.
                        getChildAt(i).getLayoutParams());
                lp.leftMargin = 5;
                lp.rightMargin = 5;
            }
        }

        mGuideView.setOnPageChangeListener(new GalleryView.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the array even for a larger position; for
                // example, position 3 with 2 dots highlights dot 1.
                int current = position % guidePointerViews.length;
                // Every pass re-highlights the current dot and resets each other dot to the plain
                // drawable, so exactly one dot stays highlighted.
                for (int i = 0; i < guidePointerViews.length; i++) {
                    guidePointerViews[current].setBackgroundResource(R.drawable.guide_pointer_current);
                    if (current != i) {
                        guidePointerViews[i].setBackgroundResource(R.drawable.guide_pointer);
                    }
                }
                if (pageNumberListener != null){
                    // Compares the raw position, not the wrapped index, with the last index. For 2
                    // dots, position 1 reports onLastPage, and position 0 reports 2 - 0 = 2 pages
                    // left.
                    if (position == guidePointerViews.length - 1){
                        pageNumberListener.onLastPage();
                    } else {
                        pageNumberListener.onPageNumber(guidePointerViews.length - current);
                    }
                }
            }
        });

    }

    /**
     * Selects the final page and highlights its dot directly, using the same last index as
     * onPageSelected.
     */
    public void goTolastPage() {
        mGuideView.setCurrentItem(guidePointerViews.length - 1);
        guidePointerViews[guidePointerViews.length - 1].setBackgroundResource(R.drawable.guide_pointer_current);

    }

    public void setPageNumberListener(PageNumberListener pageNumberListener) {
        this.pageNumberListener = pageNumberListener;
    }

    /**
     * onPageNumber receives the count from the selected page to the end, including the selected
     * page; onLastPage is called instead when the final page is selected.
     */
    public interface PageNumberListener{
        void onPageNumber(int numberPageLeft);
        void onLastPage();
    }
    /*************
     * 辅助类
     **********************************************************************************************/
    private class GuideViewAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        /**
         * Supplies pageLenght pages, each inflated from one shared layout with per-position text
         * and image.
         */
        public GuideViewAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return pageLenght;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page is identified by the view itself, which matches instantiateItem returning
            // that view as the key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Nothing is removed, so pages stay in the container once they have been added.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false; attaching happens in the capped step below.
            View view = inflater.inflate( R.layout.view_main_guide_layout_2, container, false);
            if (position == 0) {
                TextView des = (TextView) view.findViewById(R.id.guide_item2_desc_text);
                // The string resource is passed as a key to ConfigMgr.getString, and the returned
                // text is what is displayed.
                des.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_guide_pagefield_first_desc_welcome)));
                TextView item = (TextView) view.findViewById(R.id.guide_item2_desc_detail);
                item.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_guide_pagefield_first_desc_detail)));
                ImageView imageView = (ImageView) view.findViewById(R.id.guide_item2_head_image);
                imageView.setImageResource(R.drawable.guide_item2_head);
            } else if (position == 1) {
                TextView des = (TextView) view.findViewById(R.id.guide_item2_desc_text);
                des.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_guide_pagefield_second_desc_discover)));
                TextView item = (TextView) view.findViewById(R.id.guide_item2_desc_detail);
                item.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_guide_pagefield_second_desc_detail)));
                ImageView imageView = (ImageView) view.findViewById(R.id.guide_item2_head_image);
                imageView.setImageResource(R.drawable.guide_item3_head);
            }
            // Adds the page only while the pager has fewer than pageLenght children, so a later
            // instantiation does not add more children, although a view is still returned.
            if (((GalleryView)container).getChildCount() < pageLenght) {
                ((GalleryView) container).addView(view);
            }
            return view;
        }

        @Override public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * No adapter state is saved, and restoreState ignores whatever it receives.
         */
        @Override public Parcelable saveState() {
            return null;
        }

    }
}
