package com.huawei.tep.component.net.http;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.image.ImageUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Turns a finished download into a Bitmap: with no path it decodes the response bytes in memory,
 * otherwise it loads the image from the file at the path.
 */
public class ImageDownloadCallback extends SimpleHttpCallback {
    protected Bitmap mBitmap;
    protected String mPath;
    
    public ImageDownloadCallback(String path) {
        mPath = path;
    }
    
    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        if (mPath == null) {
            byte[] data = response.getBytes();
            mBitmap = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
        }
        else {
            mBitmap = ImageUtil.getBitmapFromFile(mPath);
        }
    }
    
    /**
     * Null until onResult has run.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
