/*
 * Wraps the player's loading animation in a frame layout and keeps it running only while the view
 * is visible and attached to a window. Visibility changes, attachment and detachment all route
 * into startAnimation and stopAnimation. The mIsAniming flag keeps repeated start requests from
 * restarting an animation already running.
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

/**
 * 播放器进度条显示的Widget
 *
 */
public class LoadingProgress extends FrameLayout
{

    private static final String TAG = "LoadingProgress";

    private WaitingAnimAreaWidget mWaitingAnimArea;

    /**
     * True between a start and the next stop; startAnimation skips the helper while it is set,
     * whereas stopAnimation clears it and stops the helper every time.
     */
    private boolean mIsAniming;

    public LoadingProgress(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public LoadingProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public LoadingProgress(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Every constructor calls this, so the content layout is always added as a wrap-content child
     * with the animation helper bound to it.
     */
    private void initView()
    {
        Logger.d(TAG, "init loading progress");
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_progress_player_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        mWaitingAnimArea = new WaitingAnimAreaWidget(getContext(), contentView);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Acts only when the value actually changes, so setting the same visibility again neither
        // restarts nor stops the animation.
        if (getVisibility() != visibility)
        {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE)
            {
                stopAnimation();
            }
            else
            {
                startAnimation();
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // isShown requires this view and all its ancestors to be visible, so attaching inside a
        // hidden parent does not start the animation.
        if (isShown())
        {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; any visible value starts the animation and
        // a gone or invisible one stops it.
        if (visibility == GONE || visibility == INVISIBLE)
        {
            stopAnimation();
        }
        else
        {
            startAnimation();
        }
    }

    private void stopAnimation()
    {
        mIsAniming = false;
        // Before initView has created the helper, a stop only clears the flag.
        if (mWaitingAnimArea != null)
        {
            Logger.d(TAG, "stop animation");
            mWaitingAnimArea.stopAnimation();
        }
    }

    private void startAnimation()
    {
        if (mWaitingAnimArea != null && !mIsAniming)
        {
            Logger.d(TAG, "start animation");
            mIsAniming = true;
            mWaitingAnimArea.startAnimation();
        }
    }

}
