package com.music.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.drabevex.truemusic.R;

/**
 * container of ListView or RecycleView
 */

public class ScrollableListWidget implements View.OnTouchListener {
    private static final String TAG = "ScrollableListWidget";
    Context mContext;
    private View placeHolderView;
    RelativeLayout scrollView;
    FrameLayout fixView;
    public boolean isShowBackground;

    private boolean needAutoAnimate = false; // scroll view will animate automatically when true
    private boolean openFullListView = false; // scroll view has expanded the view when true

    /**
     * Tracks the scroll offset in this class's own coordinates, bounded by miniMumY below and
     * mScrollMaxY above; scrollView is moved by the opposite sign.
     */
    private int initY; // the current position of scroll view
    private int miniMumY; // the mini position of scroll view
    private int mScrollMaxY = 0; // the max position of scroll view
    private boolean hasGetAllY = false;
    private int lastY; // the position of finger's y
    private boolean mIsMoveDirectionDown = true; // finger move direction

    private static final long ANIMATION_FRAME_DURATION = 16; // step delay time for animation
    private static final int ANIMATION_FRAME_DISTANCE = 15; // the distance when the animation begins
    private static final int LIST_SCROLL_STEP_SIZE = 10; // scroll Y px value each timer

    /**
     * Message codes for the auto-scroll handler; each handled message moves the view one
     * LIST_SCROLL_STEP_SIZE step.
     */
    private static final int LIST_SCROLL_UP = 16;
    private static final int LIST_SCROLL_DOWN = 17;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LIST_SCROLL_UP) {
                doScroll(-LIST_SCROLL_STEP_SIZE, true);
                if (initY > miniMumY) {
                    sendEmptyMessageDelayed(LIST_SCROLL_UP, ANIMATION_FRAME_DURATION);
                }
            } else if (msg.what == LIST_SCROLL_DOWN) {
                doScroll(LIST_SCROLL_STEP_SIZE, true);
                if (initY < mScrollMaxY) {
                    sendEmptyMessageDelayed(LIST_SCROLL_DOWN, ANIMATION_FRAME_DURATION);
                }
            }
        }
    };

    public View createView(Context context) {
        if (null == context) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = inflater.inflate(R.layout.widget_scrollable_list_layout, null);

        fixView = (FrameLayout) convertView.findViewById(R.id.fix_view);

        placeHolderView = convertView.findViewById(R.id.place_holder_view);
        placeHolderView.setVisibility(View.GONE);

        scrollView = (RelativeLayout) convertView.findViewById(R.id.scroll_view);

        fixView.setOnTouchListener(this);

        if (isShowBackground) {
        }
        scrollView.setOnTouchListener(this);

        convertView.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }

    public void placeHolderConfig(boolean isAutoAnim) {
        this.needAutoAnimate = isAutoAnim;
        if (!needAutoAnimate) {
            // With auto animation off, the view starts scrolled up by the placeholder height, and
            // that negative height becomes the lower limit, so the list can open fully.
            int heightPx = (int) mContext.getResources().getDimension(R.dimen.widget_scrollable_list_place_holder_h);
            Resources r = mContext.getResources();

            // A PX-to-PX conversion returns the value unchanged, so px equals heightPx.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, heightPx, r.getDisplayMetrics());
            miniMumY = -(int) px;
            scrollView.scrollBy(0, -(int) px);
        }
    }

    public void showScrollViewOnly() {
        placeHolderView.setVisibility(View.GONE);
        fixView.setVisibility(View.GONE);
    }

    public void showNormalView() {
        fixView.setVisibility(View.VISIBLE);
    }

    public void hidePlaceHolderView() {
        placeHolderView.setVisibility(View.GONE);
        if (!needAutoAnimate) {
            // Moves the view by the remaining distance to the lower limit; with initY at 0 and
            // miniMumY at -120, the view scrolls by 120 and initY becomes -120.
            int moveY = initY - miniMumY;
            scrollView.scrollBy(0, moveY);
            initY = miniMumY;
            setOpenFullListView(true);
        }
    }

    public void setOpenFullListView(boolean flag) {
        openFullListView = flag;
    }

    public boolean isOpenFullListView() {
        return openFullListView;
    }

    public void addFixView(View view) {
        fixView.addView(view);
    }

    public void addScrollView(View view) {
        scrollView.addView(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        initScrollRegion();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getRawY();
                // Uses raw screen Y so the delta stays correct while the touched view itself is
                // being scrolled.
                int dy = y - lastY;
                lastY = y;
                doScroll(dy, false);
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Each branch posts a first step toward its limit; the handler keeps posting
                // steps until that limit is reached. Moved down past the threshold, or still
                // within it of mScrollMaxY, it settles down to mScrollMaxY; otherwise up to
                // miniMumY.
                if ((mIsMoveDirectionDown && initY > ANIMATION_FRAME_DISTANCE)
                    || (!mIsMoveDirectionDown && (mScrollMaxY - initY) < ANIMATION_FRAME_DISTANCE)) {
                    mHandler.removeMessages(LIST_SCROLL_DOWN);
                    mHandler.removeMessages(LIST_SCROLL_UP);
                    mHandler.sendEmptyMessageDelayed(LIST_SCROLL_DOWN, ANIMATION_FRAME_DURATION);
                } else {
                    mHandler.removeMessages(LIST_SCROLL_DOWN);
                    mHandler.removeMessages(LIST_SCROLL_UP);
                    mHandler.sendEmptyMessageDelayed(LIST_SCROLL_UP, ANIMATION_FRAME_DURATION);
                }
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                result = false;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private void initScrollRegion() {
        if (!hasGetAllY) {
            hasGetAllY = true;
        }
    }

    /**
     * @param dy what the offset value of y
     * @param isAutoAnim whether is animating automatically
     */
    private void doScroll(int dy, boolean isAutoAnim) {
        int temp = initY;
        initY += dy;
        if (initY <= miniMumY) {
            setOpenFullListView(true);
            initY = miniMumY;
            dy = temp - initY;
            scrollView.scrollBy(0, dy);
        } else if (initY >= mScrollMaxY) {
            setOpenFullListView(false);
            initY = mScrollMaxY;
            dy = temp - initY;
            scrollView.scrollBy(0, dy);
        } else {
            setOpenFullListView(false);
            scrollView.scrollBy(0, -dy);
        }
    }
}
