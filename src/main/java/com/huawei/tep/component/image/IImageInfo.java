/*
 * Describes one image for a loader: its id, URL and file name, the callback that shows it, a
 * default resource and a decorator, plus its own load and cache hooks.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

/**
 * An image to load: where it comes from, how it is cached, decorated and shown
 */
public interface IImageInfo
{
    String getImageID();

    String getUrl();

    String getFileName();

    IImageCallBack getCallback();

    int getDefaultResourceID();

    ImageDecorator getDecorator();

    Bitmap loadBitmap();

    Bitmap readFromCache();

    void writeToCache(Bitmap bitmap);
}
