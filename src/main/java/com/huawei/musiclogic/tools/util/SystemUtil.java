/*
 * Reports storage sizes, directory sizes, installed-app metadata and device identifiers, and
 * decides from them whether the music cache should be cleared or storage is low. Storage figures
 * come from StatFs as block size times block count, preferring external storage and falling back
 * to the data directory. The getters that use SDKInit's context catch any exception, log it and
 * return an empty or zero default. needToClearStorage and isInsufficientStorage convert byte
 * counts to whole megabytes before comparing them with configured thresholds.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * get total mem, external storage if available, otherwise the data directory
     *
     * @return size (Byte)
     */
    public static long getTotalMemSize() {
        // The data-directory size is computed up front but only returned when external storage
        // reports no size (-1 for no card, or 0).
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        long externalMemSize = getTotalExternalMemSize();
        if(externalMemSize <= 0)
        {
            externalMemSize = (blockSize * totalBlocks);
        }

        return externalMemSize;
    }

    /**
     * get total size of external mem
     *
     * @return size (Byte), -1 if no SD card
     */
    public static long getTotalExternalMemSize() {
        long ramSize;
        // -1 marks missing or unavailable external storage; the total and available callers both
        // test for it.
        if (FileUtils.checkSDCardavailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            ramSize = blockSize * totalBlocks;
        } else {
            ramSize = -1;
        }
        return ramSize;
    }

    /**
     * get available storage, external storage if available, otherwise the data directory
     *
     * @return size (Byte)
     */
    public static long getAvailableMenSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        long externalMemSize = getAvailableExternalMemorySize();
        // Here a result of 1 or less, including -1 for no card, falls back to the data directory's
        // free space.
        if(externalMemSize <= 1)
        {
            externalMemSize = (blockSize * availableBlocks);
        }

        return externalMemSize;
    }

    /**
     * get available size of external storage
     *
     * @return size (Byte), -1 if no SD card
     */
    public static long getAvailableExternalMemorySize() {
        long ramSize;
        if (FileUtils.checkSDCardavailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            ramSize = availableBlocks * blockSize;
        } else {
            ramSize = -1;
        }
        return ramSize;
    }

    /**
     * Sums file lengths under a directory recursively; a null, empty or missing path gives 0, and
     * so does a plain file, because listFiles returns null for it.
     */
    public static long getFilePathSize(String filePath) {
        long totalSize = 0;
        if (!StringUtil.isNullOrEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File tempFile : fileList) {
                        if (tempFile.isDirectory()) {
                            // Recurses by absolute path, so each directory level adds one stack
                            // frame.
                            totalSize += getFilePathSize(tempFile.getAbsolutePath());
                        } else {
                            totalSize += tempFile.length();
                        }
                    }
                }
            }
        }
        return totalSize;
    }


    /**
     * Returns "" if the context or package lookup throws.
     */
    public static String getVersionName() {
        String versionNo = "";
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionNo = packageInfo.versionName;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getVersionName, exception occurs", e);
        }
        return versionNo;
    }

    /**
     * Returns 0 on any failure.
     */
    public static int getVersionCode() {
        int versionNo = 0;
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionNo = packageInfo.versionCode;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getVersionCode, exception occurs", e);
        }
        return versionNo;
    }

    public static String getAppPackageName() {
        String pkgName = "";
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            pkgName = context.getPackageName();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getAppPackageName, exception occurs", e);
        }
        return pkgName;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which is the only
     * way this returns false; it uses the passed context, not SDKInit's.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        boolean installFlag = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(pkgName, 0);
            installFlag = true;
        } catch (PackageManager.NameNotFoundException exception) {
            // not installed
        }
        return installFlag;
    }

    /**
     * Uses the label from ApplicationInfo, so it gives this app's display name, or "" on failure.
     */
    public static String getDisplayName() {
        String appName = "";
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getAppPackageName, exception occurs", e);
        }
        return appName;
    }

    /**
     * Needs the telephony service; any exception, e.g. a SecurityException for a missing
     * permission, is logged and "" returned.
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyMgr.getDeviceId();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getDeviceId, exception occurs", e);
        }
        return deviceId;
    }

    public static String getPhoneId() {
        String androidId = "";
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getPhoneId, exception occurs", e);
        }
        return androidId;
    }

    /**
     * firstInstallTime is milliseconds since the epoch; it is formatted as eight digits, year then
     * month then day, in the device's default time zone.
     */
    public static String getInstallDate() {
        String installDate = "";
        try {

            Context context = (Context)SDKInit.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            long fTime = packageInfo.firstInstallTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(fTime);
            installDate = sdf.format(date);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getInstallDate, exception occurs", e);
        }

        return installDate;
    }

    /**
     * Integer division truncates to whole megabytes, so a cache of 1,572,864 bytes counts as 1;
     * clearing is due once this reaches the configured value, e.g. 200 against 200 returns true.
     */
    public static boolean needToClearStorage() {
        String cacheFilePath = PathMgr.getInstance().getMusicCachePath();
        long cacheSize = getFilePathSize(cacheFilePath);
        cacheSize = cacheSize/1024/1024;
        if(cacheSize >= getClearCacheValue())
        {
            return true;
        }

        return false;
    }

    public static boolean isInsufficientStorage() {
        long availableSize = SystemUtil.getAvailableMenSize();
        availableSize = availableSize/1024/1024;
        // Equality counts: free space exactly at the configured minimum already reports
        // insufficient storage.
        if(availableSize <= ApplicationRealtimeConfig.TMMinimumAvailableSpace)
        {
            return true;
        }

        return false;
    }

    /**
     * Prefers the shared value under auto_clear_cache_at, falling back to the config default when
     * it is null or empty; a non-numeric stored value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getClearCacheValue() {
        String clearCacheValue = ShareData.getInstance().getString("auto_clear_cache_at");
        if(StringUtil.isNullOrEmpty(clearCacheValue))
        {
            clearCacheValue = String.valueOf(ApplicationRealtimeConfig.TMDefaultAutoClearCacheAt);
        }
        return Integer.valueOf(clearCacheValue);
    }

    public static int convertPixelsToDp(float pixelValue, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density where one pixel equals one dp; e.g. at 480 dpi the
        // factor is 3 and 90 px gives 30 dp, with the cast truncating any fraction.
        int dp = (int)(pixelValue / (metrics.densityDpi / 160f));
        return dp;
    }

}
