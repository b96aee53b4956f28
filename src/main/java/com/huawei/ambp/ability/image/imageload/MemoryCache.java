package com.huawei.ambp.ability.image.imageload;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * memory cache for downloaded images, bounded by a size limit in bytes.
 *
 */
public class MemoryCache {
    
    /**
     * tag.
     */
    private static final String TAG = "MemoryCache";
    
    /**
     * magic 0.75f.
     */
    private static final float MEGIC_0P75 = 0.75f;
    
    /**
     * image cache map <string,bitmap>.
     */
    private Map<String, Bitmap> cache = Collections
        .synchronizedMap(new LinkedHashMap<String, Bitmap>(32, MEGIC_0P75, true));
    
    /**
     * current size of cache map.
     */
    private long size = 0;
    
    /**
     * max value of cache.
     */
    private long limit;
    
    /**
     * constructor.
     * @param limit cache limit
     */
    public MemoryCache(long limit) {
        this.limit = limit;
    }
    
    
    public void setLimit(long limit) {
        this.limit = limit;
    }
    
    /**
     * get bitmap by key.
     * @param key img key.
     * @return Bitmap.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }
    
    public synchronized void put(final String key, final Bitmap bitmap) {
        try {
            // Storing the same bitmap again changes nothing, and a null bitmap is ignored, keeping
            // the old entry.
            Bitmap oldBitmap = cache.get(key);
            if (oldBitmap != bitmap) {
            	if (bitmap == null) {
            		return;
            	}
                if (oldBitmap != null) {
                    size -= getSizeInBytes(oldBitmap);
                }
                cache.put(key, bitmap);
                size += getSizeInBytes(bitmap);
                checkSize();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
    
    /**
     * remove bitmap which key is key.
     * @param key key.
     */
    public void remove(final String key) {
        cache.remove(key);
    }
    
    private void checkSize() {
        if (size >= limit) {
            // if size >= limit, remove the least recently used entries until
            // the size is below the limit
            synchronized (cache) {
                Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
                while (iter.hasNext() && size >= limit) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    Bitmap bitmap = entry.getValue();
                    size -= getSizeInBytes(bitmap);
                    iter.remove();
                }
            }
            Log.i(TAG, "Clean cache. New size=" + size + ", length="
                    + cache.size());
        }
    }
    
    /**
     * clear cache.
     */
    public void clear() {
        cache.clear();
        size = 0;
    }
    
    private long getSizeInBytes(final Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Row bytes times height gives the pixel buffer size; e.g. a 100x100 ARGB_8888 bitmap is
        // 400 * 100 = 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
