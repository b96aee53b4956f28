/*
 * Shows a bitmap with each corner rounded by its own radius. The constructor reads four corner
 * radii from the layout, converts them from dip to pixels and caches the bitmap named by
 * android:src. Rounding is put off until draw, when the view's width and height are known: the
 * first draw after the source changes builds a rounded copy at view size and hands it to the
 * parent ImageView. setImageBitmap and setImageResource only swap the cached source and clear the
 * generated flag, so the next draw builds the copy again.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.ambp.ability.image.ImageUtil;

/**
 * Round ImageView
 */
public class RoundImageView extends ImageView {
    private final static String TAG = "RoundImageView";

    private final static boolean DEBUG = false;

    private AttributeSet attributes;

    /**
     * True once the current mCachedBitmap has been rounded and passed to the parent; cleared
     * whenever the source changes.
     */
    private boolean bitmapGenerated = false;

    private float topLeftRadius;

    private float topRightRadius;

    private float bottomRightRadius;

    private float bottomLeftRadius;

    /**
     * Two equal entries per corner, in the order top-left, top-right, bottom-right, bottom-left,
     * as filled by the constructor.
     */
    private float[] radiuses = new float[] {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

    /**
     * Unrounded source bitmap; while null, draw builds nothing and the parent keeps whatever image
     * it already has.
     */
    private Bitmap mCachedBitmap;

    public RoundImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.attributes = attrs;
        this.topLeftRadius = parseRadiusValue(context, "topLeftRadius");
        this.topRightRadius = parseRadiusValue(context, "topRightRadius");
        this.bottomRightRadius = parseRadiusValue(context, "bottomRightRadius");
        this.bottomLeftRadius = parseRadiusValue(context, "bottomLeftRadius");

        radiuses[0] = topLeftRadius;
        radiuses[1] = topLeftRadius;
        radiuses[2] = topRightRadius;
        radiuses[3] = topRightRadius;
        radiuses[4] = bottomRightRadius;
        radiuses[5] = bottomRightRadius;
        radiuses[6] = bottomLeftRadius;
        radiuses[7] = bottomLeftRadius;

        // Gives 0 when android:src is absent, and then no bitmap is cached.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        initCachedBitmapFromResId(resId);
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException; resId 0 keeps
     * the previous cached bitmap.
     */
    private void initCachedBitmapFromResId(int resId) {
        if (resId != 0) {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            BitmapDrawable bd = (BitmapDrawable) drawable;
            mCachedBitmap = bd.getBitmap();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // super.setImageBitmap is used because the override below would clear the flag again and
        // force a rebuild on every draw.
        if ((!this.bitmapGenerated) && (mCachedBitmap != null)) {
            this.bitmapGenerated = true;
            Bitmap bitmap = ImageUtil.genRoundBitmap(mCachedBitmap, getWidth(), getHeight(), this.radiuses);
            super.setImageBitmap(bitmap);
        }

        super.draw(canvas);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        this.mCachedBitmap = bm;
        this.bitmapGenerated = false;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        initCachedBitmapFromResId(resId);
        this.bitmapGenerated = false;
        invalidate();
    }

    /**
     * Looks the attribute up with a null namespace and reads it as a plain number in dip, e.g. "8"
     * becomes dip2px(context, 8); text such as "8dp" makes Float.parseFloat throw
     * NumberFormatException, and a missing attribute gives 0.
     */
    private float parseRadiusValue(final Context context, final String attrName) {
        String attributeValue = this.attributes.getAttributeValue(null, attrName);
        if (attributeValue == null) {
            return 0.0f;
        } else {
            float radius = Float.parseFloat(attributeValue);
            return ImageUtil.dip2px(context, radius);
        }
    }
}
