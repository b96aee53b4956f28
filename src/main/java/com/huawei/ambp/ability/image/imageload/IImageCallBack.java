package com.huawei.ambp.ability.image.imageload;

import android.graphics.Bitmap;

/**
 * Call-back used to show pictures on a widget.
 *
 */
public interface IImageCallBack {   
   
    /**
     * 
     * Show the default picture where the picture has not been downloaded and 
     * temporarily use the default picture instead.
     * 
     * @param widget 
     *              Input picture, ImageView,LinearLayout.
     * @param info
     *              Input picture attribute object.
     * 
     */
    void showDefaultImage(Object widget, IImageInfo info);
    
    /** 
     * 
     * Display image.
     * Return the downloaded bitmap object.
     * 
     * @param widget
     *            Input picture, ImageView,LinearLayout.
     * @param bitmap
     *            Callback bitmap.
     * @param info
     *            Input picture attribute object.
     *            
     */
    void showImage(Object widget, IImageInfo info, Bitmap bitmap);
}
