/*
 * Static Bitmap helpers for dp-to-pixel conversion, file decoding, scaling, and rounded-corner or
 * circular cropping. toRoundBitmap crops a centered square and passes it to toRoundCorner, which
 * calls genRoundBitmap.
 */
package com.huawei.ambp.ability.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.ambp.ability.log.Logger;

/**
 * 图片工具类
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 10 dip at density 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 从文件读取图片, 失败时返回null
     */
    public static Bitmap getBitmapFromFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            // decodeFile returns null for missing or undecodable files; only OutOfMemoryError is
            // caught here.
            return BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "getBitmapFromFile OutOfMemoryError: " + filePath);
            return null;
        }
    }

    /**
     * 缩放到指定大小; 大小相同时返回原图
     */
    public static Bitmap reSizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            // The same instance comes back, so callers must not recycle the input expecting a
            // copy.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 圆角图片, rote为圆角半径(像素)
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int rote) {
        float[] radiuses = new float[8];
        // The eight values are the x and y radii of the four corners, all set to rote.
        java.util.Arrays.fill(radiuses, rote);
        return genRoundBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), radiuses);
    }

    /**
     * 圆形图片: 取中间的正方形, 裁成圆
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // e.g. 200x100 gives a 100x100 square cropped from x 50, y 0, and a radius of 50 turns it
        // into a circle.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                size, size);
        return toRoundCorner(square, size / 2);
    }

    /**
     * 把图片画到width x height的区域并按radiuses(左上、右上、右下、左下各两个值)切圆角
     */
    public static Bitmap genRoundBitmap(Bitmap bitmap, int width, int height, float[] radiuses) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radiuses, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The path is painted first; SRC_IN then keeps bitmap pixels only where the path is,
        // leaving the corners transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), paint);
        return output;
    }
}
