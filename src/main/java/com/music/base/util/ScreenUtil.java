/*
 * A lazily created singleton that reads the default display's width, height and density once,
 * through the SDK context, and keeps them. The scale factors divide the screen size by a 720 x
 * 1280 reference, so 1080 x 1920 gives 1.5 for both. The values are not refreshed after
 * construction.
 */
package com.music.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.musicsdk.ability.init.SDKInit;

public class ScreenUtil {
    private int mScreenHeight;
    private int mScreenWidth;
    private float mDensity;

    private Context mContext;

    private static ScreenUtil instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    private ScreenUtil() {
        mContext = (Context) SDKInit.getInstance().getContext();
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        display.getMetrics(metric);
        mDensity = metric.density;
        // The float constants make this a float division, so 540 / 720 gives 0.75 rather than 0.
        mScaleWidth = mScreenWidth / NORMAL_SCREEN_WIDTH;
        mScaleHight = mScreenHeight / NOMAL_SCREEN_HEIGHT;
    }

    private static final float HIGH_SCREEN_DENSITY = 2.0f;

    public boolean isHighDensity() {
        // True from density 2.0 upwards: 2.0 counts as high, 1.5 does not.
        return HIGH_SCREEN_DENSITY <= mDensity;
    }

    public float getDensity() {
        return mDensity;
    }

    private float mScaleHight;
    private float mScaleWidth;
    private static final float NOMAL_SCREEN_HEIGHT = 1280;
    private static final float NORMAL_SCREEN_WIDTH = 720;

    public float getScaleHight() {
        return mScaleHight;
    }

    public float getScaleWidth() {
        return mScaleWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }
}
