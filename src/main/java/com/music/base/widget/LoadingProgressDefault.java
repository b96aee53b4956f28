/*
 * Shows a loading layout and keeps its waiting animation running only while this view is actually
 * on screen. Four events lead to startAnimation or stopAnimation: explicit visibility changes,
 * visibility changes of this view or an ancestor, attaching to a window and detaching from it. The
 * mIsAniming flag makes start idempotent, so several "visible" signals in a row start the
 * animation once.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.ambp.ability.log.Logger;
import com.drabevex.truemusic.R;

public class LoadingProgressDefault extends FrameLayout {

    private WaitingAnimAreaWidget mWaitingAnimArea;
    private static final String TAG = "LoadingProgress";
    /**
     * True between a start and the next stop; startAnimation checks it so repeated visible signals
     * do not restart the animation, while stopAnimation clears it unconditionally.
     */
    private boolean mIsAniming;
    public LoadingProgressDefault(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LoadingProgressDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingProgressDefault(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Logger.d(TAG, "init loading progress");
        // Inflated without a parent, so the root's own layout params are not applied; explicit
        // WRAP_CONTENT params are supplied to addView instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_progress_page_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        mWaitingAnimArea = new WaitingAnimAreaWidget(getContext(), contentView);
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so setting the current visibility again neither restarts nor
        // stops the animation.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            // VISIBLE is the only remaining state, so only it starts the animation; INVISIBLE and
            // GONE both stop it.
            if (visibility != INVISIBLE && visibility != GONE) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown checks this view and every ancestor, so attaching inside a hidden parent does
        // not start the animation.
        if (isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The changed view may be an ancestor, so hiding a parent also stops this animation and
        // showing it starts it again.
        if (visibility != INVISIBLE && visibility != GONE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        // The flag is cleared before the null check, so a later start is never blocked by a stale
        // true.
        mIsAniming = false;
        if (mWaitingAnimArea != null) {
            Logger.d(TAG, "stop animation");
            mWaitingAnimArea.stopAnimation();
        }
    }

    private void startAnimation() {
        if (mWaitingAnimArea != null && !mIsAniming) {
            Logger.d(TAG, "start animation");
            mIsAniming = true;
            mWaitingAnimArea.startAnimation();
        }
    }
}
