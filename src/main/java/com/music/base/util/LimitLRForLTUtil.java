/*
 * Throttles actions: isNormalOperation returns false within 1000 ms of the stored time, otherwise
 * it stores now and returns true. For example, with 5000 stored, a call at 5400 gives false and
 * one at 6000 gives true.
 */
package com.music.base.util;

public class LimitLRForLTUtil {
    private static long oldTime = 0;
    public static final long INTERVAL_TIMEOF_ANIMATION = 1000;

    public static void setOldTime(long time) {
        oldTime = time;
    }

    public static boolean isNormalOperation() {
        boolean isNormal = true;
        long newTime = System.currentTimeMillis();
        if (newTime - oldTime < INTERVAL_TIMEOF_ANIMATION) {
            // A stored time in the future means the clock moved back, so it is reset to now and
            // the call is allowed.
            if (oldTime > newTime) {
                oldTime = newTime;
            } else {
                isNormal = false;
            }
        } else {
            oldTime = newTime;
        }
        return isNormal;
    }
}
