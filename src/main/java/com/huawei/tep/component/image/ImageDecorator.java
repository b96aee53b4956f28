/*
 * Resizes a bitmap to a fixed width and height. When rote is non-zero, it then passes the result
 * through ImageUtil.toRoundCorner with rote.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.image.ImageUtil;

public class ImageDecorator
{
    private int width;
    
    private int height;
    
    private int rote;
    
    public ImageDecorator(int width, int height, int rote)
    {
        this.width = width;
        this.height = height;
        this.rote = rote;
    }
    
    public int getWidth()
    {
        return width;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    public int getRote()
    {
        return rote;
    }
    
    public Bitmap decorateBitmap(Bitmap bitmap)
    {
        Bitmap newbm = ImageUtil.reSizeBitmap(bitmap, width, height);
        if (getRote() != 0)
        {
            Bitmap zoomBm = newbm;
            newbm = ImageUtil.toRoundCorner(zoomBm, rote);
            // The intermediate resized copy is recycled after rounding. It is kept when the resize
            // returned the caller's own bitmap, which the caller still owns.
            if (zoomBm != bitmap)
            {
                zoomBm.recycle();
            }
        }
        return newbm;
    }
}
