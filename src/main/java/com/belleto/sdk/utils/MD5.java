/*
 * Hashes the first signing certificate of a package into a lowercase hex string.
 */
package com.belleto.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/** The app's signature for the recognition server: the MD5 of its signing certificate, in hex. */
public class MD5 {
    public static String getSign(Context context, String packageName) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                // %02x writes two digits per byte, so the 16-byte MD5 digest becomes 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown package or any other failure returns an empty string.
            return "";
        }
    }
}
