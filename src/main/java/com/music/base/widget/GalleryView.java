package com.music.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The guide's pager: a ViewPager whose pages swipe side by side.
 */
public class GalleryView extends ViewPager {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the shown page changes. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
