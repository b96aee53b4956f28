package com.vellelia.universesdk.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.models.UniverseAction;
import com.vellelia.universesdk.utils.IImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A class represents Universe widget.
 */
public class UniverseView extends ViewGroup {
    /**
     * Tag constants.
     */
    private static final String TAG = "UniverseView";

    private static final boolean DEBUG = false;

    /**
     * Constants.
     */
    private static final int PAGE_SIZE = 7;

    /**
     * Position for x of the center circle.
     */
    public static final float CENTER_X_PERCENT = 0.16f;

    /**
     * Padding of each icons, as a percentage of icon's size.
     */
    public static final float ICON_PADDING_PERCENT = 0.25f;

    /**
     * Icon size, this value specifies the width of the rectangle area
     * to display icon.
     * For fitting inside the circle with padding, it should be smaller
     * than the diameter of the avatar circle.
     */
    public final static float ICON_WIDTH_PERCENT = 0.8f;

    /**
     * Alpha step of the light ray (between 0 ~ 255, make low value
     * because it will be rendered on top of everything).
     */
    public static final int RAY_ALPHA_STEP = 10;

    /**
     * Width of the label, as a percentage of the screen's width.
     */
    public static final float LABEL_WIDTH_PERCENT = 0.15f;

    private final long ICON_ANIMATION_TIME = 1000;

    private final long ICON_FADE_IN_ANIMATION_TIME = 300;

    private final long ICON_FADE_OUT_ANIMATION_TIME = 250;

    private final long ICON_ANIMATION_SIMULTANEOUS_DELAY = 70;

    private final long OUTER_RING_ANIMATION_TIME = 45000;

    private final int OUTER_RING_STARS = 2;

    private final int OUTERMOST_RING_STARS = 4;

    private final long RAY_ANIMATION_DURATION = 500;

    private final long RAY_ANIMATION_START_DELAY = 100;

    private GestureDetector mDetector;

    private IImageLoader mImageLoader;

    private List<UniverseAction> mMenuList;

    private int mCurrentPageIndex = -1;

    private int totalPage = 1;

    private int startItemIndex = 0;

    private int endItemIndex = 0;

    private int previousStartItemIndex = 0;

    private boolean useThai = false;

    /**
     * Labels views: displayed around the circle.
     */
    private TextView[] mLabelViews;

    /**
     * Label's x positions.
     */
    private float[] mLabelPositionX;

    /**
     * Value used for calculating icons item positions around a circle.
     */
    private float mScrollPosition = 0f;

    /**
     * Radius, diameter and center of every circles.
     */
    private float labelWidth = 0f; // width reserved for the labels.

    private int circleDiameter = 0;

    private float circleRadius = 0f;

    private float outerRingRadius = 0f;

    private float outermostRingRadius = 0f;

    private Paint bgPaint;

    private Paint radiusPaint;

    private Paint outerRadiusPaint;

    private Paint outermostRadiusPaint;

    /**
     * Avatar halo environment.
     */
    private Paint rayPaint;

    private float avatarRadius = 0f;

    private float[] rayRadius = new float[3]; // 3 ring rays

    private float[] rayCurrentRadius = new float[3]; // 3 ring rays

    /**
     * Avatar outer cicle rings.
     */
    private Paint outerStarPaint;

    private Paint outermostStarPaint;

    private float[] outerRingStarAngles;

    private float[] outerRingStarRadius;

    private Point[] outerRingStarPoints;

    private float[] outermostRingStarAngles;

    private float[] outermostRingStarRadius;

    private Point[] outermostRingStarPoints;

    /**
     * Pagination indicator.
     */
    private Paint paginationPaint;

    private Paint paginationActivePaint;

    private Point[] paginationMarkerPoints;

    private float paginationMarkerRadius;

    private int paginationAlpha;

    /**
     * Center of circle.
     */
    private Point circleCenter;

    private int viewWidth = 0, viewHeight = 0;

    private float firstTouchY = 0;

    private boolean showBackground = true;

    private boolean isRayAnimated = false;

    private boolean isAnimating = false;

    private ValueAnimator mChangePageAnimator;

    private ValueAnimator mOuterRingAnimator;

    private Animator activeAnimator;

    private Animator.AnimatorListener haltInteractionListener;

    private Animator.AnimatorListener hardwareAcceleratedListener;

    private UniverseActionListener universeActionListener;

    public UniverseView(Context context) {
        super(context);
        init();
    }

    public UniverseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniverseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImageLoader(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public boolean isUseThai() {
        return useThai;
    }

    public void setUseThai(boolean useThai) {
        this.useThai = useThai;
    }

    public UniverseActionListener getUniverseActionListener() {
        return universeActionListener;
    }

    public void setUniverseActionListener(UniverseActionListener universeActionListener) {
        this.universeActionListener = universeActionListener;
    }

    /**
     * Initialize this view.
     */
    private void init() {
        // ViewGroup skips onDraw by default, and the circle, rings and markers are drawn there.
        setWillNotDraw(false);

        // Create labels view.
        mLabelViews = new TextView[PAGE_SIZE];
        mLabelPositionX = new float[PAGE_SIZE];
        for (int i = 0; i < PAGE_SIZE; i++) {
            final TextView mLabelView = new TextView(getContext());
            mLabelView.setTextColor(Color.WHITE);
            mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.universe_menu_text_size));

            Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
            mLabelView.setTypeface(mTypeface);

            mLabelViews[i] = mLabelView;
        }

        // Prepare menu list.
        mMenuList = new ArrayList<UniverseAction>();

        // Outer mOuterRingAnimator.
        mOuterRingAnimator = ValueAnimator.ofFloat(0, 1);
        mOuterRingAnimator.setInterpolator(new LinearInterpolator());
        mOuterRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mOuterRingAnimator.setDuration(OUTER_RING_ANIMATION_TIME);
        mOuterRingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float editedValue = (float) animation.getAnimatedValue();
                calculateOuterStarsPosition(editedValue);
            }
        });

        outerRingStarAngles = new float[OUTER_RING_STARS];
        outerRingStarRadius = new float[OUTER_RING_STARS];
        outerRingStarPoints = new Point[OUTER_RING_STARS];

        outermostRingStarAngles = new float[OUTERMOST_RING_STARS];
        outermostRingStarRadius = new float[OUTERMOST_RING_STARS];
        outermostRingStarPoints = new Point[OUTERMOST_RING_STARS];

        for (int i = 0; i < outerRingStarAngles.length; i++) {
            // This gives angles of 0 and 0.3*PI (54 degrees) for the two outer-ring stars.
            outerRingStarAngles[i] = (float) (i * 0.15d * 2 * Math.PI);
        }

        // Prepare fixed angles around a circle.
        outermostRingStarAngles[0] = 0f;
        outermostRingStarAngles[1] = (float) (0.2f * Math.PI);
        outermostRingStarAngles[2] = (float) (0.8f * Math.PI);
        outermostRingStarAngles[3] = (float) (1.4f * Math.PI);

        // Pagination.
        paginationMarkerPoints = new Point[5]; // at most 5 pagination markers.
        paginationAlpha = 0;
        for (int i = paginationMarkerPoints.length - 1; i >= 0; i--) {
            paginationMarkerPoints[i] = new Point(0, 0);
        }

        // Halt interaction listener.
        haltInteractionListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isAnimating = true;
            }
        };

        hardwareAcceleratedListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                enableHardwareAccelerated(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                enableHardwareAccelerated(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                enableHardwareAccelerated(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                enableHardwareAccelerated(true);
            }
        };

        // Detect swipe gesture.
        mDetector = new GestureDetector(this.getContext(), new GestureListener());
        mDetector.setIsLongpressEnabled(false);

        // Halt
        isAnimating = true;
    }

    /**
     * Hardware layers are used on the children only while an animation runs, and are dropped once
     * it ends or is cancelled.
     */
    private void enableHardwareAccelerated(boolean enable) {
        int count = this.getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            child.setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Initialize/prepare paint, gradients for rendering.
     */
    private void initGraphics() {
        Resources res = this.getResources();

        // Draw background.
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.universe_flat_background));

        // Draw radius, shape is circle.
        radiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new LinearGradient(0, 0, circleDiameter, circleDiameter,
                ContextCompat.getColor(getContext(), R.color.universe_radius_gradient_start),
                ContextCompat.getColor(getContext(), R.color.universe_radius_gradient_end),
                Shader.TileMode.MIRROR);
        radiusPaint.setShader(shader);
        radiusPaint.setStyle(Paint.Style.STROKE);
        radiusPaint.setStrokeWidth(res.getDimension(R.dimen.universe_radius_stroke_w));

        // Draw avatar ray (shine behind the avatar).
        avatarRadius = viewWidth * CENTER_X_PERCENT;
        // The gap from avatar to circle is split into four steps, but only three rays use them, so
        // the largest ray stays one step inside the circle. For example, with avatarRadius 160 and
        // circleRadius 350 the step is 47.5, giving rays of 207.5, 255 and 302.5.
        float rayStepRadius = (circleRadius - avatarRadius) / 4;
        for (int i = 0; i < rayRadius.length; i++) {
            rayRadius[i] = avatarRadius + ((i + 1) * rayStepRadius);
        }
        rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rayPaint.setStyle(Paint.Style.FILL);
        rayPaint.setColor(Color.WHITE);
        rayPaint.setAlpha(RAY_ALPHA_STEP);

        // Draw outer radius ring.
        outerRadiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRadiusPaint.setStyle(Paint.Style.STROKE);
        outerRadiusPaint.setStrokeWidth(res.getDimension(R.dimen.universe_outer_radius_stroke_w));
        outerRadiusPaint.setColor(ContextCompat.getColor(getContext(), R.color.universe_outer_radius));

        outerStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerStarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outerStarPaint.setColor(ContextCompat.getColor(getContext(), R.color.universe_outer_radius));

        // Draw outermost radius ring.
        outermostRadiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outermostRadiusPaint.setStyle(Paint.Style.STROKE);
        outermostRadiusPaint.setStrokeWidth(res.getDimension(R.dimen.universe_outermost_radius_stroke_w));
        outermostRadiusPaint.setColor(ContextCompat.getColor(getContext(), R.color.universe_outermost_radius));

        outermostStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outermostStarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outermostStarPaint.setColor(ContextCompat.getColor(getContext(), R.color.universe_outermost_radius));

        // Pre-calculate ring radius ratio.
        outerRingRadius = circleRadius * 1.72f;
        outermostRingRadius = circleRadius * 2.05f;

        // Calculate pre-defined radius of each stars on the outer rings.
        outerRingStarRadius[0] = avatarRadius * 0.08f;
        outerRingStarRadius[1] = avatarRadius * 0.15f;

        outermostRingStarRadius[0] = avatarRadius * 0.23f;
        outermostRingStarRadius[1] = avatarRadius * 0.1f;
        outermostRingStarRadius[2] = avatarRadius * 0.19f;
        outermostRingStarRadius[3] = avatarRadius * 0.09f;

        // Pagination.
        paginationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paginationPaint.setStyle(Paint.Style.STROKE);
        paginationPaint.setColor(Color.WHITE);
        paginationPaint.setStrokeWidth(res.getDimension(R.dimen.universe_pagination_stroke_w));

        paginationActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paginationActivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        paginationActivePaint.setColor(Color.WHITE);
        paginationActivePaint.setStrokeWidth(res.getDimension(R.dimen.universe_pagination_stroke_w));

        // Prepare pagination points.
        float paginationMarginR = res.getDimension(R.dimen.universe_pagination_margin_l);
        float paginationMarginB = res.getDimension(R.dimen.universe_pagination_margin_b);

        paginationMarkerRadius = res.getDimension(R.dimen.universe_pagination_radius);
        float paginationSpace = res.getDimension(R.dimen.universe_pagination_spacing);

        float prevMarkerY = -1;
        // Markers are filled from the last index up. The last one sits one marker radius above the
        // bottom margin, and each earlier one is paginationSpace higher.
        for (int i = paginationMarkerPoints.length - 1; i >= 0; i--) {
            float cy;
            if (prevMarkerY == -1) { // the first loop.
                cy = viewHeight - paginationMarginB - paginationMarkerRadius;
            }
            else {
                cy = prevMarkerY - paginationSpace;
            }

            int cx = (int) (viewWidth - paginationMarginR - paginationMarkerRadius);

            paginationMarkerPoints[i] = new Point(cx, (int) cy);

            prevMarkerY = cy;
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        labelWidth = this.getResources().getDimension(R.dimen.universe_label_width);

        // Calculate available diameter of the circle.
        circleCenter = new Point((int) (viewWidth * CENTER_X_PERCENT), viewHeight / 2);

        // The circle may extend left of the center but must leave labelWidth on the right. For
        // example, with width 1000, labelWidth 200 and height 1000, the center x is 160 and
        // maxHorizontal is (1000-200-160)*2 = 1280. The height limit 1000*0.7 = 700 wins, giving a
        // radius of 350.
        int maxHorizontalDiameter = (int) (viewWidth - labelWidth - circleCenter.x) * 2;
        circleDiameter = Math.min(maxHorizontalDiameter, (int) (h * 0.7));
        circleRadius = circleDiameter / 2f;

        // Initialize graphics and paint to ready for rendering.
        initGraphics();

        // Animating.
        if (mOuterRingAnimator.isStarted() == false) {
            mOuterRingAnimator.start();
        }

        // Display avatar's environment (light rays).
        if (isRayAnimated == false) {

            List<Animator> animatorList = new ArrayList<Animator>();

            // animate light-ray
            for (int i = rayRadius.length - 1; i >= 0; i--) {
                final int rayIndex = i;
                final int rayInverseIndex = rayRadius.length - i - 1;

                ValueAnimator borderNearRayAnimator = ValueAnimator.ofFloat(0, 1);
                borderNearRayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                        rayCurrentRadius[rayIndex] = rayRadius[rayIndex] * animatedValue;
                    }
                });
                borderNearRayAnimator.setDuration(RAY_ANIMATION_DURATION);
                // i counts down, so the largest ray (index 2) starts with no delay, followed by
                // index 1 at 100 ms and index 0 at 200 ms.
                borderNearRayAnimator.setStartDelay(rayInverseIndex * RAY_ANIMATION_START_DELAY);

                animatorList.add(borderNearRayAnimator);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }

        isRayAnimated = true;

        if (getChildCount() == 0 && getSize() > 0) {
            setMenu(mMenuList);
        }

    }

    /**
     * Set menu with the list of UniverseAction object.
     *
     * @param list list of UniverseAction.
     */
    public void setMenu(final List<UniverseAction> list) {
        mMenuList = list;
        if (circleCenter == null) {
            // Not sized yet; onSizeChanged builds the menu once the size is known.
            return;
        }

        // Calculate pagination.
        totalPage = (int) Math.ceil(getSize() / (float) PAGE_SIZE);
        if (totalPage < 1) {
            totalPage = 1;
        }

        // Create/add all icon view to this containers.
        this.removeAllViews();

        int cw = getIconSize(), ch = getIconSize();
        int padding = (int) (cw * ICON_PADDING_PERCENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        int index = 0;
        for (UniverseAction menuObject : mMenuList) {
            final View container = layoutInflater.inflate(R.layout.universe_menu_item, this, false);
            container.setPadding(padding, padding, padding, padding);

            final ImageView imageView = (ImageView) container.findViewById(R.id.universeIconImageView);

            if (menuObject.isLocalIcon()) {
                // Get resource directly.
                imageView.setImageResource(menuObject.getIconResourceId());
            } else {
                // Load resource.
                mImageLoader.loadFitCenter(this.getContext(), menuObject.getIcon(), imageView);
            }

            // Track user touch/click to this icon item.
            container.setTag(index);

            // Add view to the container.
            this.addView(container, cw, ch);

            // Containers are not clickable, so touches on icons reach this view's GestureDetector,
            // and taps are resolved by checkAndPerformHitTest.
            container.setClickable(false);

            index++;
        }

        // Add labels to the container.
        for (int i = 0; i < mLabelViews.length; i++) {
            addView(mLabelViews[i], getMaxLabelWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Display page content if it available.
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                paginationAlpha = (int) (255 * animatedValue);

                invalidate();
            }
        });
        fadeInAnimator.setDuration(ICON_FADE_IN_ANIMATION_TIME);
        fadeInAnimator.start();

        // Set first page as default.
        setCurrentPage(0, true);
    }

    /**
     * Calculate icon size (to specify width and height).
     *
     * @return size of the icon (in pixel unit).
     */
    private int getIconSize() {
        return (int) (avatarRadius * ICON_WIDTH_PERCENT);
    }

    /**
     * Calculate label spacing below the icon (calculated from icon's height).
     *
     * @return spacing distance (in pixel unit).
     */
    private int getLabelSpacingSize() {
        return (int) (getIconSize() * 0.7f);
    }

    /**
     * Calculate maximum label's width according to the percentage constant.
     *
     * @return maximum width (in pixel unit).
     */
    private int getMaxLabelWidth() {
        return (int) labelWidth;
    }

    /**
     * Calculate maximum label's height according to the percentage constant.
     * Currently, the constant is 15% of the widget's width.
     *
     * @return maximum height (in pixel unit).
     */
    private int getMaxLabelHeight() {
        return (int) (viewWidth * LABEL_WIDTH_PERCENT);
    }

    /**
     * Get total number of menu items.
     *
     * @return total item number.
     */
    public int getSize() {
        // This returns -1 rather than 0 when no list is set.
        return mMenuList != null ? mMenuList.size() : -1;
    }

    /**
     * Set current page to this UniverseView, only page from 0 ~ (total page number-1)
     * this method will trigger animation to the specific position.
     * Call it only when you want the animation.
     *
     * @param index         page's index.
     * @param firstAnimation is it this operation called before animation.
     */
    public void setCurrentPage(final int index, final boolean firstAnimation) {
        // Indices outside 0 to totalPage-1 are ignored without changing anything.
        if (index >= 0 && index < totalPage) {
            mCurrentPageIndex = index;

            // Animate of changing page.
            calculateStartAndEndIndex();

            if (firstAnimation) {

                // Initialize content of the page.
                if (mMenuList == null) {
                    for (int i = 0; i < mLabelViews.length; i++) {
                        mLabelViews[i].setVisibility(GONE);
                    }
                } else {
                    int pageSize = (endItemIndex - startItemIndex) + 1;
                    for (int i = 0; i < mLabelViews.length; i++) {
                        if (i < pageSize) {
                            UniverseAction menuAction = mMenuList.get(startItemIndex + i);
                            mLabelViews[i].setText(useThai ? menuAction.getLabelTh() : menuAction.getLabelEn());
                            mLabelViews[i].setVisibility(GONE);
                        } else {
                            mLabelViews[i].setVisibility(GONE);
                        }
                    }
                }

                animateFirstTime();
            } else {
                animatePageChanged();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mOuterRingAnimator != null && mOuterRingAnimator.isRunning()) {
            // The ring animator repeats forever and would keep invalidating a detached view if not
            // cancelled here.
            mOuterRingAnimator.cancel();
        }
    }

    /**
     * Calculate outer stars position around a ring with a given angle.
     *
     * @param angleDiff angle difference (difference from degree 0).
     */
    private void calculateOuterStarsPosition(final float angleDiff) {
        // The animated value 0..1 becomes 0..2*PI, giving one turn of the outer ring every 45 s.
        float angle = (float) (2.0f * angleDiff * Math.PI);

        // Outer ring.
        int x, y;
        for (int i = 0; i < outerRingStarPoints.length; i++) {
            x = (int) (outerRingRadius * Math.cos(outerRingStarAngles[i] + angle) + circleCenter.x);
            y = (int) (outerRingRadius * Math.sin(outerRingStarAngles[i] + angle) + circleCenter.y);
            outerRingStarPoints[i] = new Point(x, y);
        }

        // Outermost ring.
        // Rotate illusion is about 60%.
        angle *= 0.6f;
        for (int i = 0; i < outermostRingStarPoints.length; i++) {
            x = (int) (outermostRingRadius * Math.cos(outermostRingStarAngles[i] + angle) + circleCenter.x);
            y = (int) (outermostRingRadius * Math.sin(outermostRingStarAngles[i] + angle) + circleCenter.y);
            outermostRingStarPoints[i] = new Point(x, y);
        }

        invalidate();
    }

    /**
     * Recalculate start and end index for changing page.
     */
    private void calculateStartAndEndIndex() {
        previousStartItemIndex = startItemIndex;
        startItemIndex = 0;
        endItemIndex = 0;

        if (mMenuList != null) {
            // For example, with 15 items, page 2 starts at 14 and ends at min(20, 14) = 14. A
            // start index beyond the list falls back to the first page's range.
            int startIndex = (mCurrentPageIndex * PAGE_SIZE);
            int endIndex = startIndex + PAGE_SIZE - 1;
            if (startIndex >= 0 && startIndex < getSize()) {
                startItemIndex = startIndex;
                endItemIndex = Math.min(endIndex, getSize() - 1);
            } else {
                startItemIndex = 0;
                endItemIndex = Math.min(PAGE_SIZE - 1, getSize() - 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = mDetector.onTouchEvent(event);

        // When the detector did not consume the up event (no fling turned pages), the view snaps
        // back to the current page. This undoes any partial drag.
        if (result == false && event.getAction() == MotionEvent.ACTION_UP) {
            result = onTouchUp(event);
        }
        // Reset it when the detector consumed the up action.
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            firstTouchY = 0;
        }

        return result;
    }

    /**
     * Fire view change page when user's finger is up.
     *
     * @param event motion event object.
     * @return result of the action, true is ok, otherwise is failed.
     */
    private boolean onTouchUp(final MotionEvent event) {
        firstTouchY = 0;

        animateToCurrentPage();
        return true;
    }

    /**
     * Handle swipe top gesture.
     *
     * @return an action is performed, it's true, otherwise if nothing happen. It's false.
     */
    private boolean onSwipeTop() {
        boolean result = false;

        if (mCurrentPageIndex < totalPage - 1) {
            // Put next
            setCurrentPage(mCurrentPageIndex + 1, false);
            result = true;
        }

        return result;
    }

    /**
     * Handle swipe bottom gesture.
     *
     * @return an action is performed, it's true, otherwise if nothing happen. It's false.
     */
    private boolean onSwipeBottom() {
        boolean result = false;

        if (mCurrentPageIndex > 0) {
            // Put previous
            setCurrentPage(mCurrentPageIndex - 1, false);
            result = true;
        }

        return result;
    }

    /**
     * Change item view's background.
     */
    private void swapItemsBackground() {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child instanceof TextView) {
                // Do nothing.
            } else { // it's item view.
                swapItemBackground(child);
            }
        }
    }

    /**
     * Change view's background by the position of translationY.
     *
     * @param view target view.
     */
    private void swapItemBackground(final View view) {
        float separate = viewHeight / 2f;

        // translationY is the child's top edge, so an item switches to the light background once
        // its top is at or above the vertical middle.
        if (view.getTranslationY() <= separate) {
            view.setBackgroundResource(R.drawable.universe_icon_background_light);
        } else {
            view.setBackgroundResource(R.drawable.universe_icon_background);
        }
    }

    /**
     * Animate all items to fly in around the circle, by using its own angles
     * to define the start position and end position of this flying line.
     * The duration of the animation will be constant.
     */
    private void animateFirstTime() {
        // Measure all child items, except labels.
        List<Animator> animatorList;

        int count = getChildCount();
        int cw = getIconSize();
        int labelMaxW = getMaxLabelWidth();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            if (child instanceof TextView) {
                child.measure(MeasureSpec.makeMeasureSpec(labelMaxW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY));
            }

            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Every child is laid out at the origin, so translation alone decides where it
            // appears.
            child.layout(0, 0, w, h);
        }

        // Separate background.
        swapItemsBackground();

        // Start animation.
        animatorList = new ArrayList<Animator>();

        int halfHeight;
        Point pos;

        // Animate
        for (int index = 0; index < mLabelViews.length; index++) {
            final TextView child = mLabelViews[index];
            final int labelHalfHeight = (child.getMeasuredHeight() / 2);

            if (index <= endItemIndex - startItemIndex) {
                UniverseAction menuAction = mMenuList.get(startItemIndex + index);
                child.setText(useThai ? menuAction.getLabelTh() : menuAction.getLabelEn());
                child.setVisibility(VISIBLE);

                // Set label's location.
                pos = getLabelPositionAroundCircle(index);
                // The label starts one icon size to the left and slides right to its slot.
                // mLabelPositionX stores that resting x for drag and page-change animations.
                pos.x -= cw;

                // It needs to reset position of label, because user may configure this widget again.
                child.setTranslationX(pos.x);
                child.setTranslationY(pos.y - labelHalfHeight);
                child.setAlpha(0);
                child.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                mLabelPositionX[index] = child.getTranslationX() + cw;

                Animator labelAnimationX = ObjectAnimator.ofFloat(child, "translationX", mLabelPositionX[index]);
                Animator labelAnimationAlpha = ObjectAnimator.ofFloat(child, "alpha", 1);

                AnimatorSet labelAnimatorSet = new AnimatorSet();
                labelAnimatorSet.playTogether(labelAnimationX, labelAnimationAlpha);
                labelAnimatorSet.setDuration(ICON_FADE_IN_ANIMATION_TIME);
                // Each label's fade-in is delayed by 70 ms times its slot index.
                labelAnimatorSet.setStartDelay(index * ICON_ANIMATION_SIMULTANEOUS_DELAY);

                animatorList.add(labelAnimatorSet);
            } else {
                // Hide none page label.
                child.setVisibility(GONE);
            }
        }

        // Icons
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            if (child instanceof TextView) {
                // Do nothing.
                continue;
            }
            else { // it's item view.
                // The slot is the item's offset within the page, so the page's first item always
                // flies into the top slot.
                int positionIndex = (int) child.getTag();
                int halfWidth = (child.getMeasuredWidth() / 2);
                halfHeight = (child.getMeasuredHeight() / 2);

                if (positionIndex >= startItemIndex && positionIndex <= endItemIndex) {
                    // Calculate position.
                    pos = getPositionAroundCircle(positionIndex - startItemIndex);

                    // Set action for flying around the circle.
                    child.setTranslationX(pos.x - halfWidth + cw); // Additional specific width for animation.
                    child.setTranslationY(pos.y - halfHeight);
                    child.setAlpha(0);

                    Animator cellAnimationX = ObjectAnimator.ofFloat(child, "translationX", child.getTranslationX() - cw);
                    Animator cellAnimationAlpha = ObjectAnimator.ofFloat(child, "alpha", 1);

                    AnimatorSet cellAnimatorSet = new AnimatorSet();
                    cellAnimatorSet.playTogether(cellAnimationX, cellAnimationAlpha);
                    cellAnimatorSet.setDuration(ICON_FADE_IN_ANIMATION_TIME);
                    cellAnimatorSet.setStartDelay(index * ICON_ANIMATION_SIMULTANEOUS_DELAY);

                    animatorList.add(cellAnimatorSet);
                } else {
                    // Hide it outside circle.
                    pos = getPositionAroundCircle(PAGE_SIZE + 1);
                    child.setTranslationX(pos.x - halfWidth);
                    child.setTranslationY(pos.y - halfHeight);
                }

                swapItemBackground(child);
            }
        }

        if (animatorList.size() > 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.addListener(haltInteractionListener);
            animatorSet.addListener(hardwareAcceleratedListener);
            animatorSet.start();
        }
    }

    /**
     * Animate it when page is changed.
     * Icons item on the specific ring will be animated into target location by sorting it,
     * and the labels will be animated with fading in/out.
     */
    private void animatePageChanged() {
        List<Animator> animatorList = new ArrayList<Animator>();

        // Label animation.
        AnimatorSet hideLabelsAnimator = getAnimatorForHideLabels();
        AnimatorSet showLabelsAnimator = getAnimatorForShowLabels();

        AnimatorSet labelAnimatorSet = new AnimatorSet();
        labelAnimatorSet.playSequentially(hideLabelsAnimator, showLabelsAnimator);
        animatorList.add(labelAnimatorSet);

        // Rotation animation.
        float toValue = getScrollOffsetForItemPosition(startItemIndex);
        float speed = (viewHeight * 2) / 1000f;
        long duration = (long) Math.abs((toValue - mScrollPosition) / speed);

        int rotateDirection;
        // A negative travel means the scroll value falls toward an earlier page, and the icons
        // spin positively. Otherwise they spin the other way, which keeps the spin matched to the
        // direction of the rotation.
        if (toValue - mScrollPosition < 0) {
            rotateDirection = 1;
        } else {
            rotateDirection = -1;
        }
        animatorList.addAll(getAnimatorForRotateIconsWithDuration(rotateDirection, duration));

        mChangePageAnimator = ValueAnimator.ofFloat(mScrollPosition, toValue);
        // It's should be a constant speed animation.
        mChangePageAnimator.setInterpolator(new LinearInterpolator());
        mChangePageAnimator.setDuration(duration);
        mChangePageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScrollPosition = (float) valueAnimator.getAnimatedValue();
                animateScroll();
            }
        });
        animatorList.add(mChangePageAnimator);

        // The previous page or snap-back animation is stopped before the new one starts, so two
        // animators never write mScrollPosition at once.
        pauseActiveAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(hardwareAcceleratedListener);

        activeAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Cancel active animator which is running on UniverseView.
     */
    private void pauseActiveAnimator() {
        if (activeAnimator != null) {
            // Cancel is used on every release, so the onAnimationCancel listeners always run and
            // labels, hardware layers and animators are settled.
            activeAnimator.cancel();
        }
        // The reference is cleared in every case, so a cancelled animator is never cancelled
        // twice.
        activeAnimator = null;
    }

    /**
     * Animate labels when scrolling user's finger on the screen.
     * Labels slide and fade out, icons rotate according to the finger's travel.
     */
    private void animateLabelsAndIconsWhenScroll(float currentPositionY) {
        float diffY = currentPositionY - firstTouchY;
        float absDiffY = Math.abs(diffY);

        float distancePerOneItemIndex = viewHeight / 6f;

        // Calculate label positions (change position and fading).
        float changeFraction = absDiffY / distancePerOneItemIndex;
        if (changeFraction < 0) {
            changeFraction = 0;
        } else if (changeFraction > 1) {
            changeFraction = 1;
        }

        float distanceHalfHeight = viewHeight / 2f;
        // if positive = clockwise
        // if negative = counter clockwise
        float changeFractionForRotation = diffY / distanceHalfHeight;

        int moveDistance = getIconSize();

        TextView labelView;
        for (int i = 0; i < mLabelViews.length; i++) {
            labelView = mLabelViews[i];

            // The offset is measured from the resting x saved in mLabelPositionX, so the label
            // returns exactly to that x when the drag fraction goes back to 0.
            labelView.setTranslationX(mLabelPositionX[i] - (moveDistance * changeFraction));
            labelView.setAlpha(1 - changeFraction);
        }

        // Calculate item icon positions (rotation effects: rotate around the middle of the circle).
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            if (child instanceof TextView) {
                // Do nothing.
            } else { // it's item view.
                // We need to set pivot point after we know the measurement.
                child.setPivotX(child.getMeasuredWidth() * 0.5f);
                child.setPivotY(child.getMeasuredHeight() * 0.5f);

                // Rotation effects.
                child.setRotation(360.0f * changeFractionForRotation);
            }
        }
    }

    /**
     * Animate menu's items around the ring according to the current offset value.
     * The distance of translation will be growing or shrinking according to this offset value.
     */
    private void animateScroll() {
        // We need to convert offset value into angle.
        float m = (float) (Math.PI / (float) viewHeight);
        float mAngleScrollOffset = mScrollPosition * -1 * m;

        int cx, cy, halfWidth, halfHeight;
        float ANGLE_TOP = (float) -(Math.PI / 6f);
        float ANGLE_BOTTOM = (float) (7 * (Math.PI / 6f));

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child instanceof TextView) {
                // Do nothing.
                continue;
            } else { // it's item view.
                int positionIndex = (int) child.getTag();

                halfWidth = (child.getMeasuredWidth() / 2);
                halfHeight = (child.getMeasuredHeight() / 2);

                // Slots are PI/6 apart, so the seven items of a page span 0 to PI. Here
                // positionIndex is absolute, and the scroll offset for startItemIndex rotates the
                // current page into that range.
                float existingAngle = (float) ((positionIndex / 6.0) * Math.PI);
                float newAngle = existingAngle + mAngleScrollOffset;

                // Always be inside the bound.
                if (newAngle < ANGLE_TOP) {
                    newAngle = ANGLE_TOP;
                }
                if (newAngle > ANGLE_BOTTOM) {
                    newAngle = ANGLE_BOTTOM;
                }

                // Calculate it in terms of radius = [0 ~ 2*PI].
                newAngle = (float) (newAngle - Math.toRadians(90));

                // Calculate position.
                cx = (int) (circleRadius * Math.cos(newAngle) + circleCenter.x);
                cy = (int) (circleRadius * Math.sin(newAngle) + circleCenter.y);

                child.setTranslationX(cx - halfWidth);
                child.setTranslationY(cy - halfHeight);

                swapItemBackground(child);
            }
        }
    }

    /**
     * Get offset value (so that we can set translationY around a circle).
     * You must calculate this pixel value to an angle value.
     *
     * @param position specific position.
     * @return value in pixel unit.
     */
    private float getScrollOffsetForItemPosition(int position) {
        float distancePerOneItemIndex = viewHeight / 6f;
        return position * distancePerOneItemIndex;
    }

    /**
     * Animate it when user is in the state of fixing position to the current page.
     * This method will revert changed animation happen.
     * (an example: reverse animation in {@link #animateLabelsAndIconsWhenScroll(float)} method.
     */
    private void animateToCurrentPage() {
        pauseActiveAnimator();

        List<Animator> animatorList = new ArrayList<Animator>();

        // Label animation.
        AnimatorSet showLabelsAnimator = getAnimatorForShowLabels();
        animatorList.add(showLabelsAnimator);

        // Rotation animation.
        float toValue = getScrollOffsetForItemPosition(startItemIndex);

        // A direction of 0 animates rotation back to 0 degrees, which undoes the spin applied
        // while dragging.
        animatorList.addAll(getAnimatorForRotateIconsWithDuration(0, ICON_FADE_IN_ANIMATION_TIME));

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScrollPosition, toValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScrollPosition = (float) valueAnimator.getAnimatedValue();
                animateScroll();
            }
        });
        animatorList.add(valueAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(hardwareAcceleratedListener);

        activeAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Set show/hide background texture of this view.
     *
     * @param value true for showing, false for hiding.
     */
    public void setShowBackground(final boolean value) {
        showBackground = value;
    }

    private AnimatorSet getAnimatorForHideLabels() {
        List<Animator> animatorList = new ArrayList<Animator>();

        TextView labelView;
        int iconSize = getIconSize();
        int pageSize = (endItemIndex - startItemIndex) + 1;
        for (int i = 0; i < mLabelViews.length; i++) {
            labelView = mLabelViews[i];

            if (labelView.getVisibility() == GONE) {
                labelView.setAlpha(0);
                labelView.setVisibility(VISIBLE);
            }

            // Hidden labels are made visible at alpha 0 first, so every slot can take part in the
            // fade. Each slides one icon size to the left while fading out.
            ObjectAnimator labelAnimationAlpha = ObjectAnimator.ofFloat(labelView, "alpha", 0);
            ObjectAnimator labelAnimationX = ObjectAnimator.ofFloat(labelView, "translationX", mLabelPositionX[i] - iconSize);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(labelAnimationX, labelAnimationAlpha);
            animatorSet.setDuration(ICON_FADE_OUT_ANIMATION_TIME);

            if (i < pageSize) {
                final UniverseAction menuAction = mMenuList.get(startItemIndex + i);

                final TextView view = labelView;
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setText(useThai ? menuAction.getLabelTh() : menuAction.getLabelEn());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setText(useThai ? menuAction.getLabelTh() : menuAction.getLabelEn());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            animatorList.add(animatorSet);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }

    private AnimatorSet getAnimatorForShowLabels() {
        List<Animator> animatorList = new ArrayList<Animator>();

        TextView labelView;
        int pageSize = (endItemIndex - startItemIndex) + 1;
        for (int i = 0; i < mLabelViews.length; i++) {
            labelView = mLabelViews[i];

            if (labelView.getVisibility() == GONE) {
                labelView.setAlpha(0);
                labelView.setVisibility(VISIBLE);
            }

            // Hide exceed item of the real size
            if (i >= pageSize) {
                labelView.setVisibility(GONE);
            }

            ObjectAnimator labelAnimationAlpha = ObjectAnimator.ofFloat(labelView, "alpha", 1);
            ObjectAnimator labelAnimationX = ObjectAnimator.ofFloat(labelView, "translationX", mLabelPositionX[i]);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(labelAnimationX, labelAnimationAlpha);
            animatorSet.setDuration(ICON_FADE_IN_ANIMATION_TIME);
            animatorSet.setStartDelay(i * ICON_ANIMATION_SIMULTANEOUS_DELAY);

            animatorList.add(animatorSet);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }

    private float getAngleFromPosition(int position) {
        return (float) ((position / 6.0) * Math.PI);
    }

    /**
     * Get position (Point) from a specific position index.
     *
     * @param position position index.
     * @return point object indicates point of this position.
     */
    private Point getPositionAroundCircle(int position) {
        float newAngle = getAngleFromPosition(position);
        newAngle = (float) (newAngle - Math.toRadians(90));

        int cx = (int) (circleRadius * Math.cos(newAngle) + circleCenter.x);
        int cy = (int) (circleRadius * Math.sin(newAngle) + circleCenter.y);

        return new Point(cx, cy);
    }

    private Point getLabelPositionAroundCircle(int position) {
        float newAngle = getAngleFromPosition(position);
        newAngle = (float) (newAngle - Math.toRadians(90));

        int cx = (int) ((circleRadius + getLabelSpacingSize()) * Math.cos(newAngle) + circleCenter.x);
        int cy = (int) ((circleRadius + getLabelSpacingSize()) * Math.sin(newAngle) + circleCenter.y);

        return new Point(cx, cy);
    }

    private List<Animator> getAnimatorForRotateIconsWithDuration(final int rotateDirection, final long duration) {
        List<Animator> animatorList = new ArrayList<Animator>();

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            if (child instanceof TextView) {
                // Do nothing.
            } else { // it's item view.
                child.setPivotX(child.getMeasuredWidth() * 0.5f);
                child.setPivotY(child.getMeasuredHeight() * 0.5f);

                Animator objectAnimator = ObjectAnimator.ofFloat(child, "rotation", rotateDirection * 360);
                objectAnimator.setDuration(duration);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    // Rotation is reset when the spin ends, so a full 360-degree turn does not
                    // accumulate in the view's rotation value.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setRotation(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                animatorList.add(objectAnimator);
            }
        }

        return animatorList;
    }

    private void calculateItemPositions(final float offsetValue) {
        float angleScrollOffset = offsetValue;

        int cx, cy, halfWidth, halfHeight;
        float ANGLE_TOP = (float) -(Math.PI / 6);
        float ANGLE_BOTTOM = (float) (7 * (Math.PI / 6));

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child instanceof TextView) {
                // Do nothing.
                continue;
            } else { // it's item view.
                int positionIndex = (int) child.getTag();

                halfWidth = (child.getMeasuredWidth() / 2);
                halfHeight = (child.getMeasuredHeight() / 2);

                // This is measured from previousStartItemIndex, not from the current start, so
                // items are placed relative to the page that was shown before the last page
                // change.
                int positionIndexWithOffset = positionIndex - previousStartItemIndex;
                float existingAngle = (float) ((positionIndexWithOffset / 6.0) * Math.PI);
                float newAngle = existingAngle + angleScrollOffset;

                // Always be inside the bound.
                if (newAngle < ANGLE_TOP) {
                    newAngle = ANGLE_TOP;
                }
                if (newAngle > ANGLE_BOTTOM) {
                    newAngle = ANGLE_BOTTOM;
                }

                // Calculate it in terms of radius = [0 ~ 2*PI].
                newAngle = (float) (newAngle - Math.toRadians(90));

                // Calculate position.
                cx = (int) (circleRadius * Math.cos(newAngle) + circleCenter.x);
                cy = (int) (circleRadius * Math.sin(newAngle) + circleCenter.y);

                child.setTranslationX(cx - halfWidth);
                child.setTranslationY(cy - halfHeight);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background.
        if (showBackground) {
            // Only the paint's color is used; drawColor fills the whole canvas.
            canvas.drawColor(bgPaint.getColor());
        }

        // Draw outer circle path.
        final RectF rect = new RectF(circleCenter.x - circleRadius, circleCenter.y - circleRadius,
                circleCenter.x + circleRadius, circleCenter.y + circleRadius);
        canvas.drawArc(rect, -45, 360, false, radiusPaint);

        // Draw avatar halo environment.
        for (int i = rayCurrentRadius.length - 1; i >= 0; i--) {
            canvas.drawCircle(circleCenter.x, circleCenter.y, rayCurrentRadius[i], rayPaint);
        }

        // Draw outer ring.
        canvas.drawCircle(circleCenter.x, circleCenter.y, outerRingRadius, outerRadiusPaint);
        canvas.drawCircle(circleCenter.x, circleCenter.y, outermostRingRadius, outermostRadiusPaint);

        // Draw 2 stars on outer ring.
        for (int i = 0; i < outerRingStarPoints.length; i++) {
            canvas.drawCircle(outerRingStarPoints[i].x, outerRingStarPoints[i].y, outerRingStarRadius[i], outerStarPaint);
        }

        // Draw 4 stars on outermost ring.
        for (int i = 0; i < outermostRingStarPoints.length; i++) {
            canvas.drawCircle(outermostRingStarPoints[i].x, outermostRingStarPoints[i].y, outermostRingStarRadius[i], outermostStarPaint);
        }

        // Draw pagination markers.
        Paint paintTouse;
        // Up to five markers are stacked upward from the bottom-right, and only the last totalPage
        // of them are drawn. For example, with totalPage 3, defaultDrawCount is 2: markers 0 and 1
        // get alpha 0, and marker 2 is page 0, so the top visible marker is the first page. With
        // more than five pages, only five markers exist.
        if (totalPage > 1) {
            int defaultDrawCount = paginationMarkerPoints.length - totalPage;
            for (int i = 0; i < paginationMarkerPoints.length; i++) {
                int drawCount = paginationMarkerPoints.length - i - 1;
                if (drawCount >= totalPage) {
                    paintTouse = paginationPaint;
                    // The paints are shared, so alpha is set on every pass. A hidden slot sets 0,
                    // and a visible one restores the fade-in alpha.
                    paintTouse.setAlpha(0);
                } else {
                    int realPaginationMarkerIndex = (i - defaultDrawCount);
                    if (mCurrentPageIndex == realPaginationMarkerIndex) { // Current marker.
                        paintTouse = paginationActivePaint;
                    } else { // Other marker.
                        paintTouse = paginationPaint;
                    }

                    paintTouse.setAlpha(paginationAlpha);
                }

                canvas.drawCircle(paginationMarkerPoints[i].x, paginationMarkerPoints[i].y,
                        paginationMarkerRadius, paintTouse);
            }
        }
    }

    /**
     * Left empty on purpose. animateFirstTime measures and lays every child out at (0, 0), and all
     * placement after that comes from translationX and translationY. A layout pass here would add
     * offsets that the hit test and animations do not expect.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Do nothing.
    }

    /**
     * Handle touch event of this view and perform action if user touches inside a clickable item.
     *
     * @param e touch motion event.
     * @return true if inline and action performed, otherwise, return false.
     */
    private boolean checkAndPerformHitTest(MotionEvent e) {
        // Children are all laid out at (0, 0) and placed only through translation, so translation
        // plus measured size gives each icon's on-screen box. Labels are skipped, so a tap that
        // lands on a label never fires an action.
        int count = getChildCount();

        float x = e.getX();
        float y = e.getY();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child instanceof TextView) {
                // skip
            } else { // it's item view.
                float lx = child.getTranslationX();
                float ty = child.getTranslationY();
                float rx = lx + child.getMeasuredWidth();
                float by = ty + child.getMeasuredHeight();

                // The tag is the item's index in mMenuList, set in setMenu. It is the absolute
                // index, not the index within the current page.
                int positionIndex = (Integer) child.getTag();

                // Implements hit test and perform action.
                if (x >= lx && x <= rx && y >= ty && y <= by) {
                    if (universeActionListener != null) {
                        UniverseAction action = mMenuList.get(positionIndex);
                        universeActionListener.onActionPerform(action, 0);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Handle gesture listener.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 160;

        @Override
        public boolean onDown(MotionEvent ev) {
            // Returning true from onDown is what makes GestureDetector deliver the later scroll,
            // fling and tap callbacks for this gesture. firstTouchY is also the reference point
            // for the drag fractions in animateLabelsAndIconsWhenScroll.
            firstTouchY = ev.getY();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return checkAndPerformHitTest(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll and fling are ignored until the first fly-in animation has finished; see the
            // end of init.
            if (isAnimating == false) {

                pauseActiveAnimator();

                // GestureDetector reports distanceY as the previous y minus the current y, so
                // dragging the finger upward increases mScrollPosition and rotates the items
                // backward through the slots.
                mScrollPosition += distanceY;

                // Animate menu items in circle and labels.
                animateLabelsAndIconsWhenScroll(e2.getY());

                // Animate menu items in circle.
                animateScroll();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            if (isAnimating == false) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    // A fling counts only if it travels more than 100 px and moves faster than 160
                    // px/s vertically. Anything weaker is left to the ACTION_UP snap-back in
                    // onTouchEvent.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            // Swipe bottom
                            result = onSwipeBottom();
                        } else {
                            // Swipe top
                            result = onSwipeTop();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            return result;
        }
    }
}
