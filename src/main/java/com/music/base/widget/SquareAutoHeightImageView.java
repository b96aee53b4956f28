/*
 * Lets ImageView measure itself first, then replaces the measured height with the measured width.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView kept square: its height follows its width.
 */
public class SquareAutoHeightImageView extends ImageView {

    public SquareAutoHeightImageView(Context context) {
        super(context);
    }

    public SquareAutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any height the spec allowed is dropped: a measure of 200 by 120 becomes 200 by 200, even
        // past an AT_MOST height limit.
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
