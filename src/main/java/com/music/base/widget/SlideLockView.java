/*
 * A relative layout that turns a rightward swipe into an unlock message: a touch-down records the
 * starting x coordinate, and on release, if the finger ended more than SLIDE_DISTANCE pixels to
 * the right, MSG_UNLOCK_SUCESS is posted to the handler given through setMainHandler. Down, move
 * and up events are all consumed so the whole gesture keeps arriving here, and setMainHandler must
 * be called before the first release.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlideLockView extends RelativeLayout{
    /*
     * 位锁滑动移动距离
     */
    private static final int SLIDE_DISTANCE = 20;
    /**
     * The x coordinate, in pixels within this view, recorded at the last ACTION_DOWN and compared
     * with the release position.
     */
    private int locationX = 0;
    private Handler handler = null;
    public static final int MSG_UNLOCK_SUCESS = 2;
    public static final int MSG_SLIDE_START = 1;
    private Context context;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        intiDragBitmap();
    }

    public SlideLockView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
        intiDragBitmap();
    }

    public SlideLockView(Context context) {
        super(context);
        this.context = context;
        intiDragBitmap();
    }

    /**
     * Enables drawing for this layout.
     */
    private void intiDragBitmap() {
        // A ViewGroup skips onDraw by default, and clearing this flag makes onDraw run.
        setWillNotDraw(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean status = false;
        int X = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                locationX = (int) event.getX();
                // Returning true for the down event is what makes the framework deliver the
                // following move and up events to this view.
                status = true;
                break;
            case MotionEvent.ACTION_MOVE:
                status = true;
                break;
            case MotionEvent.ACTION_UP:
                // Only rightward travel counts: with a down at x=100, a release at x=121 sends the
                // message, while a release at x=120 or anywhere to the left does not.
                if (X > locationX + SLIDE_DISTANCE) {
                    handler.obtainMessage(MSG_UNLOCK_SUCESS).sendToTarget();
                }
                status = true;
                break;
            default:
                status = super.onTouchEvent(event);
                break;
        }
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setMainHandler(Handler handler) {
        this.handler = handler;
    }
}
