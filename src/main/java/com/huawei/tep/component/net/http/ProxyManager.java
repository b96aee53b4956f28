/*
 * Decides whether HTTP connections should use an HTTP proxy and supplies one. The answer is cached
 * in static fields for a second. On a mobile network it comes from the preferred APN entry, whose
 * host and port also become the proxy address. On Wi-Fi, with no active network or before
 * setContext, the answer is no proxy, and getHttpProxy then returns null.
 */
package com.huawei.tep.component.net.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Proxy management class.
 * 
 */
public class ProxyManager {
    private static final String TAG = "ProxyManager";
    
    /**
     * Must be set through setContext before proxy detection can give anything but false.
     */
    private static Context context = null;
    private static String hostUrl = "10.0.0.172";
    private static int hostPort = 80;
    private static boolean needProxy = false;
    
    private static final long INTERVAL = 1000; // interval for check whether need proxy
    /**
     * -1 makes the first isNeedProxy call always run the check.
     */
    private static long lastTime = -1;
    
    /**
     * Set application context.
     * 
     * @param context
     *            Application context.
     */
    public static void setContext(Context context) {
        ProxyManager.context = context;
    }
    
    /**
     * Get http proxy.
     * 
     * @return proxy
     */
    public synchronized static Proxy getHttpProxy() {
        // Null means a direct connection; any error building the address is logged and also yields
        // null.
        Proxy proxy = null;
        
        try {
            if (isNeedProxy()) {
                InetSocketAddress addr = null;
                addr = new InetSocketAddress(hostUrl, hostPort);
                proxy = new Proxy(Proxy.Type.HTTP, addr);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getHttpProxy", e);
        }
        return proxy;
    }
    
    /**
     * Check whether use proxy(mobile).
     * 
     * @return is use proxy
     */
    public static boolean isNeedProxy() {
        long current = System.currentTimeMillis();
        // The check reruns only when more than INTERVAL ms have passed, e.g. after a check at 0
        // ms, calls at 500 and 1000 ms reuse the result and one at 1001 ms checks again.
        if (current - lastTime > INTERVAL) {
            lastTime = current;
            needProxy = innerIsNeedProxy();
        }
        return needProxy;
    }
    
    private static boolean innerIsNeedProxy() {
        if (context == null) {
            return false;
        }
        
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        
        if (activeNetInfo == null) {
            return false;
        }
        
        final String connectionType = activeNetInfo.getTypeName();
        
        if (connectionType.equalsIgnoreCase("WIFI")) {
            return false; // wifi无需代理
        }
        
        if (connectionType.equalsIgnoreCase("MOBILE")) {
            Cursor cursor = null;
            try {
                // Columns 9 and 10 of the first row are read as host and port, and both must be
                // non-empty for a proxy to be used.
                cursor = context.getContentResolver().query(
                        Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
                if ((cursor != null) && cursor.moveToFirst()) {
                    String host = cursor.getString(9);
                    String port = cursor.getString(10);
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                        hostUrl = host;
                        // an unparsable port means no proxy, without logging
                        try {
                            hostPort = Integer.parseInt(port);
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // Query or read failures are logged and fall through to false; the finally block
                // closes the cursor on every path, including the early returns.
                Logger.e(TAG, "innerIsNeedProxy", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Network types other than Wi-Fi and mobile, and mobile networks without a usable APN
        // entry, end here.
        return false;
    }
}
