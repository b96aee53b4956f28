/*
 * The square is cut from the view's current bitmap at full resolution, independent of how the view
 * scales it for display.
 */
package com.vellelia.universesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a photo and crops out its centre square, the part a round avatar shows. */
public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getCroppedBitmap() {
        // Returns null when no bitmap has been set yet, for example before a photo arrives.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        int size = Math.min(photo.getWidth(), photo.getHeight());
        // For a 400x300 photo, size is 300 and the offsets are x=(400-300)/2=50 and y=0, so the
        // middle 300x300 is returned without scaling.
        return Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2, (photo.getHeight() - size) / 2, size, size);
    }
}
