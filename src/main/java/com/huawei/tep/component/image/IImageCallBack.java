/*
 * Callbacks an image loader uses to put either the decoded bitmap or the default image onto an
 * untyped widget.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

/**
 * Shows a loaded image, or the default one, on its widget
 */
public interface IImageCallBack
{
    void showDefaultImage(Object widget, IImageInfo info);

    void showImage(Object widget, IImageInfo info, Bitmap bitmap);
}
