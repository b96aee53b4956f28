/*
 * Gives every IImageInfo method a neutral default: null, 0, or an empty cache write. Subclasses
 * then override only what they use.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

class ImageInfoAdapter implements IImageInfo
{
    /**
     * One ImageViewCallBack instance is the callback for all instances until setCallBack replaces
     * it. It has no fields, so sharing it carries no per-image state.
     */
    static final ImageViewCallBack DEFAULT_CALLBACK = new ImageViewCallBack();
    
    protected IImageCallBack mCallBack = DEFAULT_CALLBACK;
    
    public ImageInfoAdapter()
    {
    }
    
    @Override
    public String getImageID()
    {
        return null;
    }
    
    @Override
    public int getDefaultResourceID()
    {
        return 0;
    }
    
    @Override
    public Bitmap readFromCache()
    {
        return null;
    }
    
    @Override
    public void writeToCache(Bitmap bitmap)
    {
    }
    
    @Override
    public Bitmap loadBitmap()
    {
        return null;
    }
    
    @Override
    public ImageDecorator getDecorator()
    {
        return null;
    }
    
    @Override
    public IImageCallBack getCallback()
    {
        return mCallBack;
    }
    
    public void setCallBack(IImageCallBack callBack)
    {
        mCallBack = callBack;
    }
    
    @Override
    public String getFileName()
    {
        return null;
    }
    
    @Override
    public String getUrl()
    {
        return null;
    }
    
}
