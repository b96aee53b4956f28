package com.music.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.drabevex.truemusic.R;

/**
 * Image view that may draw a shadow background chosen by a layout attribute.
 */
public class ShadowImage extends AppCompatImageView{
    private boolean isShowShadow = false;

    /**
     * This constructor has no attributes, so setup is not run and the shadow stays off.
     */
    public ShadowImage(Context context) {
        super(context);
    }

    public ShadowImage(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public ShadowImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowImage, 0, 0);
        // Index 0 is the first attribute in R.styleable.ShadowImage; the default is no shadow.
        isShowShadow = a.getBoolean(0, false);
        a.recycle();

        setView();

    }

    /**
     * Applied only once during construction; setShowShadow afterwards changes the flag but not the
     * background, and turning it off never clears an existing background.
     */
    private void setView() {
        if (isShowShadow) {
            if (Build.VERSION.SDK_INT>=16){
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_shadow_r0_s30));
            } else {
                setBackgroundResource(R.drawable.bg_shadow_r0_s30);
            }
        }
    }

    public boolean isShowShadow() {
        return isShowShadow;
    }

    public void setShowShadow(boolean showShadow) {
        isShowShadow = showShadow;
    }
}
