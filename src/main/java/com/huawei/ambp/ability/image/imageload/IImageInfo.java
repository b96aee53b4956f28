package com.huawei.ambp.ability.image.imageload;

import android.graphics.Bitmap;

/**
 * classes that need the picture must implements this interface.
 *
 */
public interface IImageInfo {

    /**
     * The unique identifier of a picture.
     * 
     * @return unique identifier of picture.
     */
    String getImageID();

    /**
     * Path of the remote picture.
     * 
     * @return Path of the remote picture.
     */
    String getUrl();

    /**
     * Picture file name.
     * 
     * @return picture file name.
     */
    String getFileName();

    /**
     * Picture processing call-back class
     * 
     * @return image call-back.
     */
    IImageCallBack getCallback();

    /**
     * resource ID of the default picture.
     * 
     * @return default picture resource ID.
     */
    int getDefaultResourceID();

    /**
     * It indicates the attributes the picture needed to be changed.
     * 
     * @return ImageDecorator.
     */
    ImageDecorator getDecorator();

    /**
     * load the bitmap.
     * 
     * @return the loaded bitmap.
     */
    Bitmap loadBitmap();

    /**
     * load from cache.
     * 
     * @return the bitmap read from cache.
     */
    Bitmap readFromCache();

    /**
     * write the bitmap to cache.
     * 
     * @param bitmap
     *            Picture.
     */
    void writeToCache(Bitmap bitmap);
}
