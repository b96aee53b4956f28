/*
 * Turns the platform SeekBar on its side. Width and height are swapped in measure and size
 * changes, and the canvas is rotated before the stock drawing, so the stock code keeps working in
 * its usual horizontal frame. Touches are handled here instead of by the stock code: the vertical
 * position sets the progress, and this class's own listener receives start, change and stop calls
 * along with the bar itself.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0, the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    /** Told of the bar's changes, with the bar itself. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    /**
     * This listener type is separate from the stock one; setting it does not replace a stock
     * SeekBar.OnSeekBarChangeListener.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size change so the stock bar places its thumb again for the new
        // value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (mListener != null) {
            // Changes made in code are reported with fromUser false.
            mListener.onProgressChanged(this, getProgress(), false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width and width as height, matching the swapped measure below.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if horizontal with the specs swapped, then stores the result swapped back,
        // so the view ends up tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees turns the left-to-right track upward, and the translate by minus
        // the height brings the rotated drawing back inside the view's bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the progress too
            case MotionEvent.ACTION_MOVE:
                // Keeps the division below from using 0 before the view has been laid out.
                int height = Math.max(1, getHeight());
                // Y grows downward, so height minus y is the distance from the bottom. Example:
                // with max 100 and height 400, a touch at y 100 gives 100 * 300 / 400 = 75. A
                // touch above the top or below the bottom is clamped to max or 0 on the next line.
                int progress = (int) (getMax() * (height - event.getY()) / height);
                // super.setProgress skips this class's override, so the listener is told only once
                // here, with fromUser true.
                super.setProgress(Math.max(0, Math.min(getMax(), progress)));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (mListener != null) {
                    mListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while the bar is enabled, so the stock touch handling never
        // runs.
        return true;
    }
}
