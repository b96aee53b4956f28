/*
 * Small wrappers over Android system services and environment state: SDK level, sleeping, external
 * storage state, the app's private directory, screen width, and showing or hiding the soft
 * keyboard. Each call looks up what it needs afresh and no state is kept.
 */
package com.huawei.ambp.ability.utils.system;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 系统工具类
 */
public class SystemUtil {

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 线程休眠, 被中断时恢复中断标志后返回
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up the thread can still see the
            // interrupt; the sleep itself ends early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 外部存储是否已挂载可写
     */
    public static boolean checkExternalStorage() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用私有目录(files目录的上级, 不以/结尾)
     */
    public static String getAppPath(Context context) {
        // The parent of getFilesDir, so subdirectories made from here sit beside the files
        // directory, not inside it.
        return context.getFilesDir().getParent();
    }

    /**
     * 在应用私有目录下建子目录, 已存在或建成返回true
     */
    public static boolean makeDirInAppDir(Context context, String subPath) {
        File dir = new File(getAppPath(context), subPath == null ? "" : subPath);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists; a null subPath means the app directory itself.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void openSoftInputFromWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view takes focus first, since the input method attaches to the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInputFromWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
