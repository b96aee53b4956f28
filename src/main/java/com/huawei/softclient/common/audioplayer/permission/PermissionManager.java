/*
 * Verifies that the host app's manifest matches what the audio player needs, and throws
 * IllegalStateException when it does not. The config-based checkPermissions first derives the
 * permission list from AudioPlayerConfig. It then checks that every listed permission is requested
 * in the app's package info, and finally that PlayBackService is declared and not exported. Both
 * checks read the app's own PackageInfo through PackageManager; if that lookup fails with
 * NameNotFoundException, the error is only logged and the check passes silently.
 */
package com.huawei.softclient.common.audioplayer.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;

import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PermissionManager {
    private static final String PERMISSION_INTERNET =
                                                     "android.permission.INTERNET";

    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE =
                                                                  "android.permission.WRITE_EXTERNAL_STORAGE";

    // 检测服务是否声明在AndroidManifest.xml 中
    public static final String SERVICE_FULL_NAME = 
                                                 "com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService";

    /**
     * Private so the class serves only as a holder of static checks.
     */
    private PermissionManager() {
    }

    /**
     * 检测权限和服务声明
     * 
     * @param context
     *            {@link Context}
     * @param config
     *            {@link AudioPlayerConfig}
     * @throws IllegalStateException
     *             {@link IllegalStateException}
     */
    public static void checkPermissions(Context context,
                                        AudioPlayerConfig config) {
        // Permissions are checked before the service, so when both are wrong only the
        // missing-permission exception is raised.
        String[] permissions = getRequiredPermissions(config);
        checkPermissions(context, permissions);
        checkRegistService(context);
    }

    /**
     * 检测权限
     * 
     * @param context
     *            {@link Context}
     * @param requestedPermissions
     *            权限列表
     * @throws IllegalStateException
     *             如果权限未声明则抛出异常
     */
    public static void checkPermissions(Context context,
                                        String[] requestedPermissions) {
        // A null or empty list means nothing is required, so the package is not even queried;
        // getRequiredPermissions returns an empty array when no config flag needs a permission.
        if (null == requestedPermissions || 0 == requestedPermissions.length) {
            return;
        }

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            // The map is used only as a set of the app's requested permission names and its values
            // are never read; a package with no requested permissions yields an empty map, so
            // every required permission counts as missing.
            Map<String, Boolean> appPermissions =
                                                new HashMap<String, Boolean>((null != pinfo.requestedPermissions ? pinfo.requestedPermissions.length
                                                                                                                 : 0));
            if (null != pinfo.requestedPermissions) {
                for (String permission : pinfo.requestedPermissions) {
                    appPermissions.put(permission, true);
                }
            }

            // Collects every missing permission instead of stopping at the first, so one exception
            // lists them all, e.g. "Your app is missing the following required permissions:
            // android.permission.INTERNET".
            List<String> unappPermissions = new LinkedList<String>();
            for (String permission : requestedPermissions) {
                if (!appPermissions.containsKey(permission)) {
                    unappPermissions.add(permission);
                }
            }

            if (!unappPermissions.isEmpty()) {
                StringBuilder sb = new StringBuilder(
                        "Your app is missing the following required permissions:");
                for (String permission : unappPermissions) {
                    sb.append(" ").append(permission);
                }

                throw new IllegalStateException(sb.toString());
            }
        } catch (NameNotFoundException e) {
            LogUtils.error("checkPermissions", e);
        }
    }

    /**
     * 检查音频播放服务是否声明在AndroidManifest.xml 中
     * 
     * @param context
     *            {@link Context}
     * @throws IllegalStateException
     *             如果没有声明则抛出异常
     */
    public static void checkRegistService(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);

            // Stays false unless some declared service has exactly SERVICE_FULL_NAME as its class
            // name.
            boolean isFound = false;
            if (pinfo.services != null) {
                for (ServiceInfo service : pinfo.services) {
                    if (service.name.equals(SERVICE_FULL_NAME)) {
                        isFound = true;

                        // An exported declaration fails even though the service was found, and the
                        // exception leaves the loop at once.
                        if (service.exported) {
                            throw new IllegalStateException(
                                    "AudioPlayer Service is exported."
                                            + "  You must add android:exported=\"false\" to the <service>"
                                            + " declaration in AndroidManifest.xml");
                        }
                    }
                }
            }

            if (!isFound) {
                throw new IllegalStateException(SERVICE_FULL_NAME
                        + " is not declared in AndroidManifest.xml");
            }
        } catch (NameNotFoundException e) {
            LogUtils.error("checkRegistService", e);
        }
    }

    /**
     * Example: local cache and remote play both on gives INTERNET then WRITE_EXTERNAL_STORAGE;
     * only remote play gives INTERNET; no flag set gives an empty array.
     */
    public static String[] getRequiredPermissions(AudioPlayerConfig config) {
        List<String> permissionList = new ArrayList<String>();
        // open local cache
        if (config.isOpenLocalCache() || config.isOpenLyricDownload()) {
            permissionList.add(PERMISSION_INTERNET);
            permissionList.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
        // open remote file play
        if (config.isOpenRemoteFilePlay()) {
            // INTERNET may already be present from the cache or lyric branch, so it is added only
            // once.
            if (!permissionList.contains(PERMISSION_INTERNET)) {
                permissionList.add(PERMISSION_INTERNET);
            }
        }

        String[] permission = new String[permissionList.size()];
        return permissionList.toArray(permission);
    }
}
