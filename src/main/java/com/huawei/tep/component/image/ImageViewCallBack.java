/*
 * Shows images in an ImageView. A loaded bitmap passes through the info's decorator, if it has
 * one, before display. The default image comes from the info's resource ID.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewCallBack implements IImageCallBack
{
    @Override
    public void showImage(Object widget, IImageInfo imageInfo, Bitmap bitmap)
    {
        // A null bitmap leaves the view unchanged. The widget must be an ImageView or the cast
        // throws.
        if (bitmap != null)
        {
            ImageDecorator decorator = imageInfo.getDecorator();
            if (decorator != null)
            {
                bitmap = decorator.decorateBitmap(bitmap);
            }
            
            ImageView imageView = (ImageView) widget;
            imageView.setImageBitmap(bitmap);
        }
    }
    
    @Override
    public void showDefaultImage(Object widget, IImageInfo imageInfo)
    {
        
        // A resource ID of 0 means there is no default, so the view keeps its current content.
        if (imageInfo.getDefaultResourceID() != 0)
        {
            ImageView imageView = (ImageView) widget;
            imageView.setImageResource(imageInfo.getDefaultResourceID());
        }
    }
    
}
