/*
 * Turns touches on a seek bar into seek commands for the shared player logic. Pressing marks the
 * player as seeking and stops parent views from taking the gesture. Every touch event moves the
 * bar to the touch position. Lifting the finger or touching outside commits that position as a
 * seek. The player logic is fetched from the logic center singleton when the listener is built.
 */
package com.music.base.ui.app.player.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

/**
 * ProgressBarTouchListener is the listener for the seekBar
 *
 */
public class ProgressBarTouchListener implements View.OnTouchListener {
    private IPlayerLogic mPlayerLogic = (IPlayerLogic)
            LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private static final String TAG = "ProgressBarTouchListener";

    private SeekBar mSeekBar;

    public ProgressBarTouchListener(SeekBar seekBar) {
        mSeekBar = seekBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are left unconsumed while the current playlist name contains this marker, so the
        // bar does not move and no seek is sent.
        if (mPlayerLogic.getCurPlayListName().contains("true_ads_")) {
            return false;
        }
        boolean isRelease = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPlayerLogic.setSeeking(true);
                // disallow parent views to intercept touch events
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                isRelease = true;
                // allow parent views to intercept touch events
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                isRelease = true;
                // allow parent views to intercept touch events
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The position is the touch x as a fraction of the view width. For example, x 150 on a
        // 600-wide view gives 0.25, and with a max of 200 that sets progress 50.
        float percent = event.getX() / v.getWidth();
        Logger.d(TAG, "onTouch, seek percent: " + percent);
        mSeekBar.setProgress((int)(mSeekBar.getMax() * percent));
        // Only a release commits, so a drag updates the bar without seeking; the same progress
        // goes both to the seek and to the stored play progress.
        if (isRelease) {
            mPlayerLogic.seekTo(mSeekBar.getProgress());
            mPlayerLogic.setCurMusicPlayProgress(mSeekBar.getProgress(), mSeekBar.getMax());
        }
        return true;
    }

}
