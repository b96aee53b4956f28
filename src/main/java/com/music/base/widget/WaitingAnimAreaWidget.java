package com.music.base.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabevex.truemusic.R;

/**
 * This class is used to control the waiting animation when the layout is loading.
 */
public class WaitingAnimAreaWidget {

    private View mWaitingAnimArea;
    // Outer circle imageview
    private View mRotateEdge;
    // Inner circle imageview
    private View mRotateHeart;
    private Context mContext;

    /**
     * This class allow to rotate the waiting Imageview
     *
     * @param context Application Context
     * @param waitingAnimArea This view is the layout which contains rotate images and buttons.
     */
    public WaitingAnimAreaWidget(Context context, View waitingAnimArea) {
        mWaitingAnimArea = waitingAnimArea;
        mContext = context;
        init();
    }

    /**
     * Both views must exist in the given layout, or start and stop will fail on null.
     */
    private void init() {
        mRotateEdge = mWaitingAnimArea.findViewById(R.id.rotate_edge);
        mRotateHeart = mWaitingAnimArea.findViewById(R.id.bg);
    }

    /**
     * start animation
     */
    public void startAnimation() {
        Animation anti_rotate = AnimationUtils.loadAnimation(mContext, R.anim.anti_clockwise_rotate);
        Animation clockwise_rotate = AnimationUtils.loadAnimation(mContext, R.anim.clockwise_rotate);
        // The two rings turn in opposite directions: inner clockwise, outer anticlockwise.
        mRotateHeart.startAnimation(clockwise_rotate);
        mRotateEdge.startAnimation(anti_rotate);

    }

    /**
     * stop animation
     */
    public void stopAnimation() {
        mRotateHeart.clearAnimation();
        mRotateEdge.clearAnimation();
    }

    /**
     * show the animation layout
     */
    public void show() {
        if (mWaitingAnimArea != null) {
            mWaitingAnimArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide the animation layout
     */
    public void hide() {
        if (mWaitingAnimArea != null) {
            // INVISIBLE keeps the area's space in the layout so the content around it does not
            // shift; the animation keeps running until stopAnimation.
            mWaitingAnimArea.setVisibility(View.INVISIBLE);
        }
    }

}
