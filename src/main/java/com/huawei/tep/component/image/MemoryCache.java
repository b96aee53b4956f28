/*
 * Keeps bitmaps in a map bounded by total byte size, with least-recently-used eviction. Each put
 * adds the bitmap's byte size to a running total. Once the total reaches the limit, entries are
 * dropped from the least recently accessed end until it falls below the limit.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache for bitmaps.
 */
public class MemoryCache
{
    private final static String TAG = "MemoryCache";
    
    /**
     * A 1 MiB cache shared by BaseImageInfo.
     */
    public static final MemoryCache DEFAULT_CACHE = new MemoryCache(1024 * 1024L);
    
    private final static boolean ACCESS_ORDER = true;
    
    private final static float LOAD_FACTOR = 0.75F;
    
    private final Map<String, Bitmap> cache;
    
    private long size = 0L;
    
    private long limit;
    
    public MemoryCache(long maxByteSize)
    {
        // Access order moves an entry to the end on every get, so iteration starts at the entry
        // untouched longest.
        this.cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(32,
                LOAD_FACTOR,
                ACCESS_ORDER));
        this.limit = maxByteSize;
    }
    
    public void setLimit(long maxByteSize)
    {
        this.limit = maxByteSize;
    }
    
    public Bitmap get(String id)
    {
        return cache.get(id);
    }
    
    public synchronized void put(String id, Bitmap bitmap)
    {
        try
        {
            Bitmap oldbitmap = cache.get(id);
            // Putting the same instance again, or null, is ignored. Replacing an entry first
            // subtracts the old bitmap's size, so each key is counted once in the total.
            if (oldbitmap == bitmap || bitmap == null)
            {
                return;
            }
            
            if (oldbitmap != null)
            {
                size -= getSizeInBytes(oldbitmap);
            }
            
            cache.put(id, bitmap);
            size += getSizeInBytes(bitmap);
            
            checkSize();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
        }
    }
    
    public void remove(final String id)
    {
        cache.remove(id);
    }
    
    private void checkSize()
    {
        if (size >= limit)
        {
            // Iterating a synchronizedMap requires holding its lock. Without it, concurrent get
            // calls that reorder entries could break the iterator.
            synchronized (cache)
            {
                Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
                while (iter.hasNext())
                {
                    // With the 1 MiB limit and 40,000-byte bitmaps, the 27th put brings the total
                    // to 1,080,000. Removing the oldest entry leaves 1,040,000, which ends the
                    // loop.
                    if (size < limit)
                    {
                        break;
                    }
                    
                    Map.Entry<String, Bitmap> entry = iter.next();
                    Bitmap bitmap = entry.getValue();
                    size -= getSizeInBytes(bitmap);
                    
                    iter.remove();
                }
            }
            
            Log.i(TAG, "Clean cache. New size=" + size + ", length=" + cache.size());
        }
    }
    
    public void clear()
    {
        cache.clear();
        size = 0L;
    }
    
    private long getSizeInBytes(Bitmap bitmap)
    {
        // Bytes per row times the number of rows. A 100×100 ARGB_8888 bitmap has 400-byte rows, so
        // it counts as 40,000 bytes.
        return bitmap == null ? 0L : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
