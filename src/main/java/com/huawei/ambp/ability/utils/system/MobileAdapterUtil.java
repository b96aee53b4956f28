/*
 * Reports whether the device is one of two specific models by testing the platform's Build.MODEL
 * string, so callers can branch on model-specific behaviour.
 */
package com.huawei.ambp.ability.utils.system;

import android.os.Build;

/**
 * 专门用于适配机型
 */
public class MobileAdapterUtil {

    private static final String TAG = "MobileAdapterUtil";

    /**
     * 是否是 HTC Incredible S
     */
    public static boolean isHTCG11() {
        String phoneModel = Build.MODEL;
        return "HTC Incredible S".equals(phoneModel);
    }

    /**
     * 是否是 Huawei P6
     */
    public static boolean isP6() {
        String phoneModel = Build.MODEL;
        // Matches by substring with a null guard, unlike the exact match above.
        return phoneModel != null && phoneModel.contains("P6");
    }

}
