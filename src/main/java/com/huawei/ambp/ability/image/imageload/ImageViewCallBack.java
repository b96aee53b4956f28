/*
 * Shows images in an ImageView, and every method casts the widget to ImageView. showImage draws
 * the given bitmap after an optional resize and corner rounding from the info's ImageDecorator.
 * showDefaultImage sets the info's default resource when its ID is nonzero.
 */
package com.huawei.ambp.ability.image.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.ambp.ability.image.ImageUtil;

/**
 * process img on imageview.
 *
 */
public class ImageViewCallBack implements IImageCallBack {

    @Override
    public void showImage(Object widget, IImageInfo info, Bitmap bitmap) {
        // A null bitmap leaves the view unchanged.
        if (bitmap != null) {
            ImageDecorator decorator = info.getDecorator();
            Bitmap newbm = bitmap;
            if (decorator != null) {
                newbm = decorateBitmap(bitmap, decorator);
            }
            ImageView imageview = (ImageView) widget;
            imageview.setImageBitmap(newbm);
        }
    }

    @Override
    public void showDefaultImage(Object widget, IImageInfo info) {
        // An ID of 0 means there is no default, so the view keeps its current content.
        if (info.getDefaultResourceID() != 0) {
            ImageView imageview = (ImageView) widget;
            imageview.setImageResource(info.getDefaultResourceID());
        }
    }

    /**
     * compress img and round corners.
     * 
     * @param bitmap
     *            origin img
     * @param decorator
     *            target size and corner rounding
     * @return BitMap
     */
    private Bitmap decorateBitmap(Bitmap bitmap, ImageDecorator decorator) {

        // Resizes to the decorator size first, then rounds corners only when the corner value is
        // nonzero.
        Bitmap newbm = ImageUtil.reSizeBitmap(bitmap, decorator.getWidth(),
                decorator.getHeight());
        if (decorator.getRote() != 0) {
            Bitmap zoomBm = newbm;
            newbm = ImageUtil.toRoundCorner(zoomBm, decorator.getRote());
            // Recycles only an intermediate bitmap made by the resize, never the caller's input
            // bitmap.
            if (zoomBm != bitmap) {
                zoomBm.recycle();
            }
        }
        return newbm;
    }

}
