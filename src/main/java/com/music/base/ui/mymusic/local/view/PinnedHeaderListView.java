/*
 * Draws one extra view over a ListView's rows as a sticky section header. The header is measured
 * and laid out with the list but is not one of its children. After every layout and scroll,
 * configureHeaderView asks the adapter for the first visible row's state and lets it fill the
 * header. It then places the header at the top or slid up, and sets a flag that dispatchDraw reads
 * to draw the header after the rows. The adapter must implement PinnedHeaderAdapter, or no header
 * is ever shown.
 */
package com.music.base.ui.mymusic.local.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section header of its first visible row drawn at its top. The adapter
 * tells, per row, whether the header is hidden, shown, or pushed up by the next section, and fills
 * the header view for that row.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Adapter side of the pinned header.
     */
    public interface PinnedHeaderAdapter {
        /**
         * configureHeaderView treats any value other than 1 or 2 like GONE.
         */
        int PINNED_HEADER_GONE = 0;

        int PINNED_HEADER_VISIBLE = 1;

        int PINNED_HEADER_PUSHED_UP = 2;

        /** One of the three states above for the row at position. */
        int getPinnedHeaderState(int position);

        /** Fills header for the row at position; alpha is 0 to 255 while the header is pushed up. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    /**
     * Null when the adapter does not implement PinnedHeaderAdapter, and the header then stays
     * hidden.
     */
    private PinnedHeaderAdapter mAdapter;

    private View mHeaderView;

    /**
     * Written by configureHeaderView and read by dispatchDraw, so drawing always follows the
     * latest state.
     */
    private boolean mHeaderViewVisible;

    private int mHeaderViewWidth;

    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // The header is drawn over the list, so the list's own top fading edge would show through.
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Asks for a new measure so onMeasure can size the header.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs. Its size is kept for layout and for the push-up
            // math.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // Reset to the top on every layout; configureHeaderView may then move it.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** ListView calls this on every scroll of its rows. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Re-evaluated on every scroll so the header follows the section of the new first row.
        configureHeaderView(getFirstVisiblePosition());
    }

    /**
     * Places and fills the header for the first visible row at position.
     */
    public void configureHeaderView(int position) {
        // With no header, no pinned adapter or an empty list, the header is only marked hidden.
        if (mHeaderView == null || mAdapter == null || getAdapter() == null || getAdapter().isEmpty()) {
            mHeaderViewVisible = false;
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // layout is called only when the header has moved, so most scrolls do not relayout
                // it.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The last row of a section: the next section's first row pushes the header up.
                View firstView = getChildAt(0);
                // With no child on screen, the bottom is taken as the header height, which keeps
                // the header in place at full alpha.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int y = 0;
                int alpha = MAX_ALPHA;
                if (bottom < mHeaderViewHeight) {
                    // Example: with a 60 px header and the row's bottom at 20 px, y = -40 and
                    // alpha = 255 * 20 / 60 = 85, so the header moves 40 px up and fades. A bottom
                    // at or below 60 leaves y at 0 and alpha at 255.
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
        // Redraws so dispatchDraw picks up the new flag and placement.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows, so the header covers whatever row lies beneath it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
