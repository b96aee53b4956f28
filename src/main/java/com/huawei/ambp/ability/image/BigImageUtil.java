package com.huawei.ambp.ability.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.huawei.ambp.ability.log.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;

/**
 * Image utility class, handle basic operation of images.
 * 
 */
public class BigImageUtil {
    
    /**
     * tag
     */
    private static final String TAG = "BigImageUtil";
    
    /**
     * target scale, 0.98f
     */
    private static final float DECLINE_SCALE = 0.98f;
    
    /**
     * target scale, 1.02f
     */
    private static final float ENLAGE_SCALE = 1.02f;
    
    /**
     * to display, do not convert to {@link Drawable} manually.  
     * It will consume memory every time a big picture is loaded.
     * 
     * @param path
     *            image path
     * @param screenWidth
     *            screen width
     * @param screenHeight
     *            screen height
     * @return {@link Bitmap}
     */
    public static Bitmap getBigPic(String path, int screenWidth,
            int screenHeight) {
        Bitmap finalImg = null;
        try {
            if (path == null || path.trim().length() == 0) {
                return finalImg;
            }
            
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only pass returns no bitmap but fills outWidth and outHeight, so the
                // size is known before any pixel memory is spent.
                options.inJustDecodeBounds = true;
                BitmapFactoryInstrumentation.decodeFile(path, options);
                int oldWidth = options.outWidth;
                int oldHeight = options.outHeight;
                int width = screenWidth;
                int height = screenHeight;
                int be = 1;
                // Halve both sides until the image fits the screen; e.g. 4000x3000 on 1080x1920
                // halves twice to 1000x750 with be = 4. If decoding failed the dimensions stay at
                // -1 and be stays 1.
                while (oldWidth > width || oldHeight > height) {
                    oldWidth >>= 1;
                    oldHeight >>= 1;
                    be <<= 1;
                }
                
                options.inSampleSize = be;
                // RGB_565 uses two bytes per pixel instead of four, at the cost of alpha and
                // colour depth.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inJustDecodeBounds = false;
                finalImg = BitmapFactoryInstrumentation.decodeFile(path, options);
                if (finalImg != null) {
                    // The height passed is the halved source height, not the screen height, so
                    // growth stops once the image height would exceed its own sampled size.
                    finalImg = pictureEnlarge(finalImg, screenWidth,
                            oldHeight);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception e = " + e);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "error, OOM in getThumbnailToBitmap...");
        }
        return finalImg;
    }
    
    /**
     * 
     * compress bitmap, return bmp according to widget's width and height.
     * 
     * @param filePath
     *            file path
     * @param destW
     *            object widget's width
     * @param destH
     *            object widget's height
     * @return {@link Bitmap}
     */
    public static Bitmap getBitmapFromFile(String filePath, int destW, int destH) {
        Bitmap bitmap = null;
        if (null == filePath) {
            Logger.w(TAG, "[getBitmapFromFile]filePath is NULL!");
            return bitmap;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(filePath, opt);
        opt.inJustDecodeBounds = false;
        // outWidth and outHeight still hold the bounds from the first pass here.
        opt.inSampleSize = computeSampleSize(opt.outWidth, opt.outHeight,
                destW, destH);
        try {
            bitmap = BitmapFactoryInstrumentation.decodeFile(filePath, opt);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "[getBitmapFromFile]OutOfMemoryError!");
        }
        
        return bitmap;
    }
    
    /**
     * compute the sample size of origin bitmap, it return an int number
     * according to sourceW and sourceH
     * 
     * @param srcW
     *            source bitmap's width
     * @param srcH
     *            source bitmap's height
     * @param destW
     *            object widget's width
     * @param destH
     *            object widget's height
     * @return int
     */
    public static int computeSampleSize(int srcW, int srcH, int destW, int destH) {
        int sampleSize = 1;
        if (destW > 0 && destH > 0) {
            // Both sides must exceed the target, and a halving that would drop either side below
            // the target is not counted, so the decoded image is never smaller than the widget.
            // E.g. 1000x800 to 300x300 gives 2 (500x400), since a further halving gives 250x200.
            while (srcW > destW && srcH > destH) {
                srcW = srcW >> 1;
                srcH = srcH >> 1;
                if (srcW < destW || srcH < destH) {
                    break;
                }
                
                sampleSize = sampleSize << 1;
            }
        }
        return sampleSize;
    }
    
    /**
     * enlarge a picture, need to contain not exceed the screen
     * 
     * @param bmp
     *            original contents
     * @param displayWidth
     *            display width
     * @param displayHeight
     *            display height
     * @return the scaled bitmap
     */
    public static Bitmap pictureEnlarge(Bitmap bmp, int displayWidth,
            int displayHeight) {
        
        // get image size
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // scaling ratio
        float scaleWidth = 1f;
        float scaleHeight = 1f;
        // ratio of each zoom
        double ratio = ENLAGE_SCALE;
        // Scale grows in 2% steps while both sides stay under the display, keeping the aspect
        // ratio. An image already at or above either bound is left at scale 1, and zero display
        // sizes make no change.
        while (scaleWidth * ratio * bmpWidth < displayWidth
                && scaleHeight * ratio * bmpHeight < displayHeight) {
            scaleWidth = (float) (scaleWidth * ratio);
            scaleHeight = (float) (scaleHeight * ratio);
        }
        // create method matrix operations
        Matrix matrix = new Matrix();
        // zoom
        matrix.postScale(scaleWidth, scaleHeight);
        // create new image
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
                matrix, true);
        return resizeBmp;
    }
    
    /**
     * narrow a picture, need to contain not exceed the screen
     * 
     * @param bmp
     *            original contents
     * @param displayWidth
     *            display width
     * @param displayHeight
     *            display height
     * @return the scaled bitmap
     */
    public static Bitmap pictureNarrow(Bitmap bmp, int displayWidth, int displayHeight) {
        
        // get image size
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // scaling ratio
        float scaleWidth = 1f;
        float scaleHeight = 1f;
        // ratio of each zoom
        double ratio = DECLINE_SCALE;
        // Scale shrinks in 2% steps until both sides fit. A zero or negative display size makes
        // the loop never end, since the product stays positive.
        while (scaleWidth * ratio * bmpWidth > displayWidth
                || scaleHeight * ratio * bmpHeight > displayHeight) {
            scaleWidth = (float) (scaleWidth * ratio);
            scaleHeight = (float) (scaleHeight * ratio);
        }
        // create method matrix operations
        Matrix matrix = new Matrix();
        // zoom
        matrix.postScale(scaleWidth, scaleHeight);
        // create new image
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
                matrix, true);
        return resizeBmp;
    }
}
