/*
 * Wraps an activity's content in a frame with two full-size layers: a menu layer underneath and a
 * content layer on top. showMenu shows the menu layer and shifts the content layer right, leaving
 * a strip of content showing at the right edge. While it is shifted, the content layer is
 * clickable, and a tap on it calls showContent, which moves it back and hides the menu. The open
 * flag is the only state these calls share, and the listener is told on every showMenu.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu lying behind the screen's content: showMenu slides the content right so the menu shows
 * at the left; a tap on the content slides it back.
 */
public class SlidingMenu extends FrameLayout {

    /** Told when the menu has been opened. */
    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Menu layer. It is added first, so it draws beneath mAbove, and it stays INVISIBLE while the
     * content covers it.
     */
    private final FrameLayout mBehind;
    /**
     * Content layer. Its translationX is the only thing that changes when the menu opens or
     * closes.
     */
    private final FrameLayout mAbove;
    /**
     * Pixels of content left showing when the menu is open. It is 0 until setBehindOffsetRes runs,
     * and then the content slides the full width off.
     */
    private int mBehindOffset;
    private int mTouchModeAbove;
    private boolean mMenuShowing;
    private OnOpenListener mOnOpenListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAbove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag check means a click while closed does nothing, even though the layer
                // was clickable for a moment during construction.
                if (mMenuShowing) {
                    showContent();
                }
            }
        });
        // setOnClickListener makes the view clickable, so clickable is turned off again here.
        // Otherwise the closed content layer would consume touches its children leave unhandled.
        mAbove.setClickable(false);
    }

    /** Puts this menu between the activity's window and its content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // android.R.id.content holds what setContentView put there. Its first child moves into the
        // content layer and this frame takes its place, so this must run after setContentView.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            setContent(content);
        }
        // The frame is added even when there was no content, leaving mAbove empty until setContent
        // is called.
        contentParent.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        // Only one menu view is held; a second call replaces the first.
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        // A view that still has a parent can't be added to another, so it is detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mAbove.removeAllViews();
        mAbove.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // New content always starts with the menu closed.
        showContent();
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        // just attached, the menu is not laid out yet: the content beneath it has the same width
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        // Example: a 1080 px frame with a 200 px offset moves the content 880 px right. An offset
        // wider than the frame gives 0, not a shift to the left.
        mAbove.setTranslationX(Math.max(0, width - mBehindOffset));
        mAbove.setClickable(true);
        if (mOnOpenListener != null) {
            // Called on every showMenu, even when the menu was already open.
            mOnOpenListener.onOpen();
        }
    }

    public void showContent() {
        mMenuShowing = false;
        mAbove.setTranslationX(0);
        mAbove.setClickable(false);
        mBehind.setVisibility(View.INVISIBLE);
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** 0: the content can't be swiped, 1 and 2: the menu is opened by the menu button only here. */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        // The shadow width becomes right padding, so the menu view is inset by it while the
        // background drawable still fills the whole layer.
        mBehind.setPadding(0, 0, getResources().getDimensionPixelSize(resId), 0);
    }

    public void setShadowDrawable(int resId) {
        mBehind.setBackgroundResource(resId);
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    /** Only the left menu (mode 0) exists. */
    public void setMode(int mode) {
    }
}
