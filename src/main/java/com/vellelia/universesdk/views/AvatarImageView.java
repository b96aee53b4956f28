/*
 * Shows the signed-in user's avatar as a square, optionally ringed view, and lets the user replace
 * or delete it through a menu that opens UniverseCropProfileActivity. The user ID is kept in the
 * ConfigHelper singleton, so any writer of that value changes what every instance loads on its
 * next refresh. After inflation, onFinishInflate finds the child views and creates the loader and
 * the shared bus. onSizeChanged then sizes the ring and image, registers on the bus and loads the
 * avatar. A RefreshEvent on the bus clears the cached image and reloads it in each registered
 * instance.
 */
package com.vellelia.universesdk.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.vellelia.universesdk.R;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.utils.AvatarCacheManager;
import com.vellelia.universesdk.utils.GlideImageLoader;
import com.vellelia.universesdk.utils.IImageDataSource;
import com.vellelia.universesdk.utils.IImageLoader;

public class AvatarImageView extends RelativeLayout implements IImageDataSource, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult, so the hosting Activity's onActivityResult
     * can tell that a result came from the avatar menu.
     */
    public static final int REQUEST_CODE_CROP = 7520;

    private ImageView mImageView;
    private IImageLoader mImageLoader;
    private UniverseListener mListener;

    private Paint avatarRadiusPaint;
    private Paint avatarShadowPaint;
    private float avatarRadius;

    /**
     * Static, so every instance registers on one bus, created by the first instance to finish
     * inflating. ThreadEnforcer.MAIN means register, unregister and post must run on the main
     * thread.
     */
    static Bus mBus;

    private View mCameraView;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private float centerX = 0;

    private boolean showBorder = false;
    /**
     * Read in onFinishInflate to wire the clicks, so a value set before inflation ends takes
     * effect there; afterwards setEnableAvatarSetter rewires the views directly.
     */
    private boolean enableAvatarSetter = true;

    /**
     * This constructor inflates the layout and calls onFinishInflate itself, because
     * onFinishInflate is not called for code-created instances.
     */
    public AvatarImageView(Context context) {
        super(context);
        initializeViews(context);
        onFinishInflate();
    }

    /**
     * The framework calls onFinishInflate itself after XML inflation, so this constructor and the
     * next one do not call it.
     */
    public AvatarImageView(Context context, AttributeSet set) {
        super(context, set);
        initializeViews(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.universe_widget_avatar_image_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImageView = (ImageView) findViewById(R.id.universeAvatarActualImageView);
        mCameraView = findViewById(R.id.universeCameraView);
        // With the setter disabled, neither child gets this as its click listener, so taps never
        // reach onClick and the menu cannot open.
        if (enableAvatarSetter) {
            mImageView.setOnClickListener(this);
            mCameraView.setOnClickListener(this);
            mCameraView.setVisibility(VISIBLE);
        } else {
            mCameraView.setVisibility(GONE);
        }

        if (mBus == null) {
            mBus = new Bus(ThreadEnforcer.MAIN);
        }

        mImageLoader = getImageLoader();
    }

    @Override
    public IImageLoader getImageLoader() {
        return new GlideImageLoader();
    }

    public void setUniverseListener(UniverseListener listener) {
        mListener = listener;
    }

    /**
     * return true if border is displaying
     *
     * @return
     */
    public boolean isShowBorder() {
        return showBorder;
    }

    /**
     * Enable/Disable border
     *
     * @param showBorder
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /**
     * return true is avatar setter is enable
     *
     * @return
     */
    public boolean isEnableAvatarSetter() {
        return enableAvatarSetter;
    }

    /**
     * Enable/Disable avatar setter
     *
     * @param enableAvatarSetter
     */
    public void setEnableAvatarSetter(boolean enableAvatarSetter) {
        // The null checks let this run before onFinishInflate has looked up the child views. In
        // that case only the flag is stored and applied when inflation finishes.
        this.enableAvatarSetter = enableAvatarSetter;
        if (mImageView != null) {
            if (enableAvatarSetter) {
                mImageView.setOnClickListener(this);
            } else {
                mImageView.setOnClickListener(null);
            }
        }

        if (mCameraView != null) {
            if (enableAvatarSetter) {
                mCameraView.setOnClickListener(this);
                mCameraView.setVisibility(VISIBLE);
            } else {
                mCameraView.setOnClickListener(null);
                mCameraView.setVisibility(GONE);
            }
        }
    }

    /**
     * Get SSOID
     *
     * @return
     */
    public String getSSOID() {
        return ConfigHelper.getInstance().getSsoid();
    }

    /**
     * Set SSOID
     *
     * @param ssoid
     */
    public void setSSOID(String ssoid) {
        boolean shouldRefresh = false;

        // Refreshes only when the stored ID actually changes: empty to non-empty, non-empty to
        // empty or null, or one non-empty ID to another. Stored "" and new "abc" refreshes; stored
        // "abc" and new "abc" does not; stored "" and new null does not.
        if (ConfigHelper.getInstance().getSsoid().equals("") && ssoid != null && !ssoid.equals("")) {
            shouldRefresh = true;
        } else if (!ConfigHelper.getInstance().getSsoid().equals("") && (ssoid == null || ssoid.equals(""))) {
            shouldRefresh = true;
        } else if (!ConfigHelper.getInstance().getSsoid().equals("") && ssoid != null && !ssoid.equals("") && !ConfigHelper.getInstance().getSsoid().equals(ssoid)) {
            shouldRefresh = true;
        }

        // Stored before refreshAvatar runs, because refreshAvatar reads the ID back from
        // ConfigHelper rather than taking a parameter.
        ConfigHelper.getInstance().setSsoid(ssoid);

        if (shouldRefresh) {
            refreshAvatar();
        }
    }

    /**
     * return true if thai language
     *
     * @return
     */
    public boolean isUseThai() {
        return ConfigHelper.getInstance().isThai();
    }

    /**
     * Set language between en/th
     *
     * @param useThai
     */
    public void setUseThai(boolean useThai) {
        ConfigHelper.getInstance().setIsThaiLang(useThai);
    }

    /**
     * Glide download/load avatar
     */
    private void refreshAvatar() {
        // Does nothing until onFinishInflate has found the image view. An empty stored ID shows
        // the placeholder instead of starting a load.
        if (mImageView != null) {
            if (!ConfigHelper.getInstance().getSsoid().equals("")) {
                mImageLoader.loadAvatarImage(getContext(), ConfigHelper.getInstance().getSsoid(), mImageView, R.drawable.universe_avatar_placeholder);
            } else {
                mImageView.setImageResource(R.drawable.universe_avatar_placeholder);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FORCE 1:1
        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions use the width's size with EXACTLY, so the view is always square and as
        // wide as offered. Given 120px wide and 300px tall, it measures 120x120. onDraw relies on
        // this by using centerX for both circle coordinates.
        super.onMeasure(MeasureSpec.makeMeasureSpec(originWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(originWidth, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // ViewGroups skip onDraw by default, and this is required for the border circles to be
        // drawn.
        setWillNotDraw(false);
        viewWidth = w;
        viewHeight = h;

        centerX = (float) w / 2f;

        // Must follow the centerX assignment, because the ring radius and image padding are
        // derived from it.
        initGraphics();

        //Register UniverseEventBus
        try {
            // Any exception from registering is swallowed, so a failed registration only means
            // this instance misses RefreshEvents.
            mBus.register(this);
        } catch (Exception ignored) {
        }

        refreshAvatar();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //Unregister UniverseEventBus
        try {
            mBus.unregister(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBorder) {
            // The shadow-layer circle is drawn first, and the gradient circle at the same radius
            // is painted over it, so only the white glow shows around the ring.
            canvas.drawCircle(centerX, centerX, avatarRadius, avatarShadowPaint);
            canvas.drawCircle(centerX, centerX, avatarRadius, avatarRadiusPaint);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.universeAvatarActualImageView || viewId == R.id.universeCameraView) {
            // With no stored ID, the listener is asked for one. The menu opens only if the
            // callback delivers a non-empty ID, which setSSOID also stores and loads. With no
            // listener set, the tap does nothing.
            if (!ConfigHelper.getInstance().getSsoid().equals("")) {
                onAvatarClick();
            } else if (mListener != null) {
                mListener.requestSSOID(new UniverseSSOIDCallback() {
                    @Override
                    public void onReceived(String ssoid) {
                        setSSOID(ssoid);
                        if (ssoid != null && !ssoid.equals("")) {
                            onAvatarClick();
                        }
                    }
                });
            }
        }
    }

    private void initGraphics() {
        Resources res = getResources();
        float shadowStrokeWidth = res.getDimension(R.dimen.universe_avatar_shadow_stroke_w);
        float avatarStrokeWidth = res.getDimension(R.dimen.universe_avatar_radius_stroke_w);

        // The shadow and stroke widths are added, then truncated to whole pixels. For a width of
        // 200 with widths 4.5 and 3.0, padding is 7, centerX is 100, the ring radius is 93, and
        // the image becomes 186x186 at margin 7.
        final int avatarPadding = (int) (shadowStrokeWidth + avatarStrokeWidth);
        avatarRadius = centerX - avatarPadding;
        // Posted rather than applied at once because this runs inside onSizeChanged during layout.
        // Changing a child's layout params there would request a new layout mid-pass.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                final int mAvatarWidth = viewWidth - avatarPadding * 2;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarWidth);
                layoutParams.leftMargin = avatarPadding;
                layoutParams.topMargin = avatarPadding;
                mImageView.setLayoutParams(layoutParams);
                updateViewLayout(mImageView, layoutParams);
            }
        });

        avatarRadiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The vertical gradient spans the ring's diameter from y=0, and MIRROR repeats it in
        // reverse beyond that span.
        Shader shader = new LinearGradient(0, 0, 0, avatarRadius * 2, ContextCompat.getColor(getContext(), R.color.universe_avatar_radius_gradient_start), ContextCompat.getColor(getContext(), R.color.universe_avatar_radius_gradient_end), Shader.TileMode.MIRROR);
        avatarRadiusPaint.setShader(shader);
        avatarRadiusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        avatarRadiusPaint.setStrokeWidth(avatarStrokeWidth);

        avatarShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avatarShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        avatarShadowPaint.setStrokeWidth(0f);
        avatarShadowPaint.setShadowLayer(shadowStrokeWidth, 0, 0, Color.WHITE);
        // Software layer because Paint shadow layers on shapes such as circles are only drawn by
        // software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, avatarShadowPaint);
    }

    private void onAvatarClick() {
        Resources res = getResources();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.select_dialog_item) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
                ((TextView) view).setTypeface(mTypeface);
                return view;
            }
        };

        // Each entry is picked as English or Thai through ConfigHelper's language flag. The same
        // array is used later to map a tapped item back to a menu action.
        final String[] menu = {ConfigHelper.getInstance().getStringByLang(res.getString(R.string.universe_profile_menu_1_en), res.getString(R.string.universe_profile_menu_1_th)),
                ConfigHelper.getInstance().getStringByLang(res.getString(R.string.universe_profile_menu_2_en), res.getString(R.string.universe_profile_menu_2_th)),
                ConfigHelper.getInstance().getStringByLang(res.getString(R.string.universe_profile_menu_3_en), res.getString(R.string.universe_profile_menu_3_th))};
        for (String aMenu : menu) {
            arrayAdapter.add(aMenu);
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String selectMenu = arrayAdapter.getItem(which);
                Intent intent = new Intent(getContext(), UniverseCropProfileActivity.class);
                // The tapped text is compared case-insensitively against the three entries in
                // order, so the first matching entry decides the action.
                if (selectMenu.equalsIgnoreCase(menu[0])) {
                    intent.putExtra(UniverseCropProfileActivity.KEY_MENU, UniverseCropProfileActivity.MENU_TAKE_PHOTO);
                } else if (selectMenu.equalsIgnoreCase(menu[1])) {
                    intent.putExtra(UniverseCropProfileActivity.KEY_MENU, UniverseCropProfileActivity.MENU_SELECT_PHOTO);
                } else if (selectMenu.equalsIgnoreCase(menu[2])) {
                    intent.putExtra(UniverseCropProfileActivity.KEY_MENU, UniverseCropProfileActivity.MENU_DELETE_PHOTO);
                }

                // If no Activity is found in the context chain, the choice is dropped and nothing
                // is launched.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivityForResult(intent, REQUEST_CODE_CROP);
                }
            }
        });

        builder.show();
    }


    /**
     * Get activity
     */
    @Nullable
    private Activity getActivity() {
        Context context = getContext();
        // Walks down wrapper contexts, such as those of themed wrappers, until it reaches an
        // Activity. It returns null once a context is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Refresh avatar
     *
     * @param event
     */
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // The cache entry for the current ID is invalidated first, so the reload that follows asks
        // the loader for the image again instead of reusing it.
        if (!ConfigHelper.getInstance().getSsoid().equals("")) {
            AvatarCacheManager.invalidateCache(getContext(), ConfigHelper.getInstance().getSsoid());
        }

        refreshAvatar();
    }

    /**
     * Refresh Event
     */
    static class RefreshEvent {
    }

}
