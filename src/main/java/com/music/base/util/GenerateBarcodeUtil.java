/*
 * Turns a text into a fixed 600 by 160 black-and-white Code 128 bitmap. zxing encodes a bit
 * matrix, and the method copies it pixel by pixel. Empty input, or input the writer refuses, gives
 * null and a log line instead of an exception.
 */
package com.music.base.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.huawei.ambp.ability.log.Logger;

/**
 * Draws a coupon's code as a Code 128 barcode.
 */
public class GenerateBarcodeUtil {
    private static final String TAG = "GenerateBarcodeUtil";
    private static final int WIDTH = 600;
    private static final int HEIGHT = 160;

    /** The barcode of the given text, or null when there is no text or it can't be encoded. */
    public Bitmap createBarCode(String contents) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, WIDTH, HEIGHT);
            // Row-major pixel array: pixel (x, y) sits at y * WIDTH + x, so createBitmap reads it
            // back as exactly WIDTH by HEIGHT.
            int[] pixels = new int[WIDTH * HEIGHT];
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    pixels[y * WIDTH + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Catching IllegalArgumentException alongside WriterException means any refusal from
            // the writer ends here in null rather than reaching the caller.
            Logger.e(TAG, "createBarCode failed: " + contents, e);
            return null;
        }
    }
}
