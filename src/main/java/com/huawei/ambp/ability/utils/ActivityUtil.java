package com.huawei.ambp.ability.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * [ActivityUtil.java]
 * 1.transport page
 * 2.restore activity view
 */
public final class ActivityUtil {

    /**
     * Static helpers only, so there is no instance.
     */
    private ActivityUtil() {

    }

    /**
     * Transport method
     *
     * @param activity activity
     * @param toActivity transport page
     */
    public static void jumpToPage(Activity activity, Class<?> toActivity) {
        // Starts without extras and without a result request, and keeps the current page.
        jumpToPage(activity, toActivity, null, false, 0, false);
    }

    /**
     * Transport method 2
     *
     * @param activity activity
     * @param toActivity transport page
     * @param bundle extras for the target page
     * @param isFinish whether to destroy the page
     */
    public static void jumpToPage(Activity activity, Class<?> toActivity,
            Bundle bundle, boolean isFinish) {
        jumpToPage(activity, toActivity, bundle, false, 0, isFinish);
    }

    /**
     * Transport method 3
     *
     * @param activity activity
     * @param toActivity transport page
     * @param bundle extras for the target page
     * @param isReturn if requestCode is needed
     * @param requestCode request code for the result
     * @param isFinish whether to destroy the page
     */
    public static void jumpToPage(Activity activity, Class<?> toActivity,
            Bundle bundle, boolean isReturn, int requestCode, boolean isFinish) {
        // A null target makes the call do nothing. In particular the current page is not finished.
        if (toActivity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, toActivity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isReturn) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            // finish runs after the start call, so the new page is launched before this one is
            // torn down.
            if (isFinish) {
                activity.finish();
            }
        }
    }

    /**
     * Restore activity view
     *
     * @param activity Activity
     * @param activviewId layoutId
     */
    public static void restoreActivityView(Activity activity, int activviewId) {

        // The view hierarchy state is saved before setContentView replaces the views, then
        // restored onto the new layout. Views that keep the same ids get their state back. Without
        // the save first, that state would be lost.
        Bundle bundle = new Bundle();

        // save current window hierarchy state
        bundle.putBundle("window_state", activity.getWindow()
                .saveHierarchyState());
        // set the new content view
        activity.setContentView(activviewId);

        // restore window hierarchy state
        Bundle basicBundle = bundle.getBundle("window_state");
        if (basicBundle != null) {
            activity.getWindow().restoreHierarchyState(basicBundle);
        }
    }

    /**
     * Activity restore view
     *
     * @param activity activity
     * @param layoutId layout
     */
    public static void restoreActivityView(Activity activity, View layoutId) {
        // Same as the layout-id version, but it takes a ready View.
        Bundle bundle = new Bundle();
        bundle.putBundle("window_state", activity.getWindow()
                .saveHierarchyState());
        activity.setContentView(layoutId);
        // restore window hierarchy state
        Bundle basicBundle = bundle.getBundle("window_state");
        if (basicBundle != null) {
            activity.getWindow().restoreHierarchyState(basicBundle);
        }
    }

}
