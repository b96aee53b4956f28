/*
 * Draws a horizontal strip of page titles for a pager, one title per page width, shifted by the
 * pager's scroll offset. The pager calls onScrolled and onSwitched, which store the scroll and the
 * current page and request a redraw. Each onDraw rebuilds every title's rectangle, pins titles
 * that would leave the view against its edges while keeping a gap to their neighbours, and then
 * draws only the titles that are partly visible. The title whose centre lies near the view's
 * centre is drawn with the selected paint and can get an underline.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class TitleFlowIndicator extends TextView implements FlowIndicator {
    /**
     * Supplies the title for each page index; with no provider set, every title is "".
     */
    public static interface TitleProvider {
        String getTitle(int position);
    }

    private static final float STROKE_WIDTH = 6.0f;

    /**
     * Source of the page count; without it or its adapter, a single page is assumed.
     */
    private MineViewPager mViewpage;

    /**
     * Used both to measure titles and to draw unselected ones; onDraw changes its typeface and
     * alpha, and those changes stay on the paint across frames.
     */
    private Paint mPaintText;

    /**
     * Paint for the title near the centre; onDraw also sets its stroke width, alpha, typeface and
     * shadow.
     */
    private Paint mPaintSelected;

    private Paint mSelectpaint;

    private static final float SELECT_FOOTER_HIGHT = 5.0f;

    private static final int SELECT_FOOTER_X = 18;

    private static final int SELECT_FOOTER_Y = 30;

    /**
     * A title counts as selected when its centre is less than 30 px from the view's horizontal
     * centre.
     */
    private static final int SELECT_LENTH = 30;

    private static final int DELUFT_ALPHA = 200;

    private static final int SELECT_ALPHA = 220;

    private static final int DEFULT_PADDING_BOTTOM = 8;

    private static final String FOOTER_LINE_HEIGHT = "footerLineHeight";

    private static final String FOOTER_TRIANGLE_HEIGHT = "footerTriangleHeight";

    private static final String SELECTED_BOLD = "selectedBold";

    private static final String IS_SELECT_BOLD = "selectBold";

    private static final String IS_TEXT_BOLD = "textBold";

    private static final String SELECTED_COLOR = "selectedColor";

    private static final String TEXT_COLOR = "textColor";

    private static final String TEXT_SIZE = "textSize";

    private static final String SELECT_SIZE = "selectedSize";

    private static final String DRAW_BOTTOM_SELECTED_LINE = "drawBottomSelectedLine";

    private static final String SHADOW_COLOR = "shadowColor";

    private static final String TITLE_PADDING = "titlePadding";

    private static final String CLIP_PADDING = "clipPadding";

    private int mCurrentPosition = 0;

    /**
     * Pixel offset subtracted from every title's x position; page i is centred when it equals
     * getWidth() * i.
     */
    private int mCurrentScroll = 0;

    private boolean mDrawBottomSelectedLine = true;

    private float mFooterLineHeight;

    private float mFooterTriangleHeight;

    /**
     * Smallest gap kept between a pinned title and its neighbour.
     */
    private float mTitlePadding;

    /**
     * Inset from the view edge at which titles that run past the edge are pinned.
     */
    private float mClipPadding;

    private int mShadowcolor;

    private TitleProvider mTitleProvider = null;

    private boolean isTextBlod;

    private boolean isSelectBlod;

    /**
     * Uses the TextView's current color and size for both the normal and the selected paint, not
     * bold; paddings, footer heights and shadow stay 0.
     */
    public TitleFlowIndicator(Context context) {
        super(context);
        initDraw(getCurrentTextColor(), getTextSize(), getCurrentTextColor(), false, getTextSize());
    }

    /**
     * Attributes are read with a null namespace; selectedColor, textColor, textSize and
     * selectedSize must be resource references, and a missing one throws IllegalArgumentException.
     * Optional dimensions and the shadow color default to 0, textBold defaults to true, and
     * selectBold, selectedBold and drawBottomSelectedLine default to false, false and true.
     */
    public TitleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        int footerLineHeightId = attrs.getAttributeResourceValue(null, FOOTER_LINE_HEIGHT, 0);
        if (footerLineHeightId != 0) {
            mFooterLineHeight = context.getResources().getDimension(footerLineHeightId);
        }
        int footerTriangleHeightId = attrs.getAttributeResourceValue(null, FOOTER_TRIANGLE_HEIGHT, 0);
        if (footerTriangleHeightId != 0) {
            mFooterTriangleHeight = context.getResources().getDimension(footerTriangleHeightId);
        }

        int selectedColorId = attrs.getAttributeResourceValue(null, SELECTED_COLOR, 0);
        if (selectedColorId == 0) {
            throw new IllegalArgumentException("selectedColor attribute unspecified.");
        }
        final int selectedColor = context.getResources().getColor(selectedColorId);
        final boolean selectedBold = attrs.getAttributeBooleanValue(null, SELECTED_BOLD, false);
        isTextBlod = attrs.getAttributeBooleanValue(null, IS_TEXT_BOLD, true);
        isSelectBlod = attrs.getAttributeBooleanValue(null, IS_SELECT_BOLD, false);

        int textColorId = attrs.getAttributeResourceValue(null, TEXT_COLOR, 0);
        if (textColorId == 0) {
            throw new IllegalArgumentException("textColor attribute unspecified.");
        }
        final int textColor = context.getResources().getColor(textColorId);

        int textSizeId = attrs.getAttributeResourceValue(null, TEXT_SIZE, 0);
        if (textSizeId == 0) {
            throw new IllegalArgumentException("textSize attribute unspecified.");
        }
        final float textSize = context.getResources().getDimension(textSizeId);

        int selectedSizeId = attrs.getAttributeResourceValue(null, SELECT_SIZE, 0);
        if (selectedSizeId == 0) {
            throw new IllegalArgumentException("selectedSizeId attribute unspecified.");
        }
        final float selectedSize = context.getResources().getDimension(selectedSizeId);

        int titlePaddingId = attrs.getAttributeResourceValue(null, TITLE_PADDING, 0);
        if (titlePaddingId != 0) {
            mTitlePadding = context.getResources().getDimension(titlePaddingId);
        }

        int clipPaddingId = attrs.getAttributeResourceValue(null, CLIP_PADDING, 0);
        if (clipPaddingId != 0) {
            mClipPadding = context.getResources().getDimension(clipPaddingId);
        }

        int shadowcolorId = attrs.getAttributeResourceValue(null, SHADOW_COLOR, 0);
        if (shadowcolorId != 0) {
            mShadowcolor = context.getResources().getColor(shadowcolorId);
        }

        mDrawBottomSelectedLine = attrs.getAttributeBooleanValue(null, DRAW_BOTTOM_SELECTED_LINE, true);

        initDraw(textColor, textSize, selectedColor, selectedBold, selectedSize);
    }

    @Override
    public void onScrolled(int position) {
        mCurrentScroll = position;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrentPosition = position;
        invalidate();
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        mTitleProvider = titleProvider;
    }

    @Override
    public void setViewPage(MineViewPager view) {
        mViewpage = view;
        mCurrentPosition = view.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rectangles are rebuilt on every draw from the current scroll, so the clamping below
        // never builds up between frames.
        ArrayList<Rect> bounds = calculateAllBounds(mPaintText);
        int PageCount = 1;
        if (mViewpage != null && mViewpage.getAdapter() != null) {
            PageCount = mViewpage.getAdapter().getCount();
        }

        if (bounds == null) {
            return;
        }

        // Draws nothing when the current page has no rectangle, for example before a pager with
        // pages is attached.
        if (mCurrentPosition >= bounds.size()) {
            return;
        }

        Rect curViewBound = bounds.get(mCurrentPosition);
        int curViewWidth = curViewBound.right - curViewBound.left;

        if (curViewBound.left < 0) {
            clipViewOnTheLeft(curViewBound, curViewWidth);
        }
        if (curViewBound.right > this.getLeft() + this.getWidth()) {
            clipViewOnTheRight(curViewBound, curViewWidth);
        }
        // Walks left from the current page: a title that runs off the left edge is pinned at the
        // inset, then, if it comes closer than mTitlePadding to its right neighbour, its left is
        // moved so it ends that gap before the neighbour. Example: neighbour left 10, width 40,
        // padding 5 gives left = 10 - (5 + 40) = -35.
        if (mCurrentPosition > 0) {
            Rect tempCur = null;
            Rect tempRight = null;
            int tempCurWidth = 0;
            for (int iLoop = mCurrentPosition - 1; iLoop >= 0; iLoop--) {
                tempCur = bounds.get(iLoop);
                tempCurWidth = tempCur.right - tempCur.left;
                if (tempCur.left < 0) {
                    clipViewOnTheLeft(tempCur, tempCurWidth);
                    if (iLoop < PageCount - 1 && mCurrentPosition != iLoop) {
                        tempRight = bounds.get(iLoop + 1);
                        if (tempCur.right + mTitlePadding > tempRight.left) {
                            tempCur.left = tempRight.left - ((int) mTitlePadding + tempCurWidth);
                        }
                    }
                }
            }
        }

        // Walks right from the current page: a title past the right edge is pinned at the inset,
        // then, if it comes closer than mTitlePadding to its left neighbour, its left is set to
        // that neighbour's right plus the padding.
        if (mCurrentPosition < PageCount - 1) {
            Rect tempCur = null;
            Rect tempLeft = null;
            int tempCurWidth = 0;
            for (int iLoop = mCurrentPosition + 1; iLoop < PageCount; iLoop++) {
                tempCur = bounds.get(iLoop);
                tempCurWidth = tempCur.right - tempCur.left;
                if (tempCur.right > this.getLeft() + this.getWidth()) {
                    clipViewOnTheRight(tempCur, tempCurWidth);
                    if (iLoop > 0 && mCurrentPosition != iLoop) {
                        tempLeft = bounds.get(iLoop - 1);
                        if (tempCur.left - mTitlePadding < tempLeft.right) {
                            tempCur.left = tempLeft.right + (int) mTitlePadding;
                        }
                    }
                }
            }
        }

        // A title is drawn only if its left or right edge lies strictly inside the view's span, so
        // a title whose edges are both outside is skipped.
        for (int iLoop = 0; iLoop < PageCount; iLoop++) {
            String title = getTitle(iLoop);
            Rect bound = bounds.get(iLoop);

            if ((bound.left > this.getLeft() && bound.left < this.getLeft() + this.getWidth())
                    || (bound.right > this.getLeft() && bound.right < this.getLeft() + this.getWidth())) {
                Paint mPaint = mPaintText;
                int middle = (bound.left + bound.right) / 2;
                // Sets the typeface on the shared paint, so it also applies to later titles and
                // frames.
                if (isTextBlod) {
                    mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // Selection follows the drawn position rather than mCurrentPosition. Example:
                // width 480 puts the centre at 240; bounds 200..270 give middle 235, a difference
                // of 5 < 30, so the title is selected.
                if (Math.abs(middle - this.getWidth() / 2) < SELECT_LENTH) {
                    mPaint = mPaintSelected;
                    mPaint.setStrokeWidth(SELECT_FOOTER_HIGHT);
                    mPaint.setAlpha(SELECT_ALPHA);

                    if (isSelectBlod) {
                        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    if (mShadowcolor != 0) {
                        mPaint.setShadowLayer(1, 1, 1, mShadowcolor);
                    }

                    // The underline is drawn only for a non-empty title, 30 px below the text
                    // rectangle and 18 px wider on each side, with the selected paint at stroke 5.
                    if (!"".equals(title) && mDrawBottomSelectedLine) {
                        canvas.drawLine(bound.left - SELECT_FOOTER_X, bound.bottom + SELECT_FOOTER_Y, bound.left
                                + bound.width() + SELECT_FOOTER_X, bound.bottom + SELECT_FOOTER_Y, mPaint);
                    }
                    // The baseline sits at half the view height plus 8 px, whatever the
                    // rectangle's top.
                    canvas.drawText(title, bound.left, this.getHeight() / 2 + DEFULT_PADDING_BOTTOM, mPaint);
                } else {
                    mPaint.setAlpha(DELUFT_ALPHA);

                    if (mShadowcolor != 0) {
                        mPaint.setShadowLayer(1, 1, 1, mShadowcolor);
                    }
                    canvas.drawText(title, bound.left, this.getHeight() / 2 + DEFULT_PADDING_BOTTOM, mPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Rectangle at the origin: width from measureText, height from descent minus ascent.
     */
    private Rect calcBounds(int pos, Paint paint) {
        String title = getTitle(pos);
        Rect bounds = new Rect();
        bounds.right = (int) paint.measureText(title);
        bounds.bottom = (int) (paint.descent() - paint.ascent());
        return bounds;
    }

    private ArrayList<Rect> calculateAllBounds(Paint paint) {
        ArrayList<Rect> list = new ArrayList<Rect>();
        int size = 1;

        if (mViewpage != null && mViewpage.getAdapter() != null) {
            size = mViewpage.getAdapter().getCount();
        }
        for (int iLoop = 0; iLoop < size; iLoop++) {
            int pX;
            Rect bounds = calcBounds(iLoop, paint);
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            // Centres title i in page i's slot, moved by the scroll. Example: width 480, title
            // width 80, scroll 0, i = 1 gives 240 - 40 - 0 + 480 = 680, off to the right; at
            // scroll 480 it moves to 200.
            pX = this.getWidth() / 2 - w / 2 - mCurrentScroll + this.getWidth() * iLoop;

            bounds.left = pX;
            bounds.right = bounds.left + w;
            bounds.top = 0;
            bounds.bottom = h;
            list.add(bounds);
        }

        return list;
    }

    /**
     * Pins a title at the left inset mClipPadding.
     */
    private void clipViewOnTheLeft(Rect curViewBound, int curViewWidth) {
        curViewBound.left = (int) mClipPadding + 0;
        curViewBound.right = curViewWidth;
    }

    /**
     * Puts the right edge at the view's right minus mClipPadding and keeps the title's width.
     */
    private void clipViewOnTheRight(Rect curViewBound, int curViewWidth) {
        curViewBound.right = this.getLeft() + this.getWidth() - (int) mClipPadding;
        curViewBound.left = curViewBound.right - curViewWidth;
    }

    private String getTitle(int pos) {
        String title = "";
        if (mTitleProvider != null) {
            title = mTitleProvider.getTitle(pos);
        }
        return title;
    }

    private void initDraw(int textColor, float textSize, int selectedColor, boolean selectedBold, float selectedSize) {
        mPaintText = new Paint();
        mPaintText.setColor(textColor);
        mPaintText.setTextSize(textSize);
        mPaintText.setAntiAlias(true);

        mPaintSelected = new Paint();
        mPaintSelected.setColor(selectedColor);
        mPaintSelected.setTextSize(selectedSize);
        mPaintSelected.setFakeBoldText(selectedBold);
        mPaintSelected.setAntiAlias(true);

        mSelectpaint = new Paint();
        mSelectpaint.setStrokeWidth(STROKE_WIDTH);
        mSelectpaint.setColor(android.R.color.white);
        mSelectpaint.setAntiAlias(true);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            Rect bounds = new Rect();
            bounds.bottom = (int) (mPaintText.descent() - mPaintText.ascent());
            result = bounds.bottom - bounds.top + (int) mFooterTriangleHeight + (int) mFooterLineHeight + 10;
        }
        return result;
    }

    /**
     * Returns the spec size in every mode, so the width always follows what the parent offers.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = specSize;
        }
        return result;
    }
}
