/*
 * Turns the raw bytes of a cache entry into an Android Bitmap, so cache reads hand back an image
 * rather than a byte array.
 */
package com.huawei.musicsdk.ability.http.tantalum.android;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.tantalum.storage.ImageCacheView;
import com.huawei.musicsdk.ability.http.tantalum.util.LOR;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Converts bytes to images for serving from the cache.
 */
public class AndroidImageCacheView extends ImageCacheView {

    @Override
    public Object convertToUseForm(final Object key, final LOR value) {
        try {
            final byte[] bytes = value.getBytes();
            // The byte array is held in a local before the LOR is cleared, so decoding still has
            // it.
            value.clear();
            Bitmap b = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
            // Scaling happens only when both limits are set; -1 in either one keeps the decoded
            // size.
            if (maxWidth != -1 && maxHeight != -1) {
                b = Bitmap.createScaledBitmap(b, maxWidth, maxHeight, true);
            }
            return b;
        } catch (final IllegalArgumentException e) {
            Logger.e("Exception converting bytes to image", "key=" + key, e);
            throw e;
        }
    }
}
