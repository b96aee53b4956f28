/*
 * Creates a home-screen launcher shortcut for an activity of the calling app, and checks whether a
 * shortcut with a given title already exists. addShortcut sends a launcher install-shortcut
 * broadcast carrying a launch intent, the app's label and an icon resource. checkShortCutAdded
 * queries the launcher's favorites content provider by title. The two methods share no state and
 * can be called in either order.
 */
package com.huawei.ambp.ability.utils.system;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.ambp.ability.log.Logger;

/**
 * 快捷工具类
 */
public final class ShortCutUtil {
    private static final String TAG = "ShortCutUtils";

    private ShortCutUtil() {
    }

    /**
     * 添加快捷方式到桌面
     *
     * @param context      上下文
     * @param iconId       快捷方式图标的资源id
     * @param activityName 待添加的类名，注意添加需忽略包名的
     */
    public static void addShortcut(final Context context, final int iconId, final String activityName) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的开启方式
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        // The class name is the package name joined directly to activityName, so for package
        // com.example and ".MainActivity" the component class becomes com.example.MainActivity;
        // without the leading dot the two parts run together.
        ComponentName myCom = new ComponentName(context.getPackageName(), context.getPackageName() + activityName);
        shortcutIntent.setComponent(myCom);
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        // This flag makes a tap on the shortcut bring an existing task of the app to the front
        // rather than stacking a new one.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // 快捷方式点击要执行的动作
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        String title = "";
        // The shortcut title is the app's label; if it cannot be read, the method logs and returns
        // without sending any broadcast, so no shortcut is created.
        try {
            PackageManager packageManager = context.getPackageManager();
            title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA))
                                     .toString();
        } catch (Exception e) {
            Logger.e(TAG, "获取应用程序名称失败", e);
            return;
        }
        // 快捷方式的名称
        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
        // Passing false asks the launcher not to create a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        // 快捷方式的图标
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, iconId);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
        context.sendBroadcast(shortcut);
    }

    /**
     * 判断桌面是否已添加当前的应用
     *
     * @param context 上下文
     * @param resId   应用名称的字符串资源id
     * @return 返回true表示已添加快捷方式，false表示快捷方式还没被添加
     */
    public static boolean checkShortCutAdded(final Context context, final int resId) {

        boolean ret = false;
        ContentResolver cr = context.getContentResolver();
        Uri myUri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        // Only rows whose title equals the text of resId are matched, so a shortcut whose label
        // differs from that string resource is not found.
        Cursor c = cr.query(myUri, new String[]{"title", "iconResource"}, "title=?", new String[]{context.getString(resId)},
                null);
        // A null cursor (provider absent or query refused) and an empty result both give false;
        // the cursor is closed in either non-null case.
        if (c != null && c.getCount() > 0) {
            ret = true;
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }
}
