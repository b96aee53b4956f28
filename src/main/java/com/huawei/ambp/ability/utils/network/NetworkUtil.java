/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * reads SIM state and operator name from TelephonyManager. Every method fetches the system service
 * again on each call and treats a missing service or no active network as offline, "none" or an
 * empty string. getConnectionType is the shared step: the Wi-Fi, mobile and name checks all
 * compare its result.
 */
package com.huawei.ambp.ability.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connected means the link can carry data now; isNetworkAvailable below only asks whether
        // a connection is possible.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 当前连接类型(ConnectivityManager.TYPE_XXX), 没有连接时返回-1
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Gives -1 both with no active network and with one that is not yet connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectionType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getConnectionType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 网络名称: "wifi", "mobile" 或 "none"
     */
    public static String getNetWorkName(Context context) {
        int type = getConnectionType(context);
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return type < 0 ? "none" : "mobile";
    }

    public static boolean isSIMCardReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * SIM卡运营商名称
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }
}
