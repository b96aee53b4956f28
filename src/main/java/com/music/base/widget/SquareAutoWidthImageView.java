/*
 * Lets ImageView measure itself first, then replaces the measured width with the measured height.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView kept square: its width follows its height.
 */
public class SquareAutoWidthImageView extends ImageView {

    public SquareAutoWidthImageView(Context context) {
        super(context);
    }

    public SquareAutoWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any width the spec allowed is dropped: a measure of 120 by 200 becomes 200 by 200, even
        // past an AT_MOST width limit.
        int side = getMeasuredHeight();
        setMeasuredDimension(side, side);
    }
}
