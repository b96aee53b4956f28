/*
 * Stand-in for glide-transformations (not served by any registry): blurs a Glide 3 bitmap by
 * shrinking it and averaging each pixel with its neighbours (box blur). Members the app calls
 * only.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private static final int RADIUS = 25;
    private static final int SAMPLING = 1;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        scaled.getPixels(in, 0, w, 0, 0, w, h);
        boxBlur(in, out, w, h, RADIUS);
        boxBlur(out, in, h, w, RADIUS);
        // A new bitmap each time with the pool unused; the library takes one from the pool first.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, w, 0, 0, w, h);
        return result;
    }

    /** Blurs the rows of src (w by h) into dst, written transposed so a second pass does columns. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++) {
                    int c = src[y * w + k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[x * h + y] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // The library's id also names the sampling, so cache keys differ.
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
